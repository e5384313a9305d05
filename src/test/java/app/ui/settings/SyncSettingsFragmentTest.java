/*
 * Checks the sync settings screen: the network choice written to the "asc" preference, and
 * local-only mode with its optional password. open builds the screen for SyncSettingsFragment
 * without showing it. Turning the local-only switch on opens a confirmation dialog, and its cancel
 * and ok buttons lead to the two paths the tests cover.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sync settings as the settings screen opens them: the network sync may use, and local-only mode. */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsFragmentTest {

    @Test
    public void networkChoiceAndLocalOnlyModeAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        SubSettingScreen sync = open(app);
        TextView network = sync.findViewById(R.id.autoSync);
        assertEquals("Over Wi-Fi only", network.getText().toString());
        // The local-only password row stays hidden until local-only mode is on.
        assertEquals(View.GONE, sync.findViewById(R.id.enablePassewordCont).getVisibility());

        sync.findViewById(R.id.autoSyncCont).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selection)).check(R.id.overWifiand);
        assertEquals("WIFI_AND_NETWORK", AppUtils.getPrefString(app, "asc", null));
        assertEquals("Over Wi-Fi or mobile data", network.getText().toString());

        ((SwitchCompat) sync.findViewById(R.id.enableLocalOnly)).setChecked(true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel on the confirmation still leaves local-only mode on and reveals the password row.
        // The ok path, tested below, goes on to password setup instead.
        confirm.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.getPrefBoolean(app, "loc_only", false));
        assertEquals(View.VISIBLE, sync.findViewById(R.id.enablePassewordCont).getVisibility());
    }

    @Test
    public void localOnlyPasswordIsNotKeptAsTyped() {
        Application app = RuntimeEnvironment.getApplication();
        SubSettingScreen sync = open(app);
        ((SwitchCompat) sync.findViewById(R.id.enableLocalOnly)).setChecked(true);
        // OK on the confirmation opens a second dialog for the password and its confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Dialog setup = ShadowDialog.getLatestDialog();
        ((TextView) setup.findViewById(R.id.password)).setText("4321");
        ((TextView) setup.findViewById(R.id.confirmPassword)).setText("4321");
        setup.findViewById(R.id.ok).performClick();
        // Matching entries turn the password switch on and store "pass_local" in a form that
        // differs from the typed text.
        assertTrue(((SwitchCompat) sync.findViewById(R.id.enablePassword)).isChecked());
        assertNotNull(AppUtils.getPrefString(app, "pass_local", null));
        assertNotEquals("4321", AppUtils.getPrefString(app, "pass_local", null));
    }

    private static SubSettingScreen open(Application app) {
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", SyncSettingsFragment.class.getName());
        return Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
    }
}
