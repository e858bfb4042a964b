/*
 * Stand-in for the Weex/uni-app host's JS callback handle: not served here; the host example
 * supplies one that prints or records what it receives.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
