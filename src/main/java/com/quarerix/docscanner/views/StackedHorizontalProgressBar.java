/*
 * Keeps its own copies of progress and max so it can show secondary progress stacked on top of the
 * primary value. Primary progress is capped at max, and the secondary amount is added to it and
 * cut so the sum never goes past max.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StackedHorizontalProgressBar extends ProgressBar {
    /**
     * Mirrors of the superclass values, which setSecondaryProgress reads to work out the stacked
     * total.
     */
    public int progress;
    public int maxProgress;
    private Paint paint;

    public StackedHorizontalProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        // Seeds the mirrors from whatever the superclass holds after construction.
        progress = getProgress();
        maxProgress = getMax();
    }

    @Override
    public synchronized void setMax(int max) {
        this.maxProgress = max;
        super.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Values above max are capped here, before the superclass sees them.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress;
        super.setProgress(progress);
    }

    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        int secondary = 0;
        // With progress 60, max 100 and secondaryProgress 50, the sum 110 is over max, so
        // secondary becomes 40 and the superclass gets 100.
        if ((progress + secondaryProgress) > maxProgress) {
            secondary = maxProgress - progress;
        } else {
            secondary = secondaryProgress;
        }
        super.setSecondaryProgress(progress + secondary);
    }

}
