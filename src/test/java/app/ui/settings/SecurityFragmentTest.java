/*
 * Covers the viewing password and the file-system check of the security screen. openSecurity
 * builds a fresh SubSettingScreen each time, so reopening shows the label that follows from the
 * stored "access_pwd" preference. The password test sets a password through a two-field dialog and
 * checks it is stored altered, then removes it once the same password is typed. The recovery test
 * stores a page whose data file is missing, runs the check, waits for its result dialog and
 * confirms that it starts the SystemRecovery service.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quarerix.docscanner.services.SystemRecovery;
import com.quarerix.docscanner.settings.SubSettingScreen;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Security and backup, as the settings screen opens it: the viewing password and the file-system check. */
@RunWith(RobolectricTestRunner.class)
public class SecurityFragmentTest {

    private static SubSettingScreen openSecurity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingScreen.class);
        intent.putExtra("fragname", SecurityFragment.class.getName());
        // Runs setup only, without showing or idling, because the tests read dialogs through
        // ShadowDialog.
        return Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
    }

    @Test
    public void viewingPasswordIsSetAndRemovedOnlyWithItself() {
        Application app = RuntimeEnvironment.getApplication();
        SubSettingScreen security = openSecurity();
        TextView label = security.findViewById(R.id.passwordTxt);
        assertEquals("Set password for viewing documents", label.getText().toString());

        security.findViewById(R.id.setpwd).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("4321");
        ((EditText) dialog.findViewById(R.id.cpassword)).setText("4321");
        dialog.findViewById(R.id.ok).performClick();
        String stored = AppUtils.getPrefString(app, "access_pwd", null);
        assertNotNull(stored);
        // The stored value is non-null and differs from the typed text, so the password is
        // transformed before it is saved. The test does not depend on how.
        assertNotEquals("the password is not kept as it is", "4321", stored);

        SubSettingScreen reopened = openSecurity();
        label = reopened.findViewById(R.id.passwordTxt);
        assertEquals("Remove document password", label.getText().toString());
        // With a password set, the same button opens a removal dialog with one password field.
        reopened.findViewById(R.id.setpwd).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("1234");
        dialog.findViewById(R.id.ok).performClick();
        // A wrong password shows a toast, keeps the stored value and leaves the dialog open, which
        // is why the same dialog is used for the second try.
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, AppUtils.getPrefString(app, "access_pwd", null));
        ((EditText) dialog.findViewById(R.id.password)).setText("4321");
        dialog.findViewById(R.id.ok).performClick();
        assertNull(AppUtils.getPrefString(app, "access_pwd", null));
        // The reopened screen's label changes back as soon as the password is removed, without
        // opening the screen again.
        assertEquals("Set password for viewing documents", label.getText().toString());
    }

    @Test
    public void fileSystemCheckFindsMissingPagesAndStartsTheRecovery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File raw = new File(app.getFilesDir(), "raw.jpg");
        raw.createNewFile();
        FileTable page = new FileTable();
        page.setThumb(raw.getAbsolutePath());
        page.setData(new File(app.getFilesDir(), "gone.jpg").getAbsolutePath());
        // The thumb path names a real empty file, while the data path names a file never created.
        // This gives the check exactly one page to flag.
        DatabaseHelper.getInstance(app).insertPage(page);

        SubSettingScreen security = openSecurity();
        security.findViewById(R.id.systemRecovery).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 500 times at 10 ms, about five seconds. Each round idles the main looper so
        // the result dialog can be posted, and the loop stops at the first AlertDialog whose
        // message starts with "Scan completed".
        AlertDialog result = null;
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof AlertDialog && latest.findViewById(android.R.id.message) != null
                    && ((TextView) latest.findViewById(android.R.id.message)).getText().toString().startsWith("Scan completed")) {
                result = (AlertDialog) latest;
            }
        }
        // Only the one stored page lacks its file, so the count is 1.
        assertEquals("Scan completed: 1 pages need repair", ((TextView) result.findViewById(android.R.id.message)).getText().toString());

        // The result dialog's positive button starts SystemRecovery, which the shadow application
        // records as the next started service.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SystemRecovery.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
