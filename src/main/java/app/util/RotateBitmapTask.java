/*
 * Rotates a bitmap by 90 degrees off the UI thread and reports start, result or cancellation to an
 * optional listener. The listener is null-checked before every callback.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

public class RotateBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public Listener listener;

    public RotateBitmapTask(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap doInBackground(Bitmap... params) {
        Bitmap bitmap = params[0];
        Matrix matrix = new Matrix();
        // Positive degrees turn clockwise on screen, and the width and height swap, so a 400×300
        // input comes out 300×400.
        matrix.postRotate(90);
        // Filtering is enabled for smoother resampling. The source bitmap is left untouched and is
        // not recycled here.
        Bitmap modified = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return modified;
    }

    @Override
    public void onCancelled(final Bitmap bitmap) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onPostExecute(final Bitmap bitmap) {
        if (listener != null) {
            listener.onRotated(bitmap);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface Listener {
        void onStart();
        void onRotated(Bitmap rotatedBitmap);
        void onCancel();
    }
}
