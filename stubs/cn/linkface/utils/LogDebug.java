/*
 * Stand-in for the card-OCR SDK's debug log: not served; writes to android.util.Log.
 */
package cn.linkface.utils;

import android.util.Log;

public final class LogDebug {
    private static final String TAG = "LogDebug";

    private LogDebug() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
