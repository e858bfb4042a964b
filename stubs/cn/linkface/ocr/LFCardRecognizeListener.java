/*
 * Stand-in for the card-OCR SDK's recognition listener: not served; answered by LFCardDetector.
 */
package cn.linkface.ocr;

import android.graphics.Bitmap;

public interface LFCardRecognizeListener {
    void onRecognizeSuccess(Bitmap originBitmap, Bitmap standardBitmap, Bitmap smallBitmap, LFCard card);

    void onRecognizeFail(String code, String msg);
}
