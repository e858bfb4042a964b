/*
 * Stand-in for the face-liveness SDK's network callback: not served here; told the body of a 2xx
 * answer, or the HTTP status (or -1 when no answer came) and a message.
 */
package com.linkface.ui.listener;

public interface LFNetworkCallback {
    void completed(String body);

    void failed(int httpStatusCode, String errorMsg);
}
