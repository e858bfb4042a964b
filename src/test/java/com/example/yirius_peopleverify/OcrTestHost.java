package com.example.yirius_peopleverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the uni-app host for the OCR tests: a host Activity holding both permissions, the module
 * on a WXSDKInstance whose bundle lies under a temporary folder, and a callback that keeps what it
 * receives.
 */
public final class OcrTestHost {
    public static final String HOST_PROPERTY = "linkface.host";

    public final Activity activity;
    public final PeopleVerifyModule module = new PeopleVerifyModule();
    public final List<JSONObject> answers = new ArrayList<>();

    public OcrTestHost(File root) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WXSDKInstance instance = new WXSDKInstance(activity);
        instance.setBundleUrl("file:" + root + "/www/pages/index.js");
        module.mWXSDKInstance = instance;
    }

    /** Calls ocrIdcard as JS does (linkface.host set to a cloud stand-in); returns the intent started for 101. */
    public Intent ocrIdcard() {
        module.ocrIdcard(JSONObject.parseObject("{\"appId\":\"demo\",\"appKey\":\"k\"}"),
                data -> answers.add((JSONObject) data));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue("no screen started", idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 10_000));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        return started.intent;
    }

    public JSONObject lastAnswer() {
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /** Runs the main looper until done holds or timeoutMs passes; background work runs meanwhile. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Waits (bounded) for the SDK helper's HTTP threads, so none answers into a later test. */
    public static void joinHttpThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("LFHttpUtils".equals(thread.getName())) {
                thread.join(5_000);
            }
        }
    }
}
