/*
 * Supplies ItemTouchHelper with vertical drag-to-reorder for the PDFMergerActivityAndroid12 file
 * list and relays its events to a ReorderListener fixed at construction. onMove hands over adapter
 * positions as the row passes others. At the start and end of an interaction, onSelectedChanged
 * and clearView pass the holder on when it is a PDFMergerActivityAndroid12.FileViewHolder.
 */
package app.tools;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quarerix.docscanner.pdftools.PDFMergerActivityAndroid12;

public class ReorderTouchCallback extends ItemTouchHelper.Callback{

    public interface ReorderListener{
        void onItemMoved(int start,int end);
        void onItemClear(PDFMergerActivityAndroid12.FileViewHolder holder);
        void onItemSelected(PDFMergerActivityAndroid12.FileViewHolder holder);
    }

    private final ReorderListener listener;
    public ReorderTouchCallback(final ReorderListener listener){
        this.listener = listener;
    }
    /**
     * Because long-press drag is disabled, a row moves only after ItemTouchHelper.startDrag is
     * called for it.
     */
    @Override public boolean isLongPressDragEnabled() {
        return false;
    }
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {}
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
    /**
     * UP and DOWN for drag and 0 for swipe, so rows reorder along one axis and cannot be swiped
     * away.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // drag up and down
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }
    /**
     * Always accepts the move. ItemTouchHelper then assumes the row sits at the target index, so
     * the listener must mirror the move in the backing list.
     */
    @Override public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        listener.onItemMoved(fromPosition,toPosition);
        return true;
    }
    /**
     * A non-zero state means a drag or swipe is starting; the idle state, 0, skips the listener.
     */
    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        if (actionState != 0 && viewHolder instanceof PDFMergerActivityAndroid12.FileViewHolder) {
            final PDFMergerActivityAndroid12.FileViewHolder myViewHolder = (PDFMergerActivityAndroid12.FileViewHolder)viewHolder;
            listener.onItemSelected(myViewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
    /**
     * super resets the view's translation and elevation before the listener sees the released
     * holder.
     */
    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof PDFMergerActivityAndroid12.FileViewHolder) {
            final PDFMergerActivityAndroid12.FileViewHolder myViewHolder = (PDFMergerActivityAndroid12.FileViewHolder)viewHolder;
           listener.onItemClear(myViewHolder);
        }
    }
}
