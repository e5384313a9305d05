/*
 * Draws a colour as a filled disc inside a ring whose shade marks the selection state. The colour
 * is black when the view is built from code or the attribute is absent. setSelectedColor and
 * setSelected each trigger a redraw.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour a screen can paint with: a filled circle in the colour given by android:color (or set
 * later), ringed while selected.
 */
public class ColorHolder extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.BLACK;

    public ColorHolder(Context context) {
        super(context);
    }

    public ColorHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A one-entry attribute array, so the colour sits at index 0; recycle returns the
        // TypedArray once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        selectedColor = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the ring shade follows the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 60x48 view gives r = 24, a ring of stroke 4 on radius 22 spanning 20 to 24, and a disc
        // of radius 16.8, leaving a gap between disc and ring.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // One Paint serves both circles, so style and colour are set again before each one.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 6f);
        paint.setColor(isSelected() ? Color.DKGRAY : Color.LTGRAY);
        canvas.drawCircle(cx, cy, r - r / 12f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, r * 0.7f, paint);
    }
}
