/*
 * Adapts ItemTouchHelper to a three-method listener for reordering rows vertically. Long-press
 * dragging and swiping are both off, so a drag starts only when the owner calls startDrag, and
 * only up and down movement is allowed. During a drag, each position change becomes onItemMoved
 * and a non-idle selection becomes onItemSelected. The end of the interaction becomes
 * onItemCleared, after the default view reset.
 */
package com.scanner.core.fragments.auth;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder the rows of a list: drags start from the row's handle (ItemTouchHelper.startDrag),
 * moves go to the listener, which also hears when a row is picked up and let go.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    public interface ItemMoveListener<VH extends RecyclerView.ViewHolder> {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemCleared(VH item);

        void onItemSelected(VH item);
    }

    private final ItemMoveListener listener;

    public DragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move took effect, so the listener is
        // expected to reorder its data and notify the adapter. Either position can be
        // RecyclerView.NO_POSITION while adapter updates are pending.
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On release, ItemTouchHelper calls this with a null holder and the idle state, and this
        // guard skips that call. The release reaches the listener through clearView instead.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE)
            listener.onItemSelected(viewHolder);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The default reset of the dragged view runs first, so the listener sees the row already
        // back in its resting state.
        super.clearView(recyclerView, viewHolder);
        listener.onItemCleared(viewHolder);
    }
}
