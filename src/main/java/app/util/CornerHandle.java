/*
 * Holds the state of one draggable corner handle: its drawn center, and an anchor and touch point
 * recorded together when a drag starts. The center serves both the hit test and drawing. Drawing
 * uses a single shared Paint that is reconfigured before each of its three circles, so their order
 * sets the final look. The pressed flag switches the fill colour between two tints.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class CornerHandle {

    /**
     * Anchor and touch are always written as a pair by setAnchorAndTouch. Nothing in this class
     * reads them back except the getters and copy.
     */
    private float anchorX;
    private float anchorY;
    private float touchX;
    private float touchY;

    private float centerX;
    private float centerY;

    private boolean visible = true;
    private boolean pressed = false;
    private PointF point = new PointF();
    private Paint paint;

    public CornerHandle() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * For example, with the center at (0,0) and a radius of 10, the point (6,8) gives 36 + 64 =
     * 100 ≤ 100 and counts as a hit. The comparison is inclusive, and squaring avoids a square
     * root.
     */
    public boolean isWithinRadius(float x, float y, float radius) {
        // compares squared distance to the center against the squared radius
        return (centerX - x) * (centerX - x) + (centerY - y) * (centerY - y) <= radius * radius;
    }

    /**
     * Only the coordinates are copied. The new handle starts visible and unpressed whatever this
     * one's flags are, and it gets its own Paint.
     */
    public CornerHandle copy() {
        CornerHandle newHandle = new CornerHandle();
        newHandle.anchorX = anchorX;
        newHandle.anchorY = anchorY;
        newHandle.touchX = touchX;
        newHandle.touchY = touchY;
        newHandle.centerX = centerX;
        newHandle.centerY = centerY;
        return newHandle;
    }

    /**
     * With a radius of 40, the outer grey ring is drawn at 25 with stroke 10, the inner white ring
     * at 21.25 with stroke 2.5, and the filled circle at 20. Each later shape is painted over the
     * earlier ones.
     */
    public void draw(Canvas canvas, float radius) {

        // Draw outer ring
        paint.setStrokeWidth(radius / 4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xAA666666);
        DrawUtils.drawDot(canvas, centerX, centerY, radius / 2f + radius / 8f, paint);

        // Draw inner ring
        paint.setStrokeWidth(radius / 16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xAAFFFFFF);
        DrawUtils.drawDot(canvas, centerX, centerY, radius / 2f + radius / 32f, paint);

        // Draw major circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? 0x44000088 : 0x44FF0000);
        DrawUtils.drawDot(canvas, centerX, centerY, radius / 2f, paint);
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Zeroes every coordinate and restores the same flag defaults a new handle has.
     */
    public void reset() {
        centerY = centerX = touchY = touchX = anchorY = anchorX = 0;
        visible = true;
        pressed = false;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The given point becomes the touch point and the current center becomes the anchor. Note the
     * argument order of setAnchorAndTouch, which takes touch first.
     */
    public void setAnchorAt(float x, float y) {
        setAnchorAndTouch(x, y, centerX, centerY);
    }

    public void setAnchorAndTouch(float touchX, float touchY, float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }
}
