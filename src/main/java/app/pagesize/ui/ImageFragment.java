/*
 * Shows a three-column grid of image paths and marks each image with a page number when the path
 * appears in the host's folder list. The host must implement FileStore; it is cast in onAttach and
 * queried on every bind and click. replacePaths swaps the whole list. refreshItem and refreshItems
 * redraw only cells whose paths are present. All three require onCreateView to have created the
 * RecyclerView first. A tap passes the tapped path to the host's createFolder.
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
import com.quarerix.docscanner.views.SquareRelativeLayout;

import in.insomniactech.proscanner.R;

import app.files.FileStore;

import java.util.ArrayList;

public class ImageFragment extends Fragment {

    private ArrayList<String> selectedPaths;
    private RecyclerView imageList;
    private FileStore listener;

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
        // The list is created here, before onCreateView, so the adapter always has a non-null list
        // to count.
        selectedPaths = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Same layout and RecyclerView id as FolderFragment, but with a three-column grid and the
        // image adapter.
        View rootView = inflater.inflate(R.layout.folder_bitmap_to_pdf, container, false);
        imageList = (RecyclerView) rootView.findViewById(R.id.folderRecycler);
        imageList.setHasFixedSize(true);
        imageList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ImageAdapter adapter = new ImageAdapter(inflater);
        imageList.setAdapter(adapter);
        return rootView;

    }

    public void replacePaths(ArrayList<String> paths) {
        selectedPaths.clear();
        selectedPaths.addAll(paths);
        imageList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Paths not in the list are ignored; for a path listed twice only its first position is
     * redrawn.
     */
    public void refreshItem(String path) {
        if (selectedPaths.contains(path))
            imageList.getAdapter().notifyItemChanged(selectedPaths.indexOf(path));
    }

    /**
     * Intersects the updated paths with the shown ones by copying and then retainAll, so only
     * paths still in the list are redrawn. A path repeated in updatedItems is notified once per
     * repeat, always at its first index. Example: shown [a, b, c], updated [c, x] gives common [c]
     * and one notifyItemChanged(2).
     */
    public void refreshItems(ArrayList<String> updatedItems) {
        ArrayList<String> common = new ArrayList<>();
        common.addAll(updatedItems);
        common.retainAll(selectedPaths);
        for (String item : common) {
            imageList.getAdapter().notifyItemChanged(selectedPaths.indexOf(item));
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public SquareRelativeLayout container;
        public TextView pageNumber;


        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.pageNumber = (TextView) itemView.findViewById(R.id.pageNumber);
            container = (SquareRelativeLayout) itemView.findViewById(R.id.parent);
        }
    }

    /**
     * One listener serves all cells; it reads the position tagged in onBindViewHolder and passes
     * that path to createFolder.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            listener.createFolder(selectedPaths.get(pos));
        }
    };

    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        public LayoutInflater inflater;

        public ImageAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }


        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            RequestManager reqManager = Glide.with(holder.imageView);
            reqManager.load(selectedPaths.get(position)).into(holder.imageView);
            holder.container.setTag(position);
            holder.container.setOnClickListener(clickListener);
            // The page number is the path's index in listFolders() plus one, so a path at index 0
            // shows "1". A path not in that list gets -1, and the label is hidden with GONE
            // instead of being left showing a recycled cell's old number.
            int pageNumber = listener.listFolders().indexOf(selectedPaths.get(position));
            if (pageNumber > -1) {
                holder.pageNumber.setText(String.valueOf(pageNumber + 1));
                holder.pageNumber.setVisibility(View.VISIBLE);
            } else {
                holder.pageNumber.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View rootView = inflater.inflate(R.layout.image_holder, viewGroup, false);
            return new ImageViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return selectedPaths.size();
        }
    }



}
