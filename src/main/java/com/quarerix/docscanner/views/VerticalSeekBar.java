/*
 * SeekBar shown vertically. Measurement and size changes swap width and height, and drawing
 * rotates the canvas, so the superclass lays out and paints a horizontal bar turned on its side.
 * Touch handling maps the finger's vertical position to progress, with the top at max and the
 * bottom at zero.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas c) {
        // Rotating -90 degrees about the origin moves the content above the view, and the
        // translate by the height brings it back into the visible area.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }


    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped and then swaps the results back, so the superclass
        // measures a horizontal bar and the view reports it as upright.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing swapped sizes lets the superclass place its track and thumb along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // With max 100 and height 400, a touch at y = 100 gives 100 - 25 = 75, so touches
                // nearer the top give larger values.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Calling onSizeChanged again makes the superclass recompute the thumb position
                // for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
            default:

                break;
        }
        // Returns true even for cancel and other actions, so the view keeps getting the rest of
        // the gesture.
        return true;
    }


    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Repositions the thumb for progress set in code as well, not only for progress set by
        // touch.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
