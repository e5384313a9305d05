/*
 * Callback for an item dialog: gets the chosen item's long value, or a cancel.
 */
package app.picker.callbacks;

public interface ItemDialogListener {
    void onItemSelected(long itemValue);

    void onDialogCancelled();
}
