package app.drive2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;

import java.util.HashSet;

/**
 * A Google account signed in on the device, as Google's sign-in activity leaves it when the user
 * picks the account and grants the app's scopes: it hands the account and the granted options to
 * GoogleSignIn's sign-in store (zbn), which keeps them in memory and in its preferences. No Google
 * server is reached; GoogleSignIn then answers getLastSignedInAccount and silentSignIn from there.
 */
public final class GoogleUser {
    public static final String EMAIL = "reader@example.com";

    private GoogleUser() {
    }

    public static GoogleSignInAccount signIn(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile().requestScopes(Drive.SCOPE_APPFOLDER).build();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1001", null, EMAIL, "Rea Der", "Rea", "Der", null,
                System.currentTimeMillis() / 1000 + 3600, "1001", new HashSet<Scope>(options.getScopes()));
        zbn.zbc(context).zbe(options, account);
        return account;
    }

    /**
     * The result Google's sign-in screen hands back to the screen that opened it, after it signed
     * the user in (signIn).
     */
    public static Intent signInResult(Context context) {
        return new Intent().putExtra("googleSignInAccount", signIn(context));
    }

    /** Signs out as the profile screen's logout does. */
    public static void signOut(Context context) {
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }
}
