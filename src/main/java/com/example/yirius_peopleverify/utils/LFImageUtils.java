package com.example.yirius_peopleverify.utils;

/**
 * Brightness check and rotations of NV21 frames (a width x height Y plane followed by height / 2
 * rows of interleaved V and U bytes). Width and height must be even.
 */
public class LFImageUtils {
    /**
     * Mean luma (0 to 255) above which a frame counts as bright enough.
     */
    private static final int BRIGHT_THRESHOLD = 60;

    public static boolean isBright(byte[] nv21, int width, int height) {
        int size = width * height;
        long sum = 0;
        for (int i = 0; i < size; i++) {
            sum += nv21[i] & 0xff;
        }
        return size > 0 && sum / size > BRIGHT_THRESHOLD;
    }

    /**
     * Rotates clockwise by 90 degrees; the result is height pixels wide and width pixels tall.
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        byte[] result = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                result[i++] = data[y * width + x];
            }
        }
        int uvStart = width * height;
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                result[i++] = data[uvStart + y * width + x];
                result[i++] = data[uvStart + y * width + x + 1];
            }
        }
        return result;
    }

    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        byte[] result = new byte[width * height * 3 / 2];
        int ySize = width * height;
        for (int i = 0; i < ySize; i++) {
            result[i] = data[ySize - 1 - i];
        }
        // VU pairs are reversed as pairs, keeping V before U.
        int uvSize = ySize / 2;
        for (int i = 0; i < uvSize; i += 2) {
            result[ySize + i] = data[ySize + uvSize - 2 - i];
            result[ySize + i + 1] = data[ySize + uvSize - 1 - i];
        }
        return result;
    }

    /**
     * Rotates clockwise by 270 degrees; the result is height pixels wide and width pixels tall.
     */
    public static byte[] rotateYUV420Degree270(byte[] data, int width, int height) {
        byte[] result = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0; y < height; y++) {
                result[i++] = data[y * width + x];
            }
        }
        int uvStart = width * height;
        for (int x = width - 2; x >= 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                result[i++] = data[uvStart + y * width + x];
                result[i++] = data[uvStart + y * width + x + 1];
            }
        }
        return result;
    }
}
