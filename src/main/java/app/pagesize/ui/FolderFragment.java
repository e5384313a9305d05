/*
 * Shows folder names in a two-column grid, each cell with the folder's file count and a thumbnail
 * of its first file; tapping a cell hands that folder's name back to the host. The host activity
 * must implement FileStore, because onAttach casts it and both binding and clicks call into it.
 * Callers push new names through updateFolders. That method needs onCreateView to have run first,
 * since it goes through the RecyclerView's adapter. The adapter and the click listener both read
 * the same folders list, so a cell's tagged position always indexes the list the adapter last
 * bound.
 */
package app.pagesize.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.SquareRelativeLayout;

import in.insomniactech.proscanner.R;

import app.files.FileStore;

import java.util.ArrayList;

public class FolderFragment extends Fragment {

    private RecyclerView folderList;
    private ArrayList<String> folders = new ArrayList<>();
    public FileStore listener;


    /**
     * Both attach overloads store the host as the FileStore; a host that does not implement it
     * makes the cast throw ClassCastException at attach time.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        listener = (FileStore) activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (FileStore) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shares the folder_bitmap_to_pdf layout and folderRecycler id with ImageFragment; only
        // the column count and adapter differ.
        View rootView = inflater.inflate(R.layout.folder_bitmap_to_pdf, container, false);
        folderList = (RecyclerView) rootView.findViewById(R.id.folderRecycler);
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        FolderAdapter adapter = new FolderAdapter(inflater);
        folderList.setAdapter(adapter);
        return rootView;
    }

    /**
     * Copies the given names into the fragment's own list rather than keeping the caller's list,
     * then redraws every cell.
     */
    public void updateFolders(ArrayList<String> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        // folderList is only set in onCreateView, so calling this before the view exists fails on
        // a null field.
        folderList.getAdapter().notifyDataSetChanged();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public ColorFilterImageVIew iconView;
        public TextView nameText, countText;
        public ImageView thumbnail;
        public SquareRelativeLayout container;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ColorFilterImageVIew) itemView.findViewById(R.id.icon);
            nameText = (TextView) itemView.findViewById(R.id.folderName);
            countText = (TextView) itemView.findViewById(R.id.count);
            thumbnail = (ImageView) itemView.findViewById(R.id.folderIcon);
            container = (SquareRelativeLayout) itemView.findViewById(R.id.parent);
        }
    }

    /**
     * One listener is shared by all rows. The row is identified by the Integer position tagged in
     * onBindViewHolder, and clicking passes that folder's name to openFolder.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            listener.openFolder(folders.get(pos));
        }
    };

    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

        public LayoutInflater inflater;

        public FolderAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Each folder must list at least one file: the count text uses the list size, but the
         * thumbnail loads entry 0, so an empty list throws IndexOutOfBoundsException. For a folder
         * whose listFiles returns three paths, the cell shows "3" and the thumbnail of the first
         * path.
         */
        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
            holder.nameText.setText(folders.get(position));
            holder.countText.setText(String.valueOf(listener.listFiles(folders.get(position)).size()));
            RequestManager requestManager = Glide.with(holder.thumbnail);
            requestManager.load(listener.listFiles(folders.get(position)).get(0)).into(holder.thumbnail);
            // The bind-time position is stored on the cell's container so the shared clickListener
            // can look the folder up; a full notifyDataSetChanged rebinds and so refreshes these
            // tags.
            holder.container.setTag(position);
            holder.container.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FolderViewHolder(inflater.inflate(R.layout.folder_view, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
