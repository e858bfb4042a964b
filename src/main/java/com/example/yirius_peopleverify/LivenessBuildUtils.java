/*
 * Builds a configured LFLivenessBuilder from settings saved in a private SharedPreferences file,
 * plus the server URL and token passed in. getSettingBuilder opens the preferences into a static
 * field, then calls private getters that turn the stored strings and ints into the motion list,
 * complexity, output type and video type. Those getters read that static field, so they rely on
 * getSettingBuilder having run first. Any stored value that is missing or unrecognised falls back
 * to a fixed default.
 */
package com.example.yirius_peopleverify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.linkface.ui.LFLivenessBuilder;
import com.linkface.ui.enums.LFLivenessComplexity;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;

import java.util.ArrayList;
import java.util.Random;

public class LivenessBuildUtils {

    //====================================配置部分================================================================

    //配置用户的参数自动保存SP的名字
    private static final String LF_SP_LIVENESS = "lf_sp_liveness";
    //动作序列
    private static final String LF_ACTION_SEQUENCE = "lf_action_sequence";
    //是否使用随机动作序列
    private static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";
    //视频类型
    private static final String LF_VIDEO_TYPE = "lf_video_type";
    //难度系数
    private static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";
    //输出类型
    private static final String LF_OUTPUT_TYPE = "lf_output_type";
    //音乐提示
    private static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";

    /**
     * Shared by every getter below and replaced on each getSettingBuilder call; it stays null
     * until that call succeeds.
     */
    private static SharedPreferences sharedPreferences;

    public static LFLivenessBuilder getSettingBuilder(Context context, String serverUrl, String token) {
        // A null context yields a null builder rather than an exception, so callers must check the
        // result.
        if (context == null) return null;
        // Must be set before the getters below run, because each of them reads this field.
        sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        ArrayList<LFLivenessMotion> motionList = getMotionSequence();
        LFLivenessComplexity complexity = getComplexity();
        LFLivenessOutputType outputType = getOutputType();
        boolean openSound = sharedPreferences.getBoolean(LF_MUSIC_TIP_SWITCH, true);
        boolean isDebug = LFSpUtils.getAnalysisSwitch(context);
        return new LFLivenessBuilder(context)
                .setToken(token)
                .setMotionList(motionList)
                .setComplexity(complexity)
                .setOutputType(outputType)
                .setVideoType(getVideoType())
                .setOpenSound(openSound)
                .setVerifyTimeOut(15 * 1000)
                .setDebug(isDebug)
                .setVerifyTokenUrl(serverUrl);
    }

    /**
     * Starts from BLINK then OPEN_MOUTH. The random flag shuffles those two, and a non-empty
     * stored sequence replaces them.
     */
    private static ArrayList<LFLivenessMotion> getMotionSequence() {
        ArrayList<LFLivenessMotion> motionList = new ArrayList<>();
        motionList.add(LFLivenessMotion.BLINK);
        motionList.add(LFLivenessMotion.OPEN_MOUTH);
        if (sharedPreferences.getBoolean(LF_USE_RANDOM_SEQUENCE, false)) {
            motionList = generateRandomMotionList(motionList);
        }else{
            String actionSequence = sharedPreferences.getString(LF_ACTION_SEQUENCE, "");
            // An empty or missing stored sequence keeps the two default motions.
            if (!TextUtils.isEmpty(actionSequence)) {
                // Tokens are split on single spaces, so "BLINK  NOD" yields an empty token that
                // matches nothing. Unknown tokens are dropped, so a string of only unknown words
                // leaves an empty list.
                String[] strArray = actionSequence.split(" ");
                motionList.clear();
                for (int i = 0; i < strArray.length; i++) {
                    if ("BLINK".equals(strArray[i])) {
                        motionList.add(LFLivenessMotion.BLINK);
                    } else if ("MOUTH".equals(strArray[i])) {
                        motionList.add(LFLivenessMotion.OPEN_MOUTH);
                    } else if ("NOD".equals(strArray[i])) {
                        motionList.add(LFLivenessMotion.NOD_HEAD);
                    } else if ("YAW".equals(strArray[i])) {
                        motionList.add(LFLivenessMotion.SHAKE_HEAD);
                    }
                }
            }
        }
        return motionList;
    }

    private static LFLivenessComplexity getComplexity() {
        String complexity = sharedPreferences.getString(LF_DETECT_COMPLEXITY, "normal");
        // Matches the stored string against each level's getMotion() text, and any value that does
        // not match gives NORMAL.
        if (complexity.equals(LFLivenessComplexity.EASY.getMotion())) {
            return LFLivenessComplexity.EASY;
        } else if (complexity.equals(LFLivenessComplexity.HARD.getMotion())) {
            return LFLivenessComplexity.HARD;
        } else if (complexity.equals(LFLivenessComplexity.HELL.getMotion())) {
            return LFLivenessComplexity.HELL;
        } else
            return LFLivenessComplexity.NORMAL;
    }

    private static ArrayList<LFLivenessMotion> generateRandomMotionList(ArrayList<LFLivenessMotion> source) {
        ArrayList<LFLivenessMotion> destination = new ArrayList<>();
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        // Draws ints from 0 to size inclusive, with 0..2 for the two defaults. A draw adds the
        // source element whose getValue() equals it, and the builder records taken draws so each
        // is used once. The loop stops when every source element has been added.
        while (destination.size() < source.size()) {
            int randomInt = random.nextInt(source.size() + 1);
            if (builder.indexOf("" + randomInt) == -1) {
                for (int i = 0; i < source.size(); i++) {
                    if (source.get(i).getValue() == randomInt) {
                        destination.add(source.get(i));
                        builder.append(randomInt);
                        break;
                    }
                }
            }
        }
        return destination;
    }

    public static VideoType getVideoType() {
        // The stored int maps 0 to NO, 1 to LOW and 2 to HIGH. The default is 1, and any other
        // value also gives LOW.
        int videoType = sharedPreferences.getInt(LF_VIDEO_TYPE, 1);
        switch (videoType) {
            case 0:
                return VideoType.NO;
            case 1:
                return VideoType.LOW;
            case 2:
                return VideoType.HIGH;
            default:
                return VideoType.LOW;
        }
    }

    private static LFLivenessOutputType getOutputType() {
        // Only an exact match with MULTI_IMAGE's value selects multiple images, and every other
        // string gives SINGLE_IMAGE.
        String outputType = sharedPreferences.getString(LF_OUTPUT_TYPE, "singleImg");
        if (outputType.equals(LFLivenessOutputType.MULTI_IMAGE.getValue())) {
            return LFLivenessOutputType.MULTI_IMAGE;
        }
        return LFLivenessOutputType.SINGLE_IMAGE;
    }
}
