/*
 * Drives the OCR flow end to end. The camera's OCR tab hands its shots to BulkOCRActivity, whose
 * OCR button opens OcrResultActivity. Each result is then passed back down the chain by hand with
 * receiveResult, so the camera ends up holding a saved document whose pages are checked in the
 * database. Other tests cover the text export task and its cancellation, deleting every shot from
 * the bulk grid, and the cheque tab's result screen. Page images come from OcrPages, the config
 * registers its DeviceImages shadow, and the recogniser is started before each test and stopped
 * after it.
 */
package com.quarerix.docscanner.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.pdftools.PdfFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.data.DatabaseHelper;
import app.export2.DocumentExportTask;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.TextItem;
import app.ui.adapter.Loadable;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The camera's OCR shots read together and saved as one document, their export; the cheque reader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OcrPages.DeviceImages.class)
public class BulkOCRActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // DocLib's native code is loaded before any screen that calls it is built.
        app = RuntimeEnvironment.getApplication();
        DocLib.ensureLoaded();
        OcrPages.startRecogniser();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the recogniser here keeps one test's recogniser from carrying over into the
        // next.
        OcrPages.stopRecogniser();
    }

    private static void tab(CameraActivity camera, String label) {
        // Every child whose text equals the label is clicked; if none matches, nothing happens.
        // Idling the main looper then runs the work the click posted before the test goes on.
        ViewGroup tabs = camera.findViewById(R.id.operationHolder);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (label.equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CameraActivity camera() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        // setup() brings the camera to resumed; the idle runs anything it posted along the way.
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** Reads the pages of BulkOCRActivity's start and returns the start of their result screen. */
    private static ShadowActivity.IntentForResult read(BulkOCRActivity bulk) throws Exception {
        // The click returns before the result screen is started, so waitFor polls the shadow until
        // a start for result is recorded. The starts are gathered in a list because the lambda can
        // only change the contents of an effectively final variable, and the first one is
        // returned.
        bulk.findViewById(R.id.ocrButton).performClick();
        ArrayList<ShadowActivity.IntentForResult> started = new ArrayList<>();
        OcrPages.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(bulk).getNextStartedActivityForResult();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        return started.get(0);
    }

    /** The camera in its OCR tab and batch mode, two pages shot, "done" tapped. */
    private ShadowActivity.IntentForResult shootTwoPages(CameraActivity camera) {
        tab(camera, "OCR");
        // Batch mode is switched on before the shots, so the two pictures go into one hand-off and
        // the done tap starts the next screen.
        camera.findViewById(R.id.captureMode).performClick();
        // The picture callback is called directly with a JPEG showing the given words and a null
        // camera, standing in for a real capture.
        camera.pictureCallback.onPictureTaken(OcrPages.jpeg("FIRST PAGE"), null);
        camera.pictureCallback.onPictureTaken(OcrPages.jpeg("SECOND PAGE"), null);
        camera.findViewById(R.id.batchDone).performClick();
        // This is null if the done tap started nothing for result.
        return shadowOf(camera).getNextStartedActivityForResult();
    }

    @Test
    public void theCamerasOcrShotsAreReadTogetherAndSavedAsOneDocument() throws Exception {
        CameraActivity camera = camera();
        ShadowActivity.IntentForResult toBulk = shootTwoPages(camera);
        assertEquals(BulkOCRActivity.class.getName(), toBulk.intent.getComponent().getClassName());

        // The camera's own intent builds the bulk screen unchanged, so whatever it carries reaches
        // BulkOCRActivity as sent.
        BulkOCRActivity bulk = Robolectric.buildActivity(BulkOCRActivity.class, toBulk.intent).setup().get();
        ShadowActivity.IntentForResult toResult = read(bulk);
        OcrResultActivity result = Robolectric.buildActivity(OcrResultActivity.class, toResult.intent).setup().get();
        assertEquals("FIRST PAGE", ((TextView) result.findViewById(R.id.ocrResultEdit)).getText().toString());
        // The result screen opens on the first shot's text, and "1/2" shows page one of two.
        assertEquals("1/2", ((TextView) result.findViewById(R.id.pageInfo)).getText().toString());

        // The export sheet's Voice entry, for the shown page: its text spoken into a file, offered to save or share.
        PdfFiles.installApp(result, new Intent(Intent.ACTION_SEND).setType("audio/wav"));
        result.findViewById(R.id.export).performClick();
        // The sheet fragment is added after the click returns, so its "export" tag is polled for
        // before its view is used.
        OcrPages.waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("export") != null);
        View sheet = ((DialogFragment) result.getSupportFragmentManager().findFragmentByTag("export")).getView();
        // Only the shown page is chosen, which is why the spoken text is "FIRST PAGE" alone.
        sheet.findViewById(R.id.selectCurrent).performClick();
        sheet.findViewById(R.id.exportVoice).performClick();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine's synthesize outcome is set first, and onInit is then fired by hand
        // with SUCCESS. After that, the text and the output file the screen asked for can be read
        // back.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("FIRST PAGE", engine.getLastSynthesizeToFileText());
        // The started activity wraps the real share in EXTRA_INTENT. Its stream URI ends with the
        // synthesized file's name, which ties the shared audio to that file.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/wav", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(engine.getLastSynthesizeToFile().getName()));

        // The save item sets the result screen's reply. Bulk receives it as the answer to its own
        // start and sets RESULT_OK. Its reply then goes to the camera, which finishes.
        result.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Intent saved = shadowOf(result).getResultIntent();
        shadowOf(bulk).receiveResult(toResult.intent, Activity.RESULT_OK, saved);
        assertEquals(Activity.RESULT_OK, shadowOf(bulk).getResultCode());
        shadowOf(camera).receiveResult(toBulk.intent, Activity.RESULT_OK, shadowOf(bulk).getResultIntent());
        assertTrue(camera.isFinishing());

        // The saved DocTable travels back under "doc", and its getDocumentType value is the key
        // that getPagesOfDoc takes. Pages come back in shot order with their OCR text, and the
        // second page's image file exists.
        DocTable doc = (DocTable) shadowOf(camera).getResultIntent().getSerializableExtra("doc");
        ArrayList<FileTable> pages = DatabaseHelper.getInstance(app).getPagesOfDoc(doc.getDocumentType());
        assertEquals(2, pages.size());
        assertEquals("FIRST PAGE", pages.get(0).getOcrData());
        assertEquals("SECOND PAGE", pages.get(1).getOcrData());
        assertTrue(new File(pages.get(1).getData()).exists());
    }

    @Test
    public void aSingleOcrShotIsSavedAsADocumentOfOnePage() throws Exception {
        CameraActivity camera = camera();
        tab(camera, "OCR");
        // Without batch mode a single shot starts BulkOCRActivity at once, with no done tap.
        camera.pictureCallback.onPictureTaken(OcrPages.jpeg("ONLY PAGE"), null);
        ShadowActivity.IntentForResult toBulk = shadowOf(camera).getNextStartedActivityForResult();
        BulkOCRActivity bulk = Robolectric.buildActivity(BulkOCRActivity.class, toBulk.intent).setup().get();
        OcrResultActivity result = Robolectric.buildActivity(OcrResultActivity.class, read(bulk).intent).setup().get();
        result.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        // With no chain back to the camera here, the document is read from the result screen's own
        // reply.
        DocTable doc = (DocTable) shadowOf(result).getResultIntent().getSerializableExtra("doc");
        ArrayList<FileTable> pages = DatabaseHelper.getInstance(app).getPagesOfDoc(doc.getDocumentType());
        assertEquals(1, pages.size());
        assertEquals("ONLY PAGE", pages.get(0).getOcrData());
        assertTrue(new File(pages.get(0).getThumb()).length() > 0);
        // The page keeps the "selection_data" the camera sent with the shot as its selected
        // border.
        assertEquals(toBulk.intent.getStringExtra("selection_data"), pages.get(0).getSelectedBorder());
    }

    /** Documents named "Scan" of one page each, showing the words, for the text export. */
    private ArrayList<DocTable> scans(String... pages) throws Exception {
        ArrayList<DocTable> docs = new ArrayList<>();
        for (String words : pages) {
            // Each word string is drawn into an image and saved as a one-page document; the saved
            // page's getDoctype then fetches the whole DocTable.
            docs.add(DatabaseHelper.getInstance(app).getDocById(OcrPages.savedPage(app, OcrPages.draw(app, words)).getDoctype()));
        }
        return docs;
    }

    @Test
    public void twoDocumentsOfOneNameAreExportedToTwoTextFiles() throws Exception {
        ArrayList<File> files = new ArrayList<>();
        // The task is given a themed context because it shows a dialog; the cancel test below
        // finds that dialog.
        new DocumentExportTask(new ContextThemeWrapper(app, R.style.AppTheme), new Loadable<ArrayList<File>>() {
            public void onStart() {
            }

            public void onFinish() {
            }

            // onResult hands over the exported files. The waitFor below ends once they arrive, and
            // the order shows the first document's text went to the first file, even though both
            // documents share one name.
            public void onResult(ArrayList<File> exported) {
                files.addAll(exported);
            }
        }).execute(scans("FIRST PAGE", "SECOND PAGE"));
        OcrPages.waitFor(() -> !files.isEmpty());
        assertTrue(new String(Files.readAllBytes(files.get(0).toPath())).contains("FIRST PAGE"));
        assertTrue(new String(Files.readAllBytes(files.get(1).toPath())).contains("SECOND PAGE"));
    }

    @Test
    public void cancellingTheTextExportReadsNoFurtherDocument() throws Exception {
        ArrayList<DocTable> docs = scans("FIRST PAGE", "SECOND PAGE", "THIRD PAGE");
        // A one-element array lets the anonymous listener set a flag. onFinish marks the moment
        // the task stopped.
        boolean[] cancelled = new boolean[1];
        DocumentExportTask export = new DocumentExportTask(new ContextThemeWrapper(app, R.style.AppTheme), new Loadable<ArrayList<File>>() {
            public void onStart() {
            }

            public void onFinish() {
                cancelled[0] = true;
            }

            public void onResult(ArrayList<File> files) {
            }
        });
        export.execute(docs);
        // The dialog's cancel, tapped while the first document is read.
        OcrPages.waitFor(() -> new File(app.getCacheDir(), "Scan.txt").exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        OcrPages.waitFor(() -> cancelled[0]);
        // The third document's page still has null OCR data, so it was never read.
        assertNull(DatabaseHelper.getInstance(app).getPagesOfDoc(docs.get(2).getDocumentType()).get(0).getOcrData());
    }

    @Test
    public void deletingEveryShotLeavesBulkOcrEmptyHanded() throws Exception {
        File shot = OcrPages.draw(app, "GONE");
        ArrayList<TextItem> shots = new ArrayList<>();
        // One shot is passed under "be_cap" as a TextItem with empty text and zero numbers.
        shots.add(new TextItem(shot.getAbsolutePath(), "", 0, 0));
        Intent intent = new Intent(app, BulkOCRActivity.class);
        intent.putParcelableArrayListExtra("be_cap", shots);
        // visible() attaches the window so the grid lays out its children; the idle lets the
        // adapter bind before the first child is fetched.
        BulkOCRActivity bulk = Robolectric.buildActivity(BulkOCRActivity.class, intent).setup().visible().get();
        RecyclerView grid = bulk.findViewById(R.id.bulkOcrRecycler);
        shadowOf(Looper.getMainLooper()).idle();
        // A long press selects the shot and shows the bottom menu. Delete then removes the shot's
        // file, and with no shot left the screen finishes with RESULT_CANCELED.
        grid.getChildAt(0).findViewById(R.id.parent).performLongClick();
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.bottomMenu).getVisibility());
        bulk.findViewById(R.id.delete).performClick();
        assertFalse(shot.exists());
        assertTrue(bulk.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bulk).getResultCode());
    }

    @Test
    public void aChequeShotInItsTabShowsItsAccountNumberIfscAndMicrLine() throws Exception {
        CameraActivity camera = camera();
        tab(camera, "CHEQUE");
        camera.findViewById(R.id.scanCts).performClick();
        // The cheque shot carries four lines of text: a payee line, a code line, an account line
        // and a number line, and only the screen's parsing of them is checked.
        camera.pictureCallback.onPictureTaken(OcrPages.jpeg("PAY JOHN SMITH", "IFSC SBIN0001234", "AC 123456789012", "123002345 000123"), null);
        Intent started = OcrPages.nextStarted(camera);
        assertEquals(CtsResultActivity.class.getName(), started.getComponent().getClassName());

        CtsResultActivity screen = Robolectric.buildActivity(CtsResultActivity.class, started).setup().get();
        // The result screen shows the account number, the code and the MICR line in their own
        // fields. Copy then puts all three on the clipboard in that order, one per line.
        assertEquals("123456789012", ((TextView) screen.findViewById(R.id.accountTxt)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) screen.findViewById(R.id.ifCodeTxt)).getText().toString());
        assertEquals("123002345 000123", ((TextView) screen.findViewById(R.id.micrTxt)).getText().toString());
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789012\nSBIN0001234\n123002345 000123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
