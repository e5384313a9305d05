package app.tools;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quarerix.docscanner.pdftools.PDFMergerActivityAndroid12;

/**
 * Same behaviour as MergeTouchCallback, but bound to PDFMergerActivityAndroid12.FileViewHolder;
 * holders of any other type never reach onItemSelected or onItemClear.
 */
public class ReorderTouchCallback extends m.f_2{

    public interface ReorderListener{
        void onItemMoved(int start,int end);
        void onItemClear(PDFMergerActivityAndroid12.FileViewHolder holder);
        void onItemSelected(PDFMergerActivityAndroid12.FileViewHolder holder);
    }

    private final ReorderListener listener;
    public ReorderTouchCallback(final ReorderListener listener){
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
     * Passes both holders' l() values to onItemMoved unchanged and always returns true; the
     * listener alone updates the data.
     */
    @Override public boolean A(final RecyclerView recyclerView, final RecyclerView.f0 source, final RecyclerView.f0 target) {
        final int fromPosition = source.l();
        final int toPosition = target.l();
        listener.onItemMoved(fromPosition,toPosition);
        return true;
    }
    @Override
    public void C(final RecyclerView.f0 viewHolder, final int actionState) {
        if (actionState != 0 && viewHolder instanceof PDFMergerActivityAndroid12.FileViewHolder) {
            final PDFMergerActivityAndroid12.FileViewHolder myViewHolder = (PDFMergerActivityAndroid12.FileViewHolder)viewHolder;
            listener.onItemSelected(myViewHolder);
        }
        super.C(viewHolder, actionState);
    }
    @Override
    public void c(final RecyclerView recyclerView, final RecyclerView.f0 viewHolder) {
        super.c(recyclerView, viewHolder);
        if (viewHolder instanceof PDFMergerActivityAndroid12.FileViewHolder) {
            final PDFMergerActivityAndroid12.FileViewHolder myViewHolder = (PDFMergerActivityAndroid12.FileViewHolder)viewHolder;
           listener.onItemClear(myViewHolder);
        }
    }
}
