/*
 * Layout that draws a centered viewfinder frame sized as fractions of its own width and height.
 * The area outside the frame can be darkened with a translucent overlay, and each corner gets an
 * L-shaped mark. The ratios, the overlay flag and the corner color come from XML attributes. The
 * frame corners can only be computed once the view has a size, so the first computation is posted
 * to run later, and onDraw draws nothing until topLeft exists. After a size change, refreshFrame
 * has to be called again, because nothing else in this class recomputes the corners.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import in.insomniactech.proscanner.R;

public class ViewFinderClass extends RelativeLayout {

    /**
     * Read in onDraw: when false, only the corner marks are drawn.
     */
    public boolean showOverlay = true;
    /**
     * Frame size in pixels, written by computeFramePoints from the ratios and the current view
     * size.
     */
    public int frameWidth = 0;
    public int frameHeight = 0;
    /**
     * Fractions of the view's height and width that the frame spans; XML attributes replace these
     * defaults.
     */
    private float heightRatio = 0.40f;
    private float widthRatio = 0.60f;
    private Point topLeft;
    private Point topRight;
    private Point bottomRight;
    private Point bottomLeft;
    private Paint cornerPaint;
    private int cornerColor;
    private Paint overlayPaint;
    private Paint clearPaint;
    /**
     * Translucent black used to dim everything outside the frame.
     */
    private final int overlayColor = Color.parseColor("#AB000000");

    public ViewFinderClass(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewFinderClass(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ViewFinderClass(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ViewFinderClass(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Static entry point that recomputes the frame corners of the given view from its current
     * size.
     */
    public static void refreshFrame(ViewFinderClass vfc) {
        vfc.computeFramePoints();
    }

    private void computeFramePoints() {
        // For a 1000 x 2000 view with ratios 0.6 and 0.4, the frame is 600 x 800 and its corners
        // run from topLeft (200, 600) to bottomRight (800, 1400).
        frameHeight = ((int) (heightRatio * getHeight()));
        frameWidth = ((int) (widthRatio * getWidth()));
        topLeft = new Point(getWidth() / 2 - frameWidth / 2, getHeight() / 2 - frameHeight / 2);
        topRight = new Point(topLeft.x + frameWidth, topLeft.y);
        bottomLeft = new Point(topLeft.x, topLeft.y + frameHeight);
        bottomRight = new Point(topLeft.x + frameWidth, topLeft.y + frameHeight);
    }

    private void initView(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default, so this call is needed for the overlay and corners
        // to be drawn at all.
        setWillNotDraw(false);
        overlayPaint = new Paint();
        overlayPaint.setColor(overlayColor);
        overlayPaint.setAntiAlias(true);
        if (attrs != null) {
           // Styleable indices used: 0 is the corner color, 1 the height ratio, 2 the overlay flag
           // and 3 the width ratio.
           TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFinderClass);
            widthRatio = a.getFloat(3, 0.6f);
            heightRatio = a.getFloat(1, 0.4f);
            showOverlay = a.getBoolean(2, true);
            cornerColor = a.getColor(0, Color.WHITE);
            a.recycle();
        }
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setAntiAlias(true);
        cornerPaint = new Paint();
        cornerPaint.setColor(cornerColor);
        cornerPaint.setAntiAlias(true);

        // Posting runs this after the current layout pass, when getWidth and getHeight are no
        // longer zero.
        post(new Runnable() {
            @Override
            public void run() {
                refreshFrame(ViewFinderClass.this);
                invalidate();
            }
        });


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the posted runnable has set the corner points.
        if (topLeft != null) {
            if (showOverlay) {
                Path path = new Path();
                path.moveTo(0f, 0f);
                path.lineTo(canvas.getWidth(), 0f);
                path.lineTo(canvas.getWidth(), canvas.getHeight());
                path.lineTo(0f, canvas.getHeight());
                // With the even-odd rule, the full-view rectangle plus the frame rectangle leaves
                // the frame interior unfilled, so the overlay covers only the outside.
                path.setFillType(Path.FillType.EVEN_ODD);
                Path path2 = new Path();
                path2.moveTo(topLeft.x, topLeft.y);
                path2.lineTo(topRight.x, topRight.y);
                path2.lineTo(bottomRight.x, bottomRight.y);
                path2.lineTo(bottomLeft.x, bottomLeft.y);
                path.addPath(path2);
                canvas.drawPath(path, overlayPaint);
                canvas.drawPath(path2, clearPaint);
            }
            // Each corner gets two bars 15 px thick, drawn just outside the frame edges, each one
            // 10% of the frame width long; a 600 px frame gives 60 px arms.
            canvas.drawRect(topLeft.x - 15, topLeft.y - 15, topLeft.x + ((int) (0.10 * frameWidth)), topLeft.y, cornerPaint);
            canvas.drawRect(topLeft.x - 15, topLeft.y, topLeft.x, topLeft.y + ((int) (0.10 * frameWidth)), cornerPaint);
            canvas.drawRect(topRight.x - ((int) (0.10 * frameWidth)), topRight.y - 15, topRight.x + 15, topRight.y, cornerPaint);
            canvas.drawRect(topRight.x, topRight.y, topRight.x + 15, topRight.y + ((int) (0.10 * frameWidth)), cornerPaint);
            canvas.drawRect(bottomRight.x - ((int) (0.10 * frameWidth)), bottomRight.y, bottomRight.x + 15, bottomRight.y + 15, cornerPaint);
            canvas.drawRect(bottomRight.x, bottomRight.y - ((int) (0.10 * frameWidth)), bottomRight.x + 15, bottomRight.y, cornerPaint);
            canvas.drawRect(bottomLeft.x - 15, bottomLeft.y, bottomLeft.x + ((int) (0.10 * frameWidth)), bottomLeft.y + 15, cornerPaint);
            canvas.drawRect(bottomLeft.x - 15, bottomLeft.y - ((int) (0.10 * frameWidth)), bottomLeft.x, bottomLeft.y + 15, cornerPaint);

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
