/*
 * Receives the outcome of the merge task SyncClickListener starts when any network is allowed. Any
 * error shows the cancelled-by-user toast; a result is forwarded, with the listener's value, to
 * BaseListFragment.onSyncFinished.
 */
package app.scanner.fragments;

import android.widget.Toast;

import app.scan.task.TaskCallback;

import in.insomniactech.proscanner.R;

class InternetSyncCallback implements TaskCallback<Boolean> {
    final SyncClickListener clickListener;

    InternetSyncCallback(SyncClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(Exception exception) {
        app.util.DescriptorFactory.showToast(this.clickListener.fragment, R.string.cancelled_by_user, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResult(Boolean b) {
        BaseListFragment.onSyncFinished(this.clickListener.fragment, b, this.clickListener.value);
    }
}
