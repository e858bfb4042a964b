package com.example.yirius_peopleverify.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Wraps the system camera for the card scanner: opens the back camera with an NV21 preview and
 * forwards preview, focus and flash calls. Every call does nothing while no camera is held.
 */
public class LFCameraProxy {
    private Camera mCamera;

    /**
     * 1 to 4; the preview is turned by 90 * orientation % 360 degrees.
     */
    private int mFrameOrientation;
    private boolean mIsContinuousFocusFirst;

    /**
     * Display rotation, one of the Surface.ROTATION_* values.
     */
    private int mRotation;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();

    /**
     * The preview size in use, 1280x960 until a camera is opened.
     */
    private int mPreviewWidth = 1280;
    private int mPreviewHeight = 960;

    /**
     * The system camera needs no context; the parameter matches the other helpers.
     */
    public LFCameraProxy(Context context) {
    }

    public void setFrameOrientation(int frameOrientation) {
        mFrameOrientation = frameOrientation;
    }

    /**
     * Read when the camera is opened: continuous picture focus when asked and supported,
     * otherwise auto focus when supported.
     */
    public void setIsContinuousFocusFirst(boolean isContinuousFocusFirst) {
        mIsContinuousFocusFirst = isContinuousFocusFirst;
    }

    /**
     * Opens the back-facing camera, or camera 0 when there is none. With no camera, or when
     * opening fails, getCamera() stays null.
     */
    public void openCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        Camera.getCameraInfo(cameraId, mCameraInfo);
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            mCamera = null;
            return;
        }
        initParameters();
        mCamera.setDisplayOrientation(90 * mFrameOrientation % 360);
        applyRotation();
    }

    private void initParameters() {
        Camera.Size size = CameraPreViewUtils.getBestSize(mCamera, mPreviewWidth, mPreviewHeight);
        Camera.Parameters parameters = mCamera.getParameters();
        if (size == null) {
            size = parameters.getPreviewSize();
        }
        mPreviewWidth = size.width;
        mPreviewHeight = size.height;
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (mIsContinuousFocusFirst
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        mCamera.setParameters(parameters);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    /**
     * True when a camera is held and answers getParameters, which fails on some devices when
     * the permission was refused.
     */
    public boolean hasCameraPermission(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera != null) {
            mCamera.addCallbackBuffer(buffer);
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Failures (for example while the preview is stopped) are logged and the callback is not
     * called.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera != null) {
            try {
                mCamera.autoFocus(callback);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Torch on or off, when the camera supports that flash mode.
     */
    public void switchCameraFlashLight(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Takes the display rotation (a Surface.ROTATION_* value) and sets the rotation the camera
     * records for its pictures so that they come out upright on this display.
     */
    public void setRotation(int rotation) {
        mRotation = rotation;
        applyRotation();
    }

    private void applyRotation() {
        if (mCamera != null) {
            int degrees = mRotation * 90;
            int pictureRotation;
            if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                pictureRotation = (mCameraInfo.orientation + degrees) % 360;
            } else {
                pictureRotation = (mCameraInfo.orientation - degrees + 360) % 360;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(pictureRotation);
            mCamera.setParameters(parameters);
        }
    }
}
