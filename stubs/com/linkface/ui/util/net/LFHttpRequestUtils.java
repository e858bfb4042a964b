/*
 * Stand-in for the face-liveness SDK's HTTP helper: not served here; a real synchronous
 * form-encoded POST on the calling thread through LFHttpPost (which honours "linkface.host").
 */
package com.linkface.ui.util.net;

import cn.linkface.utils.http.LFHttpPost;

import com.linkface.ui.listener.LFNetworkCallback;

import java.io.IOException;
import java.util.Map;

public final class LFHttpRequestUtils {

    private LFHttpRequestUtils() {
    }

    /** 2xx: completed(body); other status: failed(status, body); no answer: failed(-1, message). */
    public static void postSyn(String url, Map<String, String> params, LFNetworkCallback callback) {
        LFHttpPost.Response response;
        try {
            response = LFHttpPost.post(url, params);
        } catch (IOException e) {
            callback.failed(-1, String.valueOf(e.getMessage()));
            return;
        }
        if (response.status >= 200 && response.status < 300) {
            callback.completed(response.body);
        } else {
            callback.failed(response.status, response.body);
        }
    }
}
