/*
 * Two no-argument callbacks, for confirming or cancelling a choice.
 */
package app.ui.adapter;

public interface ToggleListener {
    public void onConfirm();

    public void onCancel();
}
