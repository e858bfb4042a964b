/*
 * Card scanner whose only specialization is creating a BankCardRecognizer. Its package-private
 * constructor limits construction to this package, as BankCardActivity does.
 */
package com.example.yirius_peopleverify.bankcard;

import android.content.Context;

import cn.linkface.ocr.LFSDKInitCallback;

import com.example.yirius_peopleverify.card.CardRecognizer;
import com.example.yirius_peopleverify.card.CardScanner;

public class BankCardScanner extends CardScanner {

    BankCardScanner(Context context, int
            frameOrientation, boolean cardVertical) {
        super(context, frameOrientation, cardVertical);
    }

    @Override
    protected CardRecognizer initRecognizer(Context context, LFSDKInitCallback sdkInitCallBack) {
        return new BankCardRecognizer(context, sdkInitCallBack);
    }


}
