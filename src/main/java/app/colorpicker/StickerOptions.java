package app.colorpicker;

/**
 * Settings a StickerView is given: whether strokes may start outside the page, and the canvas
 * zoom range.
 */
public class StickerOptions {
    public boolean drawableOutside = false;
    public float minScale = 0.25f;
    public float maxScale = 5f;
}
