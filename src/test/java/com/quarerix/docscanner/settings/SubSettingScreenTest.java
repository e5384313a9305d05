/*
 * Builds SubSettingScreen from an intent whose fragname extra names the fragment class, plus the
 * extras that fragment reads, and checks the title, the content and the Back behaviour. The
 * privacy test passes a URL and a title string resource. It then fakes link navigation with the
 * shadow WebView's history, showing that Back first steps back inside the page and finishes the
 * activity only once that history is used up.
 */
package com.quarerix.docscanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.ui.settings.WebHelpFragment;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen that hosts the fragment named in "fragname", and its Back rules. */
@RunWith(RobolectricTestRunner.class)
public class SubSettingScreenTest {

    private static Intent screen(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingScreen.class);
        intent.putExtra("fragname", fragment);
        return intent;
    }

    /** The drawer's privacy entry: the page and its title show, Back walks back through the pages first. */
    @Test
    public void hostsTheNamedFragmentAndLetsItTakeBack() {
        Intent intent = screen(WebHelpFragment.class.getName());
        intent.putExtra("feedback_topic", "https://policy.example/privacy_policy.html");
        // The title is passed as a resource id, not as text; the screen resolves it, so the
        // activity title reads "Privacy policy".
        intent.putExtra("title", R.string.privacy_policy);
        SubSettingScreen activity = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();

        assertEquals("Privacy policy", activity.getTitle().toString());
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("https://policy.example/privacy_policy.html", web.getUrl());

        // The reader follows a link on the page.
        shadowOf(web).pushEntryToHistory("https://policy.example/privacy_policy.html");
        shadowOf(web).pushEntryToHistory("https://policy.example/terms.html");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("https://policy.example/privacy_policy.html", web.getUrl());

        // With no earlier page left, Back falls through to the activity, which then finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
