/*
 * Draws a white outlined circle of the last radius set, centred in the view, and redraws each time
 * the radius changes.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the brush size as a circle in the middle of the view while the size slider moves.
 */
public class CircleDrawer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels; 0 until setRadius is first called.
     */
    private int radius;

    public CircleDrawer(Context context) {
        this(context, null);
    }

    public CircleDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0F);
        paint.setColor(Color.WHITE);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is not clamped, and the 3 px stroke is centred on it, so the ring spans
        // radius minus 1.5 to radius plus 1.5.
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);
    }
}
