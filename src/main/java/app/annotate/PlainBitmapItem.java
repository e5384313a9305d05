/*
 * Draws a bitmap as a movable drawing item whose width equals the item size and whose height keeps
 * the bitmap's aspect ratio. measure fills the bounds plus the source and destination rectangles
 * that onDraw reads, so those rectangles reflect the bitmap and size only as of the last measure
 * call. setBitmap re-measures and then moves the pivot to the item's centre.
 */
package app.annotate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.colorpicker.items.DrawableItem;
import app.ui.adapter.DrawingController;
import app.util.PenType;

public class PlainBitmapItem extends DrawableItem {

    private final Paint paint;
    private Bitmap bitmap;
    private Rect sizeRect = new Rect(), sourceRect = new Rect(), destRect = new Rect();

    public PlainBitmapItem(DrawingController drawingController,
                           Bitmap newBitmap, float newSize, float locationX, float locationY) {
        // Rotation starts as the negated controller rotation, and the pivot sits at the location
        // until setBitmap recentres it.
        super(drawingController, -drawingController.getExpertRotation(), locationX, locationY, false);
        setPen(PenType.BITMAP);
        setPivotX(locationX);
        setPivotY(locationY);

        bitmap = newBitmap;
        setSize(newSize);
        setLocation(locationX, locationY);

        paint = new Paint();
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
        // For a 200×100 bitmap at size 300, the bounds and destination become 0,0,300,150 while
        // the source covers all 200×100 pixels.
        int imageHeight = (int) (bitmap.getHeight() * SIZE2 / bitmap.getWidth());
        bounds.set(0, 0, imageSize, imageHeight);
        sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        destRect.set(0, 0, imageSize, (int) (SIZE2 * bitmap.getHeight()) / bitmap.getWidth());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        measure(sizeRect);

        // The pivot uses sizeRect, so measure must run first; otherwise the pivot would come from
        // the old bitmap's size.
        setPivotX(getLocation().x + sizeRect.width() / 2);
        setPivotY(getLocation().y + sizeRect.height() / 2);
        updateBounds(getBounds());
        
        refresh();
    }

}
