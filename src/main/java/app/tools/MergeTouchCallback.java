package app.tools;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quarerix.docscanner.pdftools.PDFMergerActivity;

/**
 * Forwards row moves and selection changes in the merge list to a MergeListener; only
 * PDFMergerActivity.FileViewHolder rows reach the selection callbacks.
 */
public class MergeTouchCallback extends m.f_2{

    public interface MergeListener{
        void onItemMoved(int start,int end);
        void onItemClear(PDFMergerActivity.FileViewHolder holder);
        void onItemSelected(PDFMergerActivity.FileViewHolder holder);
    }

    private final MergeListener listener;
    public MergeTouchCallback(final MergeListener listener){
        this.listener = listener;
    }
    @Override public boolean s() {
        return false;
    }
    @Override
    public void D(@NonNull RecyclerView.f0 viewHolder, int direction) {}
    @Override
    public boolean t() {
        return true;
    }
    @Override
    public int l(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.f0 viewHolder) {
        // drag up and down
        final int dragFlags = m.f_2.v(3, 0);
        return dragFlags;
    }
    /**
     * Passes both holders' l() values to onItemMoved and always returns true; this class changes
     * no list data itself.
     */
    @Override public boolean A(final RecyclerView recyclerView, final RecyclerView.f0 source, final RecyclerView.f0 target) {
        final int fromPosition = source.l();
        final int toPosition = target.l();
        listener.onItemMoved(fromPosition,toPosition);
        return true;
    }
    @Override
    public void C(final RecyclerView.f0 viewHolder, final int actionState) {
        if (actionState != 0 && viewHolder instanceof PDFMergerActivity.FileViewHolder) {
            final PDFMergerActivity.FileViewHolder myViewHolder = (PDFMergerActivity.FileViewHolder)viewHolder;
            listener.onItemSelected(myViewHolder);
        }
        super.C(viewHolder, actionState);
    }
    @Override
    public void c(final RecyclerView recyclerView, final RecyclerView.f0 viewHolder) {
        super.c(recyclerView, viewHolder);
        if (viewHolder instanceof PDFMergerActivity.FileViewHolder) {
            final PDFMergerActivity.FileViewHolder myViewHolder = (PDFMergerActivity.FileViewHolder)viewHolder;
           listener.onItemClear(myViewHolder);
        }
    }
}
