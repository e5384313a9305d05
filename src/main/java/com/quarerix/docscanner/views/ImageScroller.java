/*
 * A RecyclerView that keeps a row of indicator views in step with the page a PagerSnapHelper has
 * snapped to. On every scroll it asks the snap helper for the snapped view and converts it to an
 * adapter position. When that position changes, the matching child of the holder gets the selected
 * background and all the others get the unselected one.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import in.insomniactech.proscanner.R;

public class ImageScroller extends RecyclerView {

    private LinearLayout dostHolder;
    private PagerSnapHelper pagerSnapHelper;
    /**
     * The last highlighted position, where -1 means none.
     */
    private int selectedPosition = -1;
    public ImageScroller(@NonNull Context context) {
        super(context);
    }

    public ImageScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child i of the holder stands for adapter position i, so a position of -1 or past the last
     * child leaves every child unselected.
     */
    private void highlightSnapItem(int position)
    {
        for(int i = 0; i<this.dostHolder.getChildCount(); i++)
        {
            this.dostHolder.getChildAt(i).setBackgroundResource((i==position) ? R.drawable.snap_selected : R.drawable.snap_not_selected);
        }
    }

    public LinearLayout getDostHolder() {
        return dostHolder;
    }

    public PagerSnapHelper getPagerSnapHelper() {
        return pagerSnapHelper;
    }

    /**
     * The snap helper must be set before any scroll, and the holder before the snapped position
     * first changes, since both are dereferenced here.
     */
    @Override
    public void onScrolled(int dx, int dy)
    {
        super.onScrolled(dx, dy);
        View snapView = this.pagerSnapHelper.findSnapView(getLayoutManager());
        int selectedPos = -1;
        if(snapView != null)
        {
            selectedPos = getLayoutManager().getPosition(snapView);
        }
        // Comparing with the cached position limits background updates to real page changes rather
        // than every scroll pixel.
        if(this.selectedPosition != selectedPos)
        {
            highlightSnapItem(selectedPos);
            this.selectedPosition = selectedPos;
        }
    }


    public void setDostHolder(LinearLayout dostHolder) {
        this.dostHolder = dostHolder;
    }

    public void setPagerSnapHelper(PagerSnapHelper pagerSnapHelper) {
        this.pagerSnapHelper = pagerSnapHelper;
    }
}
