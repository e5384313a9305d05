/*
 * Handles the sync dialog's confirm button: it closes the dialog, checks the connection the saved
 * sync setting asks for, and then either runs MergeDocumentTask over the fragment's
 * selectedDocuments or shows a not-connected toast.
 */
package app.scanner.fragments;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.MergeDocumentTask;
import app.util.AppConstants;
import app.util.AppUtils;


import in.insomniactech.proscanner.R;

class SyncClickListener implements View.OnClickListener {
    final BaseListFragment fragment;
    final AlertDialog dialog;
    final String value;

    SyncClickListener(BaseListFragment fragment, AlertDialog dialog, String value) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.value = value;
    }

    public void onClick(View view) {
        // Dismissed before any check, so the dialog closes whether or not the task starts.
        this.dialog.dismiss();
        // The setting comes from preference "asc", with WIFI_ONLY's name as default and WIFI_ONLY
        // passed as enumValueOf's fallback; any other value takes the general-network branch.
        if (((AppConstants.SyncNetwork) AppUtils.enumValueOf(AppConstants.SyncNetwork.class, AppUtils.getPrefString(this.fragment.getActivity(), "asc", AppConstants.SyncNetwork.WIFI_ONLY.name()), AppConstants.SyncNetwork.WIFI_ONLY)) == AppConstants.SyncNetwork.WIFI_ONLY) {
            if (AppUtils.isWifiConnected(this.fragment.getActivity())) {
                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather than queued
                // on the default serial executor; the return skips the Wi-Fi toast.
                new MergeDocumentTask(this.fragment.getActivity(), new WifiSyncCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.fragment.selectedDocuments);
                return;
            }
            Toast.makeText(this.fragment.getActivity(), R.string.not_connect_to_wifi, Toast.LENGTH_SHORT).show();
        } else if (AppUtils.isNetworkConnected(this.fragment.getActivity())) {
            // Any connected network is enough here, and InternetSyncCallback receives the outcome.
            new MergeDocumentTask(this.fragment.getActivity(), new InternetSyncCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.fragment.selectedDocuments);
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.not_connected_to_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
