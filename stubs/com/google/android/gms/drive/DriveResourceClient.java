/*
 * Stand-in for play-services-drive's DriveResourceClient (see Drive): the signed-in account's
 * client for files and folders, which the app keeps and never calls.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class DriveResourceClient {
    final Context context;
    final GoogleSignInAccount account;

    DriveResourceClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }
}
