/*
 * Stand-in for the face-liveness SDK's entry point: not served here; its camera screen and face
 * engine are not rebuilt. startDetect plays a person who does the builder's motions and finishes
 * later on the main looper: code 1000 with plain camera-sized frames (one colour per motion), a data
 * block naming the token and the motions done, and a video file in the cache directory when video
 * is asked for. setNextErrorCode makes the next detection end with another code instead.
 */
package com.linkface.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.linkface.sdk.bean.LivenessFrame;
import com.linkface.sdk.detect.LivenessResult;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LFLivenessManager {
    private static final String TAG = "LFLivenessManager";
    private static final int CODE_SUCCESS = 1000;
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    private static final LFLivenessManager INSTANCE = new LFLivenessManager();

    private Integer nextErrorCode;

    private LFLivenessManager() {
    }

    public static LFLivenessManager getInstance() {
        return INSTANCE;
    }

    /** The next startDetect ends with this code, no frames, data or video; used once. */
    public synchronized void setNextErrorCode(int code) {
        nextErrorCode = code;
    }

    private synchronized Integer takeNextErrorCode() {
        Integer code = nextErrorCode;
        nextErrorCode = null;
        return code;
    }

    public void startDetect(final LFLivenessBuilder builder, final LFLivenessListener listener) {
        final Integer errorCode = takeNextErrorCode();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LivenessResult result = errorCode != null
                        ? new LivenessResult(errorCode, new ArrayList<LivenessFrame>(), null, null)
                        : detect(builder);
                if (listener != null) {
                    listener.onDetectFinish(result);
                }
            }
        });
    }

    /** The person does each motion in turn; a frame is kept per motion or at the end. */
    private LivenessResult detect(LFLivenessBuilder builder) {
        List<LFLivenessMotion> motions = builder.getMotionList() == null
                ? new ArrayList<LFLivenessMotion>() : builder.getMotionList();
        ArrayList<LivenessFrame> frames = new ArrayList<>();
        if (builder.getOutputType() == LFLivenessOutputType.MULTI_IMAGE && !motions.isEmpty()) {
            for (LFLivenessMotion motion : motions) {
                frames.add(new LivenessFrame(frame(colorOf(motion))));
            }
        } else {
            LFLivenessMotion last = motions.isEmpty() ? null : motions.get(motions.size() - 1);
            frames.add(new LivenessFrame(frame(colorOf(last))));
        }

        StringBuilder done = new StringBuilder();
        for (LFLivenessMotion motion : motions) {
            if (done.length() > 0) {
                done.append(',');
            }
            done.append(motion.name());
        }
        byte[] data = ("token=" + builder.getToken() + ";motions=" + done).getBytes(StandardCharsets.UTF_8);

        String videoPath = null;
        VideoType videoType = builder.getVideoType();
        if (videoType == VideoType.LOW || videoType == VideoType.HIGH) {
            videoPath = record(builder.getContext(), frames, videoType == VideoType.HIGH ? 90 : 40);
        }
        return new LivenessResult(CODE_SUCCESS, frames, data, videoPath);
    }

    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int colorOf(LFLivenessMotion motion) {
        if (motion == null) {
            return Color.GRAY;
        }
        switch (motion) {
            case BLINK:
                return Color.RED;
            case OPEN_MOUTH:
                return Color.GREEN;
            case NOD_HEAD:
                return Color.BLUE;
            default:
                return Color.YELLOW;
        }
    }

    /** Writes the frames, JPEG-compressed one after another, to cache/liveness_<ts>.mp4. */
    private static String record(Context context, List<LivenessFrame> frames, int quality) {
        ByteArrayOutputStream recorded = new ByteArrayOutputStream();
        for (LivenessFrame frame : frames) {
            frame.getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, recorded);
        }
        File video = new File(context.getCacheDir(), "liveness_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            recorded.writeTo(out);
            return video.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "video not written: " + video, e);
            return null;
        }
    }
}
