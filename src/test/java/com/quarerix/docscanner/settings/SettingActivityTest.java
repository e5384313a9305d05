/*
 * Opens the settings screen the way a user does, through the home screen's drawer, and checks its
 * rows for signed-out and signed-in Google accounts. openSettings builds MainActivity, fires the
 * drawer's settings item, and builds SettingActivity from the intent the home screen started for a
 * result. GoogleUser.signIn sets up an account before a test, and tearDown signs out afterwards.
 * The tests follow the sync, sign-in, sign-out and plan rows to the dialogs, activities and
 * sub-screens they open.
 */
package com.quarerix.docscanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;

import app.drive2.GoogleUser;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import app.ui.page.PurchaseHelpFragment;
import app.ui.settings.ProfileFragment;
import app.ui.settings.SyncSettingsFragment;
import com.google.android.material.navigation.NavigationView;
import com.quarerix.docscanner.MainActivity;
import in.insomniactech.proscanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from the home screen's drawer: the account row, the plan (free: nothing to unlock, the
 * upgrade link only explains) and the sync row, which asks a signed-out user to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Signing out after every test keeps one test's signed-in account from carrying into the
        // next.
        GoogleUser.signOut(app);
    }

    private SettingActivity openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.settings, 0);
        // The drawer starts settings for a result, so the intent is taken from the for-result
        // queue and not from getNextStartedActivity.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        // Casts without a check: the id must name a TextView inside the given view tree, or the
        // cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutSyncAsksToSignInFirst() {
        SettingActivity settings = openSettings();
        assertEquals(app.getString(R.string.sign_in_with_google), text(settings.getWindow().getDecorView(), R.id.sign_in));

        settings.findViewById(R.id.sync).performClick();
        // Signed out, tapping sync shows a dialog instead of opening sync settings; the dialog's
        // OK button then starts the sign-in activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.login_to_google_drive_to_sync), text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.ok).performClick();
        Intent signIn = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Matched by class-name suffix only, because the sign-in activity comes from the Google
        // Sign-In library.
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        // The sign-in row below does the same.
        settings.findViewById(R.id.logOut).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("SignInHubActivity"));
    }

    @Test
    public void signingOutShowsTheSignedOutRows() {
        GoogleUser.signIn(app);
        SettingActivity settings = openSettings();
        assertEquals(app.getString(R.string.sign_out), text(settings.getWindow().getDecorView(), R.id.logOut));

        settings.findViewById(R.id.logOut).performClick();
        // Idling the main looper lets the sign-out finish and the rows refresh before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(app.getString(R.string.sign_in_with_google), text(settings.getWindow().getDecorView(), R.id.sign_in));
        assertEquals(app.getString(R.string.sign_in), text(settings.getWindow().getDecorView(), R.id.logOut));
    }

    @Test
    public void signedInUserReachesSyncSettingsAndTheFreePlan() {
        GoogleUser.signIn(app);
        SettingActivity settings = openSettings();
        // The greeting formats the signed-in account's display name, "Rea Der" as
        // GoogleUser.signIn sets it, into the logined_as string.
        assertEquals(String.format(app.getString(R.string.logined_as), "Rea Der"), text(settings.getWindow().getDecorView(), R.id.sign_in));

        settings.findViewById(R.id.sync).performClick();
        assertEquals(SyncSettingsFragment.class.getName(),
                shadowOf(settings).getNextStartedActivity().getStringExtra(SubSettingScreen.EXTRA_FRAGMENT_NAME));

        settings.findViewById(R.id.subscription).performClick();
        Intent profileIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProfileFragment.class.getName(), profileIntent.getStringExtra(SubSettingScreen.EXTRA_FRAGMENT_NAME));
        // The profile sub-screen is built from the captured intent, so it hosts the fragment that
        // the extra names.
        Activity profile = Robolectric.buildActivity(SubSettingScreen.class, profileIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A free account shows "Free Forever", and its upgrade message only opens the purchase
        // help page.
        assertEquals("Free Forever", text(profile.getWindow().getDecorView(), R.id.accountType));
        profile.findViewById(R.id.upgradeMsg).performClick();
        assertEquals(PurchaseHelpFragment.class.getName(),
                shadowOf(profile).getNextStartedActivity().getStringExtra(SubSettingScreen.EXTRA_FRAGMENT_NAME));
    }
}
