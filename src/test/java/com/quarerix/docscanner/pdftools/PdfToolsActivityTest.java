/*
 * Exercises the password tools of the PDF tools screen under Robolectric. Each test builds a PDF
 * with the shared pdf helper, hands its file Uri to openTool with a tool index, fills the dialog
 * the screen shows and taps its ok button. waitFor then polls until the dialog closes or the
 * expected toast appears. Only after that is the written file loaded with PDFBox from outputDir
 * and checked. Index 0 adds a password, 1 removes one and 9 is the metadata entry.
 */
package com.quarerix.docscanner.pdftools;

import static com.quarerix.docscanner.pdftools.PdfFiles.openTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.pdf;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import in.insomniactech.proscanner.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password tools of the PDF tools screen, on a PDF picked the way the screen asks for one. */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void addPasswordWritesLockedCopy() throws Exception {
        // The null second argument stands where the other tests pass the password a file is locked
        // with; the two page sizes give the two pages counted after locking.
        File in = pdf(new File(app.getFilesDir(), "report.pdf"), null, PDRectangle.A4, PDRectangle.A5);
        openTool(0, new Intent().setData(Uri.fromFile(in)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The proposed output name is the input name with a SECURE_ prefix, and the copy is looked
        // for under exactly that name.
        assertEquals("SECURE_report.pdf", ((EditText) dialog.findViewById(R.id.fileName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.password)).setText("s3cret");
        dialog.findViewById(R.id.ok).performClick();
        File out = new File(outputDir(), "SECURE_report.pdf");
        // The output is read only once the dialog has closed, which the test takes as the sign
        // that the copy is written.
        waitFor(() -> !dialog.isShowing());

        try (PDDocument locked = PDDocument.load(out, "s3cret")) {
            assertTrue(locked.isEncrypted());
            assertEquals(2, locked.getNumberOfPages());
        }
        // Loading without a password must throw InvalidPasswordException; a successful load
        // reaches fail, and any other exception ends the test as an error.
        try {
            PDDocument.load(out).close();
            fail("opened without its password");
        } catch (InvalidPasswordException expected) {
        }
    }

    @Test
    public void removePasswordRefusesWrongOneThenWritesOpenCopy() throws Exception {
        File in = pdf(new File(app.getFilesDir(), "locked.pdf"), "right", PDRectangle.LETTER);
        openTool(1, new Intent().setData(Uri.fromFile(in)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        password.setText("wrong");
        dialog.findViewById(R.id.ok).performClick();
        // A wrong password must bring up this toast while the dialog stays open and no CLEARED_
        // copy is written.
        waitFor(() -> app.getString(R.string.invalid_password_please_check).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        File out = new File(outputDir(), "CLEARED_locked.pdf");
        assertFalse(out.exists());

        password.setText("right");
        dialog.findViewById(R.id.ok).performClick();
        waitFor(() -> !dialog.isShowing());
        try (PDDocument open = PDDocument.load(out)) {
            assertFalse(open.isEncrypted());
            // The width is compared within 0.1 points to show that the one LETTER page came
            // through the removal.
            assertEquals(PDRectangle.LETTER.getWidth(), open.getPage(0).getMediaBox().getWidth(), 0.1f);
        }
    }

    @Test
    public void metadataToolIsNotThereYet() throws Exception {
        File in = pdf(new File(app.getFilesDir(), "meta.pdf"), null, PDRectangle.A4);
        openTool(9, new Intent().setData(Uri.fromFile(in)));
        // The app answers the picked file with this toast.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }
}
