/*
 * Stand-in for the face-liveness SDK's result listener: not served here.
 */
package com.linkface.ui;

import com.linkface.sdk.detect.LivenessResult;

public interface LFLivenessListener {
    void onDetectFinish(LivenessResult result);
}
