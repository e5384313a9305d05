package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editors' crop polygon: PolygonViewMiddlePoint with its four corner handles shown, so both
 * corners and edges can be dragged. Points are in the pixels of the shown bitmap, relative to the
 * top-left of the selection bounds.
 */
public class PolygonView extends PolygonViewMiddlePoint {

    public PolygonView(Context context) {
        super(context);
        showCorners();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCorners();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showCorners();
    }

    /**
     * The first four children are the corner handles, which the base class adds hidden.
     */
    private void showCorners() {
        for (int i = 0; i < 4; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void setSelectionBounds(int left, int top, int right, int bottom) {
        setBounds(left, top, right, bottom);
    }

    /**
     * The name ReEditActivity listens under; the same three calls as OnMoveListener.
     */
    public interface PolygonListener extends OnMoveListener {
    }
}
