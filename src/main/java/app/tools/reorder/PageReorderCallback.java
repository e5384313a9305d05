/*
 * Lets page rows be dragged in any direction through ItemTouchHelper and sends the results to an
 * IndexListener given at construction. Each move reports its source and target adapter positions
 * to onRangeChanged. A holder that implements ToggleListener gets onCancel when a drag starts and
 * onConfirm once it is released and its view is reset.
 */
package app.tools.reorder;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui.adapter.IndexListener;
import app.ui.adapter.ToggleListener;

public class PageReorderCallback extends ItemTouchHelper.Callback{

    private IndexListener adapter;

    /**
     * Long-press drag is off, so drags start only from an explicit ItemTouchHelper.startDrag call.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    public PageReorderCallback(@NonNull IndexListener adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Grid-style dragging in four directions; swipe directions are 0.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // drag in all four directions
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    /**
     * Returns true so ItemTouchHelper treats the move as done; the listener is left to reorder the
     * data.
     */
    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        adapter.onRangeChanged(fromPosition,toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        // viewHolder is null when the state goes idle (0); only non-idle states reach onCancel.
        if (viewHolder != null) {
            if (actionState != 0 && viewHolder instanceof ToggleListener) {
                final ToggleListener myViewHolder = (ToggleListener)viewHolder;
                myViewHolder.onCancel();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }
    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof ToggleListener) {
            final ToggleListener myViewHolder = (ToggleListener)viewHolder;
            myViewHolder.onConfirm();
        }
    }

    /**
     * Passes on only the position, which is -1 if the holder is no longer bound to the adapter.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onIndexChanged(viewHolder.getAdapterPosition());
    }
}
