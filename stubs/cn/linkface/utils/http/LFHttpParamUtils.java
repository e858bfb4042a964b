/*
 * Stand-in for the card-OCR SDK's request parameter helpers: not served; a random sequence id and
 * a map written as JSON text.
 */
package cn.linkface.utils.http;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public final class LFHttpParamUtils {
    private LFHttpParamUtils() {
    }

    public static String getSequenceID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getExtraData(Map<String, Object> data) {
        return new JSONObject(data).toString();
    }
}
