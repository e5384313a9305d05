package com.quarerix.docscanner.activitys;

import static com.quarerix.docscanner.pdftools.PdfFiles.deviceStorage;
import static com.quarerix.docscanner.pdftools.PdfFiles.installApp;
import static com.quarerix.docscanner.pdftools.PdfFiles.jpeg;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SizeModTable;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A document's pages made into a PDF the way DocumentViewActivity starts the PDF screen. */
@RunWith(RobolectricTestRunner.class)
public class CreatePdfActivityTest {

    @Test
    public void savesLockedWatermarkedLandscapePdfAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deviceStorage();
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.loadSizeMods(AppUtils.readStreamToString(app.getAssets().open("docsize.json")));
        int a4 = db.getDefaultSizeModId();
        SizeModTable size = db.getSizeMod(a4);
        DocTable doc = new DocTable();
        doc.setName("Receipt");
        doc.setFilter(AppConstants.SizeMode.LANDSCAPE);
        doc.setPdfDocSize(a4);
        doc.setPdfPassword("1234");
        int docId = db.insertDoc(doc);
        // Page 2 is given first: the PDF follows the page numbers.
        int[] colors = {Color.BLUE, Color.GREEN};
        for (int n = 2; n >= 1; n--) {
            FileTable page = new FileTable();
            page.setData(jpeg(new File(app.getFilesDir(), "page" + n + ".jpg"), 400, 600, colors[n - 1]).getAbsolutePath());
            page.setPageNumber(n);
            page.setDoctype(docId);
            db.insertPage(page);
        }
        // The document as the home list opens it, then its convert-to-PDF button.
        Intent open = new Intent(app, DocumentViewActivity.class).putExtra("doc", db.getDocById(docId));
        DocumentViewActivity docView = Robolectric.buildActivity(DocumentViewActivity.class, open).setup().get();
        RecyclerView grid = docView.findViewById(R.id.folderRecycler);
        // The two pages and the add tile.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        docView.findViewById(R.id.converToPdf).performClick();
        Intent intent = shadowOf(docView).getNextStartedActivity();
        CreatePdfActivity activity = Robolectric.buildActivity(CreatePdfActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Watermark with its default text, then the original quality.
        activity.findViewById(R.id.anti_counterfiet).performClick();
        Dialog watermark = ShadowDialog.getLatestDialog();
        assertEquals("CONFIDENTIAL", ((EditText) watermark.findViewById(R.id.text)).getText().toString());
        watermark.findViewById(R.id.ok).performClick();
        activity.findViewById(R.id.compress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment compression = activity.getSupportFragmentManager().findFragmentByTag("showit");
        compression.getView().findViewById(R.id.compressOrg).performClick();
        assertEquals(1, AppUtils.getPrefInt(activity, "psc", 0));

        activity.findViewById(R.id.save).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals("Receipt", ((EditText) name.findViewById(R.id.message)).getText().toString());
        name.findViewById(R.id.ok).performClick();
        File pdf = new File(outputDir(), "Receipt.pdf");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("save") != null);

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
            for (COSName xobject : first.getResources().getXObjectNames()) {
                images++;
            }
            assertEquals(2, images);
        }

        // The saved-file sheet's share offers the PDF through the app's file provider.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save");
        installApp(activity, new Intent(Intent.ACTION_SEND).setType("application/pdf"));
        sheet.getView().findViewById(R.id.sharePdf).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.authority), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Receipt.pdf"));
    }
}
