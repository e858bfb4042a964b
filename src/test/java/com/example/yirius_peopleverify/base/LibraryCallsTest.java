/*
 * Checks two base pieces under Robolectric with the DeviceCamera shadow. The first test checks
 * that LFBaseTakePhotoActivity passes a cancelled TakePhoto result and a refused permission on to
 * the screen's takeCancel and takeFail. The second checks which size
 * CameraPreViewUtils.getBestSize picks from a camera's preview-size list.
 */
package com.example.yirius_peopleverify.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.example.yirius_peopleverify.DeviceCamera;
import com.example.yirius_peopleverify.utils.CameraPreViewUtils;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class LibraryCallsTest {

    /** A screen on the TakePhoto base that records what the base reports. */
    public static class PhotoScreen extends LFBaseTakePhotoActivity {
        /**
         * Records the callbacks in the order they arrive.
         */
        final List<String> reports = new ArrayList<>();

        @Override
        public void takeCancel() {
            reports.add("cancel");
        }

        @Override
        public void takeFail(TResult result, String msg) {
            reports.add("fail");
        }
    }

    @Test
    public void resultsAndRefusedPermissionsReachTheScreenThroughThePermissionProxy() {
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();

        // A cancelled result under TakePhoto's request code must reach takeCancel.
        screen.onActivityResult(TakePhotoImpl.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A denied CAMERA permission under PermissionManager's request code must reach takeFail.
        screen.onRequestPermissionsResult(PermissionManager.REQUEST_CODE,
                new String[]{android.Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("cancel", "fail"), screen.reports);
    }

    @Test
    public void bestPreviewSizeIsTheWideOneNearestTheCardRatio() {
        DeviceCamera.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Replaces the camera's preview sizes with four candidates.
        parameters.set("preview-size-values", "640x400,1920x1080,1280x800,1280x720");
        camera.setParameters(parameters);

        // 640x400 and 1280x800 share the 1.6 ratio, while 1920x1080 and 1280x720 are 16:9; the
        // expected pick is the larger of the two 1.6 sizes.
        Camera.Size best = CameraPreViewUtils.getBestSize(camera, 0, 0);

        assertEquals(1280, best.width);
        assertEquals(800, best.height);
    }
}
