/*
 * A RelativeLayout that measures itself square, its side taken from the height constraint; the
 * constructors only forward to the parent.
 */
package app.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// This class is mainly for creating a square RelativeLayout
public class SquareRelativeLayout2 extends RelativeLayout {
    public SquareRelativeLayout2(Context context) {
        super(context);
    }

    public SquareRelativeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout2(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing heightMeasureSpec for both dimensions makes the width follow the height's mode
        // and size. For example, an exact 300 px height spec yields a 300 x 300 layout whatever
        // width is offered.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
