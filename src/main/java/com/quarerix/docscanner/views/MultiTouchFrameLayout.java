/*
 * A frame layout that turns the touches it receives into swipe, tap and, when a
 * ScaleGestureDetector is supplied, pinch handling. Events with more than one pointer go to the
 * scale detector and set a scaling flag. The ACTION_UP that ends a scaling gesture is consumed
 * there. All other events reach a GestureDetector, whose listener sorts flings by direction and
 * reports them and single taps to the OnSwipeListener.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MultiTouchFrameLayout extends FrameLayout {

    private OnSwipeListener swipeListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * True from the first multi-pointer event until the ACTION_UP that ends the gesture.
     */
    private boolean scaling = false;

    public MultiTouchFrameLayout(@NonNull Context context) {
        super(context);
        initGestures();
    }

    public MultiTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public MultiTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures();
    }

    public MultiTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initGestures();
    }

    private void initGestures()
    {
        this.gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());
    }

    /**
     * Never intercepts, so child views get the first chance at every touch and this layout handles
     * only the events they leave.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int pointerCount = event.getPointerCount();

        // Two finger touch interpreted by scale detector
        if(event.getPointerCount() > 1 && this.scaleDetector != null) {
            this.scaleDetector.onTouchEvent(event);
            this.scaling = true;
            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_UP && this.scaling && event.getPointerCount() <= 1) {
            this.scaling = false;
            return true;
        }
        else {
            return this.gestureDetector.onTouchEvent(event); // Fall back to swipe and tap detection
        }
    }

    public void setOnSwipeListner(OnSwipeListener listner)
    {
        this.swipeListener = listner;
    }

    public void setmScaleDetector(ScaleGestureDetector mScaleDetector) {
        this.scaleDetector = mScaleDetector;
    }


    /**
     * setOnSwipeListner must be called before any gesture reaches this listener, because the
     * listener is called directly.
     */
    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private static final int MIN_DISTANCE = 100;
        private static final int MIN_VELOCITY = 100;

        private SwipeGestureListener() {}

        /**
         * Returning true for down is needed for GestureDetector to go on and report flings and
         * taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with the larger movement decides the direction, and both distance and
                // velocity on that axis must exceed 100. For example, diffX -150, diffY 40 and
                // velocityX -500 report onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY) {
                        if (diffX > 0) {
                            swipeListener.onSwipeRight();
                        } else {
                            swipeListener.onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > MIN_DISTANCE && Math.abs(velocityY) > MIN_VELOCITY) {
                    // Screen y grows downward, so a positive diffY is a downward swipe.
                    if (diffY > 0) {
                        swipeListener.onSwipeDown();
                    } else {
                        swipeListener.onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            // The coordinates are relative to this layout.
            swipeListener.onTap(event.getX(), event.getY());
            return true;
        }
    }

    public interface OnSwipeListener
    {
        void onSwipeRight();
        void onSwipeLeft();
        void onSwipeDown();
        void onSwipeUp();
        void  onTap(float x, float y);
    }
}
