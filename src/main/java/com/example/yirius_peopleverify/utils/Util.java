package com.example.yirius_peopleverify.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Geometry and pixel helpers for the card scanner's NV21 preview frames.
 */
public class Util {

    /**
     * Grows the scan rectangle by a tenth of its width and height on each side, clamped to the
     * display (previewHeight x previewWidth for 90 and 270 degrees, previewWidth x previewHeight
     * otherwise), with every edge rounded down to an even value. The margin follows the
     * rectangle's own sides, so it fits vertical and horizontal cards alike.
     */
    public static Rect extendRect(Rect rect, int previewWidth, int previewHeight,
                                  int rotateDegree, boolean vertical) {
        int displayWidth = previewWidth;
        int displayHeight = previewHeight;
        if (rotateDegree == 90 || rotateDegree == 270) {
            displayWidth = previewHeight;
            displayHeight = previewWidth;
        }
        int marginX = rect.width() / 10;
        int marginY = rect.height() / 10;
        Rect extended = new Rect(Math.max(0, rect.left - marginX),
                Math.max(0, rect.top - marginY),
                Math.min(displayWidth, rect.right + marginX),
                Math.min(displayHeight, rect.bottom + marginY));
        extended.left &= ~1;
        extended.top &= ~1;
        extended.right &= ~1;
        extended.bottom &= ~1;
        return extended;
    }

    /**
     * Cuts a width x height NV21 image at (left, top) out of a srcWidth x srcHeight NV21 frame.
     * Left, top, width and height must be even.
     */
    public static byte[] yuv420Clip(byte[] nv21, int left, int top, int width, int height,
                                    int srcWidth, int srcHeight) {
        byte[] result = new byte[width * height * 3 / 2];
        for (int row = 0; row < height; row++) {
            System.arraycopy(nv21, (top + row) * srcWidth + left, result, row * width, width);
        }
        int srcUVStart = srcWidth * srcHeight;
        int uvStart = width * height;
        for (int row = 0; row < height / 2; row++) {
            System.arraycopy(nv21, srcUVStart + (top / 2 + row) * srcWidth + left,
                    result, uvStart + row * width, width);
        }
        return result;
    }

    /**
     * Converts NV21 to an ARGB_8888 bitmap with the BT.601 video-range coefficients. The context
     * is not needed for the conversion.
     */
    public static Bitmap NV21ToRGBABitmap(byte[] nv21, int width, int height, Context context) {
        int frameSize = width * height;
        int[] pixels = new int[frameSize];
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = (nv21[j * width + i] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 1) == 0) {
                    v = (nv21[uvp++] & 0xff) - 128;
                    u = (nv21[uvp++] & 0xff) - 128;
                }
                // Fixed point with 10 fractional bits: 1.164 * 1024 = 1192, and so on.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                pixels[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }
}
