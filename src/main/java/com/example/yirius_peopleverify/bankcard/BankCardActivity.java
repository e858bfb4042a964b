/*
 * Bank-card scanning screen built on the shared card-scanning activity. It supplies a bank-card
 * scanner and handles the rotate button, the right title button and detection errors. It also runs
 * manual recognition: the bitmap stored in LFGlobalVar.sCardBitmap goes to the scanner's
 * recognizer, and the listener's callbacks are posted back to the UI thread. Success opens the
 * result screen, and failure shows a short toast.
 */
package com.example.yirius_peopleverify.bankcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.linkface.ocr.LFCard;
import cn.linkface.ocr.LFCardRecognizeListener;
import cn.linkface.utils.LFWindowToast;

import com.example.yirius_peopleverify.base.LFGlobalVar;
import com.example.yirius_peopleverify.card.CardActivity;
import com.example.yirius_peopleverify.card.CardScanner;
import com.example.yirius_peopleverify.utils.LFAlertUtil;

/**
 * 银行卡扫描 Activity
 */

public class BankCardActivity extends CardActivity {

    /**
     * Builds the scanner for this screen: a bank-card scanner for the given frame orientation and
     * starting card orientation.
     */
    @Override
    protected CardScanner initCardScanner(Context context, int frameOrientation, boolean cardVertical) {
        return new BankCardScanner(context, frameOrientation, cardVertical);
    }

    @Override
    protected void onClickRotateCardBtn(View view) {
        // Flipping the orientation first means the overlay rebuilt below, the title button and the
        // flash button all follow the new orientation.
        setCardOrientationVertical(!getCardOrientationVertical());

        clearOverlayView();
        initOverlayView();
        refreshRightTitleBtnView();

        // The scanner may not exist yet, so resetting its detection start time is skipped when it
        // is null.
        CardScanner scanner = getCardScanner();
        if (scanner != null) {
            scanner.resetStartDetectTime();
        }
        showFlashLightButton();
    }

    @Override
    protected void refreshRightTitleBtnView() {
        mIvTitleRight.setVisibility(View.VISIBLE);

        int imageId = getRightButtonResId();
        mIvTitleRight.setImageResource(imageId);


        // In automatic mode the right image button is moved from the bottom to the top of its
        // parent. In manual mode the text button is shown instead and the layout is left
        // unchanged.
        if (!mScanIsManualRecognize) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mIvTitleRight.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mIvTitleRight.setLayoutParams(layoutParams);

        } else { //manual
            mTvTitleRight.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void processManualRecognize() {
        // The image comes from the shared static holder. If it is null or already recycled, a
        // toast is shown and no recognition starts.
        Bitmap manualRecognizeBitmap = LFGlobalVar.sCardBitmap;
        if (manualRecognizeBitmap == null || manualRecognizeBitmap.isRecycled()) {
            Toast.makeText(this, "手动确认图片不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The standard-card flag defaults to false when there is no intent or the extra is absent.
        // Inside the listener, a parameter with the same name hides this local.
        boolean standardBitmap = false;
        if (getIntent() != null) {
            standardBitmap = getIntent().getBooleanExtra("key_standard_card_bitmap", false);
        }
        try {
            LFCardRecognizeListener listener = new LFCardRecognizeListener() {
                @Override
                public void onRecognizeSuccess(final Bitmap originBitmap, final Bitmap standardBitmap,
                                               final Bitmap cardBitmap, final LFCard lfCard) {
                    // The recognizer may call back off the main thread, so the result screen is
                    // opened through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToResultActivity(lfCard, originBitmap, standardBitmap, cardBitmap);
                        }
                    });
                }

                @Override
                public void onRecognizeFail(final String errorCode, final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LFWindowToast.showToast(BankCardActivity.this, "识别失败！", 500);
                        }
                    });
                }
            };
            // Card type 0 and a null parameter map are passed, along with the current orientation.
            // Any exception thrown while starting recognition is printed and goes no further.
            getCardScanner().getCardRecognizer().recognizeCard(0, manualRecognizeBitmap, getCardOrientationVertical(),
                    standardBitmap, null, listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardDetectedError(String errorCode, final String msg) {
        // "Exit" dismisses the dialog and finishes with result code 7, with the error message
        // under "data". "Try again" restarts the scan.
        LFAlertUtil.showTwoButtonAlert(BankCardActivity.this, msg, "退出", "再试一次",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent result = new Intent();
                        result.putExtra("data", msg);
                        setResultAndFinish(7, result);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        restartCardScan();
                    }
                });
    }

    @Override
    protected String getDetectionType() {
        // Tag that marks this screen's detections as bank-card OCR.
        return "bankcard_ocr";
    }
}
