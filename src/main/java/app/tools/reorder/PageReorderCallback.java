package app.tools.reorder;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui.adapter.IndexListener;
import app.ui.adapter.ToggleListener;

/**
 * Page reordering: moves and index changes go to an IndexListener, while holders implementing
 * ToggleListener get onCancel when picked up and onConfirm when released.
 */
public class PageReorderCallback extends m.f_2{

    private IndexListener adapter;

    @Override
    public boolean s() {
        return false;
    }

    public PageReorderCallback(@NonNull IndexListener adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean t() {
        return true;
    }

    @Override
    public int l(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.f0 viewHolder) {
        // drag in all four directions
        return m.f_2.v(15, 0);
    }

    @Override
    public boolean A(final RecyclerView recyclerView, final RecyclerView.f0 source, final RecyclerView.f0 target) {
        final int fromPosition = source.l();
        final int toPosition = target.l();
        adapter.onRangeChanged(fromPosition,toPosition);
        return true;
    }

    @Override
    public void C(final RecyclerView.f0 viewHolder, final int actionState) {
        if (viewHolder != null) {
            if (actionState != 0 && viewHolder instanceof ToggleListener) {
                final ToggleListener myViewHolder = (ToggleListener)viewHolder;
                myViewHolder.onCancel();
            }
        }

        super.C(viewHolder, actionState);
    }
    @Override
    public void c(final RecyclerView recyclerView, final RecyclerView.f0 viewHolder) {
        super.c(recyclerView, viewHolder);

        if (viewHolder instanceof ToggleListener) {
            final ToggleListener myViewHolder = (ToggleListener)viewHolder;
            myViewHolder.onConfirm();
        }
    }

    @Override
    public void D(RecyclerView.f0 viewHolder, int direction) {
        adapter.onIndexChanged(viewHolder.l());
    }
}
