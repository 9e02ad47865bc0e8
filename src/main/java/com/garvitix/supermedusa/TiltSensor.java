/*
 * Listens to the default accelerometer and stores the negated x-axis reading in tilt, which the
 * level loop reads each frame. start registers the listener at normal rate and stop removes it, so
 * tilt keeps its last value while stopped.
 */
package com.garvitix.supermedusa;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class TiltSensor implements SensorEventListener {
    
    private SensorManager sensorManager;
    private Sensor accelerometer;
    public float tilt = 0;
    
    public TiltSensor(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    
    public final void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    public final void stop() {
        sensorManager.unregisterListener(this);
    }
    
    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) { }
    
    @Override
    public final void onSensorChanged(SensorEvent event) {
        tilt = -event.values[0];
    }
}
