/*
 * Device stand-in for the host example and the tests: the phone's camera, as a Robolectric shadow.
 * Robolectric's own camera hands takePicture an empty array and leaves autoFocus unanswered; this
 * one answers autoFocus at once (success unless a caller says otherwise), hands takePicture a real
 * JPEG of a plain picture (blue, its right half red, so that a turn can be told), and keeps the
 * camera that was opened last so that frames can be fed.
 */
package com.example.yirius_peopleverify;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    public static final int PICTURE_WIDTH = 64;
    public static final int PICTURE_HEIGHT = 32;

    public static boolean focusSucceeds = true;
    public static Camera lastOpened;

    @RealObject
    private Camera realCamera;

    /** Adds a camera with the given facing, as the phone reports it. */
    public static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(focusSucceeds, realCamera);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 136, 229));
        int[] right = new int[PICTURE_WIDTH / 2 * PICTURE_HEIGHT];
        Arrays.fill(right, Color.rgb(229, 57, 53));
        picture.setPixels(right, 0, PICTURE_WIDTH / 2, PICTURE_WIDTH / 2, 0, PICTURE_WIDTH / 2, PICTURE_HEIGHT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), realCamera);
    }

    @Resetter
    public static void reset() {
        focusSucceeds = true;
        lastOpened = null;
        ShadowCamera.clearCameraInfo();
    }
}
