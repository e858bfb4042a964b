/*
 * Stand-in for the card-OCR SDK's native encryption call: not served; a plain reversible encoding
 * (Base64 of the UTF-8 bytes, no line breaks) with no secret.
 */
package cn.linkface.transformation;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AffineJNI {
    private AffineJNI() {
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
