/*
 * Turns an OCR ID-card result into IDCardViewData and hands it to the caller. It copies the name,
 * sex, nation, date parts, address, number, authority, validity and request ID field by field.
 */
package com.example.yirius_peopleverify.presenter;

import cn.linkface.idcard.LFIDCard;

import com.example.yirius_peopleverify.viewmodel.IDCardViewData;

/**
 * 描述：LFCardResultPresenter
 */
public class LFCardResultPresenter {
    private static final String TAG = "LFCardResultPresenter";

    /**
     * ICardResultCallback
     */
    public interface ICardResultCallback {
        void callback(IDCardViewData iDCardViewData);

        void fail(String cardType);
    }

    /**
     * LFIDCard转为IDCardViewData
     */
    public void getCardViewData(LFIDCard idCard, ICardResultCallback callback) {
        IDCardViewData viewData = getCardViewDataByIDCard(idCard);
        // A null idCard still reaches callback() as null view data; this class never calls fail().
        if (callback != null) {
            callback.callback(viewData);
        }
    }

    /**
     * 将LFIDCard OCR返回的IDCard结果转成IDCardViewData
     */
    private IDCardViewData getCardViewDataByIDCard(LFIDCard idCard) {
        if (idCard != null) {
            //已识别
            IDCardViewData viewData = new IDCardViewData();
            viewData.setStrName(idCard.getName());
            viewData.setStrSex(idCard.getSex());
            viewData.setStrNation(idCard.getNation());
            viewData.setStrYear(idCard.getYear());
            viewData.setStrMonth(idCard.getMonth());
            viewData.setStrDay(idCard.getDay());
            viewData.setStrAddress(idCard.getAddress());
            viewData.setStrID(idCard.getNumber());
            viewData.setStrAuthority(idCard.getAuthority());
            // The card's time limit is stored as the validity string.
            viewData.setStrValidity(idCard.getTimelimit());

            viewData.setRequestID(idCard.getRequestID());
            return viewData;
        }
        return null;
    }
}
