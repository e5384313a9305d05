/*
 * Drives the PDF export from a document's page grid. openPdfScreen stores a document with two
 * coloured pages, opens DocumentViewActivity, taps its PDF button and builds CreatePdfActivity
 * from the intent that tap started. Tests then set options on that screen, save through the name
 * dialog, and load the written file with PdfBox-Android to check encryption, page count, size and
 * page images. Two tests also follow the share and Word export intents. setUp loads the page sizes
 * from docsize.json, so the default size id a4 exists before any document refers to it.
 */
package com.quarerix.docscanner.activitys;

import static com.quarerix.docscanner.pdftools.PdfFiles.deviceStorage;
import static com.quarerix.docscanner.pdftools.PdfFiles.installApp;
import static com.quarerix.docscanner.pdftools.PdfFiles.jpeg;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.quarerix.docscanner.settings.SubSettingScreen;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SizeModTable;
import app.util.AppConstants;
import app.util.AppUtils;

import com.quarerix.docscanner.ocr.OcrPages;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A document's pages made into a PDF the way DocumentViewActivity starts the PDF screen. */
@RunWith(RobolectricTestRunner.class)
public class CreatePdfActivityTest {

    /**
     * Robolectric's application for the current test; db and a4 are read again in setUp for each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;
    private int a4;

    @Before
    public void setUp() throws Exception {
        deviceStorage();
        db = DatabaseHelper.getInstance(app);
        // The size table is filled from the app's docsize.json asset before the default id is
        // read.
        db.loadSizeMods(AppUtils.readStreamToString(app.getAssets().open("docsize.json")));
        a4 = db.getDefaultSizeModId();
    }

    /** The document, with a blue and a green page and their text, opened from the home list, then its convert-to-PDF button. */
    private CreatePdfActivity openPdfScreen(DocTable doc) throws Exception {
        // insertDoc returns the new document id, which links the pages and reads the document back
        // for the intent extra.
        int docId = db.insertDoc(doc);
        // Page 2 is given first: the PDF follows the page numbers.
        int[] colors = {Color.BLUE, Color.GREEN};
        // The loop runs n = 2 and then n = 1, and colors[n - 1] makes page 1 blue and page 2
        // green. Each page is a 400 by 600 JPEG with its own OCR text.
        for (int n = 2; n >= 1; n--) {
            FileTable page = new FileTable();
            page.setData(jpeg(new File(app.getFilesDir(), "page" + n + ".jpg"), 400, 600, colors[n - 1]).getAbsolutePath());
            page.setPageNumber(n);
            page.setDoctype(docId);
            page.setOcrData("Text of page " + n);
            db.insertPage(page);
        }
        Intent open = new Intent(app, DocumentViewActivity.class).putExtra("doc", db.getDocById(docId));
        DocumentViewActivity docView = Robolectric.buildActivity(DocumentViewActivity.class, open).setup().get();
        RecyclerView grid = docView.findViewById(R.id.folderRecycler);
        // The two pages and the add tile.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // The document screen's next started activity is the PDF screen's intent, built as the app
        // builds it. visible() attaches the new screen's window, and idling runs anything posted
        // during start.
        docView.findViewById(R.id.converToPdf).performClick();
        Intent intent = shadowOf(docView).getNextStartedActivity();
        CreatePdfActivity activity = Robolectric.buildActivity(CreatePdfActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The compression choices live in a fragment tagged showit that the compress button adds. The
     * looper is idled before the fragment is looked up, and then the chosen option is tapped
     * inside its view.
     */
    private static void chooseQuality(CreatePdfActivity activity, int id) {
        activity.findViewById(R.id.compress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment compression = activity.getSupportFragmentManager().findFragmentByTag("showit");
        compression.getView().findViewById(id).performClick();
    }

    /**
     * The save dialog's message field is prefilled with the document name, which is checked here.
     * ok starts the save, and the appearance of the sheet tagged save is awaited before the file
     * is read.
     */
    private static void saveAs(CreatePdfActivity activity, String name) throws Exception {
        activity.findViewById(R.id.save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(name, ((EditText) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("save") != null);
    }

    @Test
    public void savesLockedWatermarkedLandscapePdfAndSharesIt() throws Exception {
        // Read before the screen opens, so the expected landscape size comes from the same row the
        // document points to.
        SizeModTable size = db.getSizeMod(a4);
        DocTable doc = new DocTable();
        doc.setName("Receipt");
        doc.setFilter(AppConstants.SizeMode.LANDSCAPE);
        doc.setPdfDocSize(a4);
        doc.setPdfPassword("1234");
        CreatePdfActivity activity = openPdfScreen(doc);

        // Watermark with its default text, then the original quality.
        activity.findViewById(R.id.anti_counterfiet).performClick();
        // The watermark dialog opens with CONFIDENTIAL as its text and is accepted unchanged.
        Dialog watermark = ShadowDialog.getLatestDialog();
        assertEquals("CONFIDENTIAL", ((EditText) watermark.findViewById(R.id.text)).getText().toString());
        watermark.findViewById(R.id.ok).performClick();
        chooseQuality(activity, R.id.compressOrg);
        // Original quality is stored as 1 under the preference key psc.
        assertEquals(1, AppUtils.getPrefInt(activity, "psc", 0));

        saveAs(activity, "Receipt");
        File pdf = new File(outputDir(), "Receipt.pdf");

        // The stored password 1234 opens the file, which must report itself encrypted, hold both
        // pages and carry the document name as its title.
        try (PDDocument saved = PDDocument.load(pdf, "1234")) {
            assertTrue(saved.isEncrypted());
            assertEquals(2, saved.getNumberOfPages());
            assertEquals("Receipt", saved.getDocumentInformation().getTitle());
            PDPage first = saved.getPage(0);
            // A4 turned to landscape: 29.7 cm x 21 cm in points.
            assertEquals(AppUtils.cmToInches(size.getHeight()) * 72f, first.getMediaBox().getWidth(), 1f);
            assertEquals(AppUtils.cmToInches(size.getWidth()) * 72f, first.getMediaBox().getHeight(), 1f);
            // The page image, then the tiled watermark over it.
            int images = 0;
            // Counts the XObject names in the first page's resources; the loop variable is not
            // used, only the number matters.
            for (COSName xobject : first.getResources().getXObjectNames()) {
                images++;
            }
            assertEquals(2, images);
        }

        // The saved-file sheet's share offers the PDF through the app's file provider.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save");
        // installApp is given an ACTION_SEND intent of type application/pdf before the share tap.
        // The started intent is a chooser whose EXTRA_INTENT holds the actual send.
        installApp(activity, new Intent(Intent.ACTION_SEND).setType("application/pdf"));
        sheet.getView().findViewById(R.id.sharePdf).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must use the app's provider authority from R.string.authority and point at
        // Receipt.pdf.
        assertEquals(app.getString(R.string.authority), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Receipt.pdf"));
    }

    @Test
    public void passwordSwitchedOffSavesAnOpenPdf() throws Exception {
        DocTable doc = new DocTable();
        doc.setName("Invoice");
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(a4);
        doc.setPdfPassword("1234");
        CreatePdfActivity activity = openPdfScreen(doc);

        // The stored password starts switched on; one tap switches it off.
        activity.findViewById(R.id.pdfPassword).performClick();
        saveAs(activity, "Invoice");
        // The file is loaded with no password: it must not be encrypted even though the document
        // still stores 1234.
        try (PDDocument saved = PDDocument.load(new File(outputDir(), "Invoice.pdf"))) {
            assertFalse(saved.isEncrypted());
        }
    }

    @Test
    public void theMarginSettingInsetsThePagesAndWordExportsTheirText() throws Exception {
        DocTable doc = new DocTable();
        doc.setName("Notes");
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(a4);
        CreatePdfActivity activity = openPdfScreen(doc);

        // The PDF settings' margin switch; on return the screen reloads the document.
        activity.findViewById(R.id.pdfSetting).performClick();
        // The settings screen is built from the intent the PDF screen started, and its margin
        // switch is turned on there.
        Intent toSettings = shadowOf(activity).getNextStartedActivity();
        SubSettingScreen settings = Robolectric.buildActivity(SubSettingScreen.class, toSettings).setup().get();
        ((CompoundButton) settings.findViewById(R.id.marginEnabled)).setChecked(true);
        // The result is RESULT_CANCELED, so the reload is not tied to an OK result; opening
        // settings a second time checks that the switch stayed on.
        shadowOf(activity).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.pdfSetting).performClick();
        SubSettingScreen again = Robolectric.buildActivity(SubSettingScreen.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.marginEnabled)).isChecked());

        // Low quality draws the page views, where the margin shows: white above the blue page.
        chooseQuality(activity, R.id.compressLow);
        saveAs(activity, "Notes");
        try (PDDocument saved = PDDocument.load(new File(outputDir(), "Notes.pdf"))) {
            PDResources resources = saved.getPage(0).getResources();
            Bitmap page = ((PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next())).getImage();
            // Samples the first page image at the middle column, at y = 5 and at its centre. The
            // top must be near white (red and blue above 200) and the centre blue (red below 60,
            // blue above 200), so the blue image sits inside a white margin.
            int top = page.getPixel(page.getWidth() / 2, 5);
            int middle = page.getPixel(page.getWidth() / 2, page.getHeight() / 2);
            assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.blue(top) > 200);
            assertTrue(Integer.toHexString(middle), Color.red(middle) < 60 && Color.blue(middle) > 200);
        }

        // Word: the pages' text in a .doc, offered to save or share.
        OcrPages.startRecogniser();
        // The export is offered as application/msword; its stream ends in Notes.doc, and the same
        // file is read back from the cache folder.
        installApp(activity, new Intent(Intent.ACTION_SEND).setType("application/msword"));
        activity.findViewById(R.id.exportAsWord).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/msword", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Notes.doc"));
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(new File(app.getCacheDir(), "Notes.doc")))) {
            String text = new XWPFWordExtractor(word).getText();
            // Page 1's text must appear and come before page 2's, although page 2 was inserted
            // first.
            assertTrue(text, text.indexOf("Text of page 1") >= 0 && text.indexOf("Text of page 1") < text.indexOf("Text of page 2"));
        }
    }
}
