/*
 * Adds vertical drag-to-reorder to the PDFMergerActivity file list through ItemTouchHelper and
 * forwards each event to a MergeListener set at construction. Each move reports the old and new
 * adapter positions. The start and end of a drag pass the holder on, but only when it is a
 * PDFMergerActivity.FileViewHolder.
 */
package app.tools;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quarerix.docscanner.pdftools.PDFMergerActivity;

public class MergeTouchCallback extends ItemTouchHelper.Callback{

    public interface MergeListener{
        void onItemMoved(int start,int end);
        void onItemClear(PDFMergerActivity.FileViewHolder holder);
        void onItemSelected(PDFMergerActivity.FileViewHolder holder);
    }

    private final MergeListener listener;
    public MergeTouchCallback(final MergeListener listener){
        this.listener = listener;
    }
    /**
     * Long-press drag is off, so a drag begins only when ItemTouchHelper.startDrag is called for a
     * holder.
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
     * Swipe directions are 0, so rows can only move vertically and are never swiped out.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // drag up and down
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }
    /**
     * Returning true tells ItemTouchHelper that the row now sits at the target position, so the
     * listener has to make the same move in its data.
     */
    @Override public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        listener.onItemMoved(fromPosition,toPosition);
        return true;
    }
    /**
     * State 0 is idle, so only the start of an interaction notifies the listener.
     */
    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        if (actionState != 0 && viewHolder instanceof PDFMergerActivity.FileViewHolder) {
            final PDFMergerActivity.FileViewHolder myViewHolder = (PDFMergerActivity.FileViewHolder)viewHolder;
            listener.onItemSelected(myViewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof PDFMergerActivity.FileViewHolder) {
            final PDFMergerActivity.FileViewHolder myViewHolder = (PDFMergerActivity.FileViewHolder)viewHolder;
           listener.onItemClear(myViewHolder);
        }
    }
}
