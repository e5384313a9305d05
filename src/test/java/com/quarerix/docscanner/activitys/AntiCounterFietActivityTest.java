/*
 * Checks the watermark screen on a fresh document. DocsFixture makes two white pages, and the test
 * confirms they hold no dark pixels. It then starts the screen with their row ids, sets the
 * watermark text and full opacity, and presses done. Last, it reads every page back from the
 * database and expects dark pixels in each image.
 */
package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import app.data.model2.DocTable;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntiCounterFietActivityTest {

    /**
     * Counts pixels whose red channel is below 128; a white page gives 0, so any mark drawn in a
     * dark colour shows as a positive count.
     */
    private static int darkPixels(String path) {
        Bitmap page = BitmapFactory.decodeFile(path);
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (Color.red(page.getPixel(x, y)) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }

    /** As the document page grid starts it: every page of the document as row ids in "file_args". */
    @Test
    public void everyPageGetsTheTiledMark() throws Exception {
        DocsFixture fx = new DocsFixture();
        DocTable doc = fx.doc("Certificate", null);
        fx.page(doc);
        fx.page(doc);
        ArrayList<Integer> ids = new ArrayList<>();
        for (FileTable page : fx.db.getPagesOfDoc(doc.getDocumentType())) {
            ids.add(page.getRowId());
            assertEquals(0, darkPixels(page.getData()));
        }

        Intent intent = new Intent(fx.context, AntiCounterFietActivity.class).putIntegerArrayListExtra("file_args", ids);
        AntiCounterFietActivity activity = Robolectric.buildActivity(AntiCounterFietActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.text)).setText("ORIGINAL");
        ((android.widget.SeekBar) activity.findViewById(R.id.opacity)).setProgress(255);
        // Done may finish the activity some time after the click. The loop polls up to 200 rounds
        // of 25 ms, about 5 seconds, and idles the main looper each round until the activity is
        // finishing.
        shadowOf(activity).clickMenuItem(R.id.done);
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The result must be RESULT_OK. Each page id passed in is reloaded from the database, so
        // the check sees what was stored and not the fixture's objects.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        for (Integer id : ids) {
            FileTable page = fx.db.getPageById(id);
            assertTrue(darkPixels(page.getData()) > 0);
            assertEquals("LOL", page.getHighlight());
        }
    }
}
