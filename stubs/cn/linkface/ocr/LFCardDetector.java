/*
 * Stand-in for the card-OCR SDK's recognition engine: not served, and not rebuilt. It reads no
 * text: detectCard answers synchronously with the given image, a standard-size copy when asked, a
 * crop of the image's right part as portrait when params has "return_portrait" = "true", and a
 * card with a fresh request id and empty text fields.
 */
package cn.linkface.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;
import java.util.UUID;

public abstract class LFCardDetector {
    private static final int STANDARD_LONG_SIDE = 856;
    private static final int STANDARD_SHORT_SIDE = 540;
    private static final int INIT_FAIL_CODE = 1;
    private static final String ERROR_NO_IMAGE = "16";
    private static final String ERROR_CLOSED = "-1";

    private volatile boolean closed;

    /** Answers initCallback at once: onSuccess once LFCardOcr.init has set an app id. */
    protected LFCardDetector(Context context, LFSDKInitCallback initCallback) {
        if (initCallback == null) {
            return;
        }
        if (LFCardOcr.appId != null && !LFCardOcr.appId.isEmpty()) {
            initCallback.onSuccess();
        } else {
            initCallback.onFail(INIT_FAIL_CODE, "SDK未初始化");
        }
    }

    /** The card handed to the listener; mode is the recognition mode asked for. */
    protected LFCard createCard(int mode, String requestID) {
        return new LFCard(requestID);
    }

    public void detectCard(int orientation, boolean cardVertical, boolean returnStandard, Bitmap bitmap,
                           int mode, Map<String, Object> params, LFCardRecognizeListener listener) {
        if (closed) {
            listener.onRecognizeFail(ERROR_CLOSED, "engine closed");
            return;
        }
        if (bitmap == null) {
            listener.onRecognizeFail(ERROR_NO_IMAGE, "图片为空");
            return;
        }
        Bitmap standard = null;
        if (returnStandard) {
            int width = cardVertical ? STANDARD_SHORT_SIDE : STANDARD_LONG_SIDE;
            int height = cardVertical ? STANDARD_LONG_SIDE : STANDARD_SHORT_SIDE;
            standard = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Bitmap portrait = null;
        if (params != null && "true".equals(String.valueOf(params.get("return_portrait")))) {
            int left = bitmap.getWidth() * 2 / 3;
            portrait = Bitmap.createBitmap(bitmap, left, 0, bitmap.getWidth() - left, bitmap.getHeight());
        }
        listener.onRecognizeSuccess(bitmap, standard, portrait, createCard(mode, UUID.randomUUID().toString()));
    }

    public void close() {
        closed = true;
    }
}
