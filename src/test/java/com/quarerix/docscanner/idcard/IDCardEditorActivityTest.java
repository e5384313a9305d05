/*
 * Checks the ID-card flow from the camera: choosing the ID-card mode, taking a front and a back
 * picture, then saving in IDCardEditorActivity. Two JPEG shots are handed straight to the camera's
 * picture callback, one with a red mark and one with a blue mark, so the composed page can be
 * checked by sampling pixel colours. The saved document must have three pages with the composed
 * page first, and the camera must finish once it receives the editor's result.
 */
package com.quarerix.docscanner.idcard;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.MarksPages;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.views.WaterMarkView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.scan.helper.CardHelperFragment;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The camera's ID-card tab: front and back shot, laid out on one page and saved as a document. */
@RunWith(RobolectricTestRunner.class)
public class IDCardEditorActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh database.
        db = MarksPages.freshDb(context);
        // watermarkBitmap is static, so it is cleared here and a bitmap set earlier in the same
        // process is not reused.
        WaterMarkView.watermarkBitmap = null;
    }

    /** A light card with a coloured mark in its middle, on a dark table, as the camera's JPEG. */
    private static byte[] cardShot(int mark) {
        Bitmap b = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 38, 45));
        Paint p = new Paint();
        p.setColor(Color.rgb(235, 232, 225));
        // The card covers x 100 to 700 and y 300 to 700 of the 800x1000 shot; the mark, x 300 to
        // 500 and y 420 to 580, sits at its centre.
        c.drawRect(100, 300, 700, 700, p);
        p.setColor(mark);
        c.drawRect(300, 420, 500, 580, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 92, out);
        return out.toByteArray();
    }

    private static boolean near(int c, int r, int g, int b) {
        // Each channel may differ by less than 60, which allows for JPEG loss and any processing:
        // (230, 20, 30) is near red, but (180, 0, 0) is not.
        return Math.abs(Color.red(c) - r) < 60 && Math.abs(Color.green(c) - g) < 60 && Math.abs(Color.blue(c) - b) < 60;
    }

    @Test
    public void frontAndBackAreSavedOnOnePage() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(context, CameraActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) camera.findViewById(R.id.operationHolder)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card helper is found among the camera's fragments, and its makeItButton is pressed
        // to start capturing.
        CardHelperFragment helper = null;
        for (Fragment f : camera.getSupportFragmentManager().getFragments())
            if (f instanceof CardHelperFragment) helper = (CardHelperFragment) f;
        helper.makeItButton.performClick();
        // The first shot is the front and the second is the back.
        camera.pictureCallback.onPictureTaken(cardShot(Color.RED), null);
        camera.pictureCallback.onPictureTaken(cardShot(Color.BLUE), null);

        // After the second shot, the camera starts the editor for a result, with "sct" set to "ID
        // Card".
        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(IDCardEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ID Card", next.getStringExtra("sct"));
        final IDCardEditorActivity editor = Robolectric.buildActivity(IDCardEditorActivity.class, next).setup().get();
        editor.findViewById(R.id.done).performClick();
        // done opens a dialog whose ok confirms the save; saving ends by finishing the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        DocTable doc = (DocTable) shadowOf(editor).getResultIntent().getSerializableExtra("doc");
        List<FileTable> pages = db.getPagesOfDoc(doc.getDocumentType());
        // The composed page, then each side.
        assertEquals(3, pages.size());
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getData());
        // The composed page is 1240x1754. In its centre column, x 620, the front's red mark shows
        // at y 688 above the back's blue mark at y 1066, and y 200 is near white.
        assertEquals(1240, page.getWidth());
        assertEquals(1754, page.getHeight());
        assertTrue(near(page.getPixel(620, 688), 255, 0, 0));
        assertTrue(near(page.getPixel(620, 1066), 0, 0, 255));
        assertTrue(near(page.getPixel(620, 200), 255, 255, 255));
        // Its raw copy is a file of its own.
        assertNotEquals(pages.get(0).getData(), pages.get(0).getThumb());
        assertTrue(new File(pages.get(0).getThumb()).exists());
        // The third page is the back side alone, with its blue mark at the centre.
        Bitmap back = BitmapFactory.decodeFile(pages.get(2).getData());
        assertTrue(near(back.getPixel(back.getWidth() / 2, back.getHeight() / 2), 0, 0, 255));

        // Handing the editor's result to the camera makes the camera finish.
        shadowOf(camera).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(camera.isFinishing());
    }
}
