package app.scanner.fragments;

import app.util.AppUtils;

class ResponseCheckRunnable implements Runnable {
    final ResponseReceiverRunnable responseReceiver;

    ResponseCheckRunnable(ResponseReceiverRunnable responseReceiverRunnable) {
        this.responseReceiver = responseReceiverRunnable;
    }

    public void run() {
        // Runs off the UI thread. Only the first path is checked, and get(0) throws if the list is
        // empty.
        if (AppUtils.isPdfFileReadable(this.responseReceiver.intent.getStringArrayListExtra("responce_key").get(0))) {
            this.responseReceiver.fragment.getActivity().runOnUiThread(new ShowResponseRunnable(this));
        } else {
            this.responseReceiver.fragment.getActivity().runOnUiThread(new ShowFileRunnable(this));
        }
    }
}
