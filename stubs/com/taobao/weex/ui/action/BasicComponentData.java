/*
 * Stand-in for the Weex/uni-app host's component description (the tag's ref, type and attributes):
 * not served here; the host example fills the attributes before creating the view.
 */
package com.taobao.weex.ui.action;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasicComponentData {
    private final String ref;
    private final String type;
    private final String parentRef;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public BasicComponentData(String ref, String type, String parentRef) {
        this.ref = ref;
        this.type = type;
        this.parentRef = parentRef;
    }

    /** The tag's attributes; mutable, the host fills it. */
    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
