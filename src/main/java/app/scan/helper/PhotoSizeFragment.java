/*
 * Shows six preset photo sizes as a three-column grid inside the helper view and reports the
 * tapped size to the inherited listener. The adapter reads the shared sizes list by position and
 * stores that position as the tag of each cell's root layout. The one shared click listener reads
 * the tag back to find the entry, reports it, clears the selection, and hides the helper view. The
 * page never uses the camera, so both preview hooks are empty.
 */
package app.scan.helper;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PaperSize;

import in.insomniactech.proscanner.R;

import java.util.Arrays;
import java.util.List;

public class PhotoSizeFragment extends HelperFragment {

    private RecyclerView recycler;

    /**
     * Order matters: an entry's index is the adapter position stored in each cell's tag, and the
     * click handler looks the size up by that index. Arrays.asList gives a fixed-size list, so
     * entries can be replaced but not added or removed.
     */
    private List<PaperSize> sizes = Arrays.asList(
            new PaperSize(51, 51, R.string.indian_passport, R.drawable.indian_passport),
            new PaperSize(25, 35, R.string.indian_pan, R.drawable.indian_passport),
            new PaperSize(35, 45, R.string.indian_visa, R.drawable.indian_passport),
            new PaperSize(35, 35, R.string.indian_oci, R.drawable.indian_passport),
            new PaperSize(20, 25, R.string.indian_stamp, R.drawable.indian_passport),
            new PaperSize(35, 45, R.string.common_size_photo, R.drawable.indian_passport)
    );

    /**
     * All cells share this one listener, so it can only tell them apart by the view tag set during
     * binding.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the boxed Integer position set in onBindViewHolder. For example, tapping
            // the third cell gives tag 2, which is sizes.get(2), the 35 by 45 entry.
            int pos = (int) v.getTag();
            listener.onSizeSelected(sizes.get(pos));
            listener.onSelectionCleared();
            // The view is hidden only after both callbacks run, so the listener sees the selection
            // while the helper view is still showing.
            helperView.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean usesCamera() {
        return false;
    }

    @Override
    public void onCameraStart() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera.Size previewSize, Handler handler) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // helperView is an inherited field; the click listener hides it later, so it must be set
        // here before any cell can be tapped.
        helperView = inflater.inflate(R.layout.photo_id_helper, container, false);

        recycler = helperView.findViewById(R.id.photoSizeRecycler);
        recycler.setHasFixedSize(true);
        // With three columns, the six entries fill two rows.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler.setAdapter(new SizeAdapter(LayoutInflater.from(getActivity())));


        return helperView;
    }

    @Override
    public void showHelper() {
        super.showHelper();
    }

    public class SizeAdapter extends RecyclerView.Adapter<SizeViewHolder> {

        public LayoutInflater inflater;

        public SizeAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onBindViewHolder(@NonNull SizeViewHolder holder, int position) {
            PaperSize s = sizes.get(position);
            // The three fields go to the views as the code uses them: getLabel feeds the dims
            // text, getOffsetY is passed as the image resource id, and getOffsetX feeds the name
            // text.
            holder.dimsText.setText(s.getLabel());
            holder.iconView.setImageResource(s.getOffsetY());
            holder.nameText.setText(s.getOffsetX());
            // The position is stored on the recycled cell at every bind, so a reused holder always
            // carries its current index.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public SizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SizeViewHolder(inflater.inflate(R.layout.passport_pic_holder, parent, false));
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout;
        public ImageView iconView;
        public TextView dimsText;
        public TextView nameText;

        public SizeViewHolder(@NonNull View v) {
            super(v);

            nameText = v.findViewById(R.id.name);
            dimsText = v.findViewById(R.id.dims);
            iconView = v.findViewById(R.id.icon);
            parentLayout = v.findViewById(R.id.parent);
        }
    }
}
