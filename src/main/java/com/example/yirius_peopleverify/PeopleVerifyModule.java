/*
 * A Weex module that lets script start a face-liveness check (startLiveness) or an ID card scan
 * (ocrIdcard) through LinkFace SDKs, and answers the caller with one JSON object of code, msg and
 * data. Code 1 is success, 0 is failure and -1 is a cancel. Both entry points check appId and
 * appKey, then storage and camera permission, and either go on at once or ask for the permissions
 * and resume in onRequestPermissionsResult. That resume works from the saved _callback and
 * _options fields, which each call replaces, so a newer call takes over the reply of an earlier
 * one. Liveness gets a token over HTTP and replies from the detection listener. OCR gets a token
 * through LFGetTokenPresenter, opens the scan screen with request 101 and replies from
 * onActivityResult. Captured images, data and video go under doc/savedata beside the bundle, and
 * the caller gets them back as "_doc/savedata/..." paths.
 */
package com.example.yirius_peopleverify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import cn.linkface.idcard.LFIDCard;
import cn.linkface.ocr.LFCardOcr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yirius_peopleverify.card.CardActivity;
import com.example.yirius_peopleverify.presenter.LFGetTokenPresenter;
import com.example.yirius_peopleverify.utils.LFIntentTransportData;
import com.linkface.sdk.bean.LivenessFrame;
import com.linkface.sdk.detect.LivenessResult;
import com.linkface.ui.LFLivenessBuilder;
import com.linkface.ui.LFLivenessListener;
import com.linkface.ui.LFLivenessManager;
import com.linkface.ui.enums.LFLivenessComplexity;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;
import com.linkface.ui.listener.LFNetworkCallback;
import com.linkface.ui.util.net.LFHttpRequestUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

public class PeopleVerifyModule extends WXModule {
    /**
     * Base URL for both the get_token request and the liveness_auth address handed to the liveness
     * builder.
     */
    public static final String HOST = "https://cloudapi.linkface.cn/";
    /**
     * Guards LFCardOcr.init so it runs once for each module instance, on its first _idcard call;
     * later calls reuse the first appId and appKey given to init.
     */
    private boolean isInit = false;

    /**
     * Returns true below Android M, where permissions are granted at install. On M and later the
     * check depends on the app's target SDK: apps targeting M or later use
     * Context.checkSelfPermission, and older targets go through androidx PermissionChecker.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, selfstatus are always
        // granted.
        boolean result = true;
        // Stays 0 if the package lookup fails, which sends M+ devices to the PermissionChecker
        // branch.
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            Log.d("info", "selfPermissionGranted targetSdkVersion=" + targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            Log.d("info", "selfPermissionGranted permission:" + permission + " grant:" + result);
        }
        return result;
    }

    private JSCallback _callback;
    private JSONObject _options;

    /**
     * Writes the bitmap as PNG into a savedata folder found from the Weex bundle location.
     * Example: a bundle file /x/apps/A/www/index.js has /x/apps/A as the parent of its parent, so
     * the file goes to /x/apps/A/doc/savedata/<fileName>, and the method returns
     * "_doc/savedata/<fileName>". Any exception, such as a missing external dir or an unwritable
     * path, is logged and gives null.
     */
    public String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        try {
            String bundleUrl = mWXSDKInstance.getBundleUrl();
            File urlFile = null;
            if (bundleUrl.contains("file:")) {
                //file debug:
                urlFile = new File(bundleUrl.replace("file:", ""));
            } else {
                // assets
                String parentPath = context.getExternalFilesDir(null).getParentFile().getAbsolutePath();
                // Any other bundle URL is taken as relative to the parent of the app's external
                // files dir, joined as the whole URL string.
                urlFile = new File(parentPath + File.separator + mWXSDKInstance.getBundleUrl());
            }
            // Climbs two levels from the bundle file; a path with fewer than two parents throws a
            // NullPointerException here, and the catch turns it into null.
            String rnPath = urlFile.getParentFile().getParentFile().getAbsolutePath();   //_doc目录
            String fileDirPath = rnPath + File.separator + "doc" + File.separator + "savedata" + File.separator;

            Log.d("info", "fileDirPath: " + fileDirPath);

            File fileDir = new File(fileDirPath);
            if (!fileDir.isDirectory()) {
                // mkdirs' return value is not checked; if the folder can't be made, the
                // FileOutputStream below throws and the method returns null.
                fileDir.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(fileDirPath + fileName);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            // The file is written under "doc" but named to the caller with the "_doc" prefix,
            // relative to the same root.
            return "_doc" + File.separator + "savedata" + File.separator + fileName;
        } catch (Exception e) {
            Log.d("info", "files err:" + e.getMessage());
            return null;
        }
    }

    /**
     * Same directory rules and return form as saveBitmap, but the bytes are written as given. A
     * null array returns null and writes no file.
     */
    public String saveData(Context context, byte[] data, String fileName) {
        if (data == null) {
            return null;
        }
        try {
            String bundleUrl = mWXSDKInstance.getBundleUrl();
            File urlFile = null;
            if (bundleUrl.contains("file:")) {
                //file debug:
                urlFile = new File(bundleUrl.replace("file:", ""));
            } else {
                // assets
                String parentPath = context.getExternalFilesDir(null).getParentFile().getAbsolutePath();
                urlFile = new File(parentPath + File.separator + mWXSDKInstance.getBundleUrl());
            }
            String rnPath = urlFile.getParentFile().getParentFile().getAbsolutePath();   //_doc目录
            String fileDirPath = rnPath + File.separator + "doc" + File.separator + "savedata" + File.separator;

            Log.d("info", "fileDirPath: " + fileDirPath);

            File fileDir = new File(fileDirPath);
            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(fileDirPath + fileName);
            // The finally block closes the stream even when the write throws; that exception still
            // reaches the outer catch and gives null.
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            return "_doc" + File.separator + "savedata" + File.separator + fileName;
        } catch (Exception e) {
            Log.d("info", "files err:" + e.getMessage());
            return null;
        }
    }

    /**
     * Runs on the UI thread because it may call requestPermissions on the host Activity.
     */
    @JSMethod(uiThread = true)
    public void startLiveness(JSONObject options, JSCallback callback) {
        String appId = options.getString("appId");
        String appKey = options.getString("appKey");
        boolean result = false;

        // Missing or empty credentials answer code 0 at once and leave the saved callback and
        // options unchanged; with a null callback nothing is sent.
        if (appId == null || appId.equals("") || appKey == null || appKey.equals("")) {
            if (callback != null) {
                JSONObject result_fail = new JSONObject();
                result_fail.put("code", 0);
                result_fail.put("msg", "AppId或AppKey必须填写");
                result_fail.put("data", new JSONObject());
                callback.invoke(result_fail);
            }
            return;
        }

        // Saved before the permission check because onRequestPermissionsResult needs them to
        // resume and to reply.
        _callback = callback;
        _options = options;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean storageGranted = selfPermissionGranted(this.mWXSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean cameraGranted = selfPermissionGranted(this.mWXSDKInstance.getContext(), Manifest.permission.CAMERA);
            if (!storageGranted || !cameraGranted) {
                //用户未授权
                //申请授权
                ((Activity) this.mWXSDKInstance.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1001);
            } else {
                result = true;
            }
        } else {
            // Below Android M the permissions come with the install, so detection starts at once.
            result = true;
        }
        if (result) {
            _liveness(options);
        }

    }


    /**
     * Gets a one-time token from get_token and then configures and starts liveness detection with
     * it. Every reply goes through _callback, so this method must run only after startLiveness or
     * the permission result has set it.
     */
    private void _liveness(JSONObject finaloptions) {
        final String appId = finaloptions.getString("appId");
        final String appKey = finaloptions.getString("appKey");

        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, String> paramsMap = new LinkedHashMap<>();
        // sequence_id is 64 random letters and digits from getRandomString.
        paramsMap.put("sequence_id", getRandomString(64));
        paramsMap.put("api_id", appId);
        paramsMap.put("detection_type", "liveness");
        paramsMap.put("timestamp", timestamp);
        // The sign is computed over appId, appKey and the same timestamp string sent in the
        // request, so the three must not be taken apart.
        paramsMap.put("sign", SHA256Util.getSHA256Str(appId + appKey + timestamp));

        // Both outcomes reply through _callback: completed parses the body, and failed reports the
        // HTTP status.
        LFHttpRequestUtils.postSyn(HOST + "v2/sdk/get_token", paramsMap, new LFNetworkCallback() {
            @Override
            public void completed(String result) {
                //成功获取token
                if (result != null && result.length() > 0) {
                    try {
                        org.json.JSONObject resultObj = new org.json.JSONObject(result);
                        // A code other than "0000" or a missing data object answers code 0.
                        if (!"0000".equals(resultObj.optString("code"))) {
                            //出错了
                            tokenFailed();
                            return;
                        }
                        org.json.JSONObject data = resultObj.optJSONObject("data");
                        if (data == null) {
                            tokenFailed();
                            return;
                        }
                        String token = data.optString("token");
                        Log.i("info", "获取token:" + token);

                        // If the module instance is gone when the token arrives, the token is
                        // dropped and no reply is sent.
                        if (mWXSDKInstance != null) {

                            LFLivenessBuilder settingBuilder = LivenessBuildUtils.getSettingBuilder(mWXSDKInstance.getContext(),
                                    HOST + "v2/sdk/liveness_auth", token);

                            if (finaloptions.containsKey("outType")) {
                                // Only the exact string "multiImg" picks multi-image output; any
                                // other outType value, or none, gives a single image.
                                settingBuilder.setOutputType(finaloptions.getString("outType").equals("multiImg") ? LFLivenessOutputType.MULTI_IMAGE : LFLivenessOutputType.SINGLE_IMAGE);
                            } else {
                                settingBuilder.setOutputType(LFLivenessOutputType.SINGLE_IMAGE);
                            }

                            settingBuilder.setComplexity(LFLivenessComplexity.NORMAL);

                            //自定义顺序
                            if (finaloptions.containsKey("sequence")) {
                                JSONArray sequence = finaloptions.getJSONArray("sequence");
                                ArrayList<LFLivenessMotion> list = new ArrayList<>();
                                for (int i = 0; i < sequence.size(); i++) {
                                    if (sequence.getString(i).toUpperCase().equals("MOUTH")) {
                                        list.add(LFLivenessMotion.OPEN_MOUTH);
                                    } else if (sequence.getString(i).toUpperCase().equals("NOD")) {
                                        list.add(LFLivenessMotion.NOD_HEAD);
                                    } else if (sequence.getString(i).toUpperCase().equals("YAW")) {
                                        list.add(LFLivenessMotion.SHAKE_HEAD);
                                    } else {
                                        list.add(LFLivenessMotion.BLINK);
                                    }
                                }
                                settingBuilder.setMotionList(list);
                            }

                            //设置是否提示语音
                            settingBuilder.setOpenSound(finaloptions.getBooleanValue("openVoice"));
                            if (finaloptions.getBooleanValue("openVideo")) {
                                settingBuilder.setVideoType(VideoType.LOW);
                            } else {
                                settingBuilder.setVideoType(VideoType.NO);
                            }

                            LFLivenessManager.getInstance().startDetect(settingBuilder, new LFLivenessListener() {
                                @Override
                                public void onDetectFinish(LivenessResult result) {
                                    // A null result sends no reply, so the caller's callback is
                                    // never invoked for this run.
                                    if (result == null) {
                                        return;
                                    }
                                    JSONObject json = new JSONObject();
                                    // The switch maps the SDK error code to the reply. Code 1000
                                    // is the only success. Code 1001 and any code not listed are
                                    // answered as a user cancel (-1). Codes 1006 to 1009 are
                                    // failures (0), and their data is an empty JSONArray.
                                    switch (result.getErrorCode()) {

                                        case 1000:
                                            //识别成功
                                            json.put("code", 1);
                                            json.put("msg", "识别完成");
                                            JSONObject data = new JSONObject();

                                            List<String> images = new ArrayList<>();

                                            ArrayList<LivenessFrame> frameArrayList = result.getFrameArrayList();
                                            // One timestamp T names every file of this run:
                                            // T_0.png, T_1.png and so on for the frames, then
                                            // T.encrypt and T.mp4.
                                            String timestamp = String.valueOf(System.currentTimeMillis());
                                            int i = 0;
                                            for (LivenessFrame frame : frameArrayList) {
                                                // A frame that fails to save adds a null entry, so
                                                // the images list keeps the same length and order as
                                                // the frames.
                                                images.add(saveBitmap(mWXSDKInstance.getContext(), frame.getBitmap(), timestamp + "_" + i + ".png"));
                                                i++;
                                            }
                                            data.put("images", images);
                                            // saveData returns null when the result carries no
                                            // data bytes, so encrypt is then null.
                                            data.put("encrypt", saveData(mWXSDKInstance.getContext(), result.getData(), timestamp + ".encrypt"));

                                            // The whole video is read into memory and written
                                            // again through saveData, so it lands in the same
                                            // savedata folder. If opening or reading fails, the
                                            // SDK's own video path is returned instead.
                                            try {
                                                //读取视频文件并另存
                                                FileInputStream inputStream = new FileInputStream(result.getVideoResultPath());
                                                byte[] buffer = new byte[1024];
                                                int len = 0;
                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                while ((len = inputStream.read(buffer)) != -1) {
                                                    bos.write(buffer, 0, len);
                                                }
                                                inputStream.close();

                                                data.put("video", saveData(mWXSDKInstance.getContext(), bos.toByteArray(), timestamp + ".mp4"));
                                            } catch (Exception e) {
                                                data.put("video", result.getVideoResultPath());
                                            }

                                            json.put("data", data);
                                            _callback.invoke(json);
                                            break;
                                        case 1001:
                                            json.put("code", -1);
                                            json.put("msg", "用户取消识别");
                                            json.put("data", new JSONArray());
                                            _callback.invoke(json);
                                            break;
                                        case 1007:
                                            json.put("code", 0);
                                            json.put("msg", "识别中存在多张人脸");
                                            json.put("data", new JSONArray());
                                            _callback.invoke(json);
                                            break;
                                        case 1008:
                                            json.put("code", 0);
                                            json.put("msg", "未识别到人脸");
                                            json.put("data", new JSONArray());
                                            _callback.invoke(json);
                                            break;
                                        case 1009:
                                            json.put("code", 0);
                                            json.put("msg", "识别超时");
                                            json.put("data", new JSONArray());
                                            _callback.invoke(json);
                                            break;
                                        case 1006:
                                            json.put("code", 0);
                                            json.put("msg", "开启Activity暂停失败");
                                            json.put("data", new JSONArray());
                                            _callback.invoke(json);
                                            break;
                                        default:
                                            json.put("code", -1);
                                            json.put("msg", "用户取消识别");
                                            json.put("data", new JSONArray());
                                            _callback.invoke(json);
                                            break;
                                    }


                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        tokenFailed();
                    }
                } else {
                    tokenFailed();
                }
            }

            @Override
            public void failed(int httpStatusCode, String errorMsg) {
                Log.e("info", "httpStatusCode--" + httpStatusCode);
                JSONObject json = new JSONObject();
                json.put("code", 0);
                json.put("msg", "网络错误，httpStatusCode: " + httpStatusCode);
                json.put("data", new JSONArray());
                _callback.invoke(json);
            }
        });


    }

    /**
     * Answers code 0 when get_token gives no token: an empty or non-JSON body, a code other than
     * "0000", or no data object.
     */
    private void tokenFailed() {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("msg", "获取token失败");
        json.put("data", new JSONArray());
        _callback.invoke(json);
    }


    /**
     * Same checks and permission flow as startLiveness, but uses request code 1002 so
     * onRequestPermissionsResult resumes with _idcard.
     */
    @JSMethod(uiThread = true)
    public void ocrIdcard(JSONObject options, JSCallback callback) {
        String appId = options.getString("appId");
        String appKey = options.getString("appKey");
        boolean result = false;

        if (appId == null || appId.equals("") || appKey == null || appKey.equals("")) {
            if (callback != null) {
                JSONObject result_fail = new JSONObject();
                result_fail.put("code", 0);
                result_fail.put("msg", "AppId或AppKey必须填写");
                result_fail.put("data", new JSONObject());
                callback.invoke(result_fail);
            }
            return;
        }

        _callback = callback;
        _options = options;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean storageGranted = selfPermissionGranted(this.mWXSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean cameraGranted = selfPermissionGranted(this.mWXSDKInstance.getContext(), Manifest.permission.CAMERA);
            if (!storageGranted || !cameraGranted) {
                //用户未授权
                //申请授权
                ((Activity) this.mWXSDKInstance.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1002);
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        if (result) {
            _idcard(options);
        }
    }

    /**
     * Initialises the OCR SDK once, then asks for an "idcard_ocr" token. When the token comes back
     * it opens the two-sided scan screen with request 101, whose result arrives in
     * onActivityResult. The Weex context must be an Activity for both the presenter and
     * startActivityForResult.
     */
    private void _idcard(JSONObject finaloptions) {
        final String appId = finaloptions.getString("appId");
        final String appKey = finaloptions.getString("appKey");
        if (!isInit) {
            LFCardOcr.init(this.mWXSDKInstance.getContext().getApplicationContext(), appId, appKey);
            isInit = true;
        }
        LFGetTokenPresenter tokenPresenter = new LFGetTokenPresenter((Activity) this.mWXSDKInstance.getContext(),
                new LFGetTokenPresenter.GetTokenCallback() {
                    @Override
                    public void callback(String token) {
                        // Recognize mode 1 is passed with a tip asking for the portrait side of
                        // the card first.
                        Intent intent = getScanBothIdCardIntent(1, "请将身份证人像面放入扫描框内，\n并保证合适光源避免图片曝光", token);
                        ((Activity) PeopleVerifyModule.this.mWXSDKInstance.getContext()).startActivityForResult(intent, 101);
                    }
                });

        //开启token获取
        tokenPresenter.getToken("idcard_ocr");
    }

    /**
     * Builds the extras the scan activity reads: back icon, recognize mode, tip text, portrait
     * orientation, which result bitmaps to return, the scan line, guide color, timeout, autofocus
     * and the token. The keys must match the ones the activity reads.
     */
    private Intent getScanBothIdCardIntent(int recognizeMode, String scanTips, String token) {
        Intent intent = new Intent(this.mWXSDKInstance.getContext(), IDCardBothActivity.class);
        intent.putExtra("com.example.yirius_peopleverify.card.backDrawable", R.mipmap.icon_scan_back);
        intent.putExtra("com.example.yirius_peopleverify.idcard.recognizeMode", recognizeMode);
        intent.putExtra("com.example.yirius_peopleverify.card.scanTips", scanTips);
        intent.putExtra("com.example.yirius_peopleverify.card.orientation", Configuration.ORIENTATION_PORTRAIT);  //横竖屏
        //传true返回对应的bitmap，false不返回
        intent.putExtra("key_front_camera_aperture_bitmap", true);
        intent.putExtra("key_back_camera_aperture_bitmap", true);
        intent.putExtra("key_standard_card_bitmap", true);
        // Face bitmap output is switched off here. onActivityResult still reads
        // key_face_card_bitmap, and when no bytes come back, facepath ends up null through
        // saveData.
        intent.putExtra("key_face_card_bitmap", false);

        //扫描设置
        intent.putExtra("com.example.yirius_peopleverify.card.scan.line.status", true);  //是否开启扫描线动画
        intent.putExtra("com.example.yirius_peopleverify.card.guideColor", Color.parseColor("#78FFFFFF")); //引导框描边颜色
        // The timeout is passed as the bare number 20 in whatever unit the scan activity expects.
        intent.putExtra("com.example.yirius_peopleverify.card.scan.time.out", 20);

        intent.putExtra("com.example.yirius_peopleverify.card.scan.auto.focus", true);

        //token
        intent.putExtra("com.example.yirius_peopleverify.card.token", token);

        return intent;
    }

    /**
     * Reads a value from the shared LFIntentTransportData singleton and removes it, so each scan
     * result is used once and not left behind for a later scan.
     */
    private Object getReturnResult(String key) {
        Object data = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return data;
    }

    //处理OCR回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101, the scan started by _idcard, is answered; the host passes every
        // screen's result here. Results are dispatched by resultCode, whose codes are those set
        // by the scan activity, not Activity.RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 101) {
            return;
        }
        JSONObject json = new JSONObject();
        switch (resultCode) {
            case CardActivity.RESULT_CARD_CANCEL:
                //识别取消
                json.put("code", -1);
                json.put("msg", "用户取消识别");
                json.put("data", new JSONObject());
                _callback.invoke(json);
                break;
            case CardActivity.RESULT_CARD_SUCCESS:
                //识别成功

                LFIDCard frontCardData = (LFIDCard) getReturnResult("key_front_card_data");
                LFIDCard backCardData = (LFIDCard) getReturnResult("key_back_card_data");
                //标准卡图片
                byte[] card_standard = (byte[]) getReturnResult("key_standard_front_card_bitmap");
                //人脸图
                byte[] face_card = (byte[]) getReturnResult("key_face_card_bitmap");
                //标准卡图片
                byte[] card_standard_b = (byte[]) getReturnResult("key_standard_back_card_bitmap");

                json.put("code", 1);
                json.put("msg", "识别完成");
                JSONObject jsonData = new JSONObject();

                // One timestamp T prefixes the three image files: T + "ocrfa.png" for the face, T
                // + "ocrf.png" for the front and T + "ocrb.png" for the back.
                String timestamp = String.valueOf(System.currentTimeMillis());

                // Name, number, sex, nation, birthday and address come from backCardData, while
                // authority and validity come from frontCardData, as the SDK objects are filled.
                jsonData.put("name", backCardData.getName());
                jsonData.put("number", backCardData.getNumber());
                jsonData.put("sex", backCardData.getSex());
                jsonData.put("nation", backCardData.getNation());
                // Year, month and day are joined with "-" just as the SDK returns them, with no
                // reformatting.
                jsonData.put("birthday", backCardData.getYear() + "-" + backCardData.getMonth() + "-" + backCardData.getDay());
                jsonData.put("address", backCardData.getAddress());
                jsonData.put("authority", frontCardData.getAuthority());
                jsonData.put("validity", frontCardData.getTimelimit());

                // saveData returns null for a missing byte array, so each path field is null when
                // its image did not come back.
                jsonData.put("facepath", saveData(mWXSDKInstance.getContext(), face_card, timestamp + "ocrfa.png"));
                jsonData.put("frontpath", saveData(mWXSDKInstance.getContext(), card_standard, timestamp + "ocrf.png"));
                jsonData.put("backpath", saveData(mWXSDKInstance.getContext(), card_standard_b, timestamp + "ocrb.png"));

                json.put("data", jsonData);
                _callback.invoke(json);
                break;
            case CardActivity.RESULT_CAMERA_NOT_AVAILABLE:
                //相机被占用
                json.put("code", 0);
                json.put("msg", "相机无法访问");
                json.put("data", new JSONObject());
                _callback.invoke(json);
                break;
            case CardActivity.RESULT_SCAN_TIME_OUT:
                //识别超时
                json.put("code", 0);
                json.put("msg", "识别已超时");
                json.put("data", new JSONObject());
                _callback.invoke(json);
                break;
            case CardActivity.RESULT_SDK_AUTH_FAIL:
                //SDK鉴权失败
                json.put("code", 0);
                json.put("msg", "SDK鉴权失败");
                json.put("data", new JSONObject());
                _callback.invoke(json);
                break;
            // Result codes not listed here send no reply to the caller.
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("info", JSON.toJSONString(grantResults));
        // Requires both grants to be PERMISSION_GRANTED (0), indexed in request order (storage,
        // camera). On denial of this module's request the caller gets code 0.
        if (grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0) {
            // Resumes the flow that asked for permission, using the saved _options, once both
            // storage and camera are granted.
            if (requestCode == 1001) {
                _liveness(_options);
            } else if (requestCode == 1002) {
                _idcard(_options);
            }
        } else if (requestCode == 1001 || requestCode == 1002) {
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("msg", "用户未授权");
            json.put("data", requestCode == 1001 ? new JSONArray() : new JSONObject());
            _callback.invoke(json);
        }
    }

    /**
     * Builds a string of the given length from 62 letters and digits, each picked with
     * Random.nextInt. A length of 0 gives "", and a negative length gives "" too, because the loop
     * never runs.
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
