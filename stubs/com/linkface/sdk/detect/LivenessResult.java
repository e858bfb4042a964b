/*
 * Stand-in for the face-liveness SDK's detection result: not served here; result code (1000 =
 * passed), captured frames, the data block to send on, and the recorded video's path.
 */
package com.linkface.sdk.detect;

import com.linkface.sdk.bean.LivenessFrame;

import java.util.ArrayList;

public class LivenessResult {
    private final int errorCode;
    private final ArrayList<LivenessFrame> frameArrayList;
    private final byte[] data;
    private final String videoResultPath;

    public LivenessResult(int errorCode, ArrayList<LivenessFrame> frameArrayList, byte[] data, String videoResultPath) {
        this.errorCode = errorCode;
        this.frameArrayList = frameArrayList;
        this.data = data;
        this.videoResultPath = videoResultPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<LivenessFrame> getFrameArrayList() {
        return frameArrayList;
    }

    public byte[] getData() {
        return data;
    }

    public String getVideoResultPath() {
        return videoResultPath;
    }
}
