package com.example.yirius_peopleverify;

/**
 * A camera size with its distance to a wanted size; ordered by distance, so the nearest comes
 * first.
 */
public class WrapCameraSize implements Comparable<WrapCameraSize> {
    private int width;
    private int height;
    private int distance;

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(WrapCameraSize another) {
        return Integer.compare(distance, another.distance);
    }
}
