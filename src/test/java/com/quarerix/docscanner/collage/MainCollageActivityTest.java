/*
 * Robolectric tests that open the collage screen with a document and an ordered list of its page
 * row ids, press done and confirm the dialog, then wait for the activity to finish and decode the
 * single page it adds to the database. `open` builds the intent and `save` drives the save and
 * returns that page's bitmap, so every test calls them in that order. Each test gets its database
 * from setUp. The size test also runs the size picker activity and hands its result back to the
 * collage screen before saving.
 */
package com.quarerix.docscanner.collage;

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

import com.quarerix.docscanner.MarksPages;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A collage of a document's pages, started as the document screen's collage button starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainCollageActivityTest {
    /**
     * The Robolectric application, used both for the database and as the context of every intent
     * built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // Reassigned before each test, so every test queries the DatabaseHelper that
        // MarksPages.freshDb returns for it.
        db = MarksPages.freshDb(context);
    }

    /**
     * Compares each channel within a tolerance of 40. For example, a decoded pixel of (230, 10,
     * 20) counts as red (255, 0, 0) because every difference is below 40.
     */
    private static boolean near(int c, int r, int g, int b) {
        return Math.abs(Color.red(c) - r) < 40 && Math.abs(Color.green(c) - g) < 40 && Math.abs(Color.blue(c) - b) < 40;
    }

    private MainCollageActivity open(DocTable doc, FileTable... pages) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Ids are added in argument order, and that order decides placement: the first test
        // expects the first page on the left half.
        for (FileTable p : pages) ids.add(p.getRowId());
        // DocumentViewActivity's intent: the folder (none here), the document and the chosen pages.
        Intent intent = new Intent(context, MainCollageActivity.class)
                .putExtra("id_intent", (java.io.Serializable) null).putExtra("doc", doc).putExtra("file_args", ids);
        // setup() takes the activity through create, start and resume, so its views and menu exist
        // before the test clicks them.
        return Robolectric.buildActivity(MainCollageActivity.class, intent).setup().get();
    }

    private Bitmap save(MainCollageActivity act) throws Exception {
        // Done opens a confirmation dialog, and the save starts only when its ok button is
        // clicked.
        shadowOf(act).clickMenuItem(R.id.done);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Polls until the activity finishes, because the result code and intent are read only
        // after that.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The returned document's type field holds its row id, which is the key that getPagesOfDoc
        // looks pages up by.
        DocTable made = (DocTable) shadowOf(act).getResultIntent().getSerializableExtra("doc");
        List<FileTable> pages = db.getPagesOfDoc(made.getDocumentType());
        // However many pages went in, the collage is stored as one new page.
        assertEquals(1, pages.size());
        return BitmapFactory.decodeFile(pages.get(0).getData());
    }

    @Test
    public void twoPagesAreLaidSideBySideOnOneNewPage() throws Exception {
        DocTable doc = MarksPages.newDoc(db, "doc");
        FileTable red = MarksPages.newPage(context, db, doc, MarksPages.plain(300, 400, Color.RED));
        FileTable blue = MarksPages.newPage(context, db, doc, MarksPages.plain(300, 400, Color.BLUE));
        Bitmap page = save(open(doc, red, blue));
        // A4 at 150 dpi, the first page on the left half, the second on the right.
        assertEquals(1240, page.getWidth());
        assertEquals(1754, page.getHeight());
        // With a 1240 by 1754 page, x 310 is the middle of the left half (1240 / 4) and y 877 is
        // half the height, so this pixel must come from the red page.
        assertTrue(near(page.getPixel(310, 877), 255, 0, 0));
        // x 930 is the middle of the right half (3 × 1240 / 4), where the blue page is expected.
        assertTrue(near(page.getPixel(930, 877), 0, 0, 255));
        // x 620 is the centre line and y 100 is near the top, above both pages, so the background
        // there must stay white.
        assertTrue(near(page.getPixel(620, 100), 255, 255, 255));
    }

    @Test
    public void theChosenPageSizeIsUsedAndKept() throws Exception {
        DocTable doc = MarksPages.newDoc(db, "doc");
        FileTable red = MarksPages.newPage(context, db, doc, MarksPages.plain(300, 400, Color.RED));
        MainCollageActivity act = open(doc, red);
        act.findViewById(R.id.pageSize).performClick();
        Intent sizes = shadowOf(act).getNextStartedActivityForResult().intent;
        SizeSelectionCollage picker = Robolectric.buildActivity(SizeSelectionCollage.class, sizes).setup().get();
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.sizerecycler);
        // Without a measure and a layout, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.parent).performClick(); // A5
        shadowOf(picker).clickMenuItem(R.id.done);
        // The picker's result is handed to the collage screen as if the system had returned it for
        // the same request intent.
        shadowOf(act).receiveResult(sizes, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Bitmap page = save(act);
        // A5 at the same 150 dpi: 148 mm gives 874 pixels and 210 mm gives 1240.
        assertEquals(874, page.getWidth());
        assertEquals(1240, page.getHeight());
        // The next picker starts on the size chosen last.
        SizeSelectionCollage again = Robolectric.buildActivity(SizeSelectionCollage.class, sizes).setup().get();
        assertEquals("A5", again.selectedSize.getLabel());
    }
}
