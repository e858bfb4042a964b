/*
 * Host example: plays the uni-app host's part under Robolectric, as Android's host here. It makes a
 * host Activity and a WXSDKInstance with a file: bundle URL, starts the cloud API stand-in on
 * 127.0.0.1, creates the module or component as uni-app would, calls it as JS would with the JSON
 * options of the system property "options", hands activity and permission results back, and prints
 * what comes back: "callback: <json>", "event <name>: <json>", "result: <code> <extras>".
 * Run one job at a time, e.g. mvn -q test -Dtest=HostExample#liveness -Doptions='{...}'.
 */
package com.example.yirius_peopleverify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import cn.linkface.cloud.CloudApiServer;
import cn.linkface.ocr.LFCardOcr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yirius_peopleverify.bankcard.BankCardActivity;
import com.example.yirius_peopleverify.presenter.LFGetTokenPresenter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    /**
     * The time limit, 20 s, for each OcrTestHost.idleUntil wait: for a started screen, a finishing
     * screen or a token.
     */
    private static final long WAIT_MS = 20000;

    /**
     * Started anew for each test and stopped in stopHost, so no two tests share a server.
     */
    private CloudApiServer cloud;
    private Activity host;
    private WXSDKInstance instance;
    /**
     * The temp directory for this test; the bundle URL and the saved-file listing both sit under
     * it.
     */
    private File root;

    /**
     * Shared by the module tests as their JS callback; it prints each payload as one JSON line.
     */
    private final JSCallback printCallback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            System.out.println("callback: " + JSON.toJSONString(data));
        }
    };

    @Before
    public void startHost() throws Exception {
        cloud = CloudApiServer.start();
        // Set before the host and module are built, so everything made later in the test sees this
        // server's base URL.
        System.setProperty("linkface.host", cloud.getBaseUrl());
        // setup() takes the Activity through create, start and resume, so the module works with a
        // resumed host.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        root = Files.createTempDirectory("uniapp").toFile();
        instance = new WXSDKInstance(host);
        // The bundle lives under root/www/pages; the tests list saved files from
        // root/www/doc/savedata.
        instance.setBundleUrl("file:" + root + "/www/pages/index.js");
        instance.setComponentEventListener(new WXSDKInstance.ComponentEventListener() {
            @Override
            public void onEvent(String type, java.util.Map<String, Object> params) {
                System.out.println("event " + type + ": " + JSON.toJSONString(params));
            }
        });
    }

    @After
    public void stopHost() {
        // Cleared before the server stops so that no later test inherits this run's URL.
        System.clearProperty("linkface.host");
        cloud.stop();
    }

    @Test
    public void liveness() throws Exception {
        PeopleVerifyModule module = newModule();
        // The permission request, if any, is recorded by this call, so it can only be answered
        // after it.
        module.startLiveness(options(), printCallback);
        answerPermissionRequest(module);
        // Runs the work posted to the main thread by the call and the permission answer.
        shadowOf(Looper.getMainLooper()).idle();
        listSaved(new File(root, "www/doc/savedata"));
    }

    @Test
    public void ocrIdcard() throws Exception {
        PeopleVerifyModule module = newModule();
        module.ocrIdcard(options(), printCallback);
        answerPermissionRequest(module);
        // Peek leaves the entry in place; the next line takes it off the queue.
        OcrTestHost.idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null, WAIT_MS);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("no screen was started");
            return;
        }
        Activity screen = runScreen(IDCardBothActivity.class, started.intent);
        ShadowActivity shadow = shadowOf(screen);
        // The screen's result goes back under the module's own request code, as Android would
        // deliver it.
        module.onActivityResult(started.requestCode, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void bankCard() throws Exception {
        JSONObject options = options();
        // A key missing from the options reaches init as null, since getString returns null for
        // it.
        LFCardOcr.init(host.getApplicationContext(), options.getString("appId"), options.getString("appKey"));
        AtomicReference<String> token = new AtomicReference<>();
        new LFGetTokenPresenter(host, token::set).getToken("bankcard_ocr");
        // Waits for the presenter to report a token. If none comes within WAIT_MS, the intent
        // below carries a null token.
        OcrTestHost.idleUntil(() -> token.get() != null, WAIT_MS);
        Intent intent = new Intent(host, BankCardActivity.class);
        intent.putExtra("com.example.yirius_peopleverify.card.backDrawable", R.mipmap.icon_scan_back);
        intent.putExtra("com.example.yirius_peopleverify.card.scanTips", "请将银行卡放入扫描框内");
        // ORIENTATION_PORTRAIT is 1, and CardActivity maps frame orientation 1 to
        // SCREEN_ORIENTATION_PORTRAIT, the first entry of its table.
        intent.putExtra("com.example.yirius_peopleverify.card.orientation", Configuration.ORIENTATION_PORTRAIT);
        intent.putExtra("key_standard_card_bitmap", true);
        intent.putExtra("com.example.yirius_peopleverify.card.scan.line.status", true);
        intent.putExtra("com.example.yirius_peopleverify.card.guideColor", Color.parseColor("#78FFFFFF"));
        intent.putExtra("com.example.yirius_peopleverify.card.scan.time.out", 20);
        intent.putExtra("com.example.yirius_peopleverify.card.scan.auto.focus", true);
        intent.putExtra("com.example.yirius_peopleverify.card.token", token.get());
        runScreen(BankCardActivity.class, intent);
    }

    @Test
    public void camera() throws Exception {
        // Ids 0 and 1 give the component a back and a front camera to switch between.
        DeviceCamera.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        DeviceCamera.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // A high-quality profile for camera 0 at 1920x1080, so that video recording finds one.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                10, CamcorderProfile.QUALITY_HIGH, 2, 2, 12000000, 30, 1920, 1080, 3, 96000, 48000, 2));
        JSONObject options = options();
        BasicComponentData data = new BasicComponentData("camera1", "camera", "_root");
        // The options become the component's attributes, as template attributes would.
        data.getAttrs().putAll(options);
        CameraComponent component = new CameraComponent(instance, new WXVContainer(), data);
        SurfaceView view = component.createView();
        host.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Called by hand with the view's holder, once the view is attached and the looper has run,
        // as the surface callback would be.
        component.surfaceCreated(view.getHolder());
        String front = options.getString("frontCamera");
        component.setFrontCamera(front);
        component.setOpenFlash(options.getString("openFlash"));

        component.capture();
        Thread.sleep(2);
        // The second photo comes from the other camera, which the host switches to.
        component.setFrontCamera("true".equals(front) ? "false" : "true");
        component.capture();
        // Video starts and stops at once, after both photos.
        component.captureVideo();
        component.captureVideoOff();
        listSaved(new File(root, "www/doc/savedata"));
    }

    private PeopleVerifyModule newModule() {
        PeopleVerifyModule module = new PeopleVerifyModule();
        // Set directly, as uni-app would hand the module its instance.
        module.mWXSDKInstance = instance;
        return module;
    }

    private static JSONObject options() {
        // Without the property, "{}" gives an empty object, and every getString on it returns
        // null.
        return JSON.parseObject(System.getProperty("options", "{}"));
    }

    /** The user grants what the module asked for, and the host hands the answer back. */
    private void answerPermissionRequest(PeopleVerifyModule module) {
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Null when the module made no request, so there is nothing to answer.
        if (request == null) {
            return;
        }
        // Takes that entry off the queue, so a later peek in ocrIdcard finds the module's screen.
        shadowOf(host).getNextStartedActivityForResult(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** Starts the screen as Android would, lets it run until it finishes and prints its result. */
    private Activity runScreen(Class<? extends Activity> screenClass, Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        // The screen ends itself through finish(); the wait stops there or after WAIT_MS.
        OcrTestHost.idleUntil(screen::isFinishing, WAIT_MS);
        ShadowActivity shadow = shadowOf(screen);
        Intent result = shadow.getResultIntent();
        // No result intent, or one without extras, prints as "{}".
        Bundle extras = result == null ? null : result.getExtras();
        System.out.println("result: " + shadow.getResultCode() + " " + (extras == null ? "{}" : extras));
        return screen;
    }

    private static void listSaved(File dir) throws Exception {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory doesn't exist, as when nothing was saved.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            byte[] bytes = Files.readAllBytes(file.toPath());
            // Only .png and .jpeg files are decoded, to print their size; other files print their
            // byte count alone.
            Bitmap picture = name.endsWith(".png") || name.endsWith(".jpeg")
                    ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
            System.out.println("saved: " + file + " " + file.length() + " bytes"
                    + (picture == null ? "" : " " + picture.getWidth() + "x" + picture.getHeight()));
        }
    }
}
