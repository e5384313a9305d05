/*
 * Posted by ResponseCheckRunnable on the UI thread when the file is protected; it reads the first
 * "responce_key" path again and passes it to BaseListFragment.openPdf.
 */
package app.scanner.fragments;

class ShowResponseRunnable implements Runnable {
    final ResponseCheckRunnable responseCheck;

    ShowResponseRunnable(ResponseCheckRunnable responseCheckRunnable) {
        this.responseCheck = responseCheckRunnable;
    }

    public void run() {
        BaseListFragment.openPdf(this.responseCheck.responseReceiver.fragment, this.responseCheck.responseReceiver.intent.getStringArrayListExtra("responce_key").get(0));
    }
}
