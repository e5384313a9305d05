/*
 * Keeps the bitmap's placement in one Matrix that maps bitmap coordinates to view coordinates.
 * place sets it lazily, on the first draw or touch once the view has a width. Touches then post
 * translations, scales and rotations onto it, and drawing, hit tests and handle positions all read
 * the corners and centre through it. Listeners hear of selection on a grabbing down, of each move,
 * of a touch on the remove handle, and of a double tap on a drag that did not move.
 */
package app.scanner.core.colorpicker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One placed bitmap (a signature) over the page, filling its parent: dragged by a finger, scaled
 * and turned by the handle at its lower right, removed by the handle at its upper left (both shown
 * in edit mode), drawn in the selected colour. Touches outside the bitmap fall through to the
 * views below.
 */
public class StickerView extends View {

    /**
     * Every callback is fired from onTouchEvent. onStickerRemoved only reports the touch; this
     * view does not detach itself.
     */
    public interface StickerListener {
        void onStickerDoubleTapped(StickerView stickerView);

        void onStickerRemoved(StickerView stickerView);

        void onStickerChanged(StickerView stickerView);

        void onStickerSelected(StickerView stickerView);
    }

    /**
     * mode is chosen on ACTION_DOWN and returns to NONE on up or cancel.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;
    private Bitmap bitmap;
    private float widthFraction;
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until place runs. setBitmap clears it, so a new bitmap is centred afresh and all
     * earlier moves and turns are dropped.
     */
    private boolean placed;
    private boolean inEdit;
    private int selectedColor = Color.BLACK;
    private StickerListener listener;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint turnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn radius of both handles. Touches count as hitting a handle within twice this radius.
     */
    private final float handleRadius;
    private int mode = NONE;
    /**
     * For a turn, startDist and startAngle are replaced after each move, so every move applies
     * only the change since the previous event.
     */
    private float lastX, lastY, startDist, startAngle;
    private boolean moved;
    /**
     * Event time, in ms, of the last up that ended an unmoved drag.
     */
    private long lastTapTime;

    public StickerView(Context context) {
        super(context);
        // At a density of 2 this gives a 24 px handle and a 48 px touch radius.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.rgb(33, 150, 243));
        removePaint.setColor(Color.rgb(229, 57, 53));
        turnPaint.setColor(Color.rgb(33, 150, 243));
        // Sets the initial black colour filter, so the ink is tinted even before any colour is
        // chosen.
        setSelectedColor(selectedColor);
    }

    /** widthFraction: the sticker's first width as a part of this view's width, centred. */
    public void setBitmap(Bitmap bitmap, float widthFraction) {
        this.bitmap = bitmap;
        this.widthFraction = widthFraction;
        placed = false;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The ink takes this colour; transparent parts stay transparent. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        // SRC_IN keeps the bitmap's alpha and replaces its colour with the chosen one.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    private void place() {
        // Before layout the width is 0, so placement is retried on every later draw or touch until
        // it succeeds.
        if (placed || bitmap == null || getWidth() == 0) return;
        // For example, a 1000 px wide view, a fraction of 0.5 and a 400 px bitmap give a scale of
        // 1.25: 500 px wide with a 250 px left offset. A 200 px tall bitmap in an 800 px tall view
        // is then 250 px tall with a 275 px top offset.
        float scale = getWidth() * widthFraction / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /** Corners of the bitmap on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // After mapping, c[0],c[1] is the remove-handle corner and c[4],c[5] the turn-handle
        // corner.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] center() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    /**
     * Maps the touch back through the inverse matrix, so a scaled or rotated sticker is hit-tested
     * exactly against the bitmap's own rectangle.
     */
    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        return Math.hypot(x - px, y - py) <= r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        place();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            // j wraps from 3 back to 0, closing the frame with its fourth edge.
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, removePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, turnPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the touch is not consumed and passes to the views below.
        if (bitmap == null) return false;
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = corners();
                // The remove handle is checked first, so it wins when a small sticker's two
                // handles overlap. This down sets no mode.
                if (inEdit && near(x, y, c[0], c[1], handleRadius * 2)) {
                    if (listener != null) listener.onStickerRemoved(this);
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5], handleRadius * 2)) {
                    float[] m = center();
                    mode = TURN;
                    // The turn is measured about the bitmap's mapped centre, not about the
                    // finger's start point.
                    startDist = (float) Math.hypot(x - m[0], y - m[1]);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]));
                } else if (inside(x, y)) {
                    mode = DRAG;
                } else {
                    // Declining the down means this view receives no further events of that
                    // gesture, so it falls through to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                moved = false;
                if (listener != null) listener.onStickerSelected(this);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float[] m = center();
                    float dist = (float) Math.hypot(x - m[0], y - m[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]));
                    // The scale is the ratio to the previous distance; a finger moving from 100 px
                    // to 120 px from the centre scales by 1.2. The zero check avoids dividing by
                    // zero or collapsing the sticker.
                    if (startDist > 0 && dist > 0) matrix.postScale(dist / startDist, dist / startDist, m[0], m[1]);
                    // Crossing the atan2 boundary, for example from 179 to -179 degrees, rotates
                    // by -358, which is the same as +2.
                    matrix.postRotate(angle - startAngle, m[0], m[1]);
                    startDist = dist;
                    startAngle = angle;
                }
                // Any nonzero displacement in any move event marks the gesture as moved.
                moved |= Math.abs(x - lastX) + Math.abs(y - lastY) > 0;
                lastX = x;
                lastY = y;
                invalidate();
                if (listener != null) listener.onStickerChanged(this);
                return true;
            case MotionEvent.ACTION_UP:
                // Only a drag that never moved counts as a tap. Ups at 1000 and 1250 ms are under
                // 300 ms apart and fire a double tap, and a third up at 1400 ms fires another.
                if (mode == DRAG && !moved) {
                    long now = event.getEventTime();
                    if (now - lastTapTime < 300 && listener != null) listener.onStickerDoubleTapped(this);
                    lastTapTime = now;
                    performClick();
                }
                mode = NONE;
                return true;
            // A cancelled gesture ends without any tap handling.
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second pointer going down, are not handled.
        return false;
    }
}
