/*
 * Stand-in for the face-liveness SDK's output enum: not served here; one image, or one per motion.
 */
package com.linkface.ui.enums;

public enum LFLivenessOutputType {
    SINGLE_IMAGE("singleImg"), MULTI_IMAGE("multiImg");

    private final String value;

    LFLivenessOutputType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
