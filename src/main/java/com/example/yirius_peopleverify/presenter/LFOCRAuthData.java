/*
 * Parses the OCR authorization response JSON into check_result and an optional crash list of CPU
 * and phone types. Empty input and malformed JSON both return null.
 */
package com.example.yirius_peopleverify.presenter;

import android.text.TextUtils;

import cn.linkface.utils.http.LFBaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LFOCRAuthData extends LFBaseResult {
    /**
     * check_result:number
     * crash_list:object
     * cpu_type:array
     * mobile_type:array
     */
    private int checkResult;//权限校验结果
    private CrashList crashList;//崩溃设备列表

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public CrashList getCrashList() {
        return crashList;
    }

    public void setCrashList(CrashList crashList) {
        this.crashList = crashList;
    }

    public static LFOCRAuthData parseOCRAuthData(String dataStr){
        if (TextUtils.isEmpty(dataStr)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            LFOCRAuthData data = new LFOCRAuthData();
            // optInt gives 0 when check_result is missing, and LFCardPresenter treats 0 as a
            // failure.
            data.setCheckResult(jsonObject.optInt("check_result"));

            // crash_list is optional; when it is absent, crashList stays null.
            JSONObject crashListJson = jsonObject.optJSONObject("crash_list");
            if (crashListJson != null) {
                data.setCrashList(new CrashList());

                // getJSONArray throws JSONException when the key is missing or not an array, and
                // that makes the whole parse return null.
                JSONArray cpuTypeArray = crashListJson.getJSONArray("cpu_type");
                if (cpuTypeArray != null) {
                    data.getCrashList().setCpuType(parseJSONArray2String(cpuTypeArray));
                }
                JSONArray mobileTypeArray = crashListJson.getJSONArray("mobile_type");
                if (mobileTypeArray != null) {
                    data.getCrashList().setMobileType(parseJSONArray2String(mobileTypeArray));
                }
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<String> parseJSONArray2String(JSONArray jsonArray) {
        List<String> strArray = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is stored in its string form through optString.
            strArray.add(jsonArray.optString(i));
        }
        return strArray;
    }

    public static class CrashList {

        private List<String> cpuType;
        private List<String> mobileType;

        public List<String> getCpuType() {
            return cpuType;
        }

        public void setCpuType(List<String> cpuType) {
            this.cpuType = cpuType;
        }

        public List<String> getMobileType() {
            return mobileType;
        }

        public void setMobileType(List<String> mobileType) {
            this.mobileType = mobileType;
        }
    }
}
