/*
 * Reports ambient light readings from the device's default light sensor. The constructor registers
 * the listener at UI rate straight away. Each sensor event is passed on as its first value to the
 * one registered callback. Readings that arrive before registerLightSensorListener is called are
 * dropped. destroy unregisters the listener, which stops further events.
 */
package com.example.yirius_peopleverify.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LFLightManager {

  final private SensorManager mSystemService;
  final private Sensor        mDefaultSensor;

  /**
   * Only one callback is held, so a later registration replaces the earlier one, and passing null
   * stops forwarding.
   */
  private LFLightSensorListener mLightSensorListener;

  public LFLightManager(Context context) {
    mSystemService = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    mDefaultSensor = mSystemService.getDefaultSensor(Sensor.TYPE_LIGHT);
    mSystemService.registerListener(mSensorEventListener, mDefaultSensor,
        SensorManager.SENSOR_DELAY_UI);
  }

  private SensorEventListener mSensorEventListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      if(mLightSensorListener != null){
        // For a light sensor, the first value in the event is the illuminance in lux.
        float light = sensorEvent.values[0];
        mLightSensorListener.onLightChange(light);
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
  };

  public void destroy() {
    if(mSystemService != null){
      mSystemService.unregisterListener(mSensorEventListener);
    }
  }


  public void registerLightSensorListener(LFLightSensorListener listener){
    mLightSensorListener = listener;
  }


  public interface LFLightSensorListener{
    void onLightChange(float light);
  }
}
