/*
 * An event that carries one Bitmap frame, set in the constructor and read back through getBmp.
 */
package com.example.yirius_peopleverify.event;

import android.graphics.Bitmap;

public class NewFrameBmp{

    private Bitmap bmp;

    public NewFrameBmp(Bitmap bm) {
        super();
        this.bmp = bm;
    }

    public Bitmap getBmp() {
        return bmp;
    }

}
