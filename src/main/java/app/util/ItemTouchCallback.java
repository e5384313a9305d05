/*
 * Lets users reorder document pages in a RecyclerView by long-press drag, with swiping turned off.
 * Moves between two DocumentViewHolder items are reported to the IndexListener through
 * onRangeChanged. Holders that implement ToggleListener get onCancel when a drag starts and
 * onConfirm when it is released.
 */
package app.util;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.activitys.DocumentViewActivity;

import app.ui.adapter.IndexListener;
import app.ui.adapter.ToggleListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private IndexListener adapter;

    public ItemTouchCallback(IndexListener listener) {
        this.adapter = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // only document pages can be moved
        if (holder instanceof DocumentViewActivity.DocumentViewHolder) {
            // All four directions are allowed so pages can be dragged within a grid; the swipe
            // flags are 0.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            // With no flags, ItemTouchHelper never picks up any other holder.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // ItemTouchHelper calls clearView when the drag and its settle animation end, so onConfirm
        // marks the release.
        super.clearView(recyclerView, holder);
        holder.getAdapterPosition();
        if (holder instanceof ToggleListener) {
            ToggleListener viewHolder = (ToggleListener) holder;
            // Called after super.clearView has run.
            viewHolder.onConfirm();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // A move is accepted only between two document page holders. Both holders' adapter positions go
        // to onRangeChanged.
        if (holder instanceof DocumentViewActivity.DocumentViewHolder && target instanceof DocumentViewActivity.DocumentViewHolder) {
            adapter.onRangeChanged(holder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int i) {
        // Swiping is disabled and no swipe flags are given, so a user gesture does not lead here.
        adapter.onIndexChanged(holder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends, ItemTouchHelper passes a null holder with the idle state, which this
        // check skips.
        if (viewHolder != null) {
            viewHolder.getAdapterPosition();
            if (actionState != 0) {
                // A non-zero action state tells ToggleListener holders they are picked up, before
                // super.onSelectedChanged runs.
                if (viewHolder instanceof ToggleListener) {
                    ToggleListener listener = (ToggleListener) viewHolder;
                    listener.onCancel();
                }
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
