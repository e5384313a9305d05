/*
 * Stand-in for play-services-drive's DriveClient (see Drive): the signed-in account's client,
 * which the app keeps and never calls.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class DriveClient {
    final Context context;
    final GoogleSignInAccount account;

    DriveClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }
}
