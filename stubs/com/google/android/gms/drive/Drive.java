/*
 * Stand-in for the Google Drive Android API of Play services (com.google.android.gms:
 * play-services-drive, which no registry serves; Google has shut that service down). The app
 * syncs through the Drive REST API; from this one it asks only for the app-folder scope and for
 * the two clients, which it keeps without calling. The clients are plain holders.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    // The hidden per-app folder on the user's Drive ("appDataFolder" in the REST API).
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient(context, account);
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient(context, account);
    }
}
