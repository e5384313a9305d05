/*
 * Draws a detected document quadrilateral over a camera preview. The four edges are drawn in
 * linePaint's colour, and a translucent dark mask covers everything outside the quad. Corners
 * arrive as eight ints in preview-frame coordinates and are scaled into view pixels by factors set
 * in setCameraPreviewSize. That method maps the preview's height to the view's width and the
 * preview's width to the view's height. setCorners and clearCorners replace the volatile array and
 * request a redraw.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

public class OverlayView extends View {

    private Camera.Size previewSize;
    /**
     * Both stay -1 until setCameraPreviewSize runs, so it must be called before corners are drawn.
     */
    private float scaleX = -1.0F;
    private float scaleY = -1.0F;

    private Paint maskPaint;
    private Paint cutoutPaint;
    public Paint linePaint;
    private static final int MASK_COLOR = Color.parseColor("#4F000000");
    /**
     * The light and strong variants pair up through strongColorFor.
     */
    public static final int COLOR_BAD = Color.parseColor("#65F44336");
    public static int COLOR_GOOD = Color.parseColor("#00a200");
    public static int COLOR_WARN = Color.parseColor("#65FFEB3B");
    public static final int COLOR_BAD_STRONG = Color.parseColor("#CEF44336");
    public static int COLOR_GOOD_STRONG = Color.parseColor("#00a200");
    public static int COLOR_WARN_STRONG = Color.parseColor("#CEFFEB3B");


    /** Quad corner coordinates to draw, as x/y pairs */
    public volatile int[] corners = null;

    public OverlayView(Context context) {
        super(context);
        initPaints((AttributeSet) null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints(attrs);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPaints(attrs);
    }

    @RequiresApi(api = 21)
    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initPaints(attrs);
    }

    /**
     * Matches a light colour to its strong pair by value; any colour other than COLOR_GOOD or
     * COLOR_BAD yields the strong warning colour.
     */
    private int strongColorFor(int lightColor)
    {
        if(lightColor==COLOR_GOOD)
            return COLOR_GOOD_STRONG;
        if(lightColor==COLOR_BAD)
        {
            return COLOR_BAD_STRONG;
        }
        return COLOR_WARN_STRONG;
    }

    private void initPaints(AttributeSet attrs) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(5);
        linePaint.setColor(COLOR_GOOD);
        linePaint.setAntiAlias(true);

        cutoutPaint = new Paint();
        cutoutPaint.setColor(Color.TRANSPARENT);
        cutoutPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setAntiAlias(true);

        this.post(new Runnable() {
            @Override
            public void run() {
                int width = OverlayView.this.getWidth();
                int height = OverlayView.this.getHeight();
            }
        });
    }

    /**
     * Expects x0,y0,x1,y1,x2,y2,x3,y3 in order around the quad, since drawing reads indices 0 to 7
     * and joins each corner to the next.
     */
    public void setCorners(int[] corners)
    {
        this.corners = corners;
        this.invalidate();
    }

    public void clearCorners()
    {
        this.corners = null;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Reading the volatile field once means a concurrent setCorners cannot swap the array
        // midway through drawing.
        final int[] corners = this.corners;
        if(corners != null) {
            canvas.drawLine((int)(scaleX *corners[0]), (int)(scaleY *corners[1]), (int)(scaleX *corners[2]), (int)(scaleY *corners[3]), linePaint);
            canvas.drawLine((int)(scaleX *corners[2]), (int)(scaleY *corners[3]), (int)(scaleX *corners[4]), (int)(scaleY *corners[5]), linePaint);
            canvas.drawLine((int)(scaleX *corners[4]), (int)(scaleY *corners[5]), (int)(scaleX *corners[6]), (int)(scaleY *corners[7]), linePaint);
            canvas.drawLine((int)(scaleX *corners[6]), (int)(scaleY *corners[7]), (int)(scaleX *corners[0]), (int)(scaleY *corners[1]), linePaint);
            // An even-odd fill of the full canvas rectangle plus the quad leaves the quad as a
            // hole, so the mask shades only the outside.
            Path outsideQuad = new Path();
            outsideQuad.moveTo(0,0);
            outsideQuad.lineTo(canvas.getWidth(),0);
            outsideQuad.lineTo(canvas.getWidth(), canvas.getHeight());
            outsideQuad.lineTo(0,canvas.getHeight());
            outsideQuad.setFillType(Path.FillType.EVEN_ODD);
            Path insideQuad = new Path();
            insideQuad.moveTo((int)(scaleX *corners[0]), (int)(scaleY *corners[1]));
            insideQuad.lineTo((int)(scaleX *corners[2]), (int)(scaleY *corners[3]));
            insideQuad.lineTo(scaleX *corners[4], (int)(scaleY *corners[5]));
            insideQuad.lineTo((int)(scaleX *corners[6]), (int)(scaleY *corners[7]));
            outsideQuad.addPath(insideQuad);
            canvas.drawPath(outsideQuad, this.maskPaint);
            canvas.drawPath(insideQuad, this.cutoutPaint);
        }
    }

    public void setCameraPreviewSize(Camera.Size s)
    {
        this.previewSize = s;
        // The view must already be laid out, since its width and height are read here. A 1280x720
        // preview in a 1080x1920 view gives scaleX 1080/720 = 1.5 and scaleY 1920/1280 = 1.5, so
        // corner x 100 is drawn at 150.
        this.scaleX = ((float)this.getWidth()/s.height);
        this.scaleY = ((float)this.getHeight()/s.width);
    }

    /**
     * Only the edge lines change colour; the mask colour stays fixed.
     */
    public void setColorToDraw(int color)
    {
        this.linePaint.setColor(color);
    }
}
