/*
 * Draws a focus marker centred on the top-left corner of a rectangle and recolours it as a
 * tap-to-focus attempt goes from pending to success or failure. setFocusRect places the marker in
 * white and cancels any pending hide. showSuccess or showFailure then tint it green or red and
 * queue a message that clears the rectangle one second later. The marker is rasterized once from
 * the ic_focus vector resource and pre-tinted white. onDraw redraws it with an SRC_IN colour
 * filter, so only its opaque pixels take the state colour. State changes reach the screen through
 * a Handler bound to the thread that built the view, and through invalidate calls.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import in.insomniactech.proscanner.R;

public class FocusLayout extends View {
    private FocusState focusState;
    public static final int COLOR_FAILED = Color.parseColor("#FF0000");
    public static int COLOR_SUCCEED = Color.parseColor("#00FF00");
    public static int COLOR_INITIAL = Color.parseColor("#FFFFFF");
    /**
     * The message code for the delayed hide; the handler ignores every other code.
     */
    private static final int MSG_HIDE_FOCUS = 4514;
    private Handler handler;
    private Bitmap focusBitmap;
    /**
     * Null means no marker is drawn, and showSuccess and showFailure then do nothing.
     */
    private Rect focusRect;
    /**
     * Half the size of the rasterized bitmap, used to centre the marker on the rect's top-left
     * point.
     */
    private int halfWidth;
    private int halfHeight;
    private Paint paint;



    public enum FocusState
    {
        INITIAL, FOCUS_SUCCEED, FOCUS_FAILED;

    }

    public FocusLayout(Context context) {
        super(context);
        initPaints((AttributeSet) null);
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints(attrs);
    }

    public FocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPaints(attrs);
    }

    @RequiresApi(api = 21)
    public FocusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initPaints(attrs);
    }

    /**
     * Draws the vector at its intrinsic size into a new ARGB bitmap and records half its size, so
     * a 48x48 drawable gives halfWidth and halfHeight of 24.
     */
    private Bitmap rasterizeDrawable(VectorDrawable vectorDrawable) {
        final Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        this.halfHeight = bitmap.getHeight() / 2;
        this.halfWidth = bitmap.getWidth() / 2;
        return bitmap;
    }


    private void initPaints(AttributeSet attrs) {
        this.paint = new Paint();
        this.paint.setStrokeWidth(4.0F);
        this.paint.setAlpha(255);
        // The no-argument Handler runs on the looper of the thread that creates the view, so the
        // hide message clears the rect and redraws on that thread.
        this.handler = new Handler() {
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_HIDE_FOCUS) {
                    FocusLayout.this.focusRect = null;
                    FocusLayout.this.invalidate();
                }

            }
        };
        Drawable imageDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_focus);
        // focusBitmap is set only when the resource loads as a VectorDrawable.
        if( imageDrawable instanceof VectorDrawable)
            this.focusBitmap = tintBitmap(rasterizeDrawable((VectorDrawable) imageDrawable));
    }
    /**
     * SRC_IN keeps the source alpha but replaces every colour with white, giving a neutral mask
     * that onDraw can recolour. The input bitmap is recycled, so callers must use only the
     * returned one.
     */
    private Bitmap tintBitmap(Bitmap bitmap) {
        Bitmap tintBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tintBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        paint.setAlpha(255);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();

        return tintBitmap;
    }

    public void showFailure() {
        // Does nothing unless a rect has been set and not yet hidden.
        if (this.focusRect != null) {
            this.focusState = FocusState.FOCUS_FAILED;
            this.invalidate();
            // One second after the result, the rect is
            // cleared and the marker disappears.
            this.handler.sendMessageDelayed(Message.obtain(this.handler, MSG_HIDE_FOCUS), 1000L);
        }

    }

    public void showSuccess() {
        if (this.focusRect != null) {
            this.focusState = FocusState.FOCUS_SUCCEED;
            this.invalidate();
            // Same one-second hide as showFailure.
            this.handler.sendMessageDelayed(Message.obtain(this.handler, MSG_HIDE_FOCUS), 1000L);
        }

    }


    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.focusRect != null) {
            // Picks white for INITIAL, COLOR_SUCCEED for success and COLOR_FAILED for anything
            // else.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(this.focusState == FocusLayout.FocusState.INITIAL ? Color.WHITE : (this.focusState == FocusLayout.FocusState.FOCUS_SUCCEED ? COLOR_SUCCEED : COLOR_FAILED), PorterDuff.Mode.SRC_IN);
            this.paint.setColorFilter(colorFilter);
            // Offsets by half the bitmap so the marker is centred on the rect's top-left: with
            // left 200 and halfWidth 24 it is drawn from x 176.
            canvas.drawBitmap(this.focusBitmap, (float)(this.focusRect.left - halfWidth), (float)(this.focusRect.top - halfHeight), this.paint);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }

    }


    public void setFocusRect(Rect rect)
    {
        // Dropping queued messages stops a hide left over from an earlier result from clearing
        // this new rect early.
        this.handler.removeCallbacksAndMessages(null);
        this.focusRect = rect;
        this.focusState = FocusLayout.FocusState.INITIAL;
        this.invalidate();
    }
}
