/*
 * Pen strategy that can copy itself, set up a Paint for an item, and draw onto a canvas for a
 * controller.
 */
package app.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface PenStyle {

    PenStyle copy();

    void applyPaint(DrawItem struct, Paint paint);
    void drawCanvas(Canvas canvas, DrawingController pad);
}
