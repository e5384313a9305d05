/*
 * Callback for a time dialog: gets the chosen hour and minute, or a cancel.
 */
package app.picker.callbacks;

public interface TimeDialogListener {

    void onTimeSelected(int selectedHour, int selectedMinute);


    void onTimeDialogCancelled();
}
