/*
 * Adapts the SDK's ID-card detector to the CardRecognizer API. The constructor creates the
 * detector once, passing the SDK init callback through. recognizeCard forwards every call to that
 * detector along with the current mode. releaseRecognizer closes the detector.
 */
package com.example.yirius_peopleverify.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import cn.linkface.ocr.LFCardDetector;
import cn.linkface.ocr.LFCardRecognizeListener;
import cn.linkface.ocr.LFSDKInitCallback;
import cn.linkface.ocr.idcard.LFIDCardDetector;

import com.example.yirius_peopleverify.card.CardRecognizer;

import java.util.Map;

/**
 * 描述：IDCardRecognizer，基于CardRecognizer，封装LFCardDetector实现识别方法
 */
public class IDCardRecognizer extends CardRecognizer {
    private LFCardDetector detector;

    /**
     * Defaults to 0 and is read on every recognizeCard call, so a change through setMode affects
     * only later recognitions.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public IDCardRecognizer(Context cx, LFSDKInitCallback initCallback) {
        super(cx);
        detector = new LFIDCardDetector(mContext, initCallback);
    }

    @Override
    public void recognizeCard(int orientation, Bitmap bitmap,
                                boolean cardVertical, boolean cardStandard,
                                Map<String, Object> params,
                                LFCardRecognizeListener listener) {
        // The argument order differs from this method's own order: the bitmap moves after the two
        // flags, and the mode is added before params.
        detector.detectCard(orientation, cardVertical,
                cardStandard, bitmap, getMode(), params,
                listener);
    }

    @Override
    public void releaseRecognizer() {
        // The detector is not rebuilt after closing; this class creates it only in the
        // constructor.
        this.detector.close();
    }
}
