package com.quarerix.docscanner.segs;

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
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.MarksPages;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.views.PolygonViewMiddlePoint;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.scan.helper.PhotoSizeFragment;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's Photo ID tab: a size chosen, a shot cropped, copies laid out on an A4 page. */
@RunWith(RobolectricTestRunner.class)
public class PassportSizeCropTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;
    private CameraActivity camera;
    private Intent next;

    @Before
    public void setUp() throws Exception {
        db = MarksPages.freshDb(context);
    }

    private static boolean near(int c, int r, int g, int b) {
        return Math.abs(Color.red(c) - r) < 60 && Math.abs(Color.green(c) - g) < 60 && Math.abs(Color.blue(c) - b) < 60;
    }

    /** The camera's Photo ID tab, the 35 x 45 mm size chosen, the picture shot: the crop screen it opens. */
    private PassportSizeCrop shoot(Bitmap shot) throws Exception {
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(context, CameraActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) camera.findViewById(R.id.operationHolder)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoSizeFragment helper = null;
        for (Fragment f : camera.getSupportFragmentManager().getFragments())
            if (f instanceof PhotoSizeFragment) helper = (PhotoSizeFragment) f;
        ((RecyclerView) helper.helperView.findViewById(R.id.photoSizeRecycler)).findViewHolderForAdapterPosition(2).itemView.performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 92, jpeg);
        camera.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
        next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(PassportSizeCrop.class.getName(), next.getComponent().getClassName());
        PassportSizeCrop crop = Robolectric.buildActivity(PassportSizeCrop.class, next).setup().get();
        waitFor(() -> crop.findViewById(R.id.cropselector).getVisibility() == View.VISIBLE);
        return crop;
    }

    /** Done, then done of the second step: the saved document's one page, an A4 sheet. */
    private Bitmap save(PassportSizeCrop crop) throws Exception {
        crop.findViewById(R.id.done).performClick();
        final ViewGroup tile = crop.findViewById(R.id.expertViewCont);
        waitFor(() -> tile.getChildCount() > 0 && tile.getChildAt(0).getWidth() > 0);
        crop.findViewById(R.id.completed).performClick();
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        DocTable doc = (DocTable) shadowOf(crop).getResultIntent().getSerializableExtra("doc");
        List<FileTable> pages = db.getPagesOfDoc(doc.getDocumentType());
        assertEquals(1, pages.size());
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getData());
        assertEquals(1240, page.getWidth());
        assertEquals(1754, page.getHeight());
        return page;
    }

    @Test
    public void aCroppedShotIsLaidOutInCopiesOnOneA4Page() throws Exception {
        // A green photo (350 x 450) on a dark table.
        Bitmap shot = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shot);
        c.drawColor(Color.rgb(40, 38, 45));
        Paint p = new Paint();
        p.setColor(Color.rgb(30, 160, 60));
        c.drawRect(200, 250, 550, 700, p);
        PassportSizeCrop crop = shoot(shot);
        // The user's corners around the photo, in the shown picture's pixels.
        float s = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.capturedImage)).getDrawable()).getBitmap().getWidth() / 800f;
        Map<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(205 * s, 255 * s));
        corners.put(1, new PointF(545 * s, 255 * s));
        corners.put(2, new PointF(205 * s, 695 * s));
        corners.put(3, new PointF(545 * s, 695 * s));
        ((PolygonViewMiddlePoint) crop.findViewById(R.id.cropselector)).setPoints(corners);
        Bitmap page = save(crop);
        // 3 mm margins and gaps, 5.9 px a mm: 5 x 6 copies of 35 x 45 mm. The first copy is green
        // to its left edge (the table was cut away), the last one too; white between and around.
        assertTrue(near(page.getPixel(121, 150), 30, 160, 60));
        assertTrue(near(page.getPixel(30, 150), 30, 160, 60));
        assertTrue(near(page.getPixel(1018, 1568), 30, 160, 60));
        assertTrue(near(page.getPixel(233, 150), 255, 255, 255));
        assertTrue(near(page.getPixel(1181, 1568), 255, 255, 255));
        assertTrue(near(page.getPixel(1018, 1724), 255, 255, 255));
        shadowOf(camera).receiveResult(next, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(camera.isFinishing());
    }

    /** A shot with a green left half and a blue right half. */
    private static Bitmap halves() {
        Bitmap shot = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shot);
        c.drawColor(Color.GREEN);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        c.drawRect(400, 0, 800, 1000, p);
        return shot;
    }

    @Test
    public void aTurnedShotIsLaidOutTurned() throws Exception {
        // Green left half, blue right half; after a quarter turn one is above the other.
        PassportSizeCrop crop = shoot(halves());
        crop.findViewById(R.id.rotateRight).performClick();
        // The turned picture and its corners are shown 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Bitmap page = save(crop);
        // The whole turned shot (1000 x 800) spans the first copy's width, from 5% of its height.
        int upperLeft = page.getPixel(60, 18 + 40), upperRight = page.getPixel(180, 18 + 40);
        assertEquals(Color.green(upperLeft) > 128, Color.green(upperRight) > 128);
        assertEquals(Color.blue(upperLeft) > 128, Color.blue(upperRight) > 128);
        assertTrue((Color.green(upperLeft) > 128) != (Color.green(page.getPixel(60, 18 + 140)) > 128));
    }

    @Test
    public void aFlippedShotIsLaidOutMirrored() throws Exception {
        // Green left half, blue right half: mirrored, blue comes first.
        PassportSizeCrop crop = shoot(halves());
        crop.findViewById(R.id.flip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Bitmap page = save(crop);
        assertTrue(near(page.getPixel(60, 18 + 100), 0, 0, 255));
        assertTrue(near(page.getPixel(180, 18 + 100), 0, 255, 0));
    }
}
