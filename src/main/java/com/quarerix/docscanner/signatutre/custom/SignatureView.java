/*
 * Captures single-finger drawing into an offscreen bitmap and shows that bitmap as the view's
 * content. Touch events drive startStroke, continueStroke and endStroke, which keep the last three
 * points and draw each segment as a quadratic curve whose width shrinks as smoothed speed rises.
 * The bitmap and its canvas are created from the layout size in onLayout, replaced by clear,
 * setBitmap and state restore, and read back through isBlank, getSignatureBitmap and
 * getRectOfSignature. The extents of all handled touches are tracked in the public min and max
 * fields.
 */
package com.quarerix.docscanner.signatutre.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.annotate.geometry.TimedPoint;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;

public class SignatureView extends View {

    public static final float UNIT_SCALE = 1;
    private static final float DEFAULT_STEP = 0.01f;
    private static final float STEP_SLOPE = 0.0005f;
    private static final float BASE_STEP = 0.0085f;
    public static final float MAX_PEN_WIDTH = 15;
    private static final float MIN_WIDTH_THRESHOLD = 1.6f;
    private static final float UNIT_WIDTH = 1;
    private static final float VELOCITY_WEIGHT = 0.2f;
    public static final String TAG = SignatureView.class.getSimpleName();
    /**
     * The three most recent points of the current stroke, newest first; each drawn segment uses
     * all three, and a null prevPoint means no stroke is in progress.
     */
    private TimedPoint currentPoint;
    private TimedPoint prevPoint;
    private TimedPoint olderPoint;
    private Context context;
    private int backgroundColor;
    private int penColor;
    /**
     * Holds the smoothed velocity of the previous segment, not a width; it feeds the weighted
     * average in continueStroke and the step choice in endStroke.
     */
    private float lastWidth;
    /**
     * Width at which the next segment starts, so consecutive segments join without a jump in
     * thickness.
     */
    private float previousWidth;
    private float penSize;
    private Paint bitmapPaint;
    private Paint penPaint;
    private Bitmap signatureBitmap;
    private Canvas drawCanvas;
    /**
     * Last layout edges, kept so clear can rebuild a bitmap of the same size.
     */
    private int viewLeft, viewTop, viewRight, viewBottom;
    /**
     * True while a drag has left the view's area; its stroke was ended there and a new one starts
     * on re-entry.
     */
    private boolean outOfBounds;
    /**
     * Extents of every handled touch in view coordinates; the opposite extreme start values make
     * the first event overwrite them.
     */
    public int maxY = Integer.MIN_VALUE;
    public int maxX = Integer.MIN_VALUE;
    public int minY = Integer.MAX_VALUE;
    public int minX = Integer.MAX_VALUE;
    /**
     * View edges in parent coordinates, captured at each touch down.
     */
    private Rect touchBounds;
    private boolean enableSignature;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Without this a View subclass may skip onDraw, and the bitmap would never reach the
        // screen.
        setWillNotDraw(false);
        setDrawingCacheEnabled(true);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.signatureView, 0, 0);
        try {
            // Indices 0–3 must follow the order of R.styleable.signatureView.
            backgroundColor = array.getColor(0, context.getResources().getColor(android.R.color.transparent));
            penColor = array.getColor(2, context.getResources().getColor(R.color.penRoyalBlue));
            penSize = array.getDimension(3, context.getResources().getDimension(R.dimen.pen_size));
            enableSignature = array.getBoolean(1, true);
        } finally {
            array.recycle();
        }
        // Draws the strokes; its width is set again for every stamp in drawCurve.
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        penPaint.setColor(penColor);
        penPaint.setAntiAlias(true);
        penPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penSize);
        // Used only to copy the signature bitmap onto the screen in onDraw.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setColor(Color.BLACK);
    }

    // Quadratic Bezier stamped point by point, the width moving from startWidth to endWidth
    private void drawCurve(TimedPoint startPoint, TimedPoint controlPoint, TimedPoint endPoint, float startWidth, float endWidth, float velocity) {
        if (drawCanvas == null) return;
        // Slow and very fast strokes keep a step of 0.01, 100 stamps per curve; between the limits
        // faster means a smaller step and denser stamps: at velocity 5 the step is 0.0085 - 0.0005
        // * 5 = 0.006, about 167 stamps.
        float modifiedStep = (velocity > MIN_WIDTH_THRESHOLD && velocity < MAX_PEN_WIDTH) ? BASE_STEP - STEP_SLOPE * velocity : DEFAULT_STEP;
        for (float step = 0f; step < 1; step += modifiedStep) {
            // Interpolating along both control legs, then between those two results, gives the
            // curve point for this step.
            float xBezier1 = interpolate(startPoint.x, controlPoint.x, step);
            float yBezier1 = interpolate(startPoint.y, controlPoint.y, step);
            float xBezier2 = interpolate(controlPoint.x, endPoint.x, step);
            float yBezier2 = interpolate(controlPoint.y, endPoint.y, step);
            float xBezier3 = interpolate(xBezier1, xBezier2, step);
            float yBezier3 = interpolate(yBezier1, yBezier2, step);
            float width = interpolate(startWidth, endWidth, step);
            // Width never goes below 1, so negative widths from getStrokeWidth and the taper to 0
            // in endStroke still leave a visible dot.
            penPaint.setStrokeWidth(width < 1 ? 1 : width);
            drawCanvas.drawPoint(xBezier3, yBezier3, penPaint);
        }
    }

    private void drawSmoothSegment(float startWidth, float endWidth, float velocity) {
        // Running from the middle of the older pair to the middle of the newer pair, with
        // prevPoint as control, makes each curve start where the last one ended. On the first move
        // after touch down, olderPoint and prevPoint both equal the start point, so the curve runs
        // from there to halfway toward the new point.
        TimedPoint startPoint = midpoint(prevPoint, olderPoint);
        TimedPoint controlPoint1 = prevPoint;
        TimedPoint endPoint = midpoint(currentPoint, prevPoint);
        drawCurve(startPoint, controlPoint1, endPoint, startWidth, endWidth, velocity);
    }

    private float interpolate(float a, float b, float step) {
        return a + ((b - a) * step);
    }

    private Bitmap copyBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    // Faster strokes give thinner lines
    private float getStrokeWidth(float velocity) {
        // For example pen size 6 and velocity 2 give width 4; clamping to a minimum happens later,
        // in drawCurve.
        return penSize - velocity * UNIT_SCALE;
    }

    private TimedPoint midpoint(TimedPoint a, TimedPoint b) {
        return new TimedPoint((a.x + b.x) / 2, (a.y + b.y) / 2, (a.time + b.time) / 2);
    }

    private void resetCanvas(int left, int top, int right, int bottom) {
        signatureBitmap = null;
        drawCanvas = null;
        // A zero-sized layout leaves both null, and drawCurve then returns without drawing.
        if ((right - left) > 0 && (bottom - top) > 0) {
            signatureBitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);

            drawCanvas = new Canvas(signatureBitmap);
            // Filling with the background color is what isBlank compares against.
            drawCanvas.drawColor(backgroundColor);
        }
    }

    private void startStroke(float x, float y) {
        prevPoint = olderPoint = currentPoint = null;
        lastWidth = 0f;
        // The first segment of a stroke starts at full pen width.
        previousWidth = penSize;
        // All three points start at the touch-down location, so the stroke begins exactly there.
        currentPoint = prevPoint = olderPoint = new TimedPoint(x, y, System.currentTimeMillis());
        postInvalidate();
    }

    private void continueStroke(float x, float y) {
        if (prevPoint == null) return;
        olderPoint = prevPoint;
        prevPoint = currentPoint;
        currentPoint = new TimedPoint(x, y, System.currentTimeMillis());
        // The new raw speed counts 20% and the previous smoothed value 80%: a raw speed of 10
        // after a smoothed 0 gives 2.
        float velocity = VELOCITY_WEIGHT * currentPoint.velocity(prevPoint) + (1 - VELOCITY_WEIGHT) * lastWidth;
        float nextWidth = getStrokeWidth(velocity);
        // Draws from the previous segment's end width to the new one, then stores both for the
        // next move.
        drawSmoothSegment(previousWidth, nextWidth, velocity);
        lastWidth = velocity;
        previousWidth = nextWidth;
        postInvalidate();
    }

    private void endStroke(float x, float y) {
        if (prevPoint == null) return;
        olderPoint = prevPoint;
        prevPoint = currentPoint;
        currentPoint = new TimedPoint(x, y, System.currentTimeMillis());
        // Tapers the last segment toward zero width, which drawCurve raises to 1, reusing the last
        // smoothed velocity.
        drawSmoothSegment(previousWidth, 0f, lastWidth);
        postInvalidate();
    }

    private void redrawBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        // The size is taken as at least the old bitmap's, so a smaller layout does not crop it:
        // with left 0, a 600-pixel-wide layout and an 800-pixel-wide old bitmap, right becomes
        // 800.
        right = Math.max(right, bitmap.getWidth());
        bottom = Math.max(bottom, bitmap.getHeight());
        resetCanvas(left, top, right, bottom);
        drawCanvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void updateBounds(MotionEvent event) {
        // Coordinates are truncated to int and can lie outside the view during a drag.
        if (event.getY() > maxY)
            maxY = (int) event.getY();

        if (event.getY() < minY)
            minY = (int) event.getY();


        if (event.getX() > maxX)
            maxX = (int) event.getX();

        if (event.getX() < minX)
            minX = (int) event.getX();
    }


    public void clear() {
        // With prevPoint null, moves are ignored until the next touch down.
        prevPoint = olderPoint = currentPoint = null;
        lastWidth = 0f;
        previousWidth = 0f;
        maxY = Integer.MIN_VALUE;
        maxX = Integer.MIN_VALUE;
        minY = Integer.MAX_VALUE;
        minX = Integer.MAX_VALUE;
        resetCanvas(viewLeft, viewTop, viewRight, viewBottom);
        postInvalidate();
    }

    public boolean isBlank() {
        if (signatureBitmap != null) {
            // Compares pixels with a bitmap of the same size and config filled only with the
            // background color; with no bitmap yet it reports false.
            Bitmap blankBitmap = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(), signatureBitmap.getConfig());
            Canvas blankCanvas = new Canvas(blankBitmap);
            blankCanvas.drawColor(backgroundColor);
            return signatureBitmap.sameAs(blankBitmap);
        }
        return false;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPenColor() {
        return penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    public Rect getRectOfSignature() {
        // Clamps the public extent fields themselves to the bitmap's area before building the
        // rectangle, so later reads of those fields see the clamped values.
        if (minX < 0)
            minX = 0;

        if (minY < 0)
            minY = 0;

        if (maxX > signatureBitmap.getWidth())
            maxX = signatureBitmap.getWidth();

        if (maxY > signatureBitmap.getHeight())
            maxY = signatureBitmap.getHeight();

        return new Rect(minX, minY, maxX, maxY);
    }

    public Bitmap getSignatureBitmap() {
        if (signatureBitmap != null) {
            int w = signatureBitmap.getWidth();
            int h = signatureBitmap.getHeight();
            // Returns the result of a filtered createScaledBitmap at the bitmap's own width and
            // height.
            return Bitmap.createScaledBitmap(signatureBitmap, w, h, true);
        }
        return null;
    }

    public String getVersionName() {
        return "2.1.8";
    }

    public boolean isEnableSignature() {
        return enableSignature;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // All stroke drawing goes to the offscreen bitmap; this only copies it at the view's
        // origin.
        canvas.drawBitmap(signatureBitmap, 0, 0, bitmapPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewLeft = left;
        viewTop = top;
        viewRight = right;
        viewBottom = bottom;

        // The first layout creates the bitmap; later layouts that report a change rebuild it and
        // paint the old content back at the top-left.
        if (signatureBitmap == null) {
            resetCanvas(left, top, right, bottom);
        } else if (changed) {
            redrawBitmap(signatureBitmap, left, top, right, bottom);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States that are not a SignatureSavedState go straight to View.
        if (!(state instanceof SignatureSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SignatureSavedState myState = (SignatureSavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The restored bitmap becomes the drawing target through setBitmap.
        setBitmap(myState.bitmap);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // The live bitmap travels with the view state and is encoded as PNG only when the state is
        // written to a parcel.
        return new SignatureSavedState(superState, signatureBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or with more than one pointer leaves the event unhandled
        // and draws nothing.
        if (!isEnableSignature())
            return false;
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outOfBounds = false;
                // Captured in parent coordinates, which is why ACTION_MOVE offsets the local touch
                // by getLeft and getTop before testing it.
                touchBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                this.startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that leaves ends its stroke once; coming back starts a new stroke instead
                // of drawing a line across the gap.
                if (touchBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    if (outOfBounds) {
                        outOfBounds = false;
                        this.startStroke(event.getX(), event.getY());
                    } else {
                        this.continueStroke(event.getX(), event.getY());
                    }
                } else {
                    if (!outOfBounds) {
                        outOfBounds = true;
                        this.endStroke(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A stroke already ended on leaving the bounds is not ended again.
                if (!outOfBounds)
                    this.endStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ends the stroke regardless of outOfBounds.
                this.endStroke(event.getX(), event.getY());
                break;
        }
        // Runs for every handled event, so extents include points outside the view and the
        // lift-off point.
        updateBounds(event);
        return true;
    }


    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Later strokes draw straight into the given bitmap, which must be mutable for Canvas; null is
     * ignored.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            signatureBitmap = bitmap;
            drawCanvas = new Canvas(bitmap);
            postInvalidate();
        }
    }

    public void setEnableSignature(boolean enableSignature) {
        this.enableSignature = enableSignature;
    }

    public void setPenColor(int color) {
        penColor = color;
        penPaint.setColor(color);
        invalidate();
    }

    public void setPenSize(float penSize) {
        // Affects widths computed from the next stroke onward; the paint's width is set per stamp
        // in drawCurve.
        this.penSize = penSize;
    }

    /**
     * Carries the signature bitmap across view state save and restore, writing it to the parcel as
     * PNG bytes after the superclass state and reading it back in the same order.
     */
    public static class SignatureSavedState extends BaseSavedState {
        public static final Parcelable.Creator<SignatureSavedState> CREATOR = new Parcelable
                .Creator<SignatureSavedState>() {
            @Override
            public SignatureSavedState createFromParcel(Parcel in) {
                return new SignatureSavedState(in);
            }

            @Override
            public SignatureSavedState[] newArray(int size) {
                return new SignatureSavedState[size];
            }
        };
        public Bitmap bitmap;

        private SignatureSavedState(Parcel source) {
            super(source);
            bitmap = decodeBitmap(source.createByteArray());
        }

        public SignatureSavedState(Parcelable superState, Bitmap bitmap) {
            super(superState);
            this.bitmap = bitmap;
        }

        private static byte[] toPngBytes(Bitmap bitmap) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            return bytes.toByteArray();
        }

        private static Bitmap decodeBitmap(byte[] bytes) {
            if (bytes == null) return null;
            // Mutable, because setBitmap draws later strokes into it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // A null bitmap is written as a null array, which decodeBitmap turns back into null.
            out.writeByteArray(bitmap != null ? toPngBytes(bitmap) : null);
        }
    }
}
