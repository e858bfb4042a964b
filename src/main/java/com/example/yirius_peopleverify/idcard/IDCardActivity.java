/*
 * Drives ID-card scanning on top of CardActivity. initCardScanner builds an IDCardScanner and
 * tells it from an intent extra whether to return the face image. createCardScan then sets the OCR
 * minimum score for the frame orientation and the recognizer mode from the intent. When the user
 * triggers manual recognition, processManualRecognize sends the shared LFGlobalVar.sCardBitmap
 * through the scanner's recognizer and posts the result or error back to the UI thread. Detection
 * errors become alert dialogs that either finish with result code 7 or restart the scan.
 */
package com.example.yirius_peopleverify.idcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.linkface.ocr.LFCard;
import cn.linkface.ocr.LFCardOcr;
import cn.linkface.ocr.LFCardRecognizeListener;
import cn.linkface.utils.LFBlurThresholdModifyHelper;
import cn.linkface.utils.LFWindowToast;

import com.example.yirius_peopleverify.base.LFGlobalVar;
import com.example.yirius_peopleverify.card.CardActivity;
import com.example.yirius_peopleverify.card.CardScanner;
import com.example.yirius_peopleverify.utils.LFAlertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：新身份证识别界面
 */
public class IDCardActivity extends CardActivity {
    /**
     * 设置身份证识别模式
     */
    public static final String EXTRA_RECOGNIZE_MODE = "com.example.yirius_peopleverify.idcard.recognizeMode";

    private LFBlurThresholdModifyHelper mBlurHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置身份证识别模式方法
     *
     * @param mode 识别模式
     */
    protected void setRecognizeMode(int mode) {
        // Does nothing when the current scanner is missing or is not an IDCardScanner, so a mode
        // set before the scanner exists is dropped.
        IDCardScanner scanner = getIDCardScanner();
        if (scanner != null) {
            scanner.setRecognizerMode(mode);
        }
    }

    @Override
    protected void refreshRightTitleBtnView() {
        // Only ever makes the button visible; nothing here hides it when manual mode is off.
        if (mScanIsManualRecognize) {
            mTvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected CardScanner initCardScanner(Context cx, int frameOrientation, boolean cardVertical) {
        // The same extra also makes manual recognition ask for the portrait; cardVertical does not
        // affect the scanner built here.
        boolean isReturnFaceCardBitmap = getIntent() != null && getIntent().getBooleanExtra("key_face_card_bitmap", false);
        // The flag is read once, when the scanner is built, so later changes to the intent do not
        // reach this scanner.
        return new IDCardScanner(cx, frameOrientation, isReturnFaceCardBitmap);
    }

    @Override
    protected void createCardScan() {
        // The base setup runs first; setRecognizeMode below reaches the scanner through
        // getCardScanner and silently skips if it is not an IDCardScanner by then.
        super.createCardScan();

        // Orientations 2 and 4 use a 0.9 minimum score and 1 and 3 use 0.98; any other value
        // leaves the score unchanged. The score is set through a static call on LFCardOcr.
        if (getFrameOrientation() == 4 || getFrameOrientation() == 2) {
            LFCardOcr.setMinScore(0.9f);
        } else if (getFrameOrientation() == 1 || getFrameOrientation() == 3) {
            LFCardOcr.setMinScore(0.98f);
        }

        // 设置身份证识别模式，未传入时为0
        Intent intent = getIntent();
        // With no intent the mode is never set, so the recognizer keeps whatever mode it already
        // had.
        if (intent != null) {
            setRecognizeMode(intent.getIntExtra(EXTRA_RECOGNIZE_MODE, 0));
        }
    }

    /**
     * 从CardScanner 获取IDCardScanner
     */
    private IDCardScanner getIDCardScanner() {
        // Returns null both when no scanner exists yet and when it is a different CardScanner
        // subclass; callers must handle both.
        CardScanner scanner = getCardScanner();
        if (scanner instanceof IDCardScanner) {
            return (IDCardScanner) scanner;
        } else {
            return null;
        }
    }

    /**
     * 手动识别方法：先调整模糊阈值，再对当前图片进行手动确认识别。
     */
    @Override
    protected void processManualRecognize() {

        // The helper is created lazily on the first manual recognition and reused, and
        // checkAndModify runs before every attempt.
        if (mBlurHelper == null) {
            mBlurHelper = new LFBlurThresholdModifyHelper(2, 1.0f);
        }
        mBlurHelper.checkAndModify();

        // The bitmap is a shared static filled elsewhere; a recycled Bitmap cannot be read, so
        // both null and recycled stop the attempt here.
        Bitmap holdBmp = LFGlobalVar.sCardBitmap;

        if (holdBmp == null || holdBmp.isRecycled()) {
            // 手动确认时候，图片不能为空
            Toast.makeText(this, "手动确认图片不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The SDK receives option values as the strings "true" and "false", not as booleans.
        params.put("return_type", "false");

        if (getIntent() != null && getIntent().getBooleanExtra("key_face_card_bitmap", false)) {
            //  是否获取人脸图片
            params.put("return_portrait", "true");
        }

        boolean isReturnStandardBitmap = getIntent() != null && getIntent().getBooleanExtra("key_standard_card_bitmap", false);
        // Anything thrown while starting recognition is only printed, and in that case neither
        // listener method runs.
        try {
            // Orientation 0 and a horizontal card; only the standard image depends on the intent
            // extra.
            getIDCardScanner().getIDCardRecognizer().recognizeCard(0, holdBmp,
                    false,
                    isReturnStandardBitmap,
                    params, new LFCardRecognizeListener() {

                        @Override
                        public void onRecognizeSuccess(Bitmap originBitmap, Bitmap standardBitmap, Bitmap detailBitmap,
                                                       final LFCard card) {
                            // The capture button is re-enabled before the UI hop;
                            // goToResultActivity is posted through runOnUiThread so it runs on the
                            // main thread.
                            setCaptureButtonClickable(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToResultActivity(card, originBitmap,
                                            standardBitmap, detailBitmap);
                                }
                            });
                        }

                        @Override
                        public void onRecognizeFail(String errorCode, final String errorMessage) {
                            // The failure path also re-enables capture, so the user can try again
                            // after the toast.
                            setCaptureButtonClickable(true);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the SDK's error message in a window toast with a
                                    // duration argument of 500.
                                    LFWindowToast.showToast(IDCardActivity.this, errorMessage, 500);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardDetectedError(String errorCode, final String errorMsg) {
        // 身份证识别失败显示二次提示
        if ("18".equals(errorCode) || "19".equals(errorCode) || "17".equals(errorCode) || "1".equals(errorCode)) {
            LFAlertUtil.showTwoButtonAlert(IDCardActivity.this, errorMsg, "退出", "再试一次",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("data", errorMsg);
                            setResultAndFinish(7, intent);

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying restarts scanning in the same activity instead of finishing
                            // it.
                            restartCardScan();
                        }
                    });
        } else {
            LFAlertUtil.showOneButtonAlert(IDCardActivity.this,errorMsg, "退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("data", errorMsg);
                            setResultAndFinish(7, intent);

                        }
                    });
        }
    }

    @Override
    protected String getDetectionType() {
        return "idcard_ocr";
    }
}
