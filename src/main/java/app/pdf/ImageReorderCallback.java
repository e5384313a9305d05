package app.pdf;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quarerix.docscanner.bitmaptopdf.ImageSelectBitmapToPdf.SelectedImageViewHolder;

/**
 * Only SelectedImageViewHolder instances reach onItemCleared and onItemSwiped. Other holders are
 * ignored.
 */
public class ImageReorderCallback extends m.f_2 {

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
    public boolean s() {
        return true;
    }

    @Override
    public boolean t() {
        return true;
    }

    @Override
    public int l(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
        // drag in all four directions: up, down, left and right
        final int dragFlags = 15;
        return m.f_2.v(dragFlags, 0);
    }

    @Override
    public boolean A(RecyclerView recyclerView, RecyclerView.f0 source, RecyclerView.f0 target) {
        // Positions from both holders are passed on unchanged. The result is always true.
        listener.onItemMoved(source.l(), target.l());
        return true;
    }

    @Override
    public void D(@NonNull RecyclerView.f0 viewHolder, int direction) {
    }
    @Override
    public void c(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
        // Runs before the listener, so the listener sees the state after super.c.
        super.c(recyclerView, viewHolder);
        if (viewHolder instanceof SelectedImageViewHolder) {
            final SelectedImageViewHolder myViewHolder = (SelectedImageViewHolder) viewHolder;
            listener.onItemCleared(myViewHolder);
        }
    }
    @Override
    public void C(RecyclerView.f0 viewHolder, int actionState)
    {
        // Every non-zero action state is reported, and it is reported before super.C runs.
        if(actionState != 0 && viewHolder instanceof SelectedImageViewHolder)
        {
            final SelectedImageViewHolder myViewHolder = (SelectedImageViewHolder) viewHolder;
            listener.onItemSwiped(myViewHolder);
        }
        super.C(viewHolder, actionState);
    }
}
