/*
 * Draws two vertical and two horizontal lines that split the view into a three-by-three grid, only
 * while the flag is set; the flag starts false, so a new view draws nothing until
 * setGridVisible(true).
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rule-of-thirds lines over the camera preview, drawn while the grid setting is on.
 */
public class CameraGridView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean gridVisible;

    public CameraGridView(Context context) {
        this(context, null);
    }

    public CameraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent white (alpha 160 of 255), so the preview stays visible through the
        // lines.
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setStrokeWidth(2.0F);
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
        // Schedules a redraw so the grid appears or disappears without waiting for another change.
        invalidate();
    }

    public boolean isGridVisible() {
        return gridVisible;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!gridVisible) return;
        float w = getWidth();
        float h = getHeight();
        // i = 1 and 2 give the lines at one third and two thirds; on a 300x600 view, x = 100 and
        // 200, y = 200 and 400.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, paint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, paint);
        }
    }
}
