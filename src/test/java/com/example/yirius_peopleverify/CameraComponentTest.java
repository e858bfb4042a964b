/*
 * Tests the camera component through the steps a host page would take. Before each test, three
 * cameras are registered on the DeviceCamera shadow. The component is built in a Robolectric
 * activity, laid out, and given a surface. Each test then calls photo, video, flash or
 * camera-switch methods and checks the events caught by the instance's listener and the files
 * written under a temporary document folder. The events list and the temporary folder are fresh
 * for every test, while DeviceCamera's static state is reset in addCameras.
 */
package com.example.yirius_peopleverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode leaves a Matrix-turned bitmap blank
public class CameraComponentTest {
    /**
     * A fresh root is created for each test and deleted afterwards, so the save folder starts out
     * absent.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry is {type, params}, in the order the events were fired.
     */
    private final List<Object[]> events = new ArrayList<>();
    private String docDir;

    @Before
    public void addCameras() throws Exception {
        // The shadow's state is static and shared across tests, so it is cleared before cameras
        // are registered again.
        DeviceCamera.reset();
        // Camera 0 faces back and cameras 1 and 2 face front. With frontCamera "true", the tests
        // expect id 2 to be the one opened.
        DeviceCamera.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        DeviceCamera.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        DeviceCamera.addCamera(2, Camera.CameraInfo.CAMERA_FACING_FRONT);
        docDir = tmp.getRoot().getCanonicalPath() + "/doc/savedata/";
    }

    /**
     * The host's part: the component in an activity, laid out at w x h, its surface created; sizes,
     * if given, are the preview then picture sizes the camera reports ("640x480,1280x720").
     */
    private CameraComponent component(String frontCamera, int w, int h, String... sizes) {
        // setup() takes the activity through create, start and resume, so it can host the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        // The page sits at <root>/www/pages/index/index.js; files go to <root>/doc/savedata/.
        instance.setBundleUrl("file:" + docDir.replace("doc/savedata/", "www/pages/index/index.js"));
        instance.setComponentEventListener((type, params) -> events.add(new Object[] {type, params}));
        BasicComponentData data = new BasicComponentData("1", "camera", "_root");
        // The attribute is passed as a string, as the page would send it.
        data.getAttrs().put("frontCamera", frontCamera);
        CameraComponent component = new CameraComponent(instance, new WXVContainer(), data);
        activity.setContentView(component.createView(), new ViewGroup.LayoutParams(w, h));
        // Runs pending main-thread work, so that a camera has been opened by the time lastOpened
        // is read below.
        shadowOf(Looper.getMainLooper()).idle();
        if (sizes.length > 0) {
            // When sizes are given, both sizes[0] and sizes[1] must be present. They replace the
            // supported lists before surfaceCreated, which is where the test expects the sizes to
            // be chosen.
            Camera.Parameters parameters = DeviceCamera.lastOpened.getParameters();
            parameters.set("preview-size-values", sizes[0]);
            parameters.set("picture-size-values", sizes[1]);
            DeviceCamera.lastOpened.setParameters(parameters);
        }
        // The test calls this itself with the view's holder, as the host would once its surface
        // exists.
        component.surfaceCreated(component.getHostView().getHolder());
        return component;
    }

    /** The last event's detail, after checking its type. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> detail(String type) {
        // With no events this throws, which fails the test.
        Object[] event = events.get(events.size() - 1);
        assertEquals(type, event[0]);
        return (Map<String, Object>) ((Map<String, Object>) event[1]).get("detail");
    }

    /** Checks the photo event and that the saved JPEG is the 64x32 picture turned to 32x64. */
    private void assertPhoto(boolean redOnTop) throws Exception {
        Map<String, Object> detail = detail("onCapture");
        // A successful capture is expected to report code 1 and msg "SUCCESS".
        assertEquals(1, detail.get("code"));
        assertEquals("SUCCESS", detail.get("msg"));
        String url = (String) detail.get("data");
        // The file name is digits followed by .jpeg, directly under docDir.
        assertTrue(url, url.matches(Pattern.quote("file://" + docDir) + "\\d+\\.jpeg"));
        byte[] bytes = Files.readAllBytes(new File(url.substring("file://".length())).toPath());
        // 0xFF 0xD8 is the start-of-image marker that every JPEG begins with.
        assertEquals((byte) 0xff, bytes[0]);
        assertEquals((byte) 0xd8, bytes[1]);
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Width and height swap places: the 64x32 picture is expected to be saved as 32x64.
        assertEquals(DeviceCamera.PICTURE_HEIGHT, photo.getWidth());
        assertEquals(DeviceCamera.PICTURE_WIDTH, photo.getHeight());
        // The picture's right half is red: a turn by 90° brings it to the bottom, by -90° to the top.
        assertEquals(redOnTop, isRed(photo.getPixel(16, 8)));
        assertEquals(!redOnTop, isRed(photo.getPixel(16, 56)));
    }

    private static String size(Camera.Size size) {
        return size.width + "x" + size.height;
    }

    private static boolean isRed(int pixel) {
        // Loose bounds leave room for JPEG compression shifting the colours.
        return Color.red(pixel) > 150 && Color.blue(pixel) < 100;
    }

    @Test
    public void capturesWithFrontThenBackCameraAndSetsFlash() throws Exception {
        // Front camera, with a 640x480 view.
        CameraComponent component = component("true", 640, 480);
        Camera front = DeviceCamera.lastOpened;
        // Id 2 is the second front-facing camera.
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());
        component.capture();
        // Exactly one event is fired per capture.
        assertEquals(1, events.size());
        // Red on top means the front camera's picture was turned by -90°; the back camera's below
        // is expected at 90°.
        assertPhoto(true);

        // Switching to the back camera should release the front one and open camera 0, previewing
        // with display orientation 90.
        component.setFrontCamera("false");
        ShadowCamera frontShadow = Shadow.extract(front);
        assertTrue(frontShadow.isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ShadowCamera back = Shadow.extract(DeviceCamera.lastOpened);
        assertTrue(back.isPreviewing());
        assertEquals(90, back.getDisplayOrientation());
        component.capture();
        assertEquals(2, events.size());
        assertPhoto(false);

        component.setOpenFlash("true");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, DeviceCamera.lastOpened.getParameters().getFlashMode());
        // Any value other than "true", such as "yes", is expected to turn the torch off.
        component.setOpenFlash("yes");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, DeviceCamera.lastOpened.getParameters().getFlashMode());

        // The app goes to the background and back: the surface is destroyed, then created again.
        Camera beforeBackground = DeviceCamera.lastOpened;
        // The camera is released when the surface goes. When the surface returns, a new Camera
        // object for the same back camera (id 0) is expected, already previewing.
        component.surfaceDestroyed(component.getHostView().getHolder());
        assertTrue(shadowOf(beforeBackground).isReleased());
        component.surfaceCreated(component.getHostView().getHolder());
        assertNotSame(beforeBackground, DeviceCamera.lastOpened);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(DeviceCamera.lastOpened).isPreviewing());
        component.capture();
        assertEquals(3, events.size());
        assertPhoto(false);
    }

    @Test
    public void failedFocusFiresNoEvent() {
        // When focus fails, neither an event nor a save folder is expected, so nothing is written.
        DeviceCamera.focusSucceeds = false;
        component("true", 640, 480).capture();
        assertTrue(events.isEmpty());
        assertFalse(new File(docDir).exists());
    }

    @Test
    public void videoStartAndStopFireEvents() {
        // Gives camera 0 a high-quality profile (MPEG-4, H.264 at 1280x720, AAC), so recording can
        // be set up.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                10_000_000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 2));
        CameraComponent component = component("false", 640, 480);
        // Starting is expected to report code 101; stopping reports code 1 with an .mp4 URL.
        component.captureVideo();
        assertEquals(1, events.size());
        assertEquals(101, detail("onCaptureVideo").get("code"));

        component.captureVideoOff();
        assertEquals(2, events.size());
        Map<String, Object> detail = detail("onCaptureVideo");
        assertEquals(1, detail.get("code"));
        assertEquals("SUCCESS", detail.get("msg"));
        String url = (String) detail.get("data");
        assertTrue(url, url.matches(Pattern.quote("file://" + docDir) + "\\d+\\.mp4"));
    }

    @Test
    public void cameraSizeIsTheExactOneOrTheSmallestThatCovers() {
        // 1280x720 is supported: taken as is, though the picture size in use (1280x960) shares its width.
        component("false", 1280, 720, "640x480,1280x720,1920x1080", "1920x1080,1280x720,640x480");
        // The preview and picture sizes are each picked from their own list.
        Camera.Parameters parameters = DeviceCamera.lastOpened.getParameters();
        assertEquals("1280x720", size(parameters.getPreviewSize()));
        assertEquals("1280x720", size(parameters.getPictureSize()));

        // 700x500 is not: the nearest size that is at least as wide and as high.
        component("false", 700, 500, "640x480,1280x720,800x600", "720x480,1024x768,960x540");
        // For the 700x500 view: the preview list's 640x480 is too small, and of 1280x720 and
        // 800x600 the smaller, 800x600, is taken. In the picture list, 720x480 is too low, and
        // 960x540 is preferred over 1024x768.
        parameters = DeviceCamera.lastOpened.getParameters();
        assertEquals("800x600", size(parameters.getPreviewSize()));
        assertEquals("960x540", size(parameters.getPictureSize()));

        // A tall view that no size covers: the nearest size.
        component("false", 480, 2000, "640x480,1280x720", "1280x720,640x480");
        // No size is 2000 high, so both lists fall back to 640x480, the nearest to 480x2000.
        parameters = DeviceCamera.lastOpened.getParameters();
        assertEquals("640x480", size(parameters.getPreviewSize()));
        assertEquals("640x480", size(parameters.getPictureSize()));
    }
}
