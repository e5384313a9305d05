/*
 * Saver contract: prepare takes a controller; saveBitmap takes a controller, a bitmap and a
 * Runnable.
 */
package app.ui.adapter;

import android.graphics.Bitmap;

public interface BitmapSaver {

    void prepare(DrawingController pad);

    void saveBitmap(DrawingController pad, Bitmap bm, Runnable runnable);

}
