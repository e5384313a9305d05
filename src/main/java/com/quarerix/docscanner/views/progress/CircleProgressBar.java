/*
 * Draws a circular progress ring: a full circle in the progress color at 30% alpha, with an arc in
 * the opaque color over it whose sweep is progress over max of a full turn, starting at the top.
 * The constructor reads the styled XML attributes and builds both paints once. onMeasure forces a
 * square size and fits the arc bounds inside it, and onDraw paints into those bounds. setProgress
 * and setMax store the new value and call invalidate so the next onDraw shows it.
 */
package com.quarerix.docscanner.views.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;


import in.insomniactech.proscanner.R;

public class CircleProgressBar extends View {

    // Attributes
    private float strokeWidth = 4;
    private float progress = 0;
    private int min = 0;
    private int max = 100;
    private int startAngle = -90;
    private int progressColor;

    // Paint
    private Paint backgroundPaint, progressPaint;

    // Rectangle
    private RectF arcBounds;

    // Constructor
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    /**
     * Only the alpha channel is scaled and red, green and blue are kept; for example an opaque
     * color (alpha 255) with ratio 0.3 gets alpha round(76.5) = 77.
     */
    private int withAlpha(int color, float ratio) {
        int newColor;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // colorPrimary is the fallback used when the XML sets no progress color attribute.
        progressColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        arcBounds = new RectF();

        // With zero default style and resource, values come only from the XML attributes and the
        // theme; each getter below reads a fixed index in the styleable array and falls back to
        // the field's current value.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = attributes.getDimension(3, strokeWidth);
            progress = attributes.getFloat(2, progress);
            progressColor = attributes.getInt(4, progressColor);
            min = attributes.getInt(1, min);
            max = attributes.getInt(0, max);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attributes.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(withAlpha(progressColor, (float) 0.3));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    //Getters & Setters
    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(arcBounds, backgroundPaint);

        // For example, progress 25 with max 100 gives a 90 degree sweep; a start angle of -90
        // begins at 12 o'clock because drawArc counts 0 degrees at 3 o'clock and goes clockwise.
        float angle = 360 * progress / max;
        canvas.drawArc(arcBounds, startAngle, angle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minh = getSuggestedMinimumHeight();
        int h = getDefaultSize(minh, heightMeasureSpec);
        int minw = getSuggestedMinimumWidth();
        int w = getDefaultSize(minw, widthMeasureSpec);
        // The smaller side is used for both dimensions, so the ring stays a circle rather than an
        // oval.
        int dimension = Math.min(w, h);
        setMeasuredDimension(dimension, dimension);
        // A stroke is centered on its path, so insetting by half the stroke keeps it inside the
        // view; a stroke of 4 in a 200 px view gives bounds from 2 to 198.
        arcBounds.set(
                strokeWidth /2 + 0,
                strokeWidth /2 + 0,
                dimension - (strokeWidth /2),
                dimension - (strokeWidth /2));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
