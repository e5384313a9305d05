/*
 * Posted by ResponseCheckRunnable on the UI thread when the file isn't protected; it reads the
 * first "responce_key" path again and passes it to BaseListFragment.openFile.
 */
package app.scanner.fragments;

class ShowFileRunnable implements Runnable {
    final ResponseCheckRunnable responseCheck;

    ShowFileRunnable(ResponseCheckRunnable responseCheckRunnable) {
        this.responseCheck = responseCheckRunnable;
    }

    public void run() {
        BaseListFragment.openFile(this.responseCheck.responseReceiver.fragment, this.responseCheck.responseReceiver.intent.getStringArrayListExtra("responce_key").get(0));
    }
}
