/*
 * Tests PeopleVerifyModule's liveness entry point and option checks under Robolectric, against the
 * local cloud server and a liveness SDK whose next outcome is set through
 * LFLivenessManager.setNextErrorCode. startLiveness checks appId and appKey first, then requests
 * two permissions with request code 1001; the job runs once onRequestPermissionsResult arrives
 * with that code and both permissions granted, or straight away when they are already granted.
 * Answers collect in a list through the JSCallback, and awaitAnswer takes them one at a time after
 * idling the main looper. The last test saves settings through LFSpUtils and checks how
 * LivenessBuildUtils turns them into a builder.
 */
package com.example.yirius_peopleverify;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linkface.ui.LFLivenessBuilder;
import com.linkface.ui.LFLivenessManager;
import com.linkface.ui.enums.LFLivenessComplexity;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import cn.linkface.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PeopleVerifyModuleTest {
    /**
     * Order matters: it is compared element by element with the requested permissions.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, CAMERA};
    /**
     * Valid appId and appKey, spliced into the JSON options of most tests.
     */
    private static final String KEYS = "\"appId\":\"demo\",\"appKey\":\"k\"";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CloudApiServer server;
    private Activity activity;
    private PeopleVerifyModule module;
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Each answer is appended here; awaitAnswer removes it, so every answer is counted exactly
     * once.
     */
    private final JSCallback callback = data -> answers.add((JSONObject) data);

    @Before
    public void setUp() throws IOException {
        server = CloudApiServer.start();
        System.setProperty("linkface.host", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new PeopleVerifyModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        // The bundle URL decides where saved files go; saved() maps answer paths back to this
        // temporary root.
        module.mWXSDKInstance.setBundleUrl("file:" + tmp.getRoot() + "/www/pages/index.js");
        // The SDK is a process singleton: use up an error code a failed test may have left set.
        LFLivenessManager.getInstance().startDetect(new LFLivenessBuilder(activity), null);
        // Runs the posted result of that detection now, before the test starts.
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("linkface.host");
        server.stop();
    }

    @Test
    public void emptyAppIdOrAppKeyAnswersCodeZeroAndAsksNoPermission() {
        // Two invalid option sets, an empty appId and a missing appKey, each sent to both entry
        // points, give 4 answers.
        for (String options : new String[]{"{\"appId\":\"\",\"appKey\":\"k\"}", "{\"appId\":\"demo\"}"}) {
            module.startLiveness(JSON.parseObject(options), callback);
            module.ocrIdcard(JSON.parseObject(options), callback);
        }
        idle();
        assertEquals(4, answers.size());
        for (JSONObject answer : answers) {
            assertEquals(JSON.parseObject("{\"code\":0,\"msg\":\"AppId或AppKey必须填写\",\"data\":{}}"), answer);
        }
        // No permission was requested at all, so the key check happens before asking.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void asksForPermissionsAndRunsTheLivenessJobOnceGranted() throws IOException {
        // Three sequence names give three motions in order, and the encrypt file below shows the
        // unknown "x" coming out as BLINK; multiImg yields one image per motion.
        module.startLiveness(JSON.parseObject("{" + KEYS + ",\"outType\":\"multiImg\","
                + "\"sequence\":[\"mouth\",\"yaw\",\"x\"],\"openVoice\":true,\"openVideo\":true}"), callback);
        // The permission request is made synchronously inside startLiveness, before any idling.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        idle();
        assertTrue(answers.isEmpty());
        // A result for another request code must start nothing.
        module.onRequestPermissionsResult(7, PERMISSIONS, new int[]{-1, -1}); // another module's request
        idle();
        assertTrue(answers.isEmpty());
        // A denial under 1001 answers code 0 at once.
        module.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{-1, -1});
        JSONObject denied = awaitAnswer();
        assertEquals(0, denied.getIntValue("code"));
        assertEquals("用户未授权", denied.getString("msg"));

        // A later grant under 1001 still runs the job, so the earlier denial did not use up the
        // request.
        module.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, 0});
        JSONObject answer = awaitAnswer();
        assertEquals(1, answer.getIntValue("code"));
        assertEquals("识别完成", answer.getString("msg"));
        JSONObject data = answer.getJSONObject("data");
        // The encrypt file, images and video share one numeric stem, e.g.
        // "_doc/savedata/123.encrypt" with "123_0.png" and "123.mp4".
        Matcher encrypt = Pattern.compile("_doc/savedata/(\\d+)\\.encrypt").matcher(data.getString("encrypt"));
        assertTrue(data.getString("encrypt"), encrypt.matches());
        String stem = "_doc/savedata/" + encrypt.group(1);
        List<String> images = data.getJSONArray("images").toJavaList(String.class);
        assertEquals(Arrays.asList(stem + "_0.png", stem + "_1.png", stem + "_2.png"), images);
        for (String image : images) {
            byte[] png = Files.readAllBytes(saved(image).toPath());
            // Checks the PNG signature bytes and that the decoded image is 640 pixels wide.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
            assertEquals(640, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        }
        // The encrypt file holds the 32-hex token and the motion names, separated by semicolons.
        assertTrue(read(saved(data.getString("encrypt")))
                .matches("token=[0-9a-f]{32};motions=OPEN_MOUTH,SHAKE_HEAD,BLINK"));
        assertEquals(stem + ".mp4", data.getString("video"));
        // The saved video must equal the last "liveness_" file in the cache directory when sorted
        // by name.
        File[] recorded = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("liveness_"));
        Arrays.sort(recorded);
        assertArrayEquals(Files.readAllBytes(recorded[recorded.length - 1].toPath()),
                Files.readAllBytes(saved(data.getString("video")).toPath()));
    }

    @Test
    public void mapsSdkCodesNetworkFailuresAndTheDefaultOutput() throws IOException {
        grantPermissions();
        // Parallel tables: SDK error code, expected answer code and expected message; 1001 and
        // 2000 both map to -1 with the same message, and the others map to 0.
        int[] sdkCodes = {1001, 2000, 1006, 1007, 1008, 1009};
        int[] codes = {-1, -1, 0, 0, 0, 0};
        String[] messages = {"用户取消识别", "用户取消识别", "开启Activity暂停失败", "识别中存在多张人脸", "未识别到人脸", "识别超时"};
        for (int i = 0; i < sdkCodes.length; i++) {
            LFLivenessManager.getInstance().setNextErrorCode(sdkCodes[i]);
            JSONObject answer = liveness("{" + KEYS + "}");
            assertEquals(codes[i], answer.getIntValue("code"));
            assertEquals(messages[i], answer.getString("msg"));
            // On failure, data is an empty array rather than an object.
            assertTrue(answer.getJSONArray("data").isEmpty());
        }

        // Without outType (and without openVoice/openVideo): one image, no video.
        JSONObject data = liveness("{" + KEYS + "}").getJSONObject("data");
        assertEquals(1, data.getJSONArray("images").size());
        assertNull(data.getString("video"));

        // Binds a free port and closes it again, so the token request finds nothing listening and
        // the answer reports httpStatusCode -1.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("linkface.host", "http://127.0.0.1:" + closedPort + "/");
        JSONObject answer = liveness("{" + KEYS + "}");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("网络错误，httpStatusCode: -1", answer.getString("msg"));

        // get_token answers without a token: a non-success code, then no data object.
        String[] bodies = {"{\"code\":\"1001\"}", "{\"code\":\"0000\"}"};
        // Serves the bodies in order, one per request, with HTTP 200 each time.
        AtomicInteger served = new AtomicInteger();
        HttpServer tokenless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tokenless.createContext("/", exchange -> {
            byte[] body = bodies[served.getAndIncrement()].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        tokenless.start();
        System.setProperty("linkface.host", "http://127.0.0.1:" + tokenless.getAddress().getPort() + "/");
        try {
            for (String body : bodies) {
                answer = liveness("{" + KEYS + "}");
                // The body is the assertion message, so a failure shows which reply it was.
                assertEquals(body, 0, answer.getIntValue("code"));
                assertEquals("获取token失败", answer.getString("msg"));
            }
        } finally {
            // Stops with no delay, even when an assertion fails.
            tokenless.stop(0);
        }
    }

    @Test
    public void savedSettingsShapeTheBuilderAndTheOptionsComeAfterThem() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved, the builder defaults to BLINK then OPEN_MOUTH, LOW video, a single
        // image, NORMAL complexity and sound on.
        LFLivenessBuilder builder = LivenessBuildUtils.getSettingBuilder(context, "url", "token");
        assertEquals(Arrays.asList(LFLivenessMotion.BLINK, LFLivenessMotion.OPEN_MOUTH), builder.getMotionList());
        assertEquals(VideoType.LOW, builder.getVideoType());
        assertEquals(LFLivenessOutputType.SINGLE_IMAGE, builder.getOutputType());
        assertEquals(LFLivenessComplexity.NORMAL, builder.getComplexity());
        assertTrue(builder.isOpenSound());

        // The sequence is saved as space-separated motion names.
        LFSpUtils.saveActionSequence(context, "BLINK NOD");
        // Video type 0 maps to VideoType.NO.
        LFSpUtils.saveVideoType(context, 0);
        LFSpUtils.saveOutputType(context, "multiImg");
        LFSpUtils.saveComplexity(context, "hard");
        LFSpUtils.saveMusicTipSwitch(context, false);
        // The analysis switch comes back as isDebug().
        LFSpUtils.saveAnalysisSwitch(context, true);
        builder = LivenessBuildUtils.getSettingBuilder(context, "url", "token");
        assertEquals(Arrays.asList(LFLivenessMotion.BLINK, LFLivenessMotion.NOD_HEAD), builder.getMotionList());
        assertEquals(VideoType.NO, builder.getVideoType());
        assertEquals(LFLivenessOutputType.MULTI_IMAGE, builder.getOutputType());
        assertEquals(LFLivenessComplexity.HARD, builder.getComplexity());
        assertEquals(false, builder.isOpenSound());
        assertTrue(builder.isDebug());
        // The token and URL arguments pass straight into the builder.
        assertEquals("token", builder.getToken());
        assertEquals("url", builder.getVerifyTokenUrl());

        // Through the module: the saved sequence stays, outType and openVideo override the rest.
        grantPermissions();
        // outType "singleImg" overrides the saved multiImg, so there is one image, and openVideo
        // overrides the saved video type 0, so a video file is written.
        JSONObject data = liveness("{" + KEYS + ",\"outType\":\"singleImg\",\"openVideo\":true}").getJSONObject("data");
        assertEquals(1, data.getJSONArray("images").size());
        String video = data.getString("video");
        assertTrue(video, video.matches("_doc/savedata/\\d+\\.mp4"));
        assertTrue(saved(video).isFile());
        // The saved BLINK NOD sequence reaches the SDK unchanged.
        assertTrue(read(saved(data.getString("encrypt"))).endsWith(";motions=BLINK,NOD_HEAD"));

        // With random order on, the saved sequence is not used: the list holds the two default
        // motions in an unchecked order.
        LFSpUtils.saveUseRandomSequence(context, true);
        List<LFLivenessMotion> random = LivenessBuildUtils.getSettingBuilder(context, "url", "token").getMotionList();
        assertEquals(2, random.size());
        assertEquals(new HashSet<>(Arrays.asList(LFLivenessMotion.BLINK, LFLivenessMotion.OPEN_MOUTH)), new HashSet<>(random));
    }

    /**
     * Runs startLiveness and returns its single answer; the permissions must already be granted or
     * the call only requests them.
     */
    private JSONObject liveness(String options) {
        module.startLiveness(JSON.parseObject(options), callback);
        return awaitAnswer();
    }

    /** The single answer sent since the last one, once the SDK's posted result has run. */
    private JSONObject awaitAnswer() {
        idle();
        assertEquals(1, answers.size());
        // Removing the answer leaves the list empty for the next awaitAnswer.
        return answers.remove(0);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantPermissions() {
        // Granted on the application, so the module finds them granted and does not request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** "_doc/savedata/x" lives in doc/savedata two levels above the bundle file. */
    private File saved(String path) {
        // Drops the leading underscore: "_doc/savedata/1.png" becomes
        // <root>/www/doc/savedata/1.png.
        return new File(tmp.getRoot(), "www/" + path.substring("_".length()));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
