package app.util;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.activitys.DocumentViewActivity;

import app.ui.adapter.IndexListener;
import app.ui.adapter.ToggleListener;

/**
 * Forwards moves and position changes of the list's holders to the IndexListener, and notifies
 * ToggleListener holders when they are picked up or released.
 */
public class ItemTouchCallback extends c.y.b.m.f_2 {

    private IndexListener adapter;

    public ItemTouchCallback(IndexListener listener) {
        this.adapter = listener;
    }

    @Override
    public boolean s() {
        return false;
    }

    @Override
    public boolean t() {
        return true;
    }

    @Override
    public int l(RecyclerView recyclerView, RecyclerView.f0 holder) {
        // only document pages can be moved
        if (holder instanceof DocumentViewActivity.DocumentViewHolder) {
            return c.y.b.m.f_2.v(15, 0);
        } else {
            return c.y.b.m.f_2.v(0, 0);
        }
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.f0 holder) {
        super.c(recyclerView, holder);
        holder.l();
        if (holder instanceof ToggleListener) {
            ToggleListener viewHolder = (ToggleListener) holder;
            // Called after super.c has run.
            viewHolder.onItemClear();
        }
    }

    @Override
    public boolean A(RecyclerView recyclerView, RecyclerView.f0 holder, RecyclerView.f0 target) {
        // A move is accepted only between two document page holders. Both holders' l() values go
        // to onRangeChanged.
        if (holder instanceof DocumentViewActivity.DocumentViewHolder && target instanceof DocumentViewActivity.DocumentViewHolder) {
            adapter.onRangeChanged(holder.l(), target.l());
            return true;
        }
        return false;
    }

    @Override
    public void D(RecyclerView.f0 holder, int i) {
        adapter.onIndexChanged(holder.l());
    }

    @Override
    public void C(RecyclerView.f0 viewHolder, int actionState) {
        if (viewHolder != null) {
            viewHolder.l();
            if (actionState != 0) {
                // A non-zero action state tells ToggleListener holders they are picked up, before
                // super.C runs.
                if (viewHolder instanceof ToggleListener) {
                    ToggleListener listener = (ToggleListener) viewHolder;
                    listener.onItemSelected();
                }
            }
        }
        super.C(viewHolder, actionState);
    }
}
