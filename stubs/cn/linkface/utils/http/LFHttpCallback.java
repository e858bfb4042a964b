/*
 * Stand-in for the card-OCR SDK's HTTP callback: not served; answers of LFHttpUtils.post arrive
 * here on the main thread.
 */
package cn.linkface.utils.http;

public interface LFHttpCallback {
    void onSuccess(LFBaseResult result);

    void onFail(LFBaseResult data, String detailedCode, String detailedMessage, String httpReason);
}
