/*
 * Stand-in for play-services-drive's OpenFileCallback (see com.google.android.gms.drive.Drive):
 * told of the progress of opening a file, then of its contents or of the error.
 */
package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveContents;

public abstract class OpenFileCallback {
    public abstract void onContents(DriveContents contents);

    public abstract void onError(Exception e);

    public void onProgress(long bytesDownloaded, long bytesExpected) {
    }
}
