/*
 * Runs a two-pass ID card scan on top of IDCardActivity: the portrait side is recognized first and
 * kept, then the emblem side finishes the activity. On each pass, the images that the launching
 * Intent's boolean extras ask for are compressed to JPEG at quality 80. They are stored with both
 * card objects in the LFIntentTransportData singleton under the KEY_ constants, since the result
 * Intent carries no extras. A Handler posts the prompt change and the scan resume between the two
 * passes.
 */
package com.example.yirius_peopleverify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;

import cn.linkface.idcard.LFIDCard;
import cn.linkface.ocr.LFCard;

import com.example.yirius_peopleverify.idcard.IDCardActivity;
import com.example.yirius_peopleverify.utils.LFIntentTransportData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 同时识别正面和反面示例类
 */

public class IDCardBothActivity extends IDCardActivity {

    /**
     * Holds the portrait-side card from the first pass until the emblem side completes the result.
     */
    private LFCard mBackIDCard;
    /**
     * These keys are shared with the caller. KEY_BACK_CAMERA_APERTURE_BITMAP,
     * KEY_FRONT_CAMERA_APERTURE_BITMAP and KEY_FACE_CARD_BITMAP are each both the Intent flag and
     * the stored data key. KEY_STANDARD_CARD_BITMAP is only a flag, and its images go under the
     * STANDARD_FRONT and STANDARD_BACK keys.
     */
    public static final String KEY_BACK_CARD_DATA = "key_back_card_data";
    public static final String KEY_FRONT_CARD_DATA = "key_front_card_data";
    public static final String KEY_BACK_CAMERA_APERTURE_BITMAP = "key_back_camera_aperture_bitmap";
    public static final String KEY_FRONT_CAMERA_APERTURE_BITMAP = "key_front_camera_aperture_bitmap";
    public static final String KEY_STANDARD_CARD_BITMAP = "key_standard_card_bitmap";
    public static final String KEY_STANDARD_FRONT_CARD_BITMAP = "key_standard_front_card_bitmap";
    public static final String KEY_STANDARD_BACK_CARD_BITMAP = "key_standard_back_card_bitmap";
    public static final String KEY_FACE_CARD_BITMAP = "key_face_card_bitmap";

    /**
     * Created on the first detection and returned empty through setResult.
     */
    private Intent mIntent = null;
    /**
     * Created on the thread that constructs the activity, so the delayed runnables run on that
     * thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public void onCardDetected(LFCard card, Bitmap cardBitmap, Bitmap standardCardBitmap, Bitmap faceBitmap) {

        if (mIntent == null) {
            mIntent = new Intent();
        }

        // Scanning is paused first so no further cards arrive while this one is handled. The
        // portrait branch resumes it after 2 s.
        pauseCardScan();

        LFIDCard idCard = card instanceof LFIDCard ? (LFIDCard) card : null;
        if (idCard != null) {
            // Portrait side first: show success, ask for the emblem side after 1 s and resume
            // scanning after 2 s. The images are stored meanwhile.
            if (idCard.getSide() == 1) {//识别的是人像面
                onTextUpdate("扫描成功", Color.rgb(50, 205, 50));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTextUpdate("请将身份证国徽面放入扫描框内，\n并保证合适光源避免图片曝光", Color.WHITE);
                    }
                }, 1000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeScanning();
                    }
                }, 2000);

                // Flags are read from the Intent that started this activity, and a missing extra
                // counts as false.
                if (null != getIntent() && getIntent().getBooleanExtra(KEY_BACK_CAMERA_APERTURE_BITMAP, false)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    cardBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    LFIntentTransportData.getInstance().putData(KEY_BACK_CAMERA_APERTURE_BITMAP, byteArrayOutputStream.toByteArray());
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The portrait side's standardized image goes under KEY_STANDARD_BACK_CARD_BITMAP
                // and the emblem side's under KEY_STANDARD_FRONT_CARD_BITMAP. A null bitmap is
                // skipped.
                if (getIntent() != null && standardCardBitmap != null && getIntent().getBooleanExtra(KEY_STANDARD_CARD_BITMAP, false)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    standardCardBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    LFIntentTransportData.getInstance().putData(KEY_STANDARD_BACK_CARD_BITMAP, byteArrayOutputStream.toByteArray());
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The face image is stored only on the portrait pass.
                if (getIntent() != null && faceBitmap != null && getIntent().getBooleanExtra(KEY_FACE_CARD_BITMAP, false)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    faceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    LFIntentTransportData.getInstance().putData(KEY_FACE_CARD_BITMAP, byteArrayOutputStream.toByteArray());
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A later portrait detection replaces this card before the emblem side is seen.
                mBackIDCard = card;
                setRecognizeMode(0);
            } else if (idCard.getSide() == 0) {//识别的是国徽面
                if (null != getIntent() && getIntent().getBooleanExtra(KEY_FRONT_CAMERA_APERTURE_BITMAP, false)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The emblem-side image is stretched to exactly 1280x800 before compression.
                    Bitmap scaledBitmap = resizeImage(cardBitmap, 1280, 800);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    LFIntentTransportData.getInstance().putData(KEY_FRONT_CAMERA_APERTURE_BITMAP, byteArrayOutputStream.toByteArray());
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != getIntent() && standardCardBitmap != null && getIntent().getBooleanExtra(KEY_STANDARD_CARD_BITMAP, false)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    standardCardBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    LFIntentTransportData.getInstance().putData(KEY_STANDARD_FRONT_CARD_BITMAP, byteArrayOutputStream.toByteArray());
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Both cards go through LFIntentTransportData, not the Intent. KEY_BACK_CARD_DATA
                // holds null if no portrait side was seen first.
                LFIntentTransportData.getInstance().putData(KEY_FRONT_CARD_DATA, card);
                LFIntentTransportData.getInstance().putData(KEY_BACK_CARD_DATA, mBackIDCard);
                playVibrator();

                // RESULT_CARD_SUCCESS comes from the parent class, and finish ends the scan once
                // the vibration has been triggered.
                setResult(RESULT_CARD_SUCCESS, mIntent);
                finish();
            }
        }
    }
    /**
     * Scales each axis on its own, so the output is exactly maxWidth by maxHeight and the aspect
     * ratio is not kept. A 1920x1080 image gets scaleX 1280/1920 = 0.667 and scaleY 800/1080 =
     * 0.741, which gives 1280x800. Filtering is on, for smoother scaling.
     */
    public static Bitmap resizeImage(Bitmap image, int maxWidth, int maxHeight) {
        int width = image.getWidth();
        int height = image.getHeight();

        Matrix matrix = new Matrix();
        float scaleX = (float) maxWidth / width;
        float scaleY = (float) maxHeight / height;
        matrix.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
    }
}
