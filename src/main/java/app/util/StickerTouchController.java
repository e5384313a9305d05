/*
 * Touch handling is a small state machine over three fields: onDown picks the gesture's mode (a
 * new stroke, a sticker drag or neither), onScroll acts on that mode, and onScrollEnd or
 * onSingleTapUp clears it. The selection in selectedItem outlives gestures and changes only
 * through setSelectedItem, which keeps the view and the listener in step. A pinch cancels any
 * stroke just begun and then scales the selection or zooms the page.
 */
package app.util;

import android.view.MotionEvent;

import app.colorpicker.StickerView;
import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.SelectableItem;

import java.util.List;

/**
 * What touches do on a StickerView. With the brush or the eraser a drag draws a stroke. With the
 * colour selector the finger samples the page's colour; a press on a sticker selects it and a drag
 * moves it, a tap elsewhere lets it go, a pinch scales it (or zooms the page when none is selected).
 */
public class StickerTouchController implements GestureHandler.GestureEventListener {

    public interface TouchEventListener {
        void onTouchDown(DrawingController controller, float x, float y);

        void onSelectionChanged(DrawingController controller, SelectableItem item, boolean selected);
    }

    private final StickerView view;
    private final TouchEventListener listener;
    /**
     * Stays set across gestures until a tap on empty space, a press on another item or an outside
     * call replaces it.
     */
    private SelectableItem selectedItem;
    /**
     * Non-null only while a brush or eraser gesture that started inside the page is running;
     * onScaleBegin removes it from the view again.
     */
    private StickerView.StrokeItem stroke;
    /**
     * True only when onDown landed on a selectable item, so scrolls move it instead of sampling
     * colour.
     */
    private boolean dragging;

    public StickerTouchController(StickerView view, TouchEventListener listener) {
        this.view = view;
        this.listener = listener;
    }

    private boolean drawing() {
        return view.getPen() == PenType.BRUSH || view.getPen() == PenType.ERASER;
    }

    private SelectableItem itemAt(float x, float y) {
        List<DrawItem> items = view.getAllItem();
        // Walks from the end so that, where items overlap, the one later in the list wins the hit
        // test.
        for (int i = items.size() - 1; i >= 0; i--) {
            DrawItem item = items.get(i);
            if (item instanceof SelectableItem && ((SelectableItem) item).containsPoint(x, y)) return (SelectableItem) item;
        }
        return null;
    }

    public void setSelectedItem(SelectableItem item) {
        SelectableItem old = selectedItem;
        // Reselecting the same item fires no callbacks; otherwise the old item is deselected
        // before the new one is selected, so the listener sees false and then true.
        if (old == item) return;
        selectedItem = item;
        if (old != null) {
            view.onItemDeselected(old);
            listener.onSelectionChanged(view, old, false);
        }
        if (item != null) {
            view.selectItem(item);
            listener.onSelectionChanged(view, item, true);
        }
    }

    public void refresh() {
        view.refresh();
    }

    @Override
    public void onDown(MotionEvent e) {
        float x = view.toCanvasX(e.getX()), y = view.toCanvasY(e.getY());
        listener.onTouchDown(view, x, y);
        dragging = false;
        stroke = null;
        if (drawing()) {
            if (view.isInside(x, y)) {
                stroke = new StickerView.StrokeItem(view, x, y);
                stroke.setPen(view.getPen());
                stroke.setShape(view.getShape());
                stroke.setColor(view.getColor().copy());
                stroke.setSize(view.getSize());
                view.addItem(stroke);
            }
            // Returns even when no stroke was started, so drawing pens never select or drag
            // stickers.
            return;
        }
        // The colour selector samples first and then still hit-tests, so the same press can pick a
        // colour and grab a sticker.
        if (view.getPen() == PenType.COLOR_SELECTOR) view.pickColor(x, y, e.getX(), e.getY());
        SelectableItem hit = itemAt(x, y);
        if (hit != null) {
            setSelectedItem(hit);
            dragging = true;
        }
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
    }

    @Override
    public void onScroll(MotionEvent e, float dx, float dy) {
        float x = view.toCanvasX(e.getX()), y = view.toCanvasY(e.getY());
        if (stroke != null) {
            stroke.path.lineTo(x, y);
            view.refresh();
        } else if (dragging && selectedItem != null) {
            // Converts the screen-pixel delta to canvas units; with unit size 1 and page zoom 2, a
            // 10 px drag moves the item 5.
            float s = view.getUnitSize() / view.getExScale();
            selectedItem.moveBy(dx * s, dy * s);
        } else if (view.getPen() == PenType.COLOR_SELECTOR) {
            view.pickColor(x, y, e.getX(), e.getY());
        }
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        stroke = null;
        dragging = false;
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        // A tap that began on a sticker set dragging in onDown and so keeps the selection; only a
        // tap on empty space clears it.
        if (stroke == null && !dragging) setSelectedItem(null);
        stroke = null;
        dragging = false;
    }

    @Override
    public void onScaleBegin(float focusX, float focusY) {
        // A second finger usually arrives after onDown has already started a stroke, so that
        // partial stroke is taken off the page.
        if (stroke != null) view.removeItem(stroke);
        stroke = null;
    }

    @Override
    public void onScale(float focusX, float focusY, float factor) {
        if (selectedItem != null) {
            // Scaling compounds per event: scale 2 with factor 1.1 becomes 2.2.
            selectedItem.setScale(selectedItem.getScale() * factor);
        } else {
            view.zoomAt(focusX, focusY, view.getExScale() * factor);
        }
    }

    @Override
    public void onScaleEnd() {
    }
}
