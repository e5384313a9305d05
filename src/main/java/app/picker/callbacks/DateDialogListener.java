/*
 * Callback for a date dialog: gets the chosen year, month and day, or a cancel.
 */
package app.picker.callbacks;

public interface DateDialogListener {

    void onDateSelected(int year, int monthOfYear, int dayOfMonth);


    void onDateDialogCancelled();
}
