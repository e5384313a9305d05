/*
 * Base for list rows that show several scanned pages at once. It finds the row's parent layout and
 * watermark overlay, so each subclass layout must contain R.id.parent as a RelativeLayout and
 * R.id.watermark as a WaterMarkView. Subclasses supply the image slots through bind, getImageCount
 * and clearImages.
 */
package d.f.a.imageholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.views.WaterMarkView;

import in.insomniactech.proscanner.R;

import app.data.model2.FileTable;

public abstract class ScanHolder extends RecyclerView.ViewHolder {

    private RelativeLayout parentLayout;
    private WaterMarkView watermark;

    public ScanHolder(View itemView) {
        super(itemView);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent);
        watermark = (WaterMarkView) itemView.findViewById(R.id.watermark);
    }

    /**
     * Changes the height on the existing layout params in place rather than setting new params.
     */
    public void setParentHeight(int height) {
        parentLayout.getLayoutParams().height = height;
    }

    /**
     * Subclass implementations name the fourth flag selected and use it for the slot's visibility.
     */
    public abstract void bind(FileTable fileTable, int position, View.OnClickListener listener, boolean even, boolean scroll);

    public abstract int getImageCount();

    /**
     * Forwards the bitmap to the overlay view.
     */
    public void setWaterMark(Bitmap bitmap) {
        watermark.setWaterMarkText(bitmap);
    }

    public void setWaterMarkVisible(boolean visible) {
        // GONE removes the overlay from layout rather than only hiding it.
        watermark.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public abstract void clearImages();
}
