/*
 * Tests of the single-page viewer. open builds a DocsFixture document, starts DocumentViewActivity
 * and taps a tile, then starts ImageViewer from the intent that tap produced, so the viewer gets
 * the same extras as in the app. Tests then use the toolbar menu, the bottom buttons and the mark
 * sheet, and check the fixture's database, the page files and the next started intent. Bottom
 * buttons go through bottom, which waits past the viewer's tap guard; anything done off the main
 * thread is waited for with await or a longer polling loop.
 */
package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.camera.ReTakeCameraActivity;
import com.quarerix.docscanner.ocr.OcrResultActivity;
import com.quarerix.docscanner.signatutre.AddSignatureNewImpl;
import com.quarerix.docscanner.watermark.WaterMarkActivity;

import com.quarerix.docscanner.ocr.OcrPages;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private DocsFixture fx;
    private DocTable doc;
    /**
     * The document's pages as loaded right after creation, in database order; tests keep using
     * these rows after the database has changed.
     */
    private List<FileTable> pages;

    /** Opens page {@code selected} of a document of {@code count} pages by a tap on its tile in the page grid. */
    private ImageViewer open(int count, int selected) throws Exception {
        fx = new DocsFixture();
        DirTable folder = fx.folder("Bills");
        doc = fx.doc("March", folder);
        for (int i = 0; i < count; i++) {
            fx.page(doc);
        }
        // Read before the viewer opens, so indices match tile positions and the row ids stay known
        // after deletions.
        pages = fx.db.getPagesOfDoc(doc.getDocumentType());
        Intent grid = new Intent(fx.context, DocumentViewActivity.class).putExtra("doc", doc).putExtra("parent", folder);
        DocumentViewActivity pageGrid = Robolectric.buildActivity(DocumentViewActivity.class, grid).setup().get();
        idle();
        RecyclerView tiles = pageGrid.findViewById(R.id.folderRecycler);
        // Scrolls so the holder for the selected position is bound before it is clicked.
        tiles.scrollToPosition(selected);
        idle();
        tiles.findViewHolderForAdapterPosition(selected).itemView.performClick();
        Intent intent = shadowOf(pageGrid).getNextStartedActivity();
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, idling the main looper each round, then a failing assertion
        // if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap on a bottom button, later than the viewer's half-second guard against double taps. */
    private static void bottom(ImageViewer viewer, int id) throws InterruptedException {
        // Slept in real time, 10 ms more than the half second.
        Thread.sleep(510);
        viewer.findViewById(id).performClick();
        idle();
    }

    private static String pageInfo(ImageViewer viewer) {
        return ((TextView) viewer.findViewById(R.id.pageInfo)).getText().toString();
    }

    private static Intent next(ImageViewer viewer, Class<?> screen) {
        // Takes the next started intent off the shadow's queue and fails unless it targets the
        // given activity, so each call consumes one start.
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void swipeRenameAndNotesOfAPage() throws Exception {
        ImageViewer viewer = open(3, 1);
        // Position 1 of three shows as "2/3"; moving the pager without animation to position 2
        // must update it to "3/3".
        assertEquals("2/3", pageInfo(viewer));
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle();
        assertEquals("3/3", pageInfo(viewer));

        // Rename and notes act on the page now shown, the third one, and the second page's notes
        // must stay null.
        shadowOf(viewer).clickMenuItem(R.id.pageName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Receipt");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Receipt", fx.db.getPageById(pages.get(2).getRowId()).getTitle());

        bottom(viewer, R.id.notes);
        // The first edit click opens the note for editing and the second saves the text into the
        // page's raw data.
        viewer.findViewById(R.id.edit).performClick();
        ((EditText) viewer.findViewById(R.id.noteedit)).setText("paid in cash");
        viewer.findViewById(R.id.edit).performClick();
        assertEquals("paid in cash", fx.db.getPageById(pages.get(2).getRowId()).getRawData());
        assertNull(fx.db.getPageById(pages.get(1).getRowId()).getRawData());
    }

    @Test
    public void deletingPagesClosesUpTheNumbersAndTheLastOneDeletesTheDocument() throws Exception {
        ImageViewer viewer = open(2, 0);
        // Deleting the first of two pages removes its file and renumbers the remaining page to 1,
        // and the counter then shows "1/1".
        shadowOf(viewer).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(pages.get(0).getData()).exists());
        List<FileTable> left = fx.db.getPagesOfDoc(doc.getDocumentType());
        assertEquals(1, left.size());
        assertEquals(pages.get(1).getRowId(), left.get(0).getRowId());
        assertEquals(1, left.get(0).getPageNumber());
        assertEquals("1/1", pageInfo(viewer));

        // Deleting the only page left deletes the document too, starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK and finishes the viewer.
        shadowOf(viewer).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(fx.db.getDocById(doc.getDocumentType()));
        Intent home = next(viewer, MainActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void rotateTurnsThePageImage() throws Exception {
        ImageViewer viewer = open(1, 0);
        File file = new File(pages.get(0).getData());
        bottom(viewer, R.id.rotate);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, and every poll reuses the same options object.
        size.inJustDecodeBounds = true;
        await(() -> {
            BitmapFactory.decodeFile(file.getAbsolutePath(), size);
            // Passes once the file decodes 80 wide and the rotate button is enabled again; the
            // height must then be 60.
            return size.outWidth == 80 && viewer.findViewById(R.id.rotate).isEnabled();
        });
        assertEquals(60, size.outHeight);
    }

    @Test
    public void sharesThePageAsAnImageOrAsAOnePagePdf() throws Exception {
        ImageViewer viewer = open(2, 1);
        // Share as image goes through a chooser whose EXTRA_INTENT carries a content URI whose
        // path ends in the shown page's file name.
        shadowOf(viewer).clickMenuItem(R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.shareImage).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri page = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", page.getScheme());
        assertTrue(page.getPath().endsWith(new File(pages.get(1).getData()).getName()));

        shadowOf(viewer).clickMenuItem(R.id.share);
        // Share as PDF starts CreatePdfActivity with the document id as an int and the shown
        // page's row id as the only file_args entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.sharePDF).performClick();
        Intent pdf = next(viewer, CreatePdfActivity.class);
        assertEquals(doc.getDocumentType(), pdf.getIntExtra("doc", -1));
        assertEquals(pages.get(1).getRowId(), (int) pdf.getIntegerArrayListExtra("file_args").get(0));
    }

    @Test
    public void theEditingEntriesOpenTheirScreensWithTheShownPage() throws Exception {
        ImageViewer viewer = open(2, 1);
        int shown = pages.get(1).getRowId();
        // Crop and retake are toolbar items that receive the shown page as a FileTable; retake
        // also receives the document.
        shadowOf(viewer).clickMenuItem(R.id.crop);
        assertEquals(shown, ((FileTable) next(viewer, ReEditActivity.class).getSerializableExtra("file")).getRowId());
        shadowOf(viewer).clickMenuItem(R.id.retake);
        Intent retake = next(viewer, ReTakeCameraActivity.class);
        assertEquals(shown, ((FileTable) retake.getSerializableExtra("retake_file")).getRowId());
        assertEquals(doc.getDocumentType(), ((DocTable) retake.getSerializableExtra("doc")).getDocumentType());

        int[] entries = {R.id.addSignature, R.id.addWatermark, R.id.addAntiCounterfeit, R.id.freeDraw};
        Class<?>[] screens = {AddSignatureNewImpl.class, WaterMarkActivity.class, AntiCounterFietActivity.class, ImageCorrectionAct.class};
        // Each entry of the mark sheet is tried in turn. The sheet closes on every tap, so it is
        // opened again through the bottom mark button each round.
        for (int i = 0; i < entries.length; i++) {
            bottom(viewer, R.id.mark);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(entries[i]).performClick();
            assertFalse(sheet.isShowing());
            Intent started = next(viewer, screens[i]);
            // Only the anti-counterfeit screen takes the page as a list of integers under
            // file_args; the other screens get the FileTable itself.
            if (entries[i] == R.id.addAntiCounterfeit) {
                assertEquals(shown, (int) started.getIntegerArrayListExtra("file_args").get(0));
            } else {
                assertEquals(shown, ((FileTable) started.getSerializableExtra("file_args")).getRowId());
            }
        }

    }

    @Test
    public void ocrRecognisesAPageOnceAndOpensTheResult() throws Exception {
        OcrPages.startRecogniser();
        ImageViewer viewer = open(1, 0);
        int shown = pages.get(0).getRowId();
        bottom(viewer, R.id.ocr);
        // Recognition can take long, so this loop polls up to 1200 times 50 ms, about a minute,
        // for the result screen to start.
        for (int i = 0; i < 1200 && shadowOf(viewer).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Intent ocr = next(viewer, OcrResultActivity.class);
        assertEquals(1, ocr.getParcelableArrayListExtra("ocr_bulk").size());
        assertEquals(shown, ((FileTable) ocr.getSerializableExtra("file_args")).getRowId());
        // The recognised text is stored on the page row.
        assertNotNull(fx.db.getPageById(shown).getOcrData());

        // the stored result is shown again without a second recognition
        bottom(viewer, R.id.ocr);
        // next reads the queue at once without waiting, so this passes only if the stored text
        // opens the result screen straight away.
        next(viewer, OcrResultActivity.class);
    }

    /** Marked (not white) pixels in the middle of the page's file. */
    private static int markedInTheMiddle(FileTable page) {
        android.graphics.Bitmap b = BitmapFactory.decodeFile(page.getData());
        int n = 0;
        // Scans the middle half of the rows across the full width and counts the pixels whose red
        // channel is below 230.
        for (int y = b.getHeight() / 4; y < b.getHeight() * 3 / 4; y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (android.graphics.Color.red(b.getPixel(x, y)) < 230) n++;
        return n;
    }

    @Test
    public void aWatermarkAddedFromTheViewerCanBeRemovedAtOnce() throws Exception {
        ImageViewer viewer = open(1, 0);
        FileTable page = pages.get(0);
        bottom(viewer, R.id.mark);
        ShadowDialog.getLatestDialog().findViewById(R.id.addWatermark).performClick();
        Intent toMark = next(viewer, WaterMarkActivity.class);
        // The watermark screen is run with the viewer's intent, and its done result is handed back
        // to the viewer with receiveResult, as the framework would deliver it.
        WaterMarkActivity mark = Robolectric.buildActivity(WaterMarkActivity.class, toMark).setup().get();
        FrameLayout container = mark.findViewById(R.id.container);
        await(() -> container.getChildCount() > 0 && container.getChildAt(0).getWidth() > 0);
        mark.findViewById(R.id.done).performClick();
        await(mark::isFinishing);
        shadowOf(viewer).receiveResult(toMark, shadowOf(mark).getResultCode(), shadowOf(mark).getResultIntent());
        idle();
        // After the result, the page file must carry visible marks in its middle.
        assertTrue(markedInTheMiddle(page) > 0);

        // Back in the same viewer, the sheet offers the removal, which renders the page again
        // from its shot.
        bottom(viewer, R.id.mark);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // On the second opening the sheet's label reads remove_watermark; tapping the entry must
        // clear the page's highlight and leave the middle unmarked.
        assertEquals(fx.context.getString(R.string.remove_watermark), ((TextView) sheet.findViewById(R.id.addWaterMark)).getText().toString());
        sheet.findViewById(R.id.addWatermark).performClick();
        await(() -> fx.db.getPageById(page.getRowId()).getHighlight() == null);
        assertEquals(0, markedInTheMiddle(page));
    }
}
