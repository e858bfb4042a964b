/*
 * Turns accelerometer readings into focus requests. The instance registers itself as the sensor
 * listener between onStart and onStop and keeps the previous reading. It compares each new reading
 * with that previous one, axis by axis, and calls the listener's onFocus when any axis changed by
 * more than the threshold. onStart clears the stored reading, so samples from before a stop are
 * never compared with new ones. There is one shared instance per application context.
 */
package com.example.yirius_peopleverify.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and asks for a new focus when the device has moved.
 */
public class LFSensorAccelerometerController implements SensorEventListener {
    /**
     * Change of one axis between two readings, in m/s², that counts as a move.
     */
    private static final float MOVE_THRESHOLD = 1.4f;

    /**
     * Set and replaced only inside the synchronized getInstance.
     */
    private static LFSensorAccelerometerController sInstance;

    /**
     * Always an application context; getInstance compares it by identity.
     */
    private final Context mContext;
    private final SensorManager mSensorManager;
    /**
     * Null on devices without an accelerometer, in which case onStart registers nothing.
     */
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;

    /**
     * False until the first reading after onStart arrives.
     */
    private boolean mHasLastReading;
    private float mLastX;
    private float mLastY;
    private float mLastZ;

    /**
     * Private so that instances come only from getInstance, which passes the application context.
     */
    private LFSensorAccelerometerController(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * One instance per application context; a new application context gets a new instance.
     */
    public static synchronized LFSensorAccelerometerController getInstance(Context context) {
        // Keeping the application context means the shared instance holds no reference to an
        // activity.
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new LFSensorAccelerometerController(appContext);
        }
        return sInstance;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops the calls.
     */
    public void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    public boolean isSupportAccelerometerSensor() {
        return mSensor != null;
    }

    /**
     * Clearing the flag here means a restart does not compare against a reading taken before the
     * stop.
     */
    public void onStart() {
        mHasLastReading = false;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Called unconditionally, even when onStart registered nothing because there is no sensor.
     */
    public void onStop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The three axis accelerations, in m/s².
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first reading after onStart only sets the reference.
        boolean moved = mHasLastReading && (Math.abs(x - mLastX) > MOVE_THRESHOLD
                || Math.abs(y - mLastY) > MOVE_THRESHOLD
                || Math.abs(z - mLastZ) > MOVE_THRESHOLD);
        // The reference moves on every reading, so only the change between consecutive readings
        // counts. For example, x going 0.2 to 1.8 (a difference of 1.6) fires, while a drift of
        // 1.0 per reading never does.
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mHasLastReading = true;
        // onFocus is called at most once per reading, however many axes moved.
        if (moved && mCameraFocusListener != null) {
            mCameraFocusListener.onFocus();
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface CameraFocusListener {
        void onFocus();
    }
}
