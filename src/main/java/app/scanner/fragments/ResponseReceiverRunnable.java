/*
 * Holds the fragment and intent for ShowFileRunnable and ShowResponseRunnable; run starts a new
 * thread for ResponseCheckRunnable, so its PDF check never blocks the caller.
 */
package app.scanner.fragments;

import android.content.Intent;

class ResponseReceiverRunnable implements Runnable {
    final BaseListFragment fragment;
    final Intent intent;

    ResponseReceiverRunnable(BaseListFragment baseListFragment, Intent intent) {
        this.fragment = baseListFragment;
        this.intent = intent;
    }

    public void run() {
        new Thread(new ResponseCheckRunnable(this)).start();
    }
}
