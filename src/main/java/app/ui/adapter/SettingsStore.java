/*
 * Access to selection settings: a selector title, minimum and maximum selection counts, and
 * single-select and count-enforcement flags. It also holds a file type, a settable DPI, settable
 * names, and names grouped by category.
 */
package app.ui.adapter;

import java.util.ArrayList;
import java.util.Map;

public interface SettingsStore {
    String getSelectorTitle();

    int getMaxSelection();

    int getDpi();

    void setDpi(int dpi);

    int getMinSelection();

    ArrayList<String> getNames();

    void setNames(ArrayList<String> names);

    Map<String, ArrayList<String>> getCategories();

    boolean isSingleSelect();

    boolean isSelectionCountEnforced();

    int getFileType();
}
