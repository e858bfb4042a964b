/*
 * Stand-in for the face-liveness SDK's difficulty enum: not served here; getMotion() is the saved
 * settings' string form.
 */
package com.linkface.ui.enums;

public enum LFLivenessComplexity {
    EASY("easy"), NORMAL("normal"), HARD("hard"), HELL("hell");

    private final String motion;

    LFLivenessComplexity(String motion) {
        this.motion = motion;
    }

    public String getMotion() {
        return motion;
    }
}
