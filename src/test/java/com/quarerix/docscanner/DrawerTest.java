/*
 * Drives the home screen's navigation drawer through a full launch and checks where each entry
 * leads. AppStart.home builds the home screen by way of SplashActivity. pick lays out the window,
 * searches the drawer for the row whose menu item has the given id, clicks it and pops the next
 * started activity from the application shadow. Activity entries are checked by component class
 * name, and sub-settings entries also by their "fragname" extra; share, tags and all documents are
 * checked through the fragments they add instead. Every entry is tapped in turn on the same home
 * screen, so each pick pops only the intent that its own tap queued.
 */
package com.quarerix.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.scanner.fragments.BaseListFragment;
import app.scanner.fragments.ShareDialog;
import app.scanner.fragments.TagEditorFragment;
import app.ui.settings.AboutFragment;
import app.ui.settings.ContactSettingsFragment;
import app.ui.settings.HelpFragment;
import app.ui.settings.WebHelpFragment;

import com.google.android.material.internal.NavigationMenuItemView;
import com.quarerix.docscanner.activitys.NotificationActivity;
import com.quarerix.docscanner.fragments.auths.AuthActivity;
import com.quarerix.docscanner.pdftools.PdfToolsActivity;
import com.quarerix.docscanner.settings.SettingActivity;
import com.quarerix.docscanner.settings.SubSettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.insomniactech.proscanner.R;

/**
 * The drawer: each entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Application app;
    private MainActivity home;

    /** Taps the drawer's entry, as the user does. */
    private Intent pick(int id) {
        // The window is laid out first because the drawer's rows exist as child views only after a
        // measure and layout pass; without that pass, find would return null and the click would
        // throw.
        HomeData.layout(home);
        find(home.findViewById(R.id.nav_view), id).performClick();
        AppStart.idle();
        // This is null when the entry starts no activity, as with share, tags and all documents;
        // those checks ignore the returned value.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * This is a depth-first search of the view tree for the NavigationMenuItemView whose menu item
     * id matches. It returns the first match, or null when no row carries that id.
     */
    private static View find(View view, int id) {
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * screen is the expected activity. fragment, when it is not null, is the class whose name must
     * arrive in the "fragname" extra. Entries that open a sub-settings screen pass it; the others
     * pass null.
     */
    private void assertScreen(int id, Class<?> screen, Class<?> fragment) {
        Intent intent = pick(id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (fragment != null) {
            assertEquals(fragment.getName(), intent.getStringExtra("fragname"));
        }
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        app = AppStart.app();
        home = AppStart.home(app);
        // Clears any activity intents the launch left queued, so the first pick reads only what
        // its own entry starts.
        shadowOf(app).clearNextStartedActivities();

        assertScreen(R.id.settings, SettingActivity.class, null);
        assertScreen(R.id.about, SubSettingScreen.class, AboutFragment.class);
        assertScreen(R.id.help, SubSettingScreen.class, HelpFragment.class);
        assertScreen(R.id.contactus, SubSettingScreen.class, ContactSettingsFragment.class);
        assertScreen(R.id.notification, NotificationActivity.class, null);
        assertScreen(R.id.pdftools, PdfToolsActivity.class, null);
        assertScreen(R.id.totp, AuthActivity.class, null);
        // Privacy is checked by its fragment name and by a "feedback_topic" extra that must be an
        // https address, not by its component.
        Intent privacy = pick(R.id.privacy);
        assertEquals(WebHelpFragment.class.getName(), privacy.getStringExtra("fragname"));
        assertTrue(privacy.getStringExtra("feedback_topic").startsWith("https://"));
        Intent rate = pick(R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        // Share, tags and all documents start no activity; their effect is read from the home
        // screen's fragment manager instead.
        pick(R.id.share);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Share Fragment") instanceof ShareDialog);
        pick(R.id.tags);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof TagEditorFragment);
        // Uses exact class equality rather than instanceof, so a subclass of BaseListFragment in
        // the holder would fail this check.
        pick(R.id.allDocument);
        assertEquals(BaseListFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getClass());
    }
}
