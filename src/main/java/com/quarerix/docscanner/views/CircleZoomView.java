/*
 * Clips the canvas to a circle, then shifts and scales it so that the bitmap point in location
 * lands at the view's centre, and draws a ring and a cross on top. setBitmap and setZoomLocation
 * each trigger a redraw. The magnified image appears only once both are set and while the bitmap
 * is not recycled.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppConstants;
import app.util.AppUtils;

/**
 * The crop loupe: a round window showing the bitmap magnified by the scan settings' zoom level
 * ("zl", 2 by default) around the point being dragged (bitmap pixels), with a cross on that point.
 */
public class CircleZoomView extends View {
    /**
     * Read once in the constructor, so a changed preference affects only views created afterwards.
     */
    private final float zoom;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private Bitmap bitmap;
    private PointF location;

    public CircleZoomView(Context context) {
        this(context, null);
    }

    public CircleZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoom = AppUtils.getPrefInt(context, AppConstants.zlKey, 2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3.0F);
        linePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setZoomLocation(PointF location) {
        // Copied, so later changes to the caller's PointF do not move the loupe without a redraw.
        this.location = new PointF(location.x, location.y);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = Math.min(cx, cy);
        if (bitmap != null && !bitmap.isRecycled() && location != null) {
            canvas.save();
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            // Black fills the part of the circle the bitmap does not cover, for example near the
            // bitmap's edges.
            canvas.drawColor(Color.BLACK);
            // Translate then scale maps bitmap point p to translate + zoom * p: a 200x200 view
            // with zoom 2 and location (50, 80) gives translate (0, -60), and (50, 80) lands on
            // (100, 100), the centre.
            canvas.translate(cx - location.x * zoom, cy - location.y * zoom);
            canvas.scale(zoom, zoom);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.restore();
        }
        // Ring and cross are drawn even without a bitmap; radius - 2 keeps the 3 px stroke inside
        // the view.
        canvas.drawCircle(cx, cy, radius - 2, linePaint);
        canvas.drawLine(cx - radius / 4, cy, cx + radius / 4, cy, linePaint);
        canvas.drawLine(cx, cy - radius / 4, cx, cy + radius / 4, linePaint);
    }
}
