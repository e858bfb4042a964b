/*
 * Stand-in for the card-OCR SDK's HTTP client: not served; posts form-encoded through LFHttpPost
 * on a background thread and answers the callback on the main looper. An answer
 * {"code":"0000","data":{...}} is a success; anything else is a failure.
 */
package cn.linkface.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class LFHttpUtils {
    private static final String SUCCESS_CODE = "0000";

    private LFHttpUtils() {
    }

    public static void post(Context context, String url, Map<String, Object> params, LFHttpCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Copied here, so the caller may change its map once post returns.
        Map<String, Object> form = new HashMap<>(params);
        new Thread(() -> mainHandler.post(request(url, form, callback)), "LFHttpUtils").start();
    }

    /** Runs the request on the calling thread and returns the callback call to deliver. */
    private static Runnable request(String url, Map<String, Object> params, LFHttpCallback callback) {
        LFBaseResult result = new LFBaseResult();
        LFHttpPost.Response response;
        try {
            response = LFHttpPost.post(url, params);
        } catch (IOException e) {
            String reason = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            return () -> callback.onFail(result, LFHttpCode.NETWORK_ERROR, "网络请求失败", reason);
        }
        String httpReason = "HTTP " + response.status;
        JSONObject body;
        try {
            body = new JSONObject(response.body);
        } catch (JSONException e) {
            return () -> callback.onFail(result, LFHttpCode.DATA_ERROR, "服务器返回数据异常", httpReason);
        }
        JSONObject data = body.optJSONObject("data");
        result.setData(data != null ? data.toString() : null);
        String code = body.optString("code");
        if (SUCCESS_CODE.equals(code)) {
            return () -> callback.onSuccess(result);
        }
        String failCode = code.isEmpty() ? LFHttpCode.DATA_ERROR : code;
        String message = body.optString("message");
        return () -> callback.onFail(result, failCode, message, httpReason);
    }
}
