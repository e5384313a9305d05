/*
 * Draws a rounded rectangle filled with the current color, then outlines it with a highlight color
 * when selected or with the fill color otherwise. onMeasure builds the rectangle from the measured
 * size and onDraw reads it, so a measure pass has to run before the first draw. setColorToDraw and
 * setSelected only store the new state and call invalidate, which schedules a redraw with it.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

public class RectDraw extends View {

    private Paint paint;
    private RectF outerRect;
    private RectF innerRect;
    private int colorToDraw = Color.GREEN;
    /**
     * Outline color used in onDraw only while the view is selected.
     */
    private int selectedColor = Color.parseColor("#19BC9C");
    private boolean selected;
    /**
     * Inset in raw pixels, not dp, applied on every side of the measured bounds.
     */
    private int margin = 5;

    public RectDraw(Context context) {
        super(context);
        initPaint();
    }

    public RectDraw(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RectDraw(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public RectDraw(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the density relative to the 160 dpi baseline, for example 2 dp at 480 dpi is 2
        // * 3 = 6 px.
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    private void initPaint() {
        paint = new Paint();
        // This 2 dp width matters only for the STROKE pass in onDraw, because FILL ignores stroke
        // width.
        paint.setStrokeWidth(dpToPx(2, getContext()));
        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getColorToDraw() {
        return colorToDraw;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Paint serves both passes, so style and color are set again before each one
        // rather than relying on what the last draw left behind.
        paint.setColor(colorToDraw);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(outerRect, 10, 10, paint);
        paint.setStyle(Paint.Style.STROKE);
        if (selected) {
            paint.setColor(selectedColor);
        } else {
            paint.setColor(colorToDraw);
        }
        canvas.drawRoundRect(outerRect, 10, 10, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a 100 x 60 measured view with margin 5, this gives the rectangle (5, 5, 95, 55).
        outerRect = new RectF(0 + margin,
                0 + margin,
                getMeasuredWidth() - margin,
                getMeasuredHeight() - margin);
        float stroke = dpToPx(2, getContext());
        innerRect = new RectF(0 + margin + stroke,
                0 + margin + stroke,
                getMeasuredWidth() - (margin + stroke),
                getMeasuredHeight() - (margin + stroke));
    }

    public void setColorToDraw(int colorToDraw) {
        this.colorToDraw = colorToDraw;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

}
