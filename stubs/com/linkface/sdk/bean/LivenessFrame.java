/*
 * Stand-in for the face-liveness SDK's captured frame: not served here; one picture of the face.
 */
package com.linkface.sdk.bean;

import android.graphics.Bitmap;

public class LivenessFrame {
    private final Bitmap bitmap;

    public LivenessFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
