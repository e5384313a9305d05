package d.f.a.o.callback;

import app.model.PaperSize;

/**
 * Gets a chosen PaperSize, and a separate signal that the selection was cleared.
 */
public interface SizeSelectListener {
    public void onSizeSelected(PaperSize s);

    public void onSelectionCleared();

    /** The helper page is set up and wants the preview frames (ScanResultFragment's code chooser). */
    public void startCamera();

}
