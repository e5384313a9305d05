/*
 * Shape strategy that can copy itself, set up a Paint for an item, and draw its shape onto a
 * canvas for a controller.
 */
package app.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapeStyle {

    ShapeStyle copy();

    void applyPaint(DrawItem drawItem, Paint paint);

    void drawShape(Canvas canvas, DrawingController pad);

}
