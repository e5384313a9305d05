/*
 * Shows up to six page images in a row, one slot per page. For each page, bind either sets the
 * file straight into its slot or has Glide load it, then shows or hides the slot. Unlike most of
 * the grid holders, the direct path first cancels any Glide request on the view. clearImages
 * empties every slot.
 */
package d.f.a.imageholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import in.insomniactech.proscanner.R;

import app.data.model2.FileTable;

import java.io.File;
import java.util.ArrayList;

public class SixPhotoHolder extends ScanHolder {
    /**
     * Index 0 is R.id.one through index 5 at R.id.six.
     */
    public ArrayList<ImageView> images = new ArrayList<ImageView>();

    public SixPhotoHolder(View itemView) {
        super(itemView);
        images.add((ImageView) itemView.findViewById(R.id.one));
        images.add((ImageView) itemView.findViewById(R.id.two));
        images.add((ImageView) itemView.findViewById(R.id.three));
        images.add((ImageView) itemView.findViewById(R.id.four));
        images.add((ImageView) itemView.findViewById(R.id.five));
        images.add((ImageView) itemView.findViewById(R.id.six));
    }

    @Override
    public void clearImages() {
        // Exceptions from single views are ignored so all six are attempted.
        for (ImageView image : images) {
            try {
                image.setImageBitmap(null);
            } catch (Exception w) {
                // ignore
            }
        }
    }

    @Override
    public int getImageCount() {
        // Equals the six views the constructor adds.
        return 6;
    }

    @Override
    public void bind(FileTable fileTable, int position, View.OnClickListener listener, boolean selected, boolean scroll) {

        // Positions of six or above are ignored.
        if (position < images.size()) {
            if (!scroll) {
                // Cancels any pending Glide load on this view, so a late scroll-time load cannot
                // replace the image set directly below.
                Glide.with(images.get(position)).clear(images.get(position));
                images.get(position).setImageURI(Uri.fromFile(new File(fileTable.getData())));
            } else
                // the modification time in the signature makes Glide reload changed files
                ((RequestBuilder) Glide
                    .with(images.get(position))
                    .load(fileTable.getData())

                    .fitCenter())

                    .apply(RequestOptions.signatureOf(new ObjectKey(fileTable.getData() + fileTable.getModified())))

                    .into(images.get(position));

            // A slot bound with selected false is GONE until rebound.
            images.get(position).setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
