/*
 * Opens the document-management fragment in SubSettingScreen once in each test. The first test
 * picks the first storage in the dialog list and polls until the label shows it. It then checks
 * the same path in preferences under smm and as the root folder that FileLocations returns. The
 * second test enters one address that is refused with a toast, then one that is accepted, saved
 * under email_to_self and shown on the label.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.util.AppUtils;
import app.util.FileLocations;

import in.insomniactech.proscanner.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Document management as the settings screen opens it: where documents are kept, and the mail-to-self address. */
@RunWith(RobolectricTestRunner.class)
public class DocManagementFragmentTest {

    @Test
    public void chosenStorageBecomesTheDocumentsRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", DocManagementFragment.class.getName());
        SubSettingScreen screen = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
        TextView location = screen.findViewById(R.id.saveLocationCont);
        // Before any choice, the label shows the .internal folder under the external files
        // directory.
        assertEquals(new File(app.getExternalFilesDir(null), ".internal").getAbsolutePath(), location.getText().toString());

        screen.findViewById(R.id.saveTocont).performClick();
        RecyclerView storages = ShadowDialog.getLatestDialog().findViewById(R.id.list_item);
        // The dialog's list is measured and laid out by hand so that
        // findViewHolderForAdapterPosition can find the row at position 0.
        storages.measure(0, 0);
        storages.layout(0, 0, 1000, 1000);
        storages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is expected to be the app's external files directory itself.
        String chosen = app.getExternalFilesDir(null).getAbsolutePath();
        // Polls up to 500 times, sleeping 10 ms for background work and idling the looper so the
        // label update runs.
        for (int i = 0; i < 500 && !location.getText().toString().equals(chosen); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(chosen, AppUtils.getPrefString(app, "smm", null));
        assertEquals(chosen, location.getText().toString());
        assertEquals(chosen, FileLocations.getDir(app, FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath());
    }

    @Test
    public void mailToSelfTakesOnlyAnAddress() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", DocManagementFragment.class.getName());
        SubSettingScreen screen = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
        TextView address = screen.findViewById(R.id.mailToself);
        assertEquals("E-mail not set", address.getText().toString());

        screen.findViewById(R.id.mailToselfCont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editText);
        field.setText("me@home");
        dialog.findViewById(R.id.ok).performClick();
        // The dialog stays open after the refusal, so the same field is edited and ok is pressed
        // again.
        assertEquals("Please enter a valid e-mail", ShadowToast.getTextOfLatestToast());
        field.setText("me@home.example");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("me@home.example", AppUtils.getPrefString(app, "email_to_self", null));
        assertEquals("me@home.example", address.getText().toString());
    }
}
