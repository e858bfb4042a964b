/*
 * Stand-in for the card-OCR SDK's bank card detector: not served; LFCardDetector's stand-in engine
 * answering a plain LFCard.
 */
package cn.linkface.ocr.bankcard;

import android.content.Context;

import cn.linkface.ocr.LFCardDetector;
import cn.linkface.ocr.LFSDKInitCallback;

public class LFBankCardDetector extends LFCardDetector {
    public LFBankCardDetector(Context context, LFSDKInitCallback initCallback) {
        super(context, initCallback);
    }
}
