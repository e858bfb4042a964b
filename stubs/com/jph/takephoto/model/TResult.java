/*
 * Stand-in for the TakePhoto photo library's result: not served here; carries the image's Uri
 * (null when there is none).
 */
package com.jph.takephoto.model;

import android.net.Uri;

public class TResult {
    private final Uri image;

    private TResult(Uri image) {
        this.image = image;
    }

    public static TResult of(Uri image) {
        return new TResult(image);
    }
}
