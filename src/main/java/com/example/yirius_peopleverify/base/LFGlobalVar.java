package com.example.yirius_peopleverify.base;

import android.graphics.Bitmap;

/**
 * Holds a single card bitmap shared between screens.
 */
public class LFGlobalVar {
    public static Bitmap sCardBitmap;

    public static void setCardBitmap(Bitmap cardBitmap) {
        // The previous bitmap is recycled before the new one is stored, unless it is the same one.
        if (cardBitmap != sCardBitmap) {
            releaseBitmap();
        }
        sCardBitmap = cardBitmap;
    }

    public static void releaseBitmap() {
        if (sCardBitmap != null && !sCardBitmap.isRecycled()) {
            sCardBitmap.recycle();
            sCardBitmap = null;
        }
    }
}
