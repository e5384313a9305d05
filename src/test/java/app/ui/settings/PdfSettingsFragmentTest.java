/*
 * Checks a document's PDF settings screen and the page-size screen it opens. The first test loads
 * sizes from the docsize.json asset into DatabaseHelper and passes a stored document in the "doc"
 * extra. Picking a size and tapping Done must finish the size screen, update the label and save
 * that size's row id on the document. The second test switches the app to Marathi, creates a
 * custom size in inches, and restores English in a finally block so later tests run in the default
 * language.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.SizeModTable;
import app.ui.page.PageSizeFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LocaleWrapper;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A document's PDF settings, opened as the PDF screen opens them, and the page size chosen from there. */
@RunWith(RobolectricTestRunner.class)
public class PdfSettingsFragmentTest {

    /**
     * Builds, shows and idles the activity so that lists are bound before their view holders are
     * looked up.
     */
    private static SubSettingScreen open(Intent intent) {
        SubSettingScreen activity = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pageSizePickedOnItsScreenShowsInThePdfSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.loadSizeMods(AppUtils.readStreamToString(app.getAssets().open("docsize.json")));
        DocTable doc = new DocTable();
        doc.setName("Receipt");
        doc.setFilter(AppConstants.SizeMode.WITH_SIZE);
        // insertDoc returns the new id, and it is kept through setDocumentType. Both the intent
        // extra and the later getDocById lookup depend on it.
        doc.setDocumentType(db.insertDoc(doc));

        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", PdfSettingsFragment.class.getName());
        intent.putExtra("doc", doc);
        SubSettingScreen settings = open(intent);
        TextView size = settings.findViewById(R.id.pageSize);
        // With no size chosen, the label reads "Auto".
        assertEquals("Auto", size.getText().toString());

        settings.findViewById(R.id.pageSizeCont).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        SubSettingScreen sizes = open(request.intent);
        RecyclerView list = sizes.findViewById(R.id.recycler);
        // Position 1 is the second size. The last assertion pairs it with getSizeMods().get(1), so
        // the list shows sizes in their stored order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(sizes).clickMenuItem(R.id.done);
        assertTrue(sizes.isFinishing());

        // The size screen has already finished. A cancelled result with no data still has to show
        // the new size, which the last assertion confirms is also saved on the document in the
        // database.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("A4 21.0cm x 29.7cm", size.getText().toString());
        assertEquals(db.getDocById(doc.getDocumentType()).getPdfDocSize(), db.getSizeMods().get(1).getRowId());
    }

    @Test
    public void customSizeInInchesIsStoredInCentimetresWhenTheAppSpeaksMarathi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The language is app-wide state, so English is restored in finally even when an assertion
        // fails.
        LocaleWrapper.setLanguage(app, LocaleWrapper.MARATHI);
        try {
            Intent intent = new Intent(app, SubSettingScreen.class);
            intent.putExtra("fragname", PageSizeFragment.class.getName());
            intent.putExtra("doc", new DocTable());
            open(intent).findViewById(R.id.createSize).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.name)).setText("Letter");
            ((EditText) dialog.findViewById(R.id.width)).setText("8.5");
            ((EditText) dialog.findViewById(R.id.height)).setText("11");
            dialog.findViewById(R.id.ok).performClick();

            ArrayList<SizeModTable> stored = DatabaseHelper.getInstance(app).getSizeMods();
            // The new size is expected at the end of the stored list.
            SizeModTable letter = stored.get(stored.size() - 1);
            assertEquals("Letter", letter.getKeyValue());
            // At 2.54 cm per inch, 8.5 in is 21.59 cm and 11 in is 27.94 cm. The expected 21.6 and
            // 27.9 with zero tolerance mean the stored values are rounded to one decimal.
            assertEquals(21.6f, letter.getWidth(), 0f);
            assertEquals(27.9f, letter.getHeight(), 0f);
        } finally {
            LocaleWrapper.setLanguage(app, LocaleWrapper.ENGLISH);
        }
    }
}
