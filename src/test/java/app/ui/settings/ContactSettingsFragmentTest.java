/*
 * Opens the contact fragment in SubSettingScreen and follows its rows. Each tap starts another
 * activity, and open builds and sets up the target screen from the captured intent so it can be
 * inspected. The notification switch is checked both as a stored preference and as the state a
 * freshly opened screen shows.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.scanner.fragments.ShareDialog;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact, as the drawer opens it: feedback, recommending the app, about, the policy pages and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ContactSettingsFragmentTest {

    private static SubSettingScreen open(Intent intent) {
        return Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
    }

    @Test
    public void notificationsStayOffAndRowsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", ContactSettingsFragment.class.getName());
        SubSettingScreen contact = open(intent);
        ((SwitchCompat) contact.findViewById(R.id.enableNotification)).setChecked(false);
        assertFalse(AppUtils.getPrefBoolean(app, "notification", true));
        assertFalse(((SwitchCompat) open(intent).findViewById(R.id.enableNotification)).isChecked());

        contact.findViewById(R.id.termofService).performClick();
        SubSettingScreen terms = open(shadowOf(contact).getNextStartedActivity());
        assertEquals("Terms of service", terms.getTitle().toString());

        contact.findViewById(R.id.recommendParent).performClick();
        SubSettingScreen recommend = open(shadowOf(contact).getNextStartedActivity());
        // Idling commits the share dialog, a child of the fragment in the holder, before it is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recommend.getSupportFragmentManager().findFragmentById(R.id.holder)
                .getChildFragmentManager().findFragmentByTag("share") instanceof ShareDialog);
        contact.findViewById(R.id.feedbackParent).performClick();
        // For feedback, only the fragment name in the started intent is checked.
        assertEquals(FeedbackFragment.class.getName(), shadowOf(contact).getNextStartedActivity().getStringExtra("fragname"));
    }
}
