/*
 * Sets item offsets for a grid RecyclerView so that neighbouring items are spacing pixels apart,
 * with no outer margin. The first row gets no top offset and each later row a top offset of
 * spacing. Horizontal offsets depend on the item's column, the layout position modulo spanCount.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // width each column gives up so that the gaps between columns fit
        int leftRightSpacing = (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount);
        // leftRightSpacing is the item width the gaps allow, and offset is what each edge column
        // gives up. With width 1000, spacing 30 and 3 spans: (1000 - 60) / 3 = 313 and offset 333
        // - 313 = 20. Column 0 gets right 20, column 1 left 10 and right 10, column 2 left 20, so
        // each gap is 30.
        int offset = parent.getWidth() / spanCount - leftRightSpacing;

        int childPosRemapped = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (childPosRemapped < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        if (childPosRemapped % spanCount == 0) {
            outRect.left = 0;
            outRect.right = offset;
        } else if ((childPosRemapped + 1) % spanCount == 0) {
            outRect.right = 0;
            outRect.left = offset;
        } else {
            if (childPosRemapped % spanCount == 1) {
                outRect.left = spacing - offset;
                if ((childPosRemapped + 2) % spanCount == 0) {
                    outRect.right = spacing - offset;
                } else {
                    outRect.right = spacing / 2;
                }
            } else {
                if ((childPosRemapped + 2) % spanCount == 0) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing - offset;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        outRect.bottom = 0;
    }
}
