/*
 * Stand-in for the card-OCR SDK's ID card detector: not served; LFCardDetector's stand-in engine
 * answering an LFIDCard whose side is the mode asked for.
 */
package cn.linkface.ocr.idcard;

import android.content.Context;

import cn.linkface.idcard.LFIDCard;
import cn.linkface.ocr.LFCard;
import cn.linkface.ocr.LFCardDetector;
import cn.linkface.ocr.LFSDKInitCallback;

public class LFIDCardDetector extends LFCardDetector {
    public LFIDCardDetector(Context context, LFSDKInitCallback initCallback) {
        super(context, initCallback);
    }

    @Override
    protected LFCard createCard(int mode, String requestID) {
        return new LFIDCard(mode, requestID, "", "", "", "", "", "", "", "", "", "");
    }
}
