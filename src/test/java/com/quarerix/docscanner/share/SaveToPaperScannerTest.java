/*
 * Sends the PDF intents another app would send, lets the package manager pick the receiving
 * activity from the manifest, and drives SaveToPaperScanner to import the file. pdf writes a PDF
 * of blank pages into the public Downloads folder, optionally encrypted with one password used as
 * both owner and user password. A shared PDF saved into a newly made folder opens in
 * DocumentViewActivity with one image per page. A locked PDF prompts for its password: a wrong one
 * keeps the dialog open and stores nothing, and the right one imports the file.
 */
package com.quarerix.docscanner.share;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.SortOrder;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A PDF that another app shares or opens with this one, found through the manifest's filters. */
@RunWith(RobolectricTestRunner.class)
public class SaveToPaperScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void freshDatabase() throws Exception {
        db = DatabaseHelper.getInstance(app);
    }

    static File pdf(String name, int pages, String password) throws Exception {
        // The public Downloads folder puts the file outside the app's own storage; the intents
        // reach it through a file Uri.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                // A 128-bit key with the same owner and user password means that single password
                // opens the file.
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            doc.save(file);
        }
        return file;
    }

    /** The app the system picks for the intent, by the manifest's intent filters. */
    private SaveToPaperScanner receive(Intent intent) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must match the intent; a second matching filter, or none, fails the
        // test here.
        assertEquals(1, found.size());
        // Writing the resolved activity name into the intent makes it explicit, as it would be
        // once the system delivered it.
        intent.setClassName(app, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(SaveToPaperScanner.class, intent).setup().get();
    }

    private List<FileTable> pagesOf(DocTable doc) {
        return db.getPagesOfDoc(doc.getDocumentType());
    }

    @Test
    public void aSharedPdfIsImportedIntoANewFolder() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf("Report.pdf", 2, null)));
        SaveToPaperScanner screen = receive(send);

        shadowOf(screen).clickMenuItem(R.id.newFolder);
        // The new-folder dialog takes the name in its message field. OK creates the folder, and
        // save then imports the PDF into it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("Bills");
        dialog.findViewById(R.id.ok).performClick();
        screen.findViewById(R.id.save).performClick();
        // The import finishes in the background; waitFor returns once the screen is finishing.
        waitFor(screen::isFinishing);

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), open.getComponent().getClassName());
        DocTable doc = (DocTable) open.getSerializableExtra("doc");
        DirTable folder = (DirTable) open.getSerializableExtra("parent");
        // The doc name is the file name without .pdf, read through getKeyValue. The folder's typed
        // name is read through getDriveSyncId, and getDocumentCount gives the value stored as the
        // doc's parent id.
        assertEquals("Report", doc.getKeyValue());
        assertEquals("Bills", folder.getDriveSyncId());
        assertEquals(Integer.valueOf(folder.getDocumentCount()), db.getDocById(doc.getDocumentType()).getParentId());
        List<FileTable> pages = pagesOf(doc);
        assertEquals(2, pages.size());
        // Each of the two pages must be stored as a decodable image at its data path.
        for (FileTable page : pages) assertNotNull(BitmapFactory.decodeFile(page.getData()));
    }

    @Test
    public void aLockedPdfAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(pdf("Locked.pdf", 1, "s3cret")), "application/pdf");
        final SaveToPaperScanner screen = receive(view);

        screen.findViewById(R.id.save).performClick();
        // Idling the main looper lets the save handler show the password dialog before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        password.setText("guess");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the dialog stays open and the top-level folder list stays empty,
        // so nothing was imported.
        assertTrue(dialog.isShowing());
        assertTrue(db.getFolderItems(null, SortOrder.ASC_CREATION_TIME).isEmpty());

        password.setText("s3cret");
        // The same dialog is used again for the retry with the right password.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        DocTable doc = (DocTable) shadowOf(screen).getNextStartedActivity().getSerializableExtra("doc");
        assertEquals("Locked", doc.getKeyValue());
        assertEquals(1, pagesOf(doc).size());
    }
}
