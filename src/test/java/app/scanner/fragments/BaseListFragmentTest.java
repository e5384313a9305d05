/*
 * Exercises the document list's dialogs on a home screen from AppStart.home. For import, a
 * two-page PDF encrypted with PDFBox is written to app storage and handed back as the file
 * selector's result. The password dialog appears after background work, so await polls for it; a
 * wrong password must show an error, and the right one must open DocumentViewActivity for a new
 * document with both pages. For rename, two documents are stored through HomeData and the second
 * grid item is long-pressed. renameSelected must then refuse the other document's name and accept
 * a fresh one.
 */
package app.scanner.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;

import com.quarerix.docscanner.AppStart;
import com.quarerix.docscanner.HomeData;
import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.insomniactech.proscanner.R;

/**
 * What the list does with its dialogs: a password-protected PDF picked for import asks for its
 * password (a wrong one is refused) and is imported once decrypted; a rename refuses a name the
 * folder already has.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // db is used only to read back what the screens wrote.
        app = AppStart.app();
        db = DatabaseHelper.getInstance(app);
    }

    /** Runs the main looper until the worker threads of the dialog have answered. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of a 50 ms sleep plus AppStart.idle, about five seconds, then
        // asserts the condition so that a timeout fails here rather than on a later null.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aProtectedPdfIsImportedOnceItsPasswordIsGiven() throws Exception {
        File pdf = new File(app.getFilesDir(), "Statement.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            // The second argument is the user password, which is the one typed into the import
            // dialog.
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "secret", new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            document.save(pdf);
        }
        MainActivity home = AppStart.home(app);
        shadowOf(home).clickMenuItem(R.id.import_pdf);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Clearing the queue means the later peek sees only the activity the import starts, not
        // the file selector.
        shadowOf(app).clearNextStartedActivities();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pdf.getAbsolutePath());
        // responce_key is the extra the list reads picked paths from; one path is passed.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("responce_key", picked));

        // The dialog is identified by its password field, so an earlier dialog without that field
        // is not taken for it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        password.setText("wrong");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password must set an error on the field and leave the dialog open, so the user
        // can retry in place.
        await(() -> password.getError() != null);
        assertTrue(dialog.isShowing());

        password.setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the application's queue, which is where the opened document activity is
        // recorded.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), opened.getComponent().getClassName());
        DocTable doc = (DocTable) opened.getSerializableExtra("doc");
        // The document's name is the file name without .pdf, and both encrypted pages must be
        // stored as its pages.
        assertEquals("Statement", doc.getKeyValue());
        assertEquals(2, db.getPagesOfDoc(doc.getDocumentType()).size());
    }

    @Test
    public void renameRefusesANameTheFolderHas() throws Exception {
        HomeData data = new HomeData(app);
        // The long press on position 1 must select Scan, the document stored second.
        DocTable taken = data.doc("Invoice", null);
        DocTable doc = data.doc("Scan", null);
        MainActivity home = AppStart.home(app);
        RecyclerView docs = home.findViewById(R.id.docRecycler);
        // Lays the grid out so that findViewByPosition has a view to return.
        HomeData.layout(home);
        docs.getLayoutManager().findViewByPosition(1).performLongClick();
        BaseListFragment list = (BaseListFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);

        // renameSelected acts on the item the long press selected.
        list.renameSelected();
        AppStart.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText);
        name.setText("Invoice");
        dialog.findViewById(R.id.ok).performClick();
        // A taken name must set the field's error and leave the stored name Scan unchanged.
        assertNotNull(name.getError());
        assertEquals("Scan", db.getDocById(doc.getDocumentType()).getKeyValue());

        name.setText("Letter");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Letter", db.getDocById(doc.getDocumentType()).getKeyValue());
        // The rename changes only the selected document; Invoice keeps its name.
        assertEquals("Invoice", db.getDocById(taken.getDocumentType()).getKeyValue());
    }
}
