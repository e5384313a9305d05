package com.quarerix.docscanner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle in the colour given by android:color, ringed while selected.
 */
public class CircleColorImage extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;

    public CircleColorImage(Context context) {
        super(context);
    }

    public CircleColorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        color = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 6f);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(cx, cy, r - r / 12f, paint);
            r = r * 2f / 3f;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r * 0.9f, paint);
        // A thin outline keeps a white swatch visible on a light background.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r * 0.9f, paint);
    }
}
