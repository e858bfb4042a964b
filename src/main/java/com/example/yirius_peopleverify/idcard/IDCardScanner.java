package com.example.yirius_peopleverify.idcard;

import android.content.Context;

import cn.linkface.ocr.LFSDKInitCallback;

import com.example.yirius_peopleverify.card.CardRecognizer;
import com.example.yirius_peopleverify.card.CardScanner;

/**
 * Card scanner for horizontal ID cards, whose recognizer is an IDCardRecognizer.
 */
public class IDCardScanner extends CardScanner {
    private IDCardRecognizer mIDCardRecognizer;

    /**
     * Kept so a mode set before init() reaches the recognizer created there.
     */
    private int mRecognizerMode;

    /**
     * @param returnPortrait whether recognition also asks for the portrait on the card
     */
    public IDCardScanner(Context context, int frameOrientation, boolean returnPortrait) {
        super(context, frameOrientation, false);
        if (returnPortrait) {
            mExtraRequestParams.put("return_portrait", "true");
        }
    }

    @Override
    protected CardRecognizer initRecognizer(Context context, LFSDKInitCallback initCallback) {
        mIDCardRecognizer = new IDCardRecognizer(context, initCallback);
        mIDCardRecognizer.setMode(mRecognizerMode);
        return mIDCardRecognizer;
    }

    /**
     * Sets the recognize mode, applied from the next recognition.
     */
    public void setRecognizerMode(int mode) {
        mRecognizerMode = mode;
        if (mIDCardRecognizer != null) {
            mIDCardRecognizer.setMode(mode);
        }
    }

    public IDCardRecognizer getIDCardRecognizer() {
        return mIDCardRecognizer;
    }
}
