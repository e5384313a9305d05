/*
 * Drives the splitter, index 5 of the PDF tools screen, on a three-page PDF whose pages are A4, A5
 * and LETTER, so each output page can be identified by its width. open builds the file, replays
 * the started Intent into a PDFSplitter and waits for its loading dialog. addRule types one rule
 * into the add-rule dialog and confirms it. One test turns each accepted rule into its own output
 * file; the other checks that invalid rules keep the dialog open with an error and add nothing.
 */
package com.quarerix.docscanner.pdftools.splitter;

import static com.quarerix.docscanner.pdftools.PdfFiles.openTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.pdf;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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

/** Splitting a PDF picked in the PDF tools screen by page rules. */
@RunWith(RobolectricTestRunner.class)
public class PDFSplitterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    // Pages told apart by their sizes.
    private static final PDRectangle[] PAGES = {PDRectangle.A4, PDRectangle.A5, PDRectangle.LETTER};

    private PDFSplitter open() throws Exception {
        File in = pdf(new File(app.getFilesDir(), "book.pdf"), null, PAGES);
        PdfToolsActivity tools = openTool(5, new Intent().setData(Uri.fromFile(in)));
        Intent started = shadowOf(tools).getNextStartedActivity();
        PDFSplitter splitter = Robolectric.buildActivity(PDFSplitter.class, started).setup().visible().get();
        // The page count is read on the splitter's worker behind a progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return splitter;
    }

    /** Types the rule into the add-rule dialog; returns the dialog. */
    private static Dialog addRule(PDFSplitter splitter, String rule) {
        splitter.findViewById(R.id.addSplitRule).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.expression)).setText(rule);
        // The dialog is returned whether or not the rule was accepted, so callers can check
        // whether it is still showing and read the field's error.
        dialog.findViewById(R.id.addRule).performClick();
        return dialog;
    }

    @Test
    public void eachRuleMakesOnePdf() throws Exception {
        PDFSplitter splitter = open();
        // "3-1" is a descending range giving pages 3, 2, 1 in that order; "2" is a single page.
        addRule(splitter, "3-1");
        addRule(splitter, "2");
        splitter.findViewById(R.id.split).performClick();
        waitFor(splitter::isFinishing);

        try (PDDocument reversed = PDDocument.load(new File(outputDir(), "Split_book3_2_1.pdf"))) {
            assertEquals(3, reversed.getNumberOfPages());
            // LETTER first and A4 last show that the range was written in reverse.
            assertEquals(PDRectangle.LETTER.getWidth(), reversed.getPage(0).getMediaBox().getWidth(), 0.1f);
            assertEquals(PDRectangle.A4.getWidth(), reversed.getPage(2).getMediaBox().getWidth(), 0.1f);
        }
        try (PDDocument single = PDDocument.load(new File(outputDir(), "Split_book2_.pdf"))) {
            assertEquals(1, single.getNumberOfPages());
            assertEquals(PDRectangle.A5.getWidth(), single.getPage(0).getMediaBox().getWidth(), 0.1f);
        }
    }

    @Test
    public void badRulesStayInTheDialogWithTheReason() throws Exception {
        PDFSplitter splitter = open();
        // With three pages, 4 and 0-2 fall outside 1-3; a comma list and an open range are
        // rejected as syntax; an empty rule gets its own message.
        String[][] rules = {
                {"4", "Page out of range(1-3)"},
                {"0-2", "Page out of range(1-3)"},
                {"1,2-3", "Wrong Expression Please see help section on valid rules"},
                {"2-", "Wrong Expression Please see help section on valid rules"},
                {"", "Rule can't be empty"}};
        for (String[] rule : rules) {
            Dialog dialog = addRule(splitter, rule[0]);
            // The rule text is the assertion message, so a failure names the rule that caused it.
            assertTrue(rule[0], dialog.isShowing());
            assertEquals(rule[0], rule[1], ((EditText) dialog.findViewById(R.id.expression)).getError().toString());
            // Dismissed so that the next addRule picks up a fresh dialog as the latest one.
            dialog.dismiss();
        }
        RecyclerView list = splitter.findViewById(R.id.splitRecycler);
        // No rejected rule reached the rule list.
        assertEquals(0, list.getAdapter().getItemCount());

        // The help section the messages point at.
        shadowOf(splitter).clickMenuItem(R.id.help);
        Intent help = shadowOf(splitter).getNextStartedActivity();
        // The help menu starts SpliterRulesHelp; building it from that Intent and finding content
        // shows that the screen lays out a view.
        SpliterRulesHelp helpScreen = Robolectric.buildActivity(SpliterRulesHelp.class, help).setup().get();
        assertTrue(((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
