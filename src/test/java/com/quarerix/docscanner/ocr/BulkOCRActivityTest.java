package com.quarerix.docscanner.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.lib.DocLib;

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

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.export2.OcrPairTask;
import app.model.Link;
import app.model.TextItem;
import app.ui.adapter.ResultCallback;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vision.text.TextResult;

/** Job 2: the camera's OCR shots read together and saved as one document; the cheque reader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OcrPages.DeviceImages.class)
public class BulkOCRActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DocLib.ensureLoaded();
        OcrPages.startRecogniser();
    }

    @After
    public void tearDown() throws Exception {
        OcrPages.stopRecogniser();
    }

    /** The camera in its OCR tab and batch mode, two pages shot, "done" tapped. */
    private ShadowActivity.IntentForResult shootTwoPages(CameraActivity camera) {
        ViewGroup tabs = camera.findViewById(R.id.operationHolder);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("OCR".equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        camera.findViewById(R.id.captureMode).performClick();
        camera.pictureCallback.onPictureTaken(OcrPages.jpeg("FIRST PAGE"), null);
        camera.pictureCallback.onPictureTaken(OcrPages.jpeg("SECOND PAGE"), null);
        camera.findViewById(R.id.batchDone).performClick();
        return shadowOf(camera).getNextStartedActivityForResult();
    }

    @Test
    public void theCamerasOcrShotsAreReadTogetherAndSavedAsOneDocument() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toBulk = shootTwoPages(camera);
        assertEquals(BulkOCRActivity.class.getName(), toBulk.intent.getComponent().getClassName());

        BulkOCRActivity bulk = Robolectric.buildActivity(BulkOCRActivity.class, toBulk.intent).setup().get();
        bulk.findViewById(R.id.ocrButton).performClick();
        ArrayList<ShadowActivity.IntentForResult> started = new ArrayList<>();
        OcrPages.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(bulk).getNextStartedActivityForResult();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        OcrResultActivity result = Robolectric.buildActivity(OcrResultActivity.class, started.get(0).intent).setup().get();
        assertEquals("FIRST PAGE", ((TextView) result.findViewById(R.id.ocrResultEdit)).getText().toString());
        assertEquals("1/2", ((TextView) result.findViewById(R.id.pageInfo)).getText().toString());

        result.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Intent saved = shadowOf(result).getResultIntent();
        shadowOf(bulk).receiveResult(started.get(0).intent, Activity.RESULT_OK, saved);
        assertEquals(Activity.RESULT_OK, shadowOf(bulk).getResultCode());
        shadowOf(camera).receiveResult(toBulk.intent, Activity.RESULT_OK, shadowOf(bulk).getResultIntent());
        assertTrue(camera.isFinishing());

        DocTable doc = (DocTable) shadowOf(camera).getResultIntent().getSerializableExtra("doc");
        ArrayList<FileTable> pages = DatabaseHelper.getInstance(app).getPagesOfDoc(doc.getDocumentType());
        assertEquals(2, pages.size());
        assertEquals("FIRST PAGE", pages.get(0).getOcrData());
        assertEquals("SECOND PAGE", pages.get(1).getOcrData());
        assertTrue(new File(pages.get(1).getData()).exists());
    }

    @Test
    public void deletingEveryShotLeavesBulkOcrEmptyHanded() throws Exception {
        File shot = OcrPages.draw(app, "GONE");
        ArrayList<TextItem> shots = new ArrayList<>();
        shots.add(new TextItem(shot.getAbsolutePath(), "", 0, 0));
        Intent intent = new Intent(app, BulkOCRActivity.class);
        intent.putParcelableArrayListExtra("be_cap", shots);
        BulkOCRActivity bulk = Robolectric.buildActivity(BulkOCRActivity.class, intent).setup().visible().get();
        RecyclerView grid = bulk.findViewById(R.id.bulkOcrRecycler);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.parent).performLongClick();
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.bottomMenu).getVisibility());
        bulk.findViewById(R.id.delete).performClick();
        assertFalse(shot.exists());
        assertTrue(bulk.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bulk).getResultCode());
    }

    @Test
    public void aChequeShowsItsAccountNumberIfscAndMicrLine() throws Exception {
        File cheque = OcrPages.draw(app, "PAY JOHN SMITH", "IFSC SBIN0001234", "AC 123456789012", "123002345 000123");
        ArrayList<TextItem> pages = new ArrayList<>();
        pages.add(new TextItem(cheque.getAbsolutePath(), "", 0, 0));
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Boolean> read = new ArrayList<>();
        new OcrPairTask(host, new ResultCallback<ArrayList<Link>>() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onResult(ArrayList<Link> links, List<TextResult.Block> blocks) {
                DocScanner.getInstance().setOcrResult(new Pair<>(links, blocks));
                read.add(true);
            }
        }).execute(pages);
        OcrPages.waitFor(() -> !read.isEmpty());

        CtsResultActivity screen = Robolectric.buildActivity(CtsResultActivity.class, new Intent(app, CtsResultActivity.class)).setup().get();
        assertEquals("123456789012", ((TextView) screen.findViewById(R.id.accountTxt)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) screen.findViewById(R.id.ifCodeTxt)).getText().toString());
        assertEquals("123002345 000123", ((TextView) screen.findViewById(R.id.micrTxt)).getText().toString());
    }
}
