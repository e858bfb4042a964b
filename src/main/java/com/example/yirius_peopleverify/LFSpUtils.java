/*
 * Reads and writes app settings in one private SharedPreferences file named by LF_SP_LIVENESS.
 * Each setting has a save method and a get method; both open that file from a Context and pass it
 * to the generic saveBoolean/getBoolean, saveString/getString or saveInt/getInt helpers. A null
 * Context yields a null preferences object, which the helpers treat as absent: saves do nothing
 * and reads return the given default.
 */
package com.example.yirius_peopleverify;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据缓存工具类
 */

public class LFSpUtils {
    /**
     * The file name under which every setting below is stored. Changing it means values saved
     * under the old name are no longer read.
     */
    public static final String LF_SP_LIVENESS = "lf_sp_liveness";

    /**
     * Key names inside that file. Each must be unique, since two settings sharing one key would
     * overwrite each other.
     */
    public static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";
    public static final String LF_USE_BACK_CAMERA = "lf_use_back_camera";
    public static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";
    public static final String LF_OUTPUT_TYPE = "lf_output_type";
    public static final String LF_ACTION_SEQUENCE = "lf_action_sequence";
    public static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";
    public static final String LF_USE_PROTO_BUFFER = "lf_use_proto_buffer";

    public static final String LF_SAVE_ANALYSIS = "lf_save_analysis";

    //提示音开关设置
    public static boolean getMusicTipSwitch(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getBoolean(sharedPreferences, LF_MUSIC_TIP_SWITCH, true);
    }

    public static void saveMusicTipSwitch(Context context, boolean musicTipSwitch) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveBoolean(sharedPreferences, LF_MUSIC_TIP_SWITCH, musicTipSwitch);
    }

    //录制视频设置
    private static final String LF_VIDEO_TYPE = "lf_video_type";
    public static void saveVideoType(Context context, int video_type) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveInt(sharedPreferences, LF_VIDEO_TYPE, video_type);
    }

    public static int getVideoType(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getInt(sharedPreferences, LF_VIDEO_TYPE, 1);
    }

    //后摄像头设置
    public static boolean getUseBackCamera(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getBoolean(sharedPreferences, LF_USE_BACK_CAMERA, true);
    }

    public static void saveUseBackCamera(Context context, boolean backCamera) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveBoolean(sharedPreferences, LF_USE_BACK_CAMERA, backCamera);
    }

    //是否采用随机活体序列
    public static void saveUseRandomSequence(Context context, boolean sequence) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveBoolean(sharedPreferences, LF_USE_RANDOM_SEQUENCE, sequence);
    }

    /**
     * The random sequence, protobuf and analysis switches all default to false.
     */
    public static boolean getUseRandomSequence(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getBoolean(sharedPreferences, LF_USE_RANDOM_SEQUENCE, false);
    }

    //是否选用protoBuffer协议
    public static void saveProtoBufferSwitch(Context context, boolean useBuffer) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveBoolean(sharedPreferences, LF_USE_PROTO_BUFFER, useBuffer);
    }

    public static boolean getProtoBufferSwitch(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getBoolean(sharedPreferences, LF_USE_PROTO_BUFFER, false);
    }

    //是否保存离线分析结果
    public static void saveAnalysisSwitch(Context context, boolean saveAnalysis) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveBoolean(sharedPreferences, LF_SAVE_ANALYSIS, saveAnalysis);
    }

    public static boolean getAnalysisSwitch(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getBoolean(sharedPreferences, LF_SAVE_ANALYSIS, false);
    }

    //输出类型设置
    public static void saveOutputType(Context context, String type) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_OUTPUT_TYPE, type);
    }

    /**
     * The default comes from the caller, as it does in getComplexity.
     */
    public static String getOutputType(Context context, String def) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_OUTPUT_TYPE, def);
    }

    //设置动作序列
    public static void saveActionSequence(Context context, String sequence) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_ACTION_SEQUENCE, sequence);
    }
    public static String getActionSequence(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_ACTION_SEQUENCE, "");
    }

    //设置动作复杂度
    public static void saveComplexity(Context context, String complexity) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_DETECT_COMPLEXITY, complexity);
    }

    public static String getComplexity(Context context, String def) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_DETECT_COMPLEXITY, def);
    }

    //获取配置文件
    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * commit writes to disk before returning, on the calling thread, and its boolean result is not
     * checked.
     */
    public static void saveBoolean(SharedPreferences sharedPreferences, String key, boolean b) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, b).commit();
        }
    }

    /**
     * Returns defValue both when the key is missing and when there is no preferences object.
     */
    public static boolean getBoolean(SharedPreferences sharedPreferences, String key, boolean defValue) {
        boolean b = defValue;
        if (sharedPreferences != null) {
            b = sharedPreferences.getBoolean(key, defValue);
        }
        return b;
    }

    /**
     * saveString and saveInt follow the same pattern as saveBoolean, for strings and ints.
     */
    public static void saveString(SharedPreferences sharedPreferences, String key, String str) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, str).commit();
        }
    }

    public static String getString(SharedPreferences sharedPreferences, String key, String defStr) {
        String str = defStr;
        if (sharedPreferences != null) {
            str = sharedPreferences.getString(key, defStr);
        }
        return str;
    }

    public static void saveInt(SharedPreferences sharedPreferences, String key, int value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(key, value).commit();
        }
    }

    public static int getInt(SharedPreferences sharedPreferences, String key, int defValue) {
        int value = defValue;
        if (sharedPreferences != null) {
            value = sharedPreferences.getInt(key, defValue);
        }
        return value;
    }
}
