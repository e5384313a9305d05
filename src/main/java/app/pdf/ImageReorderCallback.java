/*
 * Lets a RecyclerView's items be reordered by long-press drag in any direction and forwards the
 * gesture to a listener. Moves arrive as position pairs, the start of a drag as onItemSwiped and
 * its end as onItemCleared. The movement flags set no swipe directions, so swiping never dismisses
 * an item.
 */
package app.pdf;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quarerix.docscanner.bitmaptopdf.ImageSelectBitmapToPdf.SelectedImageViewHolder;

public class ImageReorderCallback extends ItemTouchHelper.Callback {

    private final Listener listener;

    public interface Listener {
        void onItemMoved(int fromPosition, int toPosition);
        void onItemCleared(SelectedImageViewHolder selectedImageViewHolder);
        void onItemSwiped(SelectedImageViewHolder selectedImageViewHolder);
    }

    public ImageReorderCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag in all four directions: up, down, left and right
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags disable swiping even though isItemViewSwipeEnabled returns true.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the item now sits at the target position, so the
        // listener's data order has to match.
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction and its animation end; super resets the view's drag state
        // first.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SelectedImageViewHolder) {
            final SelectedImageViewHolder myViewHolder = (SelectedImageViewHolder) viewHolder;
            listener.onItemCleared(myViewHolder);
        }
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // A non-zero state means a drag or swipe has started (0 is idle); with swiping disabled,
        // onItemSwiped here marks the start of a drag.
        if(actionState != 0 && viewHolder instanceof SelectedImageViewHolder)
        {
            final SelectedImageViewHolder myViewHolder = (SelectedImageViewHolder) viewHolder;
            listener.onItemSwiped(myViewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
