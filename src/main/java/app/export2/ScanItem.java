/*
 * Holds one mutable scan entry made of a label, a text, a file and a selection flag, with plain
 * getters and setters and no checks.
 */
package app.export2;

import java.io.File;

public class ScanItem {
    private String text, label;
    private File file;
    private boolean selected;

    /**
     * Arguments come label first and then text, the reverse of the field declaration. Both are
     * Strings, so swapping them still compiles.
     */
    public ScanItem(String label, String text, File file, boolean isSelected) {
        this.label = label;
        this.text = text;
        this.file = file;
        this.selected = isSelected;
    }

    public String getText() {
        return text;
    }

    public File getFile() {
        return file;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
