/*
 * Prepares the camera scan and checks OCR authorization. For layout, it sizes the preview, builds
 * a centered guide rectangle cached per parameter set, can rotate that rectangle, and reads the
 * display rotation. For feedback, it vibrates on demand. For authorization, ocrAuth posts a token
 * and an encrypted extra, and this object, as the HTTP callback, turns the response into pass or
 * fail on the AuthCheckCallback stored by the latest ocrAuth call. The guide-rectangle cache and
 * that stored callback are the state shared across calls.
 */
package com.example.yirius_peopleverify.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Surface;

import cn.linkface.transformation.AffineJNI;
import cn.linkface.utils.LFLog;
import cn.linkface.utils.http.LFBaseResult;
import cn.linkface.utils.http.LFHttpCallback;
import cn.linkface.utils.http.LFHttpParamUtils;
import cn.linkface.utils.http.LFHttpUtils;

import com.example.yirius_peopleverify.LFBasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 证照业务类，用于相机扫描前的准备。
 * preview宽度、高度。
 * 预览层、引导框位置，居中显示。
 * ocr_auth逻辑
 */
public class LFCardPresenter extends LFBasePresenter implements LFHttpCallback {
    private static final String TAG = "LFCardPresenter";
    private static final String OCR_AUTH_URL = "https://cloudapi.linkface.cn/v2/sdk/ocr_auth";

    /**
     * Keyed by "vertical_width_height_orientation". The map gains one entry per distinct
     * combination, and this class never clears it.
     */
    private Map<String, Rect> mCardScanRectMap = new HashMap<>();
    /**
     * Each ocrAuth call overwrites this field, so when requests overlap, every response goes to
     * the most recently stored callback.
     */
    private AuthCheckCallback callback;
    private Context context;

    public LFCardPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取手机屏幕旋转的角度
     *
     * @return 方向 Surface.ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
     */
    public int getRotation(Activity act) {
        // A null activity yields Surface.ROTATION_0 instead of throwing.
        if (act != null) {
            return act.getWindowManager().getDefaultDisplay().getRotation();
        }
        return Surface.ROTATION_0;
    }

    /**
     * 获取扫描指定证照时的矩形
     *
     * @param cardOrientation 证照方向
     * @param vertical 设备方向
     * @param previewWidth 预览宽度
     * @param previewHeight 预览高度
     */
    public Rect getCardScanRect(int cardOrientation, boolean vertical, int previewWidth, int previewHeight) {
        // For example, vertical false, a 1280x720 preview and orientation 1 give the key
        // "false_1280_720_1". Locale.US keeps the digits ASCII.
        String key = String.format(Locale.US, "%b_%d_%d_%d", vertical, previewWidth, previewHeight, cardOrientation);
        LFLog.i(TAG, "getCardScanRect", "key", key);
        //  根据key存储引导框的rect，避免重复计算
        if (mCardScanRectMap.get(key) == null) {
            Rect rect = new Rect();
            int cardWidth;
            int cardHeight;
            // Orientations 2 and 4 take 80% of the height when vertical or 50% of the width
            // otherwise. Other orientations take 60% of the height or 80% of the width. The second
            // side always follows the 54:85.6 ratio and is truncated to int.
            if (cardOrientation == 2 || cardOrientation == 4) {
                if (vertical) {
                    float frameHeight = previewHeight + 0f;
                    cardHeight = (int) (frameHeight * 8 / 10);
                    float frameWidth = cardHeight + 0f;
                    cardWidth = (int) (frameWidth * 54f / 85.6);
                } else {
                    float frameWidth = previewWidth + 0f;
                    cardWidth = (int) (frameWidth * 5 / 10);
                    float frameHeight = cardWidth + 0f;
                    cardHeight = (int) (frameHeight * 54f / 85.6);
                }
            } else {
                if (vertical) {
                    float frameHeight = previewHeight + 0f;
                    cardHeight = (int) (frameHeight * 6 / 10);
                    float frameWidth = cardHeight + 0f;
                    cardWidth = (int) (frameWidth * 54f / 85.6);
                } else {
                    float frameWidth = previewWidth + 0f;
                    cardWidth = (int) (frameWidth * 8 / 10);
                    float frameHeight = cardWidth + 0f;
                    cardHeight = (int) (frameHeight * 54f / 85.6);
                }
            }
            // Worked example for 1280x720, not vertical, orientation 1: width 1024 and height 645
            // give left 128, right 1152, top (720-645)/2=37 and bottom 682.
            rect.left = (previewWidth - cardWidth) / 2;
            rect.right = rect.left + cardWidth;
            if (cardOrientation == 4 || cardOrientation == 2) {
                //  方向为2、4时，引导框下移30
                rect.top = (previewHeight - cardHeight) / 2 + 30;
            } else {
                rect.top = (previewHeight - cardHeight) / 2;
            }
            rect.bottom = rect.top + cardHeight;
            mCardScanRectMap.put(key, rect);
        }
        Rect returnRect = mCardScanRectMap.get(key);
        // A copy is returned so that callers, including rotationRect90, which edits its argument,
        // cannot change the cached rectangle.
        return new Rect(returnRect);
    }

    /**
     * 顺时针旋转90度
     */
    public Rect rotationRect90(Rect old) {
        // Swaps width and height about roughly the same center and edits the passed Rect in place.
        // For example, (128,37)-(1152,682) becomes left 318, top -153, right 963 and bottom 871,
        // so top can go negative.
        int oldWidth = old.width();
        int oldHeight = old.height();
        // 以旋转中心点做90度旋转后，方框的左上脚的坐标
        int newLeft = old.left + oldWidth / 2 - oldHeight / 2;
        int newTop = old.top + oldHeight / 2 - oldWidth / 2;
        // 返回一个Rect
        old.left = newLeft;
        old.right = old.left + oldHeight;
        old.top = newTop;
        old.bottom = old.top + oldWidth;
        return old;
    }

    //------------------vibrate------------------

    private static final long VIBRATE_PATTERN[] = new long[]{0, 70, 10, 40};

    /**
     * Vibrates once and does not repeat (repeat index -1): it waits 0 ms, vibrates 70 ms, pauses
     * 10 ms and vibrates 40 ms.
     */
    public void playVibrator(Context cx) {
        try {
            Vibrator vib = (Vibrator) cx.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(VIBRATE_PATTERN, -1);
        } catch (SecurityException e) {
            Log.e("com.linkface.card", "无法使用Vibrator，请在manifest中添加 <uses-permission android:name=\"android.permission.VIBRATE\" />");
        } catch (Exception e) {
            Log.w("com.linkface.card", "vibrate error:", e);
        }
    }
    //------------------vibrate------------------


    //------------------对外业务------------------

    /**
     * 获取加密的extra参数
     *
     * @return extra参数，可直接用于{@link #ocrAuth(String, String, AuthCheckCallback)}中
     */
    private String getExtraParam(String detectionType) {
        // Wraps only detection_type, converts it with LFHttpParamUtils.getExtraData and encrypts
        // it natively. Any exception yields an empty string, and ocrAuth still sends the request.
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("detection_type", detectionType);
            String extra = LFHttpParamUtils.getExtraData(data);
            LFLog.d("v2/sdk/ocr_auth->extra=" + extra);
            return AffineJNI.encrypt(extra);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * OCR权限校验
     *
     * @param token  token
     * @param detectionType 检测类型
     * @param callback 校验结果
     */
    public void ocrAuth(String token, String detectionType, AuthCheckCallback callback) {
        // The callback must be stored before posting, because onSuccess and onFail read the field
        // rather than a captured variable.
        this.callback = callback;
        Map<String, Object> data = new HashMap<>();
        data.put("sequence_id", LFHttpParamUtils.getSequenceID());
        data.put("token", token);
        data.put("extra", getExtraParam(detectionType));
        LFHttpUtils.post(context, OCR_AUTH_URL, data, this);
    }

    /**
     * OCR权限校验回调
     */
    public interface AuthCheckCallback {
        /**
         * 权限校验成功
         */
        void pass();

        /**
         * 权限校验失败
         *
         * @param errorCode    错误码
         * @param errorMessage 错误描述
         */
        void fail(String errorCode, String errorMessage);
    }

    @Override
    public void onSuccess(LFBaseResult data) {
        // Parse failure and check_result 2 both report code "1", as does any unlisted value. Only
        // 1 passes, and only 3 reports the bundle-id code "2".
        LFOCRAuthData result = LFOCRAuthData.parseOCRAuthData(data.getData());
        if (result == null) {
            callback.fail("1", "服务器数据返回数据异常");
        } else {
            if (result.getCheckResult() == 1) {
                callback.pass();
            } else if (result.getCheckResult() == 2) {
                callback.fail(LFOCRAuthCode.FAIL_OCR_AUTH_TOKEN_PARAM, "识别功能启动失败");
            } else if (result.getCheckResult() == 3) {
                callback.fail(LFOCRAuthCode.FAIL_OCR_AUTH_BUNDLE_ID_PARAM, "识别功能启动失败");
            } else {
                callback.fail(LFOCRAuthCode.FAIL_OCR_AUTH_TOKEN_PARAM, "识别功能启动失败");
            }
        }
    }

    @Override
    public void onFail(LFBaseResult data, String detailedCode, String detailedMessage, String httpReason) {
        // Passes httpReason, not detailedMessage, as the error text.
        callback.fail(detailedCode, httpReason);
    }
    //------------------对外业务------------------

    /**
     * 获取预览宽度、高度,需要根据方向决定横纵
     *
     * @return int[] 数组，0位是宽度，1位是高度
     */
    public int[] getPreviewSize(int previewDisplayOrientation, int initPreviewWidth, int initPreviewHeight) {
        // Orientations 2 and 4 keep the given order; others swap it. For example, 1280x720 at
        // orientation 1 gives {720, 1280}.
        int[] previewSize = new int[2];
        if (previewDisplayOrientation == 4
                || previewDisplayOrientation == 2) {
            previewSize[0] = initPreviewWidth;
            previewSize[1] = initPreviewHeight;
        } else {
            previewSize[0] = initPreviewHeight;
            previewSize[1] = initPreviewWidth;
        }
        return previewSize;
    }
}
