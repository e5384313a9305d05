/*
 * Each test creates a page in a fresh database through MarksPages and opens ImageCorrectionAct
 * with that page the way ImageViewer does. It then waits until the StickerView has been added to
 * the container and has a width. Strokes are drawn with the MarksPages touch helpers in view
 * coordinates and converted to page coordinates with toCanvasY. save clicks save, waits for the
 * activity to finish with RESULT_OK and decodes the page's file so its pixels can be checked
 * against the drawing.
 */
package com.quarerix.docscanner.activitys;

import static com.quarerix.docscanner.MarksPages.drag;
import static com.quarerix.docscanner.MarksPages.tap;
import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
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
import android.widget.FrameLayout;

import com.quarerix.docscanner.MarksPages;
import com.quarerix.docscanner.views.ColorHolder;

import app.colorpicker.StickerView;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Free drawing on a page, started as the page viewer's mark sheet starts it. */
@RunWith(RobolectricTestRunner.class)
public class ImageCorrectionActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // A new database for each test, so pages and documents never carry over between tests.
        db = MarksPages.freshDb(context);
    }

    private ImageCorrectionAct open(FileTable page) throws Exception {
        // ImageViewer's free-draw intent: the shown page under "file_args".
        Intent intent = new Intent(context, ImageCorrectionAct.class).putExtra("file_args", page);
        final ImageCorrectionAct act = Robolectric.buildActivity(ImageCorrectionAct.class, intent).setup().get();
        // The canvas is added to the container and sized only after setup returns, so the tests
        // wait for both before drawing.
        waitFor(() -> canvas(act) != null && canvas(act).getWidth() > 0);
        return act;
    }

    private static StickerView canvas(Activity act) {
        FrameLayout container = act.findViewById(R.id.container);
        // Returns null until the StickerView has been added as the container's first child.
        return container.getChildCount() > 0 ? (StickerView) container.getChildAt(0) : null;
    }

    /** Draws across the middle of the shown page; returns the page y of the stroke. */
    private static int strokeAcross(StickerView v) {
        drag(v, v.getWidth() * 0.3f, v.getHeight() / 2f, v.getWidth() * 0.7f, v.getHeight() / 2f);
        // Converts the view's middle height to a page y, so the result can index pixels of the
        // saved file.
        return (int) v.toCanvasY(v.getHeight() / 2f);
    }

    private static Bitmap save(final Activity act, FileTable page) throws Exception {
        act.findViewById(R.id.save).performClick();
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        return BitmapFactory.decodeFile(page.getData());
    }

    private static boolean near(int c, int r, int g, int b) {
        // Each channel may differ by less than 40, so stroke edges and small colour shifts in the
        // saved image still match.
        return Math.abs(Color.red(c) - r) < 40 && Math.abs(Color.green(c) - g) < 40 && Math.abs(Color.blue(c) - b) < 40;
    }

    @Test
    public void aStrokeDrawnOnThePageIsSavedIntoItsFile() throws Exception {
        FileTable page = MarksPages.newPage(context, db, MarksPages.newDoc(db, "doc"), MarksPages.white(400, 600));
        ImageCorrectionAct act = open(page);
        int y = strokeAcross(canvas(act));
        Bitmap saved = save(act, page);
        assertEquals(400, saved.getWidth());
        // On a 400 by 600 white page the middle x=200 lies on the stroke, which must have the
        // colour the brush starts with since no colour is set. 60 page pixels below it, and at
        // x=20 left of the stroke, the page stays white.
        assertTrue(near(saved.getPixel(200, y), 0xF4, 0x43, 0x36));
        assertTrue(near(saved.getPixel(200, y + 60), 255, 255, 255));
        assertTrue(near(saved.getPixel(20, y), 255, 255, 255));
    }

    @Test
    public void undoRedoAndTheEraserWhichBringsBackThePage() throws Exception {
        FileTable page = MarksPages.newPage(context, db, MarksPages.newDoc(db, "doc"), MarksPages.white(400, 600));
        ImageCorrectionAct act = open(page);
        StickerView v = canvas(act);
        int y = strokeAcross(v);
        act.findViewById(R.id.undo).performClick();
        // Undo removes the only stroke item and redo restores it. The eraser button marks itself
        // on with the tag "v", and erasing along the same line leaves white where the stroke was.
        assertEquals(0, v.getAllItem().size());
        act.findViewById(R.id.redo).performClick();
        assertEquals(1, v.getAllItem().size());
        act.findViewById(R.id.rubMode).performClick();
        assertEquals("v", act.findViewById(R.id.rubMode).getTag());
        strokeAcross(v);
        Bitmap saved = save(act, page);
        assertTrue(near(saved.getPixel(200, y), 255, 255, 255));
    }

    @Test
    public void thePickerTakesAColourFromTheCanvasAndTheBrushKeepsItsSize() throws Exception {
        // Brush size 40 is stored under "kps" before the activity opens, and the top 100 rows of
        // the page are painted blue.
        AppUtils.commitIntPref(context, "kps", 40);
        Bitmap picture = MarksPages.white(400, 600);
        Paint blue = new Paint();
        blue.setColor(Color.rgb(20, 40, 220));
        new Canvas(picture).drawRect(0, 0, 400, 100, blue);
        FileTable page = MarksPages.newPage(context, db, MarksPages.newDoc(db, "doc"), picture);
        ImageCorrectionAct act = open(page);
        StickerView v = canvas(act);
        act.findViewById(R.id.colorChooser).performClick();
        // Inverts the linear view-to-page mapping to find the view y of page row 50. If the view
        // top maps to page 0 and the bottom to 600 on a 1200-high view, topY is 50 × 1200 / 600 =
        // 100.
        float topY = (50 - v.toCanvasY(0)) * v.getHeight() / (v.toCanvasY(v.getHeight()) - v.toCanvasY(0));
        tap(v, v.getWidth() / 2f, topY);
        act.findViewById(R.id.select).performClick();
        int picked = ((ColorHolder) act.findViewById(R.id.userOne)).getSelectedColor();
        assertTrue(near(picked, 20, 40, 220));
        // The picked colour is both shown in the first user colour slot and saved under "kco".
        assertEquals(picked, AppUtils.getPrefInt(context, "kco", 0));
        int y = strokeAcross(v);
        Bitmap saved = save(act, page);
        // Half the stroke width in page pixels is the brush size times the canvas unit size over
        // two. 3 pixels inside that edge must be blue and 4 pixels outside it white.
        int half = (int) (40 * v.getUnitSize() / 2);
        assertTrue(near(saved.getPixel(200, y + half - 3), 20, 40, 220));
        assertTrue(near(saved.getPixel(200, y + half + 4), 255, 255, 255));
    }
}
