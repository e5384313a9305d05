/*
 * Puts a page-number handle over a PDFView that follows the document's scroll and can be dragged
 * to scroll it. setupLayout has to run first: it attaches the handle and stores pdfView, which
 * setPosition, updateScrollOffset and destroyLayout use without a null check. The viewer's
 * setScroll shows the handle and moves it to a fraction of the view's length. A drag moves the
 * handle and feeds scrollOffset back as a position offset; releasing snaps the page and hides the
 * handle after one second.
 */
package app.pdf.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;

import com.github.barteksc.pdfviewer.util.Util;

import in.insomniactech.proscanner.R;

public class ScrollHandle extends RelativeLayout implements com.github.barteksc.pdfviewer.scroll.ScrollHandle {
    /**
     * Sizes in dp, converted with Util.getDP; the short side lies along the swipe direction.
     */
    private static final int HANDLE_LONG_SIDE = 65;
    private static final int HANDLE_SHORT_SIDE = 40;
   private static final int TEXT_SIZE = 16;
    public TextView pageNumText;
    /**
     * Shared by setPosition and onTouchEvent. It is set by updateScrollOffset after each move,
     * subtracted from requested positions, and divided by the handle length to give the offset
     * sent to the PDFView.
     */
    private float scrollOffset = 0;
    /**
     * Gap between the finger and the handle's edge at touch-down, so a drag keeps the grab point
     * under the finger.
     */
    private float touchOffset;
    private boolean atStart;
    private PDFView pdfView;
    public Context context;
    /**
     * Bound to the Looper of the thread that builds the view; it carries the delayed hide.
     */
    private Handler handler = new Handler();

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    public ScrollHandle(Context context) {
        this(context, false);
    }
    public ScrollHandle(Context context, boolean atStart) {
        super(context);
        this.context = context;
        this.atStart = atStart;

        pageNumText = new android.widget.TextView(context);
        // The handle starts hidden. show() shows it, and setScroll calls show() when the handle is not
        // visible.
        setVisibility(INVISIBLE);

        setTextColor(Color.BLACK);
        setTextSize(TEXT_SIZE);

    }

    private void updateScrollOffset() {
        float value;
        float length;
        float size;
        if (pdfView.isSwipeVertical()) {
            value = getY();
            length = getHeight();
            size = pdfView.getHeight();
        } else {
            value = getX();
            length = getWidth();
            size = pdfView.getWidth();
        }
        // E.g. vertical, handle at y 500 with old offset 0, view 1000 px high, handle 80 px high:
        // (500 / 1000) * 80 = 40.
        scrollOffset = ((value + scrollOffset) / size) * length;
    }

    /**
     * False before setupLayout, with no pages, or when the document fits the view; onTouchEvent
     * then leaves the event to the parent class.
     */
    private boolean canScroll() {
        if (pdfView == null) {
            return false;
        }
        if (pdfView.getPageCount() <= 0) {
            return false;
        }
        return !pdfView.documentFitsView();
    }

    private void setPosition(float pos) {
        // Non-finite positions are dropped without moving the handle.
        if (Float.isInfinite(pos) || Float.isNaN(pos)) {
            return;
        }
        float pdfViewLength = pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth();
        float movePos = pos - scrollOffset;
        // Clamped to 0 .. view length minus the short side: with an 80 px short side and a 1000 px
        // view, 990 becomes 920.
        if (movePos < 0) {
            movePos = 0;
        } else if (movePos > pdfViewLength - Util.getDP(context, HANDLE_SHORT_SIDE)) {
            movePos = pdfViewLength - Util.getDP(context, HANDLE_SHORT_SIDE);
        }
        if (pdfView.isSwipeVertical()) {
            setY(movePos);
        } else {
            setX(movePos);
        }
        updateScrollOffset();
        invalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void destroyLayout() {
        pdfView.removeView(this);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void hideDelayed() {
        // Posts a hide in 1000 ms; a later touch-down, or setScroll while shown, removes it.
        handler.postDelayed(hideRunnable, 1000);
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                pdfView.stopFling();
                handler.removeCallbacks(hideRunnable);
                if (pdfView.isSwipeVertical()) {
                    touchOffset = event.getRawY() - this.getY();
                } else {
                    touchOffset = event.getRawX() - this.getX();
                }
                // falls through to move the handle to the touch point
            case MotionEvent.ACTION_MOVE: {
                if (pdfView.isSwipeVertical()) {
                    setPosition(event.getRawY() - touchOffset + scrollOffset);
                    // The new scrollOffset over the handle height is passed as the position
                    // offset; the horizontal branch uses the width.
                    pdfView.setPositionOffset(scrollOffset / (float) getHeight(), false);
                } else {
                    setPosition(event.getRawX() - touchOffset + scrollOffset);
                    pdfView.setPositionOffset(scrollOffset / (float) getWidth(), false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Release schedules the hide and lets the PDFView snap to a page; a lifting extra
                // pointer ends the drag the same way.
                hideDelayed();
                pdfView.performPageSnap();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        if (!pageNumText.getText().equals(text)) {
            pageNumText.setText(text);
        }
    }

    @Override
    public void setScroll(float position) {
        // Shows a hidden handle, or cancels a pending hide on a shown one. The fraction is scaled
        // by the view's length, e.g. 0.25 of 1000 px is 250.
        if (!shown()) {
            show();
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        if (pdfView != null) {
            setPosition((pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth()) * position);
        }
    }

    public void setTextColor(int color) {
        pageNumText.setTextColor(color);
    }

    public void setTextSize(int size) {
        pageNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        int align, width, height;
        Drawable background;

        // Vertical swipe gives a 65 x 40 dp handle on the left or right edge; horizontal gives a
        // 40 x 65 dp handle on the top or bottom, each with a matching background.
        if (pdfView.isSwipeVertical()) {
            height = HANDLE_SHORT_SIDE;
            width = HANDLE_LONG_SIDE;
            if (atStart) {
                align = ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_left);
            } else {
                align = ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_right);
            }
        } else {
            width = HANDLE_SHORT_SIDE;
            height = HANDLE_LONG_SIDE;
            if (atStart) {
                align = ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_top);
            } else {
                align = ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_bottom);
            }
        }

        setBackground(background);

        RelativeLayout.LayoutParams lp = new LayoutParams(Util.getDP(this.context, width), Util.getDP(this.context, height));
        lp.setMargins(0, 0, 0, 0);


        RelativeLayout.LayoutParams pageNumParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, centering the page number in the handle.
        pageNumParams.addRule(CENTER_IN_PARENT, -1);
        addView(pageNumText, pageNumParams);

        lp.addRule(align);
        pdfView.addView(this, lp);

        // Stored last; until this line canScroll is false and setScroll does not move the handle.
        this.pdfView = pdfView;
    }

}
