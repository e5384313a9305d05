/*
 * Stand-in for play-services-drive's DriveApi (see Drive): only its result type for opened
 * contents.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public interface DriveApi {
    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }
}
