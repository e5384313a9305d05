/*
 * ViewPager whose swipe handling can be switched on and off, and whose page changes always jump
 * without animation. Detaching it from the window turns touch handling off.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerActions extends ViewPager {
    private boolean touchEnabled = true;
    public ViewPagerActions(@NonNull Context context) {
        super(context);
    }

    public ViewPagerActions(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception thrown by the superclass while intercepting is swallowed, and the event is
        // then treated as not intercepted.
        try {
            if (touchEnabled) {
                return super.onInterceptTouchEvent(event);
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning false when touch is off leaves the pager without the event, so it cannot
            // be swiped.
            return false;
        }
    }

    public void setEnableTouch(boolean touch) {
        touchEnabled = touch;
    }

    @Override
    public void setCurrentItem(int item) {
        // Both overloads ignore smooth scrolling, so a page change is always an immediate jump.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Touch stays off after a later reattach until setEnableTouch(true) is called again.
        touchEnabled = false;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }
}
