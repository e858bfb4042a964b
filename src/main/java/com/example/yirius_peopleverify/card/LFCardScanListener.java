/*
 * Callbacks a card scan reports to: a detected card with its images, an error code and message, or
 * a timeout.
 */
package com.example.yirius_peopleverify.card;

import android.graphics.Bitmap;

import cn.linkface.ocr.LFCard;

public interface LFCardScanListener {
    void onCardDetected(LFCard card, Bitmap cardImage, Bitmap cardImageForShow,
                        Bitmap faceImage);

    void onCardDetectedError(String errorCode, String errorMsg);

    void scanTimeOut();
}
