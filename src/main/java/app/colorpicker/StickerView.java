/*
 * Shows a page bitmap fitted and centred in the view, with strokes and stickers drawn over it, and
 * keeps undo and redo lists of those items. Two transforms stack: the fit (centreScale, centreX,
 * centreY), set when the view gets a size, and the user's zoom and pan (exScale and the
 * ex-translation). toCanvasX/Y undo both to map touches to page pixels. Touches go to the
 * TouchHandler set from outside, and the saver is prepared once, on the first non-zero size. Tool,
 * colour and shape styles are held here and read by the items as they draw.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.quarerix.docscanner.views.ColorHolder;

import app.colorpicker.items.DrawableItem;
import app.docs.core.util.ShapeType;
import app.ui.adapter.BitmapSaver;
import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.PaintStyle;
import app.ui.adapter.PenStyle;
import app.ui.adapter.ShapeStyle;
import app.ui.adapter.TouchHandler;
import app.util.PenType;
import app.util.ShaderFill;

import java.util.ArrayList;
import java.util.List;

/**
 * A page picture with items drawn over it: hand-drawn strokes and the stickers (pictures, text)
 * that screens add. The picture is fitted into the view, then zoomed and moved by exScale and the
 * ex-translation. Items live in page pixels; save() draws them onto a copy of the page at full
 * size and hands it to the BitmapSaver on a worker thread. Sizes are set in view pixels and read
 * back in page pixels (getSize = size x getUnitSize).
 */
public class StickerView extends View implements DrawingController {

    /** A hand-drawn stroke in page pixels. */
    public static class StrokeItem extends DrawableItem {
        /**
         * Path points are page pixels: the item is made at location (0,0) with no rotation and
         * scale 1, so the item's own transform adds nothing.
         */
        public final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public StrokeItem(DrawingController controller, float x, float y) {
            super(controller, 0, 0, 0, false);
            // moveTo plus lineTo to the same point gives the path a first, zero-length segment
            // before any later point is added.
            path.moveTo(x, y);
            path.lineTo(x, y);
        }

        /**
         * Empty bounds and no hit area keep strokes out of selection and hit tests.
         */
        @Override
        public void measure(Rect bounds) {
            bounds.setEmpty();
        }

        @Override
        public boolean containsPoint(float x, float y) {
            return false;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The paint is reset on every draw, then the colour, shape and pen styles apply in
            // that order. The stroke width is set last, so it overrides any width they set. It is
            // the item's own size, not the view's.
            paint.reset();
            paint.setAntiAlias(true);
            getColor().drawItem(this, paint);
            getShape().applyPaint(this, paint);
            getPen().applyPaint(this, paint);
            paint.setStrokeWidth(getSize());
            canvas.drawPath(path, paint);
        }
    }

    private static final float DEFAULT_SIZE_DP = 10;

    private final Bitmap bitmap;
    private final BitmapSaver saver;
    /**
     * Items are drawn in list order, so later ones lie on top, and undo takes from the end.
     */
    private final List<DrawItem> items = new ArrayList<>();
    /**
     * Undone items, with the most recently undone last. Both addItem and clear empty this list.
     */
    private final List<DrawItem> redoItems = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PenStyle pen = PenType.BRUSH;
    private ShapeStyle shape = ShapeType.HAND_WRITE;
    private PaintStyle color = new ShaderFill(Color.RED);
    /**
     * Brush size in view pixels; getSize turns it into page pixels.
     */
    private float size;
    /**
     * The fit-to-view scale and offsets computed in onSizeChanged.
     */
    private float centreScale = 1, centreX, centreY;
    /**
     * The user's zoom and pan, applied on top of the fit. exScale is set only in zoomAt, which
     * clamps it to [exMinScale, exMaxScale].
     */
    private float exScale = 1, exTranslationX, exTranslationY, exMinScale = 0.25f, exMaxScale = 5f, zoomerScale;
    private int expertRotation;
    private boolean drawableOutside, editMode, showOriginal, ready;
    private TouchHandler touchHandler;
    private ColorHolder colorHolder;
    private View applyView;
    private int pickedColor = Color.BLACK;

    public StickerView(Context context, Bitmap bitmap, boolean optimizeDrawing, BitmapSaver saver) {
        super(context);
        this.bitmap = bitmap;
        this.saver = saver;
        // Default brush of 10 dp in view pixels, e.g. 30 at density 3.
        this.size = DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.parseColor("#FF6200EE"));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero side would give a zero scale, which the divisions in toCanvasX/Y and getUnitSize
        // can't take.
        if (w == 0 || h == 0) return;
        // The smaller ratio fits the whole page. A 1080x1920 view and a 2160x2880 page give
        // min(0.5, 0.667) = 0.5, centreX = 0 and centreY = (1920 − 1440) / 2 = 240.
        centreScale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        centreX = (w - bitmap.getWidth() * centreScale) / 2f;
        centreY = (h - bitmap.getHeight() * centreScale) / 2f;
        // The ready flag makes saver.prepare run on the first non-zero size only, not on each
        // resize.
        if (!ready) {
            ready = true;
            saver.prepare(this);
        }
    }

    private float totalScale() {
        return centreScale * exScale;
    }

    /** View x to page x. */
    public float toCanvasX(float x) {
        // Removes the offsets, then divides by the total scale. With the sizes above and no zoom,
        // view x 540 maps to (540 − 0) / 0.5 = 1080.
        return (x - centreX - exTranslationX) / totalScale();
    }

    /** View y to page y. */
    public float toCanvasY(float y) {
        return (y - centreY - exTranslationY) / totalScale();
    }

    public boolean isInside(float pageX, float pageY) {
        // Edges count as inside; with drawableOutside set, every point does.
        return drawableOutside || (pageX >= 0 && pageY >= 0 && pageX <= bitmap.getWidth() && pageY <= bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Translating before scaling keeps the offsets in view pixels, while everything drawn
        // after is in page pixels.
        canvas.translate(centreX + exTranslationX, centreY + exTranslationY);
        canvas.scale(totalScale(), totalScale());
        canvas.drawBitmap(bitmap, 0, 0, null);
        // With showOriginal set, only the bare page shows.
        if (!showOriginal) {
            for (DrawItem item : items) {
                item.draw(canvas);
                if (item instanceof DrawableItem && ((DrawableItem) item).isSelected()) {
                    DrawableItem d = (DrawableItem) item;
                    // Dividing by the total scale keeps the frame 2 view pixels thick at any zoom.
                    framePaint.setStrokeWidth(2 / totalScale());
                    canvas.save();
                    canvas.translate(d.getLocation().x, d.getLocation().y);
                    canvas.drawRect(d.getBounds(), framePaint);
                    canvas.restore();
                }
            }
        }
        canvas.restore();
        // Drawn after restore, so the pen's overlay is in view pixels, unscaled.
        pen.drawCanvas(canvas, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a handler, the view falls back to the default View handling.
        return touchHandler != null ? touchHandler.onTouchEvent(event) : super.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    /** The page with every item drawn on it, at the page's own size. */
    public Bitmap render() {
        // A mutable ARGB_8888 copy lets the items be drawn on it while the shown bitmap stays
        // untouched. No view transform is applied, so the result is at page size, and showOriginal
        // has no effect here.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (DrawItem item : items) item.draw(canvas);
        return out;
    }

    /** Draws the items onto the page and hands the result to the saver on a worker thread. */
    public void save() {
        // Rendering happens on the calling thread; only saveBitmap runs on the new thread.
        final Bitmap out = render();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saver.saveBitmap(StickerView.this, out, new Runnable() {
                    @Override
                    public void run() {
                        // postInvalidate is used because this callback may run off the UI thread.
                        postInvalidate();
                    }
                });
            }
        }).start();
    }

    public void saveImage() {
        save();
    }

    /**
     * Samples the page's colour (items included) at a page point, and shows it in the colour
     * holder placed at the view point.
     */
    public void pickColor(float pageX, float pageY, float viewX, float viewY) {
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(one);
        // Shifting the canvas by the page point puts that point on the single pixel, so drawing
        // the page and the items fills it with the colour there.
        canvas.translate(-pageX, -pageY);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (DrawItem item : items) item.draw(canvas);
        // The alpha byte is forced to full, so the picked colour is opaque.
        pickedColor = one.getPixel(0, 0) | 0xFF000000;
        if (colorHolder != null) {
            colorHolder.setSelectedColor(pickedColor);
            // The holder is centred horizontally on the touch and raised 1.5 of its heights above
            // it. The apply view sits to its right, raised by the same ratio of its own height.
            colorHolder.setTranslationX(viewX - colorHolder.getWidth() / 2f);
            colorHolder.setTranslationY(viewY - colorHolder.getHeight() * 1.5f);
        }
        if (applyView != null) {
            applyView.setTranslationX(viewX + (colorHolder != null ? colorHolder.getWidth() : 0));
            applyView.setTranslationY(viewY - applyView.getHeight() * 1.5f);
        }
    }

    public int getPixelOnColor() {
        return pickedColor;
    }

    public void setColorHolder(ColorHolder colorHolder) {
        this.colorHolder = colorHolder;
        showPicker();
    }

    public void setAppy(View applyView) {
        this.applyView = applyView;
        showPicker();
    }

    private void showPicker() {
        // The picker views show only while the colour-selector pen is active.
        int v = pen == PenType.COLOR_SELECTOR ? VISIBLE : GONE;
        if (colorHolder != null) colorHolder.setVisibility(v);
        if (applyView != null) applyView.setVisibility(v);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void refresh() {
        invalidate();
    }

    /** Called when an item becomes the selected one. */
    public void selectItem(DrawItem item) {
        if (item instanceof DrawableItem) ((DrawableItem) item).setSelected(true);
        invalidate();
    }

    /** Called when the selected item is let go. */
    public void onItemDeselected(DrawItem item) {
        if (item instanceof DrawableItem) ((DrawableItem) item).setSelected(false);
        invalidate();
    }

    @Override
    public void addItem(DrawItem item) {
        // Binds the item to this view before it is listed, so a DrawableItem's refresh invalidates
        // this view.
        item.attach(this);
        items.add(item);
        // A new item drops the undone ones, so redo can't bring them back over it.
        redoItems.clear();
        invalidate();
    }

    @Override
    public void removeItem(DrawItem item) {
        // The removed item is not put on the redo list.
        items.remove(item);
        invalidate();
    }

    @Override
    public void addToRedo(DrawItem item) {
        redoItems.add(item);
    }

    @Override
    public void removeFromRedo(DrawItem item) {
        redoItems.remove(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getRedoCount() {
        return redoItems.size();
    }

    /** Takes the last item off the page (it can be redone); false when there is none. */
    @Override
    public boolean canUndo() {
        if (items.isEmpty()) return false;
        redoItems.add(items.remove(items.size() - 1));
        invalidate();
        return true;
    }

    @Override
    public boolean canRedo() {
        return !redoItems.isEmpty();
    }

    @Override
    public void undo() {
        // Works through canUndo. Its result is dropped, so undo on an empty page does nothing.
        canUndo();
    }

    @Override
    public void redo() {
        redo(1);
    }

    /** Puts back up to count undone items, the last undone first. */
    public void redo(int count) {
        // Pops from the end of the redo list and stops early when it empties. After undoing A, B
        // and C the list is [C, B, A], and redo(2) restores A, then B.
        for (int i = 0; i < count && !redoItems.isEmpty(); i++) {
            items.add(redoItems.remove(redoItems.size() - 1));
        }
        invalidate();
    }

    @Override
    public void clear() {
        // The redo list is cleared too, so cleared items can't come back through redo.
        items.clear();
        redoItems.clear();
        invalidate();
    }

    @Override
    public List<DrawItem> getAllItem() {
        // Returns copies, so callers can't change the view's lists through them.
        return new ArrayList<>(items);
    }

    @Override
    public List<DrawItem> getAllRedo() {
        return new ArrayList<>(redoItems);
    }

    @Override
    public ShapeStyle getShape() {
        return shape;
    }

    @Override
    public void setShape(ShapeStyle shape) {
        this.shape = shape;
    }

    @Override
    public PenStyle getPen() {
        return pen;
    }

    @Override
    public void setPen(PenStyle pen) {
        this.pen = pen;
        showPicker();
    }

    @Override
    public PaintStyle getColor() {
        return color;
    }

    @Override
    public void setColor(PaintStyle color) {
        this.color = color;
    }

    /** Page pixels per view pixel when the page is fitted. */
    @Override
    public float getUnitSize() {
        // Example: with centreScale 0.5 this is 2, so a 30-pixel brush draws 60 page pixels wide.
        return 1 / centreScale;
    }

    @Override
    public float getSize() {
        return size * getUnitSize();
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public void zoomAt(float x, float y, float scale) {
        // The scale is absolute, not a factor, and it is clamped: 10 with the default max gives 5.
        float s = Math.max(exMinScale, Math.min(exMaxScale, scale));
        // The page point under (x, y) is taken before the scale changes. The translations are then
        // solved so the same point maps back to (x, y), which keeps it fixed under the fingers.
        float pageX = toCanvasX(x), pageY = toCanvasY(y);
        exScale = s;
        exTranslationX = x - centreX - pageX * totalScale();
        exTranslationY = y - centreY - pageY * totalScale();
        invalidate();
    }

    @Override
    public void setZoomerScale(float scale) {
        this.zoomerScale = scale;
    }

    @Override
    public float getZoomerScale() {
        return zoomerScale;
    }

    @Override
    public void translate(float byX, float byY) {
        exTranslationX += byX;
        exTranslationY += byY;
        invalidate();
    }

    @Override
    public void setExMinScale(float exMinScale) {
        this.exMinScale = exMinScale;
    }

    @Override
    public float getExMinScale() {
        return exMinScale;
    }

    @Override
    public void setExMaxScale(float exMaxScale) {
        this.exMaxScale = exMaxScale;
    }

    @Override
    public float getExMaxScale() {
        return exMaxScale;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        this.drawableOutside = isDrawableOutside;
    }

    @Override
    public float getExTranslationY() {
        return exTranslationY;
    }

    @Override
    public float getExTranslationX() {
        return exTranslationX;
    }

    @Override
    public void setExTranslationX(float f) {
        exTranslationX = f;
        invalidate();
    }

    @Override
    public void setExTranslationY(float f) {
        exTranslationY = f;
        invalidate();
    }

    @Override
    public float getExScale() {
        return exScale;
    }

    @Override
    public Bitmap getExBitmap() {
        return bitmap;
    }

    @Override
    public void setExpertRotation(int expertRotation) {
        this.expertRotation = expertRotation;
    }

    @Override
    public int getExpertRotation() {
        return expertRotation;
    }

    @Override
    public void setShowOriginal(boolean b) {
        showOriginal = b;
        invalidate();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public float getWidgetSize() {
        return Math.min(getWidth(), getHeight());
    }

    @Override
    public boolean isVisible(int position) {
        // Throws IndexOutOfBoundsException for a position outside the item list.
        return items.get(position).isVisible();
    }

    @Override
    public boolean isLocked(int position) {
        return false;
    }
}
