/*
 * Stand-in for the Weex/uni-app host's native component base class: not served here; the host
 * example calls createView() where the real host would lay the tag out, and receives the fired
 * events through WXSDKInstance's listener.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final BasicComponentData basicComponentData;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.basicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    /** Host side: builds the view once in the instance's context and keeps it. */
    public T createView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public T getHostView() {
        return hostView;
    }

    public BasicComponentData getBasicComponentData() {
        return basicComponentData;
    }

    /** The host view's current size (empty before the view exists or is laid out). */
    public Rect getComponentSize() {
        if (hostView == null) {
            return new Rect();
        }
        return new Rect(0, 0, hostView.getWidth(), hostView.getHeight());
    }

    public void fireEvent(String type, Map<String, Object> params) {
        instance.fireEvent(type, params);
    }
}
