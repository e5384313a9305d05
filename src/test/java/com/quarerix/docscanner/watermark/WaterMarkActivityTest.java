/*
 * Opens the watermark screen on a fresh 400x600 white page passed in the intent, drags its single
 * text sticker upward, taps done, then reads the saved page file and the database row. The
 * assertions count dark pixels by band of rows. Ink must appear well above the middle, and nothing
 * may remain from row 290 down. Together these show the text was drawn where it was dropped, not
 * where it started.
 */
package com.quarerix.docscanner.watermark;

import static com.quarerix.docscanner.MarksPages.drag;
import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.quarerix.docscanner.MarksPages;

import app.colorpicker.StickerView;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text watermark put on a page, started as the page viewer's mark sheet starts it. */
@RunWith(RobolectricTestRunner.class)
public class WaterMarkActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // A new database for each test, so the page row read back at the end belongs to this test
        // only.
        db = MarksPages.freshDb(context);
    }

    /** Counts the page's dark pixels in a band of rows. */
    private static int dark(Bitmap b, int top, int bottom) {
        int n = 0;
        // Rows are clamped to the bitmap, so a band that runs past the bottom counts nothing
        // instead of throwing.
        for (int y = Math.max(0, top); y < Math.min(b.getHeight(), bottom); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.red(b.getPixel(x, y)) < 160) n++;
        return n;
    }

    @Test
    public void theWatermarkTextIsWrittenIntoThePageWhereItWasMoved() throws Exception {
        FileTable page = MarksPages.newPage(context, db, MarksPages.newDoc(db, "doc"), MarksPages.white(400, 600));
        // ImageViewer's watermark intent: the shown page under "file_args".
        Intent intent = new Intent(context, WaterMarkActivity.class).putExtra("file_args", page);
        final WaterMarkActivity act = Robolectric.buildActivity(WaterMarkActivity.class, intent).setup().get();
        FrameLayout container = act.findViewById(R.id.container);
        // Waits for the sticker view to be laid out, since the drag coordinates come from its
        // width and height.
        waitFor(() -> container.getChildCount() > 0 && container.getChildAt(0).getWidth() > 0);
        StickerView v = (StickerView) container.getChildAt(0);
        assertEquals(1, v.getAllItem().size());
        // The text starts at the page's middle; dragged from there a quarter of the view up.
        float x = v.getWidth() / 2f + 10, y = v.getHeight() / 2f + 5;
        drag(v, x, y, x, y - v.getHeight() / 4f);
        act.findViewById(R.id.done).performClick();
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(page.getData());
        // Rows 130 to 199 must hold the moved text, and rows 290 to 599, which cover where it
        // started, must be blank.
        assertTrue(dark(saved, 130, 200) > 100);
        assertEquals(0, dark(saved, 290, 600));
        // The page row keeps the watermark text, read back through getHighlight.
        assertEquals("LOL", db.getPageById(page.getRowId()).getHighlight());
    }
}
