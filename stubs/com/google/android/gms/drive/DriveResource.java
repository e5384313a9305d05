/*
 * Stand-in for play-services-drive's DriveResource (see Drive): a Drive file or folder.
 */
package com.google.android.gms.drive;

public interface DriveResource {
    DriveId getDriveId();
}
