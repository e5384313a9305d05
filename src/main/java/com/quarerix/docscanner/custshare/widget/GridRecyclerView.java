/*
 * A RecyclerView locked to GridLayoutManager that gives each child grid coordinates, so a grid
 * layout animation can stagger children by row and column. setLayoutManager rejects any other
 * manager. attachLayoutAnimationParameters falls back to the base behaviour when there is no
 * adapter or no grid manager.
 */
package com.quarerix.docscanner.custshare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GridRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Supplies grid positions so grid layout animations work with a GridLayoutManager.
    @Override
    public void attachLayoutAnimationParameters(View view,
                                                @NonNull ViewGroup.LayoutParams layoutParams, int index, int count) {
        if (getAdapter() == null || !(getLayoutManager() instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(view, layoutParams, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParameters =
                (GridLayoutAnimationController.AnimationParameters)
                        layoutParams.layoutAnimationParameters;
        // Parameters are created once per child's layout params and then reused. Later layouts
        // only overwrite the fields.
        if (layoutParams.layoutAnimationParameters == null) {
            animationParameters = new GridLayoutAnimationController.AnimationParameters();
            layoutParams.layoutAnimationParameters = animationParameters;
        }
        // The column count comes from the manager's span count, so the grid positions follow
        // whatever spans the manager currently has.
        int columnsCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        animationParameters.count = count;
        animationParameters.index = index;
        animationParameters.columnsCount = columnsCount;
        // For example, 7 items across 3 columns give rowsCount 7/3+1 = 3. Item index 5 then lands
        // at column 5%3 = 2, row 5/3 = 1.
        animationParameters.rowsCount = count / columnsCount + 1;
        animationParameters.column = index % columnsCount;
        animationParameters.row = index / columnsCount;
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            super.setLayoutManager(layoutManager);
            return;
        }
        // A null manager also ends up here, because instanceof is false for null.
        throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
    }
}
