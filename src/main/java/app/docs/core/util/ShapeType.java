/*
 * Supplies the brush's single shape. copy returns the same constant because an enum value holds no
 * per-use state. applyPaint sets only stroke style and round caps and joins, leaving colour and
 * width as the caller set them. drawShape draws nothing itself.
 */
package app.docs.core.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.ShapeStyle;

/**
 * Shapes the brush draws: HAND_WRITE follows the finger as a round-capped stroke.
 */
public enum ShapeType implements ShapeStyle {
    HAND_WRITE;

    @Override
    public ShapeStyle copy() {
        return this;
    }

    @Override
    public void applyPaint(DrawItem drawItem, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void drawShape(Canvas canvas, DrawingController controller) {
    }
}
