/*
 * Estimates a coarse device orientation from both the accelerometer and the magnetometer. The host
 * registers sensorListener for both sensor types. Once each type has reported, every event
 * rebuilds a rotation matrix, smooths pitch and roll in degrees through averageAngle, and
 * re-derives the orientation in computeOrientation. That method depends on the previous
 * orientation, so the result has hysteresis. getOrientation starts at UP until the first
 * successful update.
 */
package app.sensor.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class RotationOrientation implements OrientationSource {

    public int sampleCount;
    private float pitch;
    private float roll;
    private float[] pitchHistory;
    private float[] rollHistory;
    private int orientation;

    public RotationOrientation() {
        // The history arrays are sized from sampleCount here, so averageAngle relies on
        // sampleCount still matching their length; with the value 1 no smoothing happens.
        this.sampleCount = 1;
        this.pitch = 0; this.roll = 0;
        this.pitchHistory = new float[sampleCount];
        this.rollHistory = new float[sampleCount];
        this.orientation = OrientationSource.ORIENTATION_UP;
    }

    /**
     * Converts the radian angle to whole degrees and shifts the history one slot toward index 0.
     * Summing the shifted-in values gives the previous sampleCount-1 readings, which are averaged
     * together with the new one. Example: history [10, 20, 30] and a new 40 leave [20, 30, 40] and
     * return 90/3 = 30.
     */
    private float averageAngle(float currentAngle, float[] angleHistory) {
        float averagedAngle = 0.0f;
        float currentAngleInDegrees = (float) Math.round(Math.toDegrees(currentAngle));

        for (int i = 1; i < sampleCount; i++) {
            angleHistory[i - 1] = angleHistory[i];
            averagedAngle += angleHistory[i];
        }
        angleHistory[sampleCount - 1] = currentAngleInDegrees;
        return (averagedAngle + currentAngleInDegrees) / sampleCount;
    }

    private int computeOrientation() {
        int orientation;
        // Hysteresis: while already UP or DOWN with roll inside ±30 degrees, the device stays
        // vertical and only the pitch sign picks which. Example: UP with roll 20 and pitch 5
        // becomes DOWN.
        if ((this.orientation == OrientationSource.ORIENTATION_UP || this.orientation == OrientationSource.ORIENTATION_DOWN) && (this.roll > -30 && this.roll < 30)) {
            //phone keeps in same orientation if it is angled between these values
            if (pitch > 0) {
                orientation = OrientationSource.ORIENTATION_DOWN;
            } else {
                orientation = OrientationSource.ORIENTATION_UP;
            }
        } else {
            // Otherwise a pitch of at least 30 degrees picks UP or DOWN, and a smaller pitch
            // leaves roll's sign to choose RIGHT or LEFT; e.g. LEFT with pitch -10 and roll 40
            // becomes RIGHT.
            if (Math.abs(pitch) >= 30) {
                if (pitch > 0) {
                    orientation = OrientationSource.ORIENTATION_DOWN;
                } else {
                    orientation = OrientationSource.ORIENTATION_UP;
                }
            } else {
                if (roll > 0) {
                    orientation = OrientationSource.ORIENTATION_RIGHT;
                } else {
                    orientation = OrientationSource.ORIENTATION_LEFT;
                }
            }
        }
        return orientation;
    }


    public SensorEventListener sensorListener = new SensorEventListener() {

        public float[] accelValues;
        public float[] magValues;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            return;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The newest reading of each sensor is kept, so an event from either one combines with
            // the other's last value.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelValues = event.values.clone();
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magValues = event.values.clone();
            }

            if (accelValues != null && magValues != null) {
                float[] Rotation = new float[9];
                float[] Inclination = new float[9];
                // When getRotationMatrix returns false, this event is skipped and pitch, roll and
                // orientation keep their previous values.
                if (SensorManager.getRotationMatrix(Rotation, Inclination, accelValues, magValues)) {
                    float[] orientation = new float[3];
                    // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and
                    // 2; this local array shadows the outer orientation field, hence the qualified
                    // writes below.
                    SensorManager.getOrientation(Rotation, orientation);
                    RotationOrientation.this.pitch = RotationOrientation.this.averageAngle(orientation[1], RotationOrientation.this.pitchHistory);
                    RotationOrientation.this.roll = RotationOrientation.this.averageAngle(orientation[2], RotationOrientation.this.rollHistory);
                    RotationOrientation.this.orientation=RotationOrientation.this.computeOrientation();

                }
            }


        }
    };

    @Override
    public SensorEventListener getSensorListener() {
        return this.sensorListener;
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }
}
