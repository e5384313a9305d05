/*
 * Immutable timestamped point that measures speed between two samples.
 */
package app.annotate.geometry;

public class TimedPoint {
    public final float x;
    public final float y;
    public final long time;

    public TimedPoint(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    private float distance(TimedPoint endPoint) {
        return (float) Math.sqrt(Math.pow(x - endPoint.x, 2) + Math.pow(y - endPoint.y, 2));
    }

    public float velocity(TimedPoint endPoint) {
        // The result is positive only when this point is later than endPoint; equal times give
        // Infinity, or NaN when the positions also match.
        return this.distance(endPoint) / (time - endPoint.time);
    }

}
