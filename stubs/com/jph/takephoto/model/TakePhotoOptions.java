/*
 * Stand-in for the TakePhoto photo library's general options: not served here; a plain value
 * built by its Builder.
 */
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private final boolean correctImage;

    private TakePhotoOptions(boolean correctImage) {
        this.correctImage = correctImage;
    }

    public static class Builder {
        private boolean correctImage;

        public Builder setCorrectImage(boolean correctImage) {
            this.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions(correctImage);
        }
    }
}
