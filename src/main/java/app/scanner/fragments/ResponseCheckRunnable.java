/*
 * Off the UI thread, checks whether the first path in the intent's "responce_key" list is a
 * protected PDF, then posts ShowResponseRunnable if so, otherwise ShowFileRunnable.
 */
package app.scanner.fragments;

import android.app.Activity;
import app.util.AppUtils;

class ResponseCheckRunnable implements Runnable {
    final ResponseReceiverRunnable responseReceiver;

    ResponseCheckRunnable(ResponseReceiverRunnable responseReceiverRunnable) {
        this.responseReceiver = responseReceiverRunnable;
    }

    public void run() {
        boolean locked = AppUtils.isPdfProtected(this.responseReceiver.intent.getStringArrayListExtra("responce_key").get(0));
        Activity activity = this.responseReceiver.fragment.getActivity();
        // The fragment may have detached while the check ran, so a null activity ends the run with
        // nothing shown.
        if (activity == null) {
            return;
        }
        if (locked) {
            activity.runOnUiThread(new ShowResponseRunnable(this));
        } else {
            activity.runOnUiThread(new ShowFileRunnable(this));
        }
    }
}
