/*
 * Parses a JSON object into a holder whose only value is the token string; any other keys are
 * ignored.
 */
package com.example.yirius_peopleverify.viewmodel;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LFGetTokenData {
    /**
     * token:string
     */
    private String token;

    public String getToken() {
        return token;
    }

    /**
     * Empty input or invalid JSON returns null; a missing "token" gives an empty token.
     */
    public static LFGetTokenData parseGetTokenData(String dataJsonText) {
        if (TextUtils.isEmpty(dataJsonText)) {
            return null;
        }
        try {
            // Throws JSONException for text that is not a JSON object, such as an array or plain
            // words.
            JSONObject jsonObject = new JSONObject(dataJsonText);
            LFGetTokenData data = new LFGetTokenData();
            // optString gives "" when the key is absent, and a number such as 12 becomes "12".
            data.token = jsonObject.optString("token");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
