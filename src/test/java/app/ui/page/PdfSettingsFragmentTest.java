/*
 * Opens the PDF settings fragment in SubSettingScreen, sets an author through its dialog and
 * unticks print. It then builds a PDF with PdfGenerator and reads it back with PDFBox to check
 * that the author is in the document information. The author is never passed to the generator, so
 * it can reach the file only through what the screen stored beforehand.
 */
package app.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarerix.docscanner.settings.SubSettingScreen;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import app.data.model2.DocTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PdfGenerator;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The global PDF settings, opened from the settings screen, and the PDF that then gets made. */
@RunWith(RobolectricTestRunner.class)
public class PdfSettingsFragmentTest {

    @Test
    public void authorReachesTheMadePdfAndPermissionsAreOneMask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", PdfSettingsFragment.class.getName());
        SubSettingScreen settings = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
        // Print starts ticked.
        assertTrue(((CheckBox) settings.findViewById(R.id.checkPrint)).isChecked());

        settings.findViewById(R.id.authorNameCont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("Jane Roe");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Jane Roe", ((TextView) settings.findViewById(R.id.authorNametxt)).getText().toString());
        ((CheckBox) settings.findViewById(R.id.checkPrint)).setChecked(false);
        // After print is unticked, the int stored under pep is 7; the test name treats it as one
        // combined value.
        assertEquals(7, AppUtils.getPrefInt(app, "pep", 0));

        DocTable doc = new DocTable();
        doc.setName("Invoice");
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        File out = new File(app.getFilesDir(), "Invoice.pdf");
        // An empty page list, a size of 21 by 29.7 and 1 as the last argument are enough for the
        // document information to be written.
        new PdfGenerator(app, new ArrayList<>(), doc, null, null, out, null, false).createSizedPdf(21f, 29.7f, 1);
        // try-with-resources closes the loaded PDDocument after the check.
        try (PDDocument pdf = PDDocument.load(out)) {
            assertEquals("Jane Roe", pdf.getDocumentInformation().getAuthor());
        }
    }
}
