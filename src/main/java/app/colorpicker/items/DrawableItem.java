/*
 * Holds an item's placement (location, pivot, rotation, scale), its styles and its visibility, and
 * draws it through a canvas transform wrapped around the subclass's onDraw. Changes that affect
 * the picture end in refresh, which invalidates the controller when that is a View. Moves, resizes
 * and colour changes also tell the registered ToolMode listeners which tool applied. The cached
 * bounds are re-measured only when the size or scale changes.
 */
package app.colorpicker.items;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import app.ui.adapter.DrawingController;
import app.ui.adapter.PaintStyle;
import app.ui.adapter.PenStyle;
import app.ui.adapter.SelectableItem;
import app.ui.adapter.ShapeStyle;
import app.ui.adapter.ToolMode;

import java.util.ArrayList;
import java.util.List;

/**
 * An item laid on a StickerView's page, in page pixels: its top-left corner is the location, it is
 * turned about the pivot and scaled from its top-left corner. Subclasses measure their unscaled
 * size and draw themselves from (0,0) in onDraw; the bounds are the measured size times the scale.
 */
public abstract class DrawableItem implements SelectableItem {

    /** Told when the item changed and its page must be drawn again. */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Replaced by attach; StickerView.addItem attaches each item to itself.
     */
    private DrawingController controller;
    private PenStyle pen;
    private ShapeStyle shape;
    private PaintStyle color;
    private float rotation, size, scale = 1f, alpha = 1f, blur;
    private boolean visible = true, selected;
    /**
     * Both start at the constructor's point, and moves shift both, so the pivot keeps its offset
     * from the location.
     */
    private final PointF location = new PointF(), pivot = new PointF();
    private final Rect bounds = new Rect();
    private final List<ToolMode> listeners = new ArrayList<>();
    private final ChangeListener listener = new ChangeListener() {
        @Override
        public void onChanged() {
            // Only a controller that is a View is redrawn; any other kind is not told.
            if (controller instanceof View) ((View) controller).invalidate();
        }
    };

    public DrawableItem(DrawingController controller, float rotation, float x, float y, boolean selected) {
        this.controller = controller;
        this.rotation = rotation;
        this.selected = selected;
        location.set(x, y);
        pivot.set(x, y);
    }

    public abstract void measure(Rect bounds);

    public void onDraw(Canvas canvas) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Hidden items draw nothing, also when rendered for saving or for colour picking.
        if (!visible) return;
        canvas.save();
        // Order matters: rotate about the pivot in page pixels, then move to the location, then
        // scale, so scaling grows the item from its top-left corner.
        canvas.rotate(rotation, pivot.x, pivot.y);
        canvas.translate(location.x, location.y);
        canvas.scale(scale, scale);
        onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void drawWithShadow(Canvas canvas) {
        draw(canvas);
    }

    /** Measures the item into the given rect and scales it by the item's scale. */
    public void updateBounds(Rect rect) {
        measure(rect);
        // Keeps the measured left and top, and scales and rounds the width and height: 0,0,100,40
        // at scale 1.5 becomes 0,0,150,60.
        rect.set(rect.left, rect.top, rect.left + Math.round(rect.width() * scale), rect.top + Math.round(rect.height() * scale));
    }

    @Override
    public Rect getBounds() {
        // The cached rect, current only as of the last setSize, setScale or reset.
        return bounds;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        float[] p = {x, y};
        Matrix m = new Matrix();
        // Turning the point back by the item's rotation about the pivot lets an upright rectangle
        // test stand in for the rotated one.
        m.setRotate(-rotation, pivot.x, pivot.y);
        m.mapPoints(p);
        // The box starts at the location and uses only the bounds' width and height, which are
        // already scaled.
        return p[0] >= location.x && p[0] <= location.x + bounds.width()
                && p[1] >= location.y && p[1] <= location.y + bounds.height();
    }

    public void refresh() {
        listener.onChanged();
    }

    public ChangeListener getListener() {
        return listener;
    }

    public boolean isTextItem() {
        return false;
    }

    private void notifyListeners(int tool) {
        // A copy is iterated, so a listener may add or remove listeners during its callback.
        for (ToolMode l : new ArrayList<>(listeners)) l.setTool(tool);
    }

    public void setLocation(float x, float y) {
        // Goes through moveBy, so the pivot follows and listeners hear TOOL_MOVE.
        moveBy(x - location.x, y - location.y);
    }

    @Override
    public void moveBy(float dx, float dy) {
        location.offset(dx, dy);
        pivot.offset(dx, dy);
        notifyListeners(ToolMode.TOOL_MOVE);
        refresh();
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    /**
     * Pivot coordinates are absolute page pixels, not relative to the location.
     */
    public void setPivotX(float x) {
        pivot.x = x;
    }

    public void setPivotY(float y) {
        pivot.y = y;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        // The size is stored before re-measuring, so a measure that reads it sees the new value.
        updateBounds(bounds);
        notifyListeners(ToolMode.TOOL_ZOOM);
        refresh();
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        updateBounds(bounds);
        notifyListeners(ToolMode.TOOL_ZOOM);
        refresh();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setRotation(float rotation) {
        // Rotation needs no re-measure, since the bounds are unrotated, and it tells no listener.
        this.rotation = rotation;
        refresh();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setColor(PaintStyle color) {
        this.color = color;
        notifyListeners(ToolMode.TOOL_PEN);
        refresh();
    }

    @Override
    public PaintStyle getColor() {
        return color;
    }

    @Override
    public PaintStyle getStrokeColor() {
        return color;
    }

    @Override
    public void setPen(PenStyle pen) {
        this.pen = pen;
    }

    @Override
    public PenStyle getPen() {
        return pen;
    }

    @Override
    public void setShape(ShapeStyle shape) {
        this.shape = shape;
    }

    @Override
    public ShapeStyle getShape() {
        return shape;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setBlur(float blurFactor) {
        this.blur = blurFactor;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        refresh();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public DrawingController getController() {
        return controller;
    }

    @Override
    public void attach(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void invalidate() {
        refresh();
    }

    @Override
    public void addListener(ToolMode listener) {
        // A listener already present is not added twice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeListener(ToolMode listener) {
        listeners.remove(listener);
    }

    @Override
    public void finish() {
    }

    @Override
    public void reset() {
        // Goes through setScale, so the bounds are re-measured and listeners get TOOL_ZOOM.
        setScale(1f);
    }

    @Override
    public boolean isFilled() {
        return false;
    }

    @Override
    public float getBorder() {
        return 0;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
