/*
 * Stand-in for the card-OCR SDK's log helper: not served; writes to android.util.Log.
 */
package cn.linkface.utils;

import android.util.Log;

public final class LFLog {
    private static final String TAG = "LFLog";

    private LFLog() {
    }

    /** Logs the parts joined by spaces, e.g. i("CardScanner", "calculateFps", "mFps", 12). */
    public static void i(String tag, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(part);
        }
        Log.i(tag, message.toString());
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
