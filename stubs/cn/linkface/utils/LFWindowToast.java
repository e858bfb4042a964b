/*
 * Stand-in for the card-OCR SDK's toast helper: not served; a plain android.widget.Toast. Call it
 * on the main thread.
 */
package cn.linkface.utils;

import android.content.Context;
import android.widget.Toast;

public final class LFWindowToast {
    private LFWindowToast() {
    }

    /** Toast has two lengths only: more than 2000 ms gives LENGTH_LONG, otherwise LENGTH_SHORT. */
    public static void showToast(Context context, String text, int durationMs) {
        Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
