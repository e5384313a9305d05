package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The page viewer's pager. While touch control is off (a page is zoomed or panned away from its
 * centre), swipes stay with the page instead of turning it.
 */
public class ActiveTouchPager extends ViewPager {
    private boolean touchControl = true;

    public ActiveTouchPager(Context context) {
        super(context);
    }

    public ActiveTouchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchControl(boolean touchControl) {
        this.touchControl = touchControl;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchControl && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchControl && super.onTouchEvent(event);
    }
}
