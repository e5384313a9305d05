/*
 * Opens the About fragment in SubSettingScreen and checks the version label and the notice text.
 * The notices fill in later, so the first test polls, sleeping 10 ms and idling the main looper
 * between checks. The second test holds the assets object's monitor while the screen is started,
 * stopped and destroyed, then watches the default uncaught-exception handler for a crash from the
 * late read.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** About, as the drawer opens it: the version and the open-source notices from the assets. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void showsVersionAndOpenSourceNotices() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingScreen.class);
        intent.putExtra("fragname", AboutFragment.class.getName());
        SubSettingScreen about = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
        assertEquals("Version 2.1.8", ((TextView) about.findViewById(R.id.version)).getText().toString());
        TextView projects = about.findViewById(R.id.projects);
        // Polls for up to about two seconds; if the text is still empty, the startsWith assertion
        // fails.
        for (int i = 0; i < 200 && projects.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(projects.getText().toString().startsWith("AndroidX (Apache License 2.0)\n"));
    }

    @Test
    public void leavingBeforeTheNoticesAreReadDoesNotCrash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingScreen.class);
        intent.putExtra("fragname", AboutFragment.class.getName());
        ActivityController<SubSettingScreen> about = Robolectric.buildActivity(SubSettingScreen.class, intent).create();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler records the last uncaught throwable from any thread in place of the default
        // handling.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        synchronized (about.get().getAssets()) { // the read waits on the assets until the screen is gone
            about.start().stop().destroy();
        }
        // Waits up to about a second for a late crash and stops early once one is caught.
        for (int i = 0; i < 100 && crash[0] == null; i++) {
            Thread.sleep(10);
        }
        // The previous handler is restored before asserting, so a failed assertion does not leave
        // it replaced.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
    }
}
