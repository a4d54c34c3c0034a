/*
 * Tracks the device heading from the orientation sensor. start registers for sensor events and
 * posts the first timer message after one second. After that the listener is called both when a
 * reading moves more than one degree from the previous reading and every 500 ms through
 * OrientationCallback. stop must come after start, because it uses the sensor manager that start
 * obtains.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class OrientationSensorListener implements SensorEventListener {

    private SensorManager sensorManager;

    private Sensor sensor;

    private float lastValue;
    
    HeadingListener listener;
    float heading = 0;
    private Context context;

    Handler handler = new Handler(new OrientationCallback(this));

    public OrientationSensorListener(Context context) {
        this.context = context;
    }

    /**
     * Passes the value through unchanged.
     */
    private float filterHeading(float value) {
        return value;
    }

    public void start() {
        // a.登记查看支持的各个传感器
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        // b.注册sensor事件监听者
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }

        // The timer starts even without a sensor, so the listener still receives the initial
        // heading of 0.
        handler.sendEmptyMessageDelayed(0, 1000);
    }
    
    public void setHeadingListener(HeadingListener listener){
    	this.listener = listener;
    }

    public void stop() {
    	//取消传感器监听，并停止定时通知
        sensorManager.unregisterListener(this);
        handler.removeMessages(0);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float value = event.values[0];
            // lastValue is updated on every event, so a slow drift under one degree per event
            // never triggers this call. The timer still delivers the last stored heading.
            if (Math.abs(value-lastValue)>1){
            	this.heading = filterHeading(value);
            	if (listener!=null){
                	listener.onHeadingChanged(this.heading);
                }
            }
            lastValue = value;
        }
    }
}
