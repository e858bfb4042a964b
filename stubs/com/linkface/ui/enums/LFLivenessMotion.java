/*
 * Stand-in for the face-liveness SDK's motion enum: not served here; the values 0..3 are what the
 * random-order helper draws from.
 */
package com.linkface.ui.enums;

public enum LFLivenessMotion {
    BLINK(0), OPEN_MOUTH(1), NOD_HEAD(2), SHAKE_HEAD(3);

    private final int value;

    LFLivenessMotion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
