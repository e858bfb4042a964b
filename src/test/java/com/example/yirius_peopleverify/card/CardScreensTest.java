/*
 * Drives the card screens (IDCardBothActivity, IDCardActivity, BankCardActivity) and their confirm
 * and help screens under Robolectric with the DeviceCamera shadow. moduleIntent gets each test's
 * intent by running ocrIdcard against a short-lived cloud server, then points the host property at
 * a local socket that never replies. Frames enter through feed, which fills the scanner's latest
 * callback buffer and invokes the preview callback. Outcomes are read from result codes and
 * LFIntentTransportData keys. The transport keys, LFGlobalVar.sCardBitmap and DeviceCamera's
 * cameras are static, so setUp resets them, and tearDown destroys every opened screen before
 * closing the socket and joining the HTTP threads.
 */
package com.example.yirius_peopleverify.card;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.linkface.cloud.CloudApiServer;
import cn.linkface.idcard.LFIDCard;
import cn.linkface.ocr.LFCard;
import cn.linkface.ocr.LFCardOcr;

import com.example.yirius_peopleverify.DeviceCamera;
import com.example.yirius_peopleverify.IDCardBothActivity;
import com.example.yirius_peopleverify.OcrTestHost;
import com.example.yirius_peopleverify.R;
import com.example.yirius_peopleverify.bankcard.BankCardActivity;
import com.example.yirius_peopleverify.event.ConfirmPictureEvent;
import com.example.yirius_peopleverify.base.LFGlobalVar;
import com.example.yirius_peopleverify.idcard.IDCardActivity;
import com.example.yirius_peopleverify.utils.LFIntentTransportData;
import com.example.yirius_peopleverify.utils.LFScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card screens behind the licence check: the check goes to a local socket that never answers,
 * so it stays pending, and each test starts the scanning itself with createCardScan().
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class CardScreensTest {
    /**
     * The six transport keys the screens may write; cleared before and after each test so results
     * never carry over.
     */
    private static final String[] RESULT_KEYS = {"key_front_card_data", "key_back_card_data",
            "key_standard_front_card_bitmap", "key_standard_back_card_bitmap",
            "key_front_camera_aperture_bitmap", "key_back_camera_aperture_bitmap"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bound with a backlog of 50 but never accepted from here, so connections wait without a
     * reply.
     */
    private ServerSocket silentCloud;
    private OcrTestHost host;
    /**
     * Every controller opened through open() or captureAndUse(), destroyed in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        silentCloud = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        host = new OcrTestHost(tmp.getRoot());
        // Initialises the OCR SDK on the host application with the same appId and appKey the
        // module sends.
        LFCardOcr.init(host.activity.getApplicationContext(), "demo", "k");
        // A picture kept by an earlier manual-capture test would otherwise still be visible here.
        LFGlobalVar.sCardBitmap = null;
        clearResults();
        DeviceCamera.reset(); // a custom shadow's statics are not reset between tests
        // One back-facing camera with id 0 for every test; noCameraEndsWithResult2 clears it
        // again.
        DeviceCamera.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        silentCloud.close();
        OcrTestHost.joinHttpThreads();
        System.clearProperty(OcrTestHost.HOST_PROPERTY);
        clearResults();
    }

    private static void clearResults() {
        for (String key : RESULT_KEYS) {
            LFIntentTransportData.getInstance().removeData(key);
        }
    }

    /** The intent ocrIdcard builds (token from the cloud stand-in), aimed at the given screen. */
    private Intent moduleIntent(Class<? extends CardActivity> screen) throws IOException {
        // A fresh server per call, used only to obtain the token.
        CloudApiServer cloud = CloudApiServer.start();
        System.setProperty(OcrTestHost.HOST_PROPERTY, cloud.getBaseUrl());
        try {
            // Copies the started intent and retargets it at the requested screen class.
            return new Intent(host.ocrIdcard()).setClass(host.activity, screen);
        } finally {
            cloud.stop();
            // From here on, the screen's own licence check goes to the silent socket and stays
            // pending.
            System.setProperty(OcrTestHost.HOST_PROPERTY,
                    "http://127.0.0.1:" + silentCloud.getLocalPort() + "/");
        }
    }

    private <T extends CardActivity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen and starts scanning as a passed licence check would. */
    private <T extends CardActivity> T scan(Class<T> screen, Intent intent) {
        // The licence check never passes, so scanning is started by hand, as a pass would start
        // it.
        T activity = open(screen, intent);
        CardActivity card = activity;
        card.createCardScan();
        return activity;
    }

    /** Fills the buffer the scanner gave the camera with a flat NV21 frame and delivers it. */
    private static void feed(int luma) {
        ShadowCamera camera = Shadow.extract(DeviceCamera.lastOpened);
        List<byte[]> buffers = camera.getAddedCallbackBuffers();
        // The buffer added most recently is the one the scanner is waiting to have filled.
        byte[] frame = buffers.get(buffers.size() - 1);
        // In NV21 the Y plane is two thirds of the buffer; a 640x480 frame is 460800 bytes with a
        // 307200-byte Y plane.
        int ySize = frame.length * 2 / 3;
        Arrays.fill(frame, 0, ySize, (byte) luma);
        // Chroma 128 is neutral, so the frame is flat grey at the given brightness.
        Arrays.fill(frame, ySize, frame.length, (byte) 128);
        camera.invokePreviewCallback(frame);
    }

    private static void assertJpeg(Object image) {
        byte[] bytes = (byte[]) image;
        // Bytes 0xff 0xd8 begin every JPEG stream.
        assertEquals((byte) 0xff, bytes[0]);
        assertEquals((byte) 0xd8, bytes[1]);
    }

    private static boolean finishes(Activity activity) {
        // Polls for up to 5 seconds.
        return OcrTestHost.idleUntil(activity::isFinishing, 5_000);
    }

    private static Object result(String key) {
        return LFIntentTransportData.getInstance().getData(key);
    }

    @Test
    public void bothSidesReadPortraitThenEmblem() throws IOException {
        // Only the back camera image is asked for; the first side read (side 1) stores it.
        IDCardBothActivity screen = scan(IDCardBothActivity.class, moduleIntent(IDCardBothActivity.class)
                .putExtra("key_front_camera_aperture_bitmap", false));
        // Kept so the test can tell whether a new camera is opened for the second side.
        Camera first = DeviceCamera.lastOpened;
        feed(200);
        // After the first side is read, its camera is released while the screen stays open.
        assertTrue(OcrTestHost.idleUntil(() -> shadowOf(first).isReleased(), 5_000));
        assertFalse(screen.isFinishing());
        assertEquals("扫描成功", ((TextView) screen.findViewById(R.id.id_tv_content)).getText().toString());

        // Advancing the clock 2 seconds lets the screen open a new camera and preview again for
        // the second side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(first, DeviceCamera.lastOpened);
        assertTrue(shadowOf(DeviceCamera.lastOpened).isPreviewing());
        feed(200);
        assertTrue(finishes(screen));

        assertEquals(1, shadowOf(screen).getResultCode());
        // Side 0 is stored as front data and side 1 as back data, whichever order they were read
        // in.
        assertEquals(0, ((LFIDCard) result("key_front_card_data")).getSide());
        assertEquals(1, ((LFIDCard) result("key_back_card_data")).getSide());
        assertJpeg(result("key_standard_front_card_bitmap"));
        assertJpeg(result("key_standard_back_card_bitmap"));
        assertJpeg(result("key_back_camera_aperture_bitmap"));
        assertNull(result("key_front_camera_aperture_bitmap"));
    }

    @Test
    public void aScreenInTheBackgroundHoldsNoCamera() throws IOException {
        Intent intent = moduleIntent(IDCardBothActivity.class);
        IDCardBothActivity screen = scan(IDCardBothActivity.class, intent);
        ActivityController<?> controller = screens.get(0);
        Camera first = DeviceCamera.lastOpened;
        feed(200);
        assertTrue(OcrTestHost.idleUntil(() -> shadowOf(first).isReleased(), 5_000));
        controller.pause(); // the user leaves between the two sides
        // While the screen is paused, the 2-second wait opens no new camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(first, DeviceCamera.lastOpened);
        // Resuming is what brings the preview back.
        controller.resume();
        assertTrue(shadowOf(DeviceCamera.lastOpened).isPreviewing());
        assertFalse(screen.isFinishing());

        // A second screen is set up, then paused and stopped before scanning starts.
        ActivityController<IDCardBothActivity> away = Robolectric.buildActivity(IDCardBothActivity.class, intent)
                .setup().pause().stop();
        ((CardActivity) away.get()).createCardScan(); // the licence check passes while the screen is away
        away.destroy();
        // Destroying it must leave any camera it opened released.
        assertTrue(shadowOf(DeviceCamera.lastOpened).isReleased());
    }

    @Test
    public void darkFrameIsNotReadAndScanningGoesOn() throws IOException {
        IDCardActivity screen = scan(IDCardActivity.class, moduleIntent(IDCardActivity.class));
        ShadowCamera camera = Shadow.extract(DeviceCamera.lastOpened);
        // Luma 10 is a dark frame.
        feed(10);
        // code 20: the frame goes back to the camera and the light tip shows
        assertTrue(OcrTestHost.idleUntil(() -> camera.getAddedCallbackBuffers().size() == 2, 5_000));
        assertEquals("请保证光线亮度充足", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A bright frame afterwards is read normally.
        feed(200);
        assertTrue(finishes(screen));
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(result("key_front_card_data") instanceof LFIDCard);
    }

    @Test
    public void scanTimeOutEndsWithResult4() throws Exception {
        Intent intent = moduleIntent(IDCardActivity.class)
                .putExtra(CardActivity.EXTRA_SCAN_TIME_OUT, 1);
        IDCardActivity screen = scan(IDCardActivity.class, intent);
        List<Thread> listenerThreads = new ArrayList<>();
        // Wraps the screen's listener to record the thread of each call before passing it on.
        LFCardScanListener listener = screen;
        screen.getCardScanner().setCardScanListener((LFCardScanListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LFCardScanListener.class}, (proxy, method, args) -> {
                    listenerThreads.add(Thread.currentThread());
                    return method.invoke(listener, args);
                }));
        Thread.sleep(1_100);
        feed(200);
        assertTrue(finishes(screen));
        assertEquals(4, shadowOf(screen).getResultCode());
        // Exactly one listener call, and it ran on the main looper thread even though the time-out
        // was reached off it.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), listenerThreads);
    }

    @Test
    public void noCameraEndsWithResult2() throws IOException {
        // Clears all camera info, so there is no camera to open.
        ShadowCamera.clearCameraInfo();
        IDCardActivity screen = scan(IDCardActivity.class, moduleIntent(IDCardActivity.class));
        // Finishing happens inside createCardScan, with no idling needed.
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void backEndsWithResult0AndTheModuleAnswersCancel() throws IOException {
        Intent intent = moduleIntent(IDCardBothActivity.class);
        IDCardBothActivity screen = open(IDCardBothActivity.class, intent);
        // The back button finishes the screen with result 0.
        screen.findViewById(R.id.id_iv_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, shadowOf(screen).getResultCode());
        ((CardActivity) screen).createCardScan(); // a licence pass that comes after the user left
        // Scanning was never started, and the late createCardScan opens no camera on a finishing
        // screen.
        assertNull(DeviceCamera.lastOpened);
        IDCardBothActivity other = scan(IDCardBothActivity.class, intent);
        // The system back key gives the same result 0.
        other.onBackPressed();
        assertEquals(0, shadowOf(other).getResultCode());

        // The module turns result 0 into answer code -1 with the cancel message.
        host.module.onActivityResult(101, 0, null);
        assertEquals(-1, host.lastAnswer().getIntValue("code"));
        assertEquals("用户取消识别", host.lastAnswer().getString("msg"));
    }

    @Test
    public void bankCardFrameEndsWithTheCard() throws IOException {
        BankCardActivity screen = scan(BankCardActivity.class, moduleIntent(BankCardActivity.class));
        feed(200);
        assertTrue(finishes(screen));
        assertEquals(1, shadowOf(screen).getResultCode());
        // The bank-card screen stores an LFCard under the front-card key.
        assertTrue(result("key_front_card_data") instanceof LFCard);
        assertJpeg(result("key_standard_front_card_bitmap"));
    }

    @Test
    public void rotateFlipsTheCardAndTheGuideRect() throws IOException {
        Intent intent = moduleIntent(BankCardActivity.class)
                .putExtra(CardActivity.EXTRA_SCAN_MANUAL_RECOGNIZE, true);
        BankCardActivity screen = scan(BankCardActivity.class, intent);
        CardActivity card = screen;
        ImageView rotate = card.mIvTitleRight;
        assertEquals(View.VISIBLE, rotate.getVisibility());
        feed(200);
        // After a frame, the picture is landscape while the card orientation is horizontal.
        Bitmap wide = card.getCardScanner().takePicture();
        assertTrue(wide.getWidth() > wide.getHeight());
        assertEquals(R.mipmap.icon_switch_close, shadowOf(rotate.getDrawable()).getCreatedFromResId());

        // Rotating switches to vertical, gives a portrait picture and swaps the icon; the overlay
        // still holds a single child.
        rotate.performClick();
        assertTrue(card.getCardOrientationVertical());
        Bitmap tall = card.getCardScanner().takePicture();
        assertTrue(tall.getHeight() > tall.getWidth());
        assertEquals(R.mipmap.icon_switch_open, shadowOf(rotate.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.id_vs_overlay)).getChildCount());
    }

    @Test
    public void errorDialogExitsWith7OrScansAgain() throws IOException {
        Intent intent = moduleIntent(BankCardActivity.class);
        BankCardActivity screen = scan(BankCardActivity.class, intent);
        // Error code "18" shows a dialog; its negative button finishes with result 7 and puts the
        // message in the "data" extra.
        screen.onCardDetectedError("18", "msg");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(7, shadowOf(screen).getResultCode());
        assertEquals("msg", shadowOf(screen).getResultIntent().getStringExtra("data"));

        BankCardActivity again = scan(BankCardActivity.class, intent);
        Camera first = DeviceCamera.lastOpened;
        ((CardActivity) again).getCardScanner().pauseScanning();
        again.onCardDetectedError("18", "msg");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scanning again opens a new camera, and the next frame ends with result 1.
        assertNotSame(first, DeviceCamera.lastOpened);
        assertFalse(again.isFinishing());
        feed(200);
        assertTrue(finishes(again));
        assertEquals(1, shadowOf(again).getResultCode());
    }

    /** Capture, confirm with "use", and the screen reads the kept picture. */
    private void captureAndUse(CardActivity screen) {
        feed(200);
        // In manual mode a frame alone does not finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // The capture button opens ConfirmPictureActivity.
        screen.findViewById(R.id.id_tv_capture).performClick();
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmPictureActivity.class.getName(), confirm.getComponent().getClassName());
        ActivityController<ConfirmPictureActivity> controller =
                Robolectric.buildActivity(ConfirmPictureActivity.class, confirm).setup();
        screens.add(controller);
        // The confirm screen shows the same bitmap object that is held in LFGlobalVar.sCardBitmap.
        assertSame(LFGlobalVar.sCardBitmap, ((BitmapDrawable) ((ImageView) controller.get()
                .findViewById(R.id.id_riv_confirm_picture)).getDrawable()).getBitmap());
        controller.get().findViewById(R.id.tv_use).performClick();
        assertTrue(controller.get().isFinishing());
        // Idling lets the card screen act on the confirmation and read the kept picture.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manualCaptureConfirmAndUseReadsThePicture() throws IOException {
        Intent intent = moduleIntent(IDCardActivity.class)
                .putExtra(CardActivity.EXTRA_SCAN_MANUAL_RECOGNIZE, true);
        IDCardActivity idCard = scan(IDCardActivity.class, intent);
        // Manual mode shows the right-hand title text.
        assertEquals(View.VISIBLE, idCard.findViewById(R.id.id_tv_right).getVisibility());
        captureAndUse(idCard);
        assertTrue(idCard.isFinishing());
        assertEquals(1, shadowOf(idCard).getResultCode());
        assertTrue(result("key_front_card_data") instanceof LFIDCard);

        // The first screen is destroyed and the results cleared before the intent is reused.
        screens.remove(0).pause().stop().destroy();
        clearResults();

        // setClass changes the shared intent itself to target the bank-card screen.
        BankCardActivity bankCard = scan(BankCardActivity.class, intent.setClass(host.activity, BankCardActivity.class));
        captureAndUse(bankCard);
        // After "use", the capture button is no longer clickable.
        assertFalse(bankCard.findViewById(R.id.id_tv_capture).isClickable());
        assertTrue(bankCard.isFinishing());
        assertEquals(1, shadowOf(bankCard).getResultCode());
        Object bankCardData = result("key_front_card_data");
        assertTrue(bankCardData instanceof LFCard);
        // The bank-card result is an LFCard but not the ID-card subclass.
        assertFalse(bankCardData instanceof LFIDCard);
    }

    @Test
    public void manualUseWithoutPictureToasts() throws IOException {
        Intent intent = moduleIntent(IDCardActivity.class)
                .putExtra(CardActivity.EXTRA_SCAN_MANUAL_RECOGNIZE, true);
        IDCardActivity screen = scan(IDCardActivity.class, intent);
        // Cleared after scanning starts, so the confirmation finds no picture.
        LFGlobalVar.sCardBitmap = null;
        // Posts the confirmation event directly; the screen must toast and stay open.
        EventBus.getDefault().post(new ConfirmPictureEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手动确认图片不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void helpShowsBothPicturesSizedToTheScreen() throws IOException {
        // Opened without scanning; only the help button is exercised.
        BankCardActivity screen = open(BankCardActivity.class, moduleIntent(BankCardActivity.class));
        screen.findViewById(R.id.iv_question).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The bank-card screen passes orientation 1 to the help screen.
        assertEquals(1, help.getIntExtra(CardActivity.EXTRA_CARD_ORIENTATION, 0));
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // Opening the screen stores the display width in the static LFScreenUtils.sScreenWidth.
        assertEquals(width, LFScreenUtils.sScreenWidth);

        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, help).setup();
        screens.add(controller);
        for (int id : new int[]{R.id.ivBack, R.id.ivFont}) {
            View picture = controller.get().findViewById(id);
            // Each picture is the width minus 40 wide and 0.62 of the width high, truncated; a
            // 480-pixel width gives 440 by 297.
            assertEquals(width - 40, picture.getLayoutParams().width);
            assertEquals((int) (width * 0.62), picture.getLayoutParams().height);
        }
        controller.get().findViewById(R.id.ivClose).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lowLightShowsTheFlashButtonThatLightsTheTorch() throws IOException {
        // The light sensor is added before the screen opens, so the screen can register on it.
        SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        IDCardActivity screen = scan(IDCardActivity.class, moduleIntent(IDCardActivity.class));
        View flash = screen.findViewById(R.id.ll_flash);

        assertEquals(View.GONE, flash.getVisibility());
        // A reading of 5 counts as low light and shows the flash row.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{5f}).build());
        assertEquals(View.VISIBLE, flash.getVisibility());

        Camera camera = DeviceCamera.lastOpened;
        ShadowCamera.ShadowParameters parameters = Shadow.extract(camera.getParameters());
        // Torch and off are declared as supported, so checking the box can switch the flash mode.
        parameters.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        ((CheckBox) screen.findViewById(R.id.id_cb_flash)).setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        ((CheckBox) screen.findViewById(R.id.id_cb_flash)).setChecked(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }
}
