/*
 * Stand-in for the card-OCR SDK's init callback: not served; answered by LFCardDetector's
 * constructor.
 */
package cn.linkface.ocr;

public interface LFSDKInitCallback {
    void onSuccess();

    void onFail(int code, String message);
}
