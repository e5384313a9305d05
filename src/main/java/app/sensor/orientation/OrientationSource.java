/*
 * Common contract for orientation providers: a listener to register with the sensor system, and
 * the latest orientation as one of the four constants below.
 */
package app.sensor.orientation;

import android.hardware.SensorEventListener;

public interface OrientationSource {
    public SensorEventListener getSensorListener();
    public int getOrientation();
    public final static int ORIENTATION_DOWN = 8;
    public final static int ORIENTATION_UP = 6;
    public final static int ORIENTATION_LEFT = 1;
    public final static int ORIENTATION_RIGHT = 3;
}
