package app.util;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.PenStyle;

/**
 * The pens of a StickerView: BRUSH and ERASER draw strokes, COLOR_SELECTOR samples the page's
 * colour under the finger and moves the items, BITMAP and TEXT mark the items that hold a picture
 * or a text.
 */
public enum PenType implements PenStyle {
    BRUSH, ERASER, COLOR_SELECTOR, BITMAP, TEXT;

    @Override
    public PenStyle copy() {
        return this;
    }

    /**
     * The eraser paints with the page's own picture, so a stroke over earlier strokes shows the
     * page as it was.
     */
    @Override
    public void applyPaint(DrawItem item, Paint paint) {
        if (this == ERASER) {
            paint.setShader(new BitmapShader(item.getController().getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void drawCanvas(Canvas canvas, DrawingController controller) {
    }
}
