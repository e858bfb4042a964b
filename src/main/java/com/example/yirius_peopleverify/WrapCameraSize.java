package com.example.yirius_peopleverify;

/**
 * A camera size with d, its distance to a wanted size; ordered by d, so the nearest comes first.
 */
public class WrapCameraSize implements Comparable<WrapCameraSize> {
    private int width;
    private int height;
    private int d;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    @Override
    public int compareTo(WrapCameraSize another) {
        return Integer.compare(d, another.d);
    }
}
