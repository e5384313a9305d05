package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spirit level: a ring with a bubble that moves off centre as the device tilts, green when the
 * phone is held level. While attached it follows the accelerometer itself; setOrientation feeds it
 * angles (azimuth, pitch, roll in degrees) from elsewhere.
 */
public class AdvancedBubbleVIew extends View implements SensorEventListener {
    /** Tilt, in degrees, at which the bubble reaches the ring. */
    private static final float MAX_TILT = 30.0F;
    private static final float LEVEL_TILT = 2.0F;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pitch;
    private float roll;

    public AdvancedBubbleVIew(Context context) {
        this(context, null);
    }

    public AdvancedBubbleVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4.0F);
        ringPaint.setColor(Color.WHITE);
    }

    public void setOrientation(float[] angles) {
        pitch = angles[1];
        roll = angles[2];
        invalidate();
    }

    /**
     * The finger left the level: it is drawn again at the latest angles.
     */
    public void onTouchReleased() {
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Tilt of the screen's axes against gravity, as a level lying on the back of the phone.
        pitch = (float) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));
        roll = (float) Math.toDegrees(Math.atan2(-x, Math.sqrt(y * y + z * z)));
        if (getVisibility() == VISIBLE) invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = Math.min(cx, cy) - 4;
        float bubble = radius / 4;
        float reach = radius - bubble;
        float dx = Math.max(-1, Math.min(1, roll / MAX_TILT)) * reach;
        float dy = Math.max(-1, Math.min(1, pitch / MAX_TILT)) * reach;
        boolean level = Math.abs(pitch) < LEVEL_TILT && Math.abs(roll) < LEVEL_TILT;
        bubblePaint.setColor(level ? Color.GREEN : Color.YELLOW);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, bubble + 4, ringPaint);
        canvas.drawCircle(cx + dx, cy + dy, bubble, bubblePaint);
    }
}
