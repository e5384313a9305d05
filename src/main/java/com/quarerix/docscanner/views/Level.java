/*
 * A full-screen activity that shows an AdvancedBubbleVIew and feeds it device orientation angles
 * in degrees. A rotation-vector listener writes azimuth, pitch and roll into the shared angles
 * array. A single-thread scheduler posts updateOrientation to the UI thread every 100 ms to hand
 * that array to the view. The listener is registered in onResume and removed in onPause, and the
 * scheduler is stopped in onDestroy. Touch release on the view is forwarded to it.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.ScaledFontActivity;

public class Level extends ScaledFontActivity implements View.OnTouchListener {

    public AdvancedBubbleVIew levelView;
    public Sensor accelerometer;
    public Sensor rotationSensor;
    public SensorEventListener accelerometerListener;
    public SensorEventListener rotationListener;
    public SensorManager sensorManager;
    /**
     * Three angles in degrees, written by the sensor callback and read on the UI thread by
     * updateOrientation; the same array instance is passed every time.
     */
    public float[] angles;
    private ScheduledExecutorService executor;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                break;

            // Up and cancel both count as the end of a touch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                levelView.onTouchReleased();
                break;

            case MotionEvent.ACTION_POINTER_UP:

                break;

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_MOVE:

                break;
        }
        return true;
    }

    public void updateOrientation()
    {
        this.levelView.setOrientation(this.angles);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.levelView = new AdvancedBubbleVIew(this);
        levelView.setBackgroundColor(Color.argb(255,0 ,0 ,0));
        setContentView(this.levelView);
        this.angles = new float[3];
        this.levelView.setOnTouchListener(this);
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this.accelerometerListener,this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        this.rotationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.rotationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // A 4x4 rotation matrix built from the rotation vector.
                float[] rotationMatrix = new float[16];
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

                // Remap coordinate system
                float[] remappedRotationMatrix = new float[16];
                // Remapping the Y axis to world Z reports angles for a device held upright rather
                // than lying flat.
                SensorManager.remapCoordinateSystem(rotationMatrix,
                        SensorManager.AXIS_X,
                        SensorManager.AXIS_Z,
                        remappedRotationMatrix);

                // getOrientation fills angles in radians; the loop below converts each value in
                // place, so 1.5708 becomes about 90.
                SensorManager.getOrientation(remappedRotationMatrix, angles);

                for(int i = 0; i<3; i++)
                    angles[i] = (float) Math.toDegrees(angles[i]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        this.executor = Executors.newScheduledThreadPool(1); // Only one thread needed for the task
        Runnable runnableTask = new Runnable() {
            @Override
            public void run() {
                // Run the update on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOrientation();
                    }
                });
            }
        };
        // Starts at once and repeats every 100 ms. It keeps running while the activity is paused
        // and then pushes the last stored angles.
        executor.scheduleAtFixedRate(runnableTask, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the sensor reports only while the activity is
        // in the foreground.
        this.sensorManager.registerListener(this.rotationListener, this.rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        this.sensorManager.unregisterListener(this.rotationListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // shutdownNow stops the repeating task, so no further UI posts are queued after destroy.
        this.executor.shutdownNow();
        super.onDestroy();
    }
}
