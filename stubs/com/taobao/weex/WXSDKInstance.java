/*
 * Stand-in for the Weex/uni-app host's page instance: not served here; a host program (the example
 * under Robolectric) plays the host. It holds the host Activity and the page's bundle URL, and hands
 * events fired by components to one listener set by the host.
 */
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

public class WXSDKInstance {

    /** Receives the events that components fire (the JS side in the real host). */
    public interface ComponentEventListener {
        void onEvent(String type, Map<String, Object> params);
    }

    private final Context context;
    private String bundleUrl;
    private ComponentEventListener componentEventListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void setComponentEventListener(ComponentEventListener listener) {
        this.componentEventListener = listener;
    }

    /** Hands an event to the host's listener; dropped when none is set. */
    public void fireEvent(String type, Map<String, Object> params) {
        ComponentEventListener listener = componentEventListener;
        if (listener != null) {
            listener.onEvent(type, params);
        }
    }
}
