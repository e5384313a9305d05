package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie showing how much of the current code period is left. The authenticator's timer sets the
 * shared {@link #progress} (1 at the start of the period, 0 at its end); each indicator redraws
 * itself while it is shown.
 */
public class CountdownIndicator extends View {
    public static volatile float progress = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CountdownIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawArc(bounds, 270, -360 * Math.max(0f, Math.min(1f, progress)), true, paint);
        postInvalidateDelayed(300);
    }
}
