/*
 * Bank-card implementation of CardRecognizer that forwards each recognition request to the SDK's
 * bank-card detector and closes that detector on release. The detector is built once in the
 * constructor.
 */
package com.example.yirius_peopleverify.bankcard;

import android.content.Context;
import android.graphics.Bitmap;

import cn.linkface.ocr.LFCardDetector;
import cn.linkface.ocr.LFCardRecognizeListener;
import cn.linkface.ocr.LFSDKInitCallback;
import cn.linkface.ocr.bankcard.LFBankCardDetector;

import com.example.yirius_peopleverify.card.CardRecognizer;

import java.util.Map;

public class BankCardRecognizer extends CardRecognizer {

    private LFCardDetector detector;

    public BankCardRecognizer(Context context, LFSDKInitCallback sdkInitCallback) {
        super(context);
        // mContext is already set by the super constructor, and the SDK init callback is handed
        // straight to the detector.
        detector = new LFBankCardDetector(mContext, sdkInitCallback);
    }


    @Override
    public void recognizeCard(int cardType, Bitmap cardBitmap, boolean cardVertical, boolean cardStandard,
                              Map<String, Object> detectParam, LFCardRecognizeListener recognizeListener) {
        // The arguments are reordered for the detector, with the bitmap after the standard flag,
        // and a fixed 2 is inserted.
        detector.detectCard(cardType, cardVertical, cardStandard,
                cardBitmap, 2, detectParam, recognizeListener);

    }

    @Override
    public void releaseRecognizer() {
        if (detector != null) {
            detector.close();
        }
    }
}
