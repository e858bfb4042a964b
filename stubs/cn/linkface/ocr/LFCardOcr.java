/*
 * Stand-in for the card-OCR SDK's entry point: not served; keeps the app id and secret (read by the
 * token request and by the detectors' init check) and the minimum score.
 */
package cn.linkface.ocr;

import android.content.Context;

public final class LFCardOcr {
    public static String appId;
    public static String appSecret;
    private static float sMinScore;

    private LFCardOcr() {
    }

    public static void init(Context context, String appId, String appSecret) {
        LFCardOcr.appId = appId;
        LFCardOcr.appSecret = appSecret;
    }

    public static void setMinScore(float minScore) {
        sMinScore = minScore;
    }
}
