/*
 * Stand-in for the face-liveness SDK's detection settings: not served here; keeps what is set and
 * lets a test read it back.
 */
package com.linkface.ui;

import android.content.Context;

import com.linkface.ui.enums.LFLivenessComplexity;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;

import java.util.ArrayList;

public class LFLivenessBuilder {
    private final Context context;
    private String token;
    private ArrayList<LFLivenessMotion> motionList = new ArrayList<>();
    private LFLivenessComplexity complexity = LFLivenessComplexity.NORMAL;
    private LFLivenessOutputType outputType = LFLivenessOutputType.SINGLE_IMAGE;
    private VideoType videoType = VideoType.NO;
    private boolean openSound;
    private int verifyTimeOut;
    private boolean debug;
    private String verifyTokenUrl;

    public LFLivenessBuilder(Context context) {
        this.context = context;
    }

    public LFLivenessBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public LFLivenessBuilder setMotionList(ArrayList<LFLivenessMotion> motionList) {
        this.motionList = motionList;
        return this;
    }

    public LFLivenessBuilder setComplexity(LFLivenessComplexity complexity) {
        this.complexity = complexity;
        return this;
    }

    public LFLivenessBuilder setOutputType(LFLivenessOutputType outputType) {
        this.outputType = outputType;
        return this;
    }

    public LFLivenessBuilder setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public LFLivenessBuilder setOpenSound(boolean openSound) {
        this.openSound = openSound;
        return this;
    }

    public LFLivenessBuilder setVerifyTimeOut(int verifyTimeOut) {
        this.verifyTimeOut = verifyTimeOut;
        return this;
    }

    public LFLivenessBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LFLivenessBuilder setVerifyTokenUrl(String verifyTokenUrl) {
        this.verifyTokenUrl = verifyTokenUrl;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public ArrayList<LFLivenessMotion> getMotionList() {
        return motionList;
    }

    public LFLivenessComplexity getComplexity() {
        return complexity;
    }

    public LFLivenessOutputType getOutputType() {
        return outputType;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getVerifyTokenUrl() {
        return verifyTokenUrl;
    }
}
