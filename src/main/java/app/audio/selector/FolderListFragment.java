/*
 * Shows a two-column grid built from data the host activity exposes through SettingsStore. Each
 * cell reads getNames() by position and looks that name up in getCategories() to show its entry
 * count and load its first entry as a thumbnail with Glide. A tap reports the cell's position back
 * through setDpi. The adapter keeps no copy of this data, so every bind and count queries the
 * listener again.
 */
package app.audio.selector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ui.adapter.SettingsStore;

import in.insomniactech.proscanner.R;

public class FolderListFragment extends Fragment {

    public FolderAdapter adapter;
    public SettingsStore listener;
    public RecyclerView recycler;

    /**
     * The host must implement SettingsStore; both attach overloads cast it and fail with
     * ClassCastException otherwise.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SettingsStore) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SettingsStore) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.folder_list_fragment_layout, null, false);
        recycler = v.findViewById(R.id.mainRecycler);
        adapter = new FolderAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        return v;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView overlayText;
        public RelativeLayout overlayLayout;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_holder);
            overlayText = itemView.findViewById(R.id.overlay);
            overlayLayout = itemView.findViewById(R.id.overlayview);
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.thumnail_view_layout, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            viewHolder.overlayText.setVisibility(View.VISIBLE);

            // The label is the name followed by its entry count, so a name with 3 entries shows as
            // name | 3. getNames() must have an entry at each position, and each name must be a
            // key in getCategories().
            viewHolder.overlayText.setText(listener.getNames().get(position) + " | " + listener.getCategories().get(listener.getNames().get(position)).size());
            listener.getDpi();
            // Loads the category's first entry, so each category must be non-empty or get(0)
            // throws.
            Glide.with(getActivity()).load(listener.getCategories().get(listener.getNames().get(position)).get(0)).into(viewHolder.thumbnail);
            ViewGroup child = (ViewGroup) viewHolder.thumbnail.getParent();
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time and passed to the host's setDpi on click.
                    listener.setDpi(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count comes from the categories map while labels come from getNames(), so
            // the names list must hold at least this many entries.
            return listener.getCategories().size();
        }
    }
}
