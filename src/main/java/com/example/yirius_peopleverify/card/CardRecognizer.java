/*
 * Abstract card recognizer that holds a Context for subclasses. Each subclass performs recognition
 * asynchronously, reporting through the supplied listener, and frees its engine in
 * releaseRecognizer.
 */
package com.example.yirius_peopleverify.card;

import android.content.Context;
import android.graphics.Bitmap;

import cn.linkface.ocr.LFCardRecognizeListener;

import java.util.Map;

public abstract class CardRecognizer {
    private static final String TAG = "CardRecognizer";

    /**
     * Public and set only by the constructor, so subclasses can use it when building their
     * detector.
     */
    public Context mContext;

    public CardRecognizer(Context context) {
        this.mContext = context;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 卡识别
     */
    public abstract void recognizeCard(int cardType, Bitmap cardBitmap, boolean cardVertical,
                                       boolean cardStandard, Map<String, Object> detectParam,
                                       LFCardRecognizeListener recognizeListener);


    /**
     * 卡片识别器释放
     */
    public abstract void releaseRecognizer();
}
