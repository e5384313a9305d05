/*
 * Turns its base class's corner-drag callbacks into a MoveListener that also learns of whole
 * presses. dispatchTouchEvent calls onPressStart on each touch down and onPressEnd on up or
 * cancel, around the normal dispatch, whether or not a handle is dragged. setOnMoveListner keeps
 * the listener for the press calls and registers an adapter for the drag calls.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The crop polygon of a page inside a pager: besides the corner drags it reports every press on
 * it, so the host can stop paging while the user works on the selection.
 */
public class PolygonViewAllTouch extends PolygonView {
    /**
     * Null until setOnMoveListner is called; press calls are skipped while it is null.
     */
    private MoveListener moveListener;

    public PolygonViewAllTouch(Context context) {
        super(context);
    }

    public PolygonViewAllTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolygonViewAllTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMoveListner(final MoveListener listener) {
        this.moveListener = listener;
        // The other setOnMoveListner, which takes an OnMoveListener, gets an adapter that forwards
        // each move call to the matching drag call; the adapter calls listener without a check, so
        // listener must not be null.
        setOnMoveListner(new OnMoveListener() {
            @Override
            public void onMoveStart(PointF p) {
                listener.onDragStart(p);
            }

            @Override
            public void onMoveEnd(PointF p) {
                listener.onDragEnd(p);
            }

            @Override
            public void onMove(PointF p) {
                listener.onDragMove(p);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Reported before the event is passed on, so the host learns of the press before anything
        // the dispatch itself triggers.
        if (moveListener != null && action == MotionEvent.ACTION_DOWN) {
            moveListener.onPressStart();
        }
        boolean handled = super.dispatchTouchEvent(event);
        // Reported after dispatch, so anything the dispatch triggers for the same up or cancel
        // event comes first.
        if (moveListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            moveListener.onPressEnd();
        }
        return handled;
    }

    public interface MoveListener {
        void onDragStart(PointF p);

        void onDragEnd(PointF p);

        void onDragMove(PointF p);

        void onPressStart();

        void onPressEnd();
    }
}
