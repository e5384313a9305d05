/*
 * Makes a RelativeLayout square by measuring it with its width spec in both directions, so the
 * height is taken from the width.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because the width spec is passed twice, the parent's height constraint is ignored and
        // children are laid out in a width-by-width box.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
