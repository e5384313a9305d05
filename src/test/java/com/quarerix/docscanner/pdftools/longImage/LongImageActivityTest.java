/*
 * Drives the long-image tool, index 4 of the PDF tools screen, on PDFs locked with a password,
 * replaying the started Intent into a LongImageActivity. Each test waits until an AlertDialog, the
 * password prompt, is the latest dialog before using its buttons. One test checks that a wrong
 * password leaves the prompt open and the right one writes a decrypted copy to the cache
 * directory. The other cancels the prompt and then saves.
 */
package com.quarerix.docscanner.pdftools.longImage;

import static com.quarerix.docscanner.pdftools.PdfFiles.openTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.pdf;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quarerix.docscanner.pdftools.PdfToolsActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import in.insomniactech.proscanner.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The long-image tool on a locked PDF: the password step writes an open copy for the renderer. The
 * rendering itself (android.graphics.pdf.PdfRenderer) has no native side under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class LongImageActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void lockedPdfAsksForPasswordThenDecryptsACopy() throws Exception {
        File in = pdf(new File(app.getFilesDir(), "tall.pdf"), "pw", PDRectangle.A4, PDRectangle.A5);
        PdfToolsActivity tools = openTool(4, new Intent().setData(Uri.fromFile(in)));
        Intent started = shadowOf(tools).getNextStartedActivity();
        Robolectric.buildActivity(LongImageActivity.class, started).setup().visible();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        // The open copy is expected in the cache directory under the input's file name.
        File copy = new File(app.getCacheDir(), "tall.pdf");

        password.setText("nope");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the wrong password this toast appears, the prompt stays open and no copy exists
        // yet.
        waitFor(() -> app.getString(R.string.wrong_password).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(copy.exists());

        password.setText("pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        // The copy must load without a password and keep both pages.
        try (PDDocument open = PDDocument.load(copy)) {
            assertFalse(open.isEncrypted());
            assertEquals(2, open.getNumberOfPages());
        }
    }

    @Test
    public void savingAfterThePasswordIsCancelledWritesNoImageAndEndsTheLoading() throws Exception {
        // One A4 page locked with pw; its prompt is cancelled unanswered.
        File in = pdf(new File(app.getFilesDir(), "locked.pdf"), "pw", PDRectangle.A4);
        PdfToolsActivity tools = openTool(4, new Intent().setData(Uri.fromFile(in)));
        LongImageActivity screen = Robolectric.buildActivity(LongImageActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog password = ShadowDialog.getLatestDialog();
        ((AlertDialog) password).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // No page was rendered; the worker must close its loading dialog rather than die on it.
        shadowOf(screen).clickMenuItem(R.id.save);
        // Done once a newer dialog than the password prompt has appeared and been dismissed, so
        // the closed password dialog alone does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != password && !ShadowDialog.getLatestDialog().isShowing());
        // Nothing may be written to the public Pictures directory after the cancelled save.
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }
}
