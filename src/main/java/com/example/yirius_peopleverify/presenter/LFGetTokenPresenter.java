/*
 * Requests an SDK token. getToken signs the request with SHA-256 of the app id, app secret and a
 * millisecond timestamp, then posts it. On success the parsed token goes to GetTokenCallback. On
 * failure a two-button alert either just closes or calls getToken again with the same detection
 * type.
 */
package com.example.yirius_peopleverify.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import cn.linkface.ocr.LFCardOcr;
import cn.linkface.utils.Sha256;
import cn.linkface.utils.http.LFBaseResult;
import cn.linkface.utils.http.LFHttpCallback;
import cn.linkface.utils.http.LFHttpParamUtils;
import cn.linkface.utils.http.LFHttpUtils;

import com.example.yirius_peopleverify.utils.LFAlertUtil;
import com.example.yirius_peopleverify.viewmodel.LFGetTokenData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LFGetTokenPresenter {
    private static final String GET_TOKEN_URL = "https://cloudapi.linkface.cn/v2/sdk/get_token";

    /**
     * The activity hosts the failure dialog, while the HTTP call uses its application context.
     */
    private Activity activity;
    private GetTokenCallback callback;

    /**
     * 获取token
     */
    public LFGetTokenPresenter(Activity activity, GetTokenCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 初始化设置参数
     * <p>
     * Params:
     * sequence_id , // String 序列码，用于跟踪记录
     * api_id , //    String API_ID
     * detection_type,// 检测类型
     * timestamp , // String 当前时间戳（毫秒）
     * sign  // SHA256(api_id+api_secret+timestamp)
     */
    public void getToken(final String detectionType) {
        // A retry calls this method again, so each attempt gets a new timestamp, sequence id and
        // signature.
        String timeStamp = String.valueOf(new Date().getTime());
        Map<String, Object> configMap = new HashMap<>();
        configMap.put("sequence_id", LFHttpParamUtils.getSequenceID());
        configMap.put("api_id", LFCardOcr.appId);
        configMap.put("detection_type", detectionType);
        configMap.put("timestamp", timeStamp);
        configMap.put("sign", Sha256.getSHA256(LFCardOcr.appId + LFCardOcr.appSecret + timeStamp));

        LFHttpUtils.post(activity.getApplicationContext(), GET_TOKEN_URL, configMap, new LFHttpCallback() {
            @Override
            public void onSuccess(LFBaseResult data) {
                LFGetTokenData getTokenData = LFGetTokenData.parseGetTokenData(data.getData());
                // If the data does not parse or no callback was given, nothing is reported to the
                // caller.
                if (getTokenData != null && callback != null) {
                    callback.callback(getTokenData.getToken());
                }
            }

            @Override
            public void onFail(LFBaseResult data, String detailedCode, final String detailedMessage, String httpReason) {
                LFAlertUtil.showTwoButtonAlert(activity, detailedMessage,
                        "退出", "再试一次", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The exit button only dismisses the dialog; no callback is made
                                // and the activity stays open.
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getToken(detectionType);
                            }
                        });
            }
        });
    }


    /**
     * 获取token回调
     */
    public interface GetTokenCallback {
        void callback(String token);
    }
}
