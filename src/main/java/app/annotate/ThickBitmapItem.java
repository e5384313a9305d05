/*
 * Draws a bitmap as a drawing item whose opaque pixels are painted in a pen colour and whose
 * strokes can be thickened by a native OpenCV-based routine. The constructor keeps an untouched
 * copy of the source and its Mat form. setThickness builds each new drawn bitmap from that Mat, so
 * repeated changes never compound. setPenColor only swaps the paint's colour filter. Measuring and
 * drawing use the same aspect-keeping, width-equals-size layout as PlainBitmapItem.
 */
package app.annotate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.quarerix.docscanner.lib.DocLib;

import app.colorpicker.items.DrawableItem;
import app.ui.adapter.DrawingController;
import app.util.PenType;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class ThickBitmapItem extends DrawableItem {

    private final Paint paint;
    private Bitmap bitmap, originalBitmap;
    private Rect sizeRect = new Rect(), sourceRect = new Rect(), destRect = new Rect();

    private int penColor = Color.BLACK;
    private int thickness = 5;
    private Mat mat;

    public ThickBitmapItem(DrawingController drawingController,
                           Bitmap newBitmap, float newSize, float locationX, float locationY) {
        super(drawingController, -drawingController.getExpertRotation(), locationX, locationY, true);
        setPen(PenType.BITMAP);
        setPivotX(locationX);
        setPivotY(locationY);

        bitmap = newBitmap;
        // A mutable ARGB_8888 copy is kept apart from the drawn bitmap and converted once into
        // mat, which every later thickness change reads.
        originalBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mat = new Mat();

        Utils.bitmapToMat(originalBitmap, mat);

        setSize(newSize);
        setLocation(locationX, locationY);

        paint = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour with the filter colour, so
        // shapes first paint black, matching the default penColor.
        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);

    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
    }

    @Override
    public void measure(Rect bounds) {
        if (bitmap == null) return;
        final float SIZE2 = getSize();
        int imageSize = (int) SIZE2;
        int imageHeight = (int) (bitmap.getHeight() * SIZE2 / bitmap.getWidth());
        bounds.set(0, 0, imageSize, imageHeight);
        sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        destRect.set(0, 0, imageSize, (int) (SIZE2 * bitmap.getHeight()) / bitmap.getWidth());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getThickness() {
        return thickness;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;

        measure(sizeRect);
        setPivotX(getLocation().x + sizeRect.width() / 2);
        setPivotY(getLocation().y + sizeRect.height() / 2);
        updateBounds(getBounds());
        refresh();
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
        // A new filter replaces the old one on each call; refresh redraws with it.
        paint.setColorFilter(new PorterDuffColorFilter(penColor, PorterDuff.Mode.SRC_IN));
        refresh();
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;

        // Thickness 5 is the starting value and restores a copy of the untouched original instead
        // of running the native routine. Any other value builds a fresh bitmap sized to the output
        // Mat's columns and rows, and that Mat's native memory is released once it has been
        // converted.
        if (thickness == 5) {
            bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        } else {
            Mat dest = new Mat();
            DocLib.editThickNess(mat.nativeObj, dest.nativeObj, thickness);

            int width = dest.cols();
            int height = dest.rows();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(dest, bitmap);
            dest.release();
        }

        refresh();
    }
}
