/*
 * Chooses a camera preview size by its shape and width. It reads every preview size the camera
 * supports and wraps each with its height/width ratio. It then orders them by how far that ratio
 * is from 0.63. The first one wider than 1000 pixels is returned.
 */
package com.example.yirius_peopleverify.utils;

import android.hardware.Camera;

import java.util.List;

public class CameraPreViewUtils {

    // Picks the preview size whose height/width ratio is nearest to 0.63 among those wider than 1000
    public static Camera.Size getBestSize(Camera camera, int width, int height) {

        Camera.Size result = null;
        List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        // With no supported sizes, the method returns null and never builds the array.
        if (supportedPreviewSizes == null || supportedPreviewSizes.size() == 0)
            return result;
        CameraPreview[] arrCameraPreview = new CameraPreview[supportedPreviewSizes.size()];
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size size = supportedPreviewSizes.get(i);
            // The ratio is stored as height over width; for example, 720x1280 gives 0.5625, which
            // is 0.0675 from 0.63.
            arrCameraPreview[i] = new CameraPreview(size, size.height / (float) size.width);
        }
        // A bubble sort puts the sizes in ascending order of distance from 0.63. It only swaps on
        // a strict greater-than, so sizes with equal distance keep the camera's order.
        for (int i = 0; i < arrCameraPreview.length - 1; i++) {
            for (int j = 0; j < arrCameraPreview.length - 1 - i; j++) {
                float nearRatioj = arrCameraPreview[j].getNearRatio();
                float nearRatioj1 = arrCameraPreview[j + 1].getNearRatio();
                if (nearRatioj > nearRatioj1) {
                    CameraPreview temp = arrCameraPreview[j];
                    arrCameraPreview[j] = arrCameraPreview[j + 1];
                    arrCameraPreview[j + 1] = temp;
                }
            }
        }
        for (int i = 0; i < arrCameraPreview.length; i++) {
            CameraPreview item = arrCameraPreview[i];
            // The width filter is applied only after sorting, so a closer ratio loses to a farther
            // one if it is 1000 wide or less. If no size is wider than 1000, the method returns
            // null.
            if (item.size.width > 1000){
                result = item.size;
                break;
            }
        }
        return result;
    }

    static class CameraPreview {
        public CameraPreview(Camera.Size size, float ratio) {
            this.size = size;
            this.ratio = ratio;
        }

        public Camera.Size size;
        float ratio;

        float getNearRatio() {
            // The double literal makes the subtraction run in double before the result is cast
            // back to float.
            return Math.abs((float) (ratio - 0.63));
        }
    }
}
