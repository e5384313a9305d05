/*
 * Turns raw accelerometer readings into one of four coarse orientations. The host registers the
 * listener from getSensorListener with a SensorManager. Each reading is normalised, reduced to the
 * angle of its x/y components, and snapped to the nearest quadrant. getOrientation returns the
 * last value stored, which defaults to 0 until the first event arrives.
 */
package app.sensor.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class AccelerometerOrientation implements OrientationSource {

    @Override
    public SensorEventListener getSensorListener() {
        return this.sensorListener;
    }

    private int orientation;

    @Override
    public int getOrientation() {
        return this.orientation;
    }


    public SensorEventListener sensorListener = new SensorEventListener() {

        public float[] values = new float[3];

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            // The event's array is cloned before being normalised in place, so the framework's
            // array is not modified.
            this.values = event.values.clone();

            // Find the length of the vector
            double length = Math.sqrt(this.values[0] * this.values[0] + this.values[1] * this.values[1] + this.values[2] * this.values[2]);
            // Normalize the vector
            this.values[0] /= length;
            // A zero-length reading makes all three components NaN; the angle then rounds to 0 and
            // is reported as UP.
            this.values[1] /= length;
            this.values[2] /= length;

            // Find the orientation
            orientation = AccelerometerOrientation.this.quantizeAngle((int) Math.round(Math.toDegrees(Math.atan2(this.values[0], this.values[1]))));
        }
    };


    /**
     * atan2 gives -180 to 180 degrees, split into four sectors. From -45 to 45 is UP, 46 to 135 is
     * LEFT, -46 to -135 is RIGHT, and anything beyond ±135 is DOWN. Example: gravity wholly on +x
     * gives atan2(1, 0) = 90, so LEFT.
     */
    private int quantizeAngle(int angle) {
        int quantizedAngle;
        if (angle >= 0) {
            if (angle <= 45) {
                quantizedAngle = OrientationSource.ORIENTATION_UP;
            } else if (angle > 45 && angle <= 135) {
                quantizedAngle = OrientationSource.ORIENTATION_LEFT;
            } else {
                quantizedAngle = OrientationSource.ORIENTATION_DOWN;
            }
        } else {
            int absAngle = Math.abs(angle);
            if (absAngle <= 45) {
                quantizedAngle = OrientationSource.ORIENTATION_UP;
            } else if (absAngle > 45 && absAngle <= 135) {
                quantizedAngle = OrientationSource.ORIENTATION_RIGHT;
            } else {
                quantizedAngle = OrientationSource.ORIENTATION_DOWN;
            }
        }
        return quantizedAngle;
    }
}
