/*
 * Drives the reorder tool, index 3 of the PDF tools screen, on a three-page PDF whose pages differ
 * only in size, so their order can be read back from the page heights. The test replays the
 * started Intent into a PDFReorderActivity and waits for the loading dialog to close. It then
 * changes the list through its adapter and the remove button, saves, and checks the file written
 * to outputDir.
 */
package com.quarerix.docscanner.pdftools.reorder;

import static com.quarerix.docscanner.pdftools.PdfFiles.holderAt;
import static com.quarerix.docscanner.pdftools.PdfFiles.openTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.pdf;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.IndexListener;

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

/** Pages moved and removed in the reorder tool of the PDF tools screen. */
@RunWith(RobolectricTestRunner.class)
public class PDFReorderActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void writesThePagesInTheNewOrderWithoutTheRemovedOne() throws Exception {
        File in = pdf(new File(app.getFilesDir(), "pages.pdf"), null, PDRectangle.A4, PDRectangle.A5, PDRectangle.LETTER);
        PdfToolsActivity tools = openTool(3, new Intent().setData(Uri.fromFile(in)));
        Intent started = shadowOf(tools).getNextStartedActivity();
        PDFReorderActivity activity = Robolectric.buildActivity(PDFReorderActivity.class, started).setup().visible().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView pages = activity.findViewById(R.id.pageRecycler);
        // The adapter holds one item per page of the input.
        assertEquals(3, pages.getAdapter().getItemCount());

        // What a drag of the last page over the second tells the list, then the first page removed.
        ((IndexListener) pages.getAdapter()).onRangeChanged(2, 1);
        // Trace: A4, A5, LETTER becomes A4, LETTER, A5 after the move from index 2 to 1; removing
        // position 0 then leaves LETTER, A5.
        holderAt(pages, 0).itemView.findViewById(R.id.remove).performClick();
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);

        // The output keeps the input's name with a Reordered_ prefix.
        try (PDDocument saved = PDDocument.load(new File(outputDir(), "Reordered_pages.pdf"))) {
            assertEquals(2, saved.getNumberOfPages());
            // Heights are compared within 0.1 points, since A4 and LETTER are told apart by size
            // alone.
            assertEquals(PDRectangle.LETTER.getHeight(), saved.getPage(0).getMediaBox().getHeight(), 0.1f);
            assertEquals(PDRectangle.A5.getHeight(), saved.getPage(1).getMediaBox().getHeight(), 0.1f);
        }
    }
}
