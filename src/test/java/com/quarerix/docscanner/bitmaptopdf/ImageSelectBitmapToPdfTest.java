/*
 * Covers turning picked images into a PDF and exporting recognised text to Word. The first test
 * taps PDF tools tile 6 and writes two JPEGs with set modification times into Pictures/Trip. It
 * registers them with MediaIndex and grants read permission. It then follows each started intent
 * by hand, picker then CreateBitmapActivity then the name dialog, and opens the saved PDF with
 * PDFBox. The second test starts CreateBitmapActivity directly with two drawn text images under
 * "IMAGE_DATA", exports them as Word through a share chooser, and reads the file with Apache POI
 * to check the order of the text.
 */
package com.quarerix.docscanner.bitmaptopdf;

import static com.quarerix.docscanner.pdftools.PdfFiles.holderAt;
import static com.quarerix.docscanner.pdftools.PdfFiles.installApp;
import static com.quarerix.docscanner.pdftools.PdfFiles.jpeg;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.tapTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;

import com.quarerix.docscanner.fileselectors.MediaIndex;
import com.quarerix.docscanner.ocr.OcrPages;
import com.quarerix.docscanner.pdftools.PdfToolsActivity;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Images picked from a gallery folder made into a PDF, from the PDF tools screen's tile. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectBitmapToPdfTest {

    /**
     * Returns the first XObject in a page's resources, cast to an image. The loop returns on its
     * first pass, and a page with no XObjects fails with "no image".
     */
    private static PDImageXObject firstImage(PDResources resources) throws Exception {
        for (COSName name : resources.getXObjectNames()) {
            return (PDImageXObject) resources.getXObject(name);
        }
        throw new AssertionError("no image");
    }

    @Test
    public void picksImagesInTappedOrderAndSavesOnePagePerImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PdfToolsActivity tools = tapTool(6);
        File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        // wide is 480x288 and newer (2000000 ms), while tall is 288x480 and older, so a
        // newest-first list has wide at index 0.
        jpeg(new File(trip, "wide.jpg"), 480, 288, Color.RED).setLastModified(2000000);
        jpeg(new File(trip, "tall.jpg"), 288, 480, Color.BLUE).setLastModified(1000000);
        // The files are registered and the permission is granted before the picker is built from
        // the tool's intent.
        MediaIndex.register();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");

        Intent started = shadowOf(tools).getNextStartedActivity();
        ImageSelectBitmapToPdf picker = Robolectric.buildActivity(ImageSelectBitmapToPdf.class, started).setup().visible().get();
        // Row 0 of the folder list is Trip; after the click, the same RecyclerView lists that
        // folder's images.
        holderAt(picker.findViewById(R.id.folderRecycler), 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: wide, then tall. Tall is tapped first, so it is page 1.
        RecyclerView images = picker.findViewById(R.id.folderRecycler);
        // Tapping index 1 (tall) before index 0 (wide) sets the page order to tall, wide.
        holderAt(images, 1).itemView.performClick();
        holderAt(images, 0).itemView.performClick();
        picker.findViewById(R.id.next).performClick();

        // The picker starts the editor for a result; the test builds the editor from that intent.
        Intent create = shadowOf(picker).getNextStartedActivityForResult().intent;
        CreateBitmapActivity activity = Robolectric.buildActivity(CreateBitmapActivity.class, create).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.save).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.message)).setText("Trip");
        name.findViewById(R.id.ok).performClick();
        // Saving does not finish within the click, so the test waits until a fragment tagged
        // "save" is present.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("save") != null);

        try (PDDocument saved = PDDocument.load(new File(outputDir(), "Trip.pdf"))) {
            assertEquals(2, saved.getNumberOfPages());
            // Page 0's image is 288 wide (tall) and page 1's is 480 (wide), which bears out the
            // tap order and one image per page.
            assertEquals(288, firstImage(saved.getPage(0).getResources()).getWidth());
            assertEquals(480, firstImage(saved.getPage(1).getResources()).getWidth());
        }
    }

    @Test
    @Config(shadows = OcrPages.DeviceImages.class)
    public void wordWritesEachPicturesTextInPickedOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The recogniser is started before any activity is built, and the DeviceImages shadow is
        // active for this test.
        OcrPages.startRecogniser();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(
                OcrPages.draw(app, "SOUTH WING").getPath(), OcrPages.draw(app, "NORTH GATE").getPath()));
        CreateBitmapActivity activity = Robolectric.buildActivity(CreateBitmapActivity.class,
                new Intent(app, CreateBitmapActivity.class).putStringArrayListExtra("IMAGE_DATA", picked)).setup().visible().get();
        // Registers an app for ACTION_SEND with the Word type, so the export has a target to
        // offer.
        installApp(activity, new Intent(Intent.ACTION_SEND).setType("application/msword"));
        activity.findViewById(R.id.exportAsWord).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/msword", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The chooser's first initial intent carries the written file's path under "ars".
        Intent save = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(save.getStringExtra("ars")))) {
            String text = new XWPFWordExtractor(word).getText();
            // On failure the message is the whole extracted text. SOUTH WING must be present and
            // come before NORTH GATE, matching the picked order.
            assertTrue(text, text.indexOf("SOUTH WING") >= 0 && text.indexOf("SOUTH WING") < text.indexOf("NORTH GATE"));
        }
    }
}
