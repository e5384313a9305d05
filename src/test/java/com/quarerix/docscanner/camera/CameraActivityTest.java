/*
 * Runs scans from the shutter to a saved page with Robolectric. drawnShot makes an 800x1000 JPEG
 * of a light quadrilateral page with a red mark, on a dark background. The tests hand it to the
 * camera's picture callback, build each activity the camera starts from its recorded intent, and
 * drive the editor with crop and then done. They wait on view visibility or on finishing, because
 * that work completes outside the click. Results are read back through DatabaseHelper: the page's
 * stored border, eight comma-separated corner values checked against the drawn ones within 30 px,
 * and sampled pixels of the saved image. The cases cover single shots, filters, batches, retakes
 * from the batch and from the viewer, camera settings, and re-cropping.
 */
package com.quarerix.docscanner.camera;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.quarerix.docscanner.activitys.BulkEditorActivity;
import com.quarerix.docscanner.activitys.EditorActivity;
import com.quarerix.docscanner.activitys.ReEditActivity;
import com.quarerix.docscanner.lib.DocLib;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.TextItem;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

/**
 * The scan jobs as the app runs them: the camera is started with its callers' intent, the test
 * hands the camera's picture callback a JPEG it drew (a light page on a dark table), and the
 * screens go on by their own buttons to saved pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /** The drawn page's corners in the 800x1000 shot: TL, TR, BL, BR. */
    static final float[] PAGE = {150, 120, 650, 160, 110, 900, 690, 860};
    /**
     * Robolectric's application, used for the database and the sensor service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void load() {
        // Runs before every test, ahead of any activity being built.
        DocLib.ensureLoaded();
    }

    static byte[] drawnShot() {
        return drawnShot(PAGE);
    }

    /** A light page (corners TL, TR, BL, BR) with a red mark on it, on a dark table, as a JPEG. */
    static byte[] drawnShot(float[] PAGE) {
        // The shot is 800 wide and 1000 high, which is why later checks expect those sizes.
        Bitmap b = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 38, 45));
        Path page = new Path();
        // Corners are stored TL, TR, BL, BR, but the path visits TL, TR, BR, BL so the outline
        // goes round the page instead of crossing itself. For PAGE that is (150,120), (650,160),
        // (690,860), (110,900).
        page.moveTo(PAGE[0], PAGE[1]);
        page.lineTo(PAGE[2], PAGE[3]);
        page.lineTo(PAGE[6], PAGE[7]);
        page.lineTo(PAGE[4], PAGE[5]);
        page.close();
        Paint p = new Paint();
        p.setColor(Color.rgb(235, 232, 225));
        c.drawPath(page, p);
        p.setColor(Color.rgb(210, 40, 40));
        // The mark spans x 330 to 470 and y 450 to 600, wholly inside the page. On the page
        // cropped out of PAGE, the 0.5, 0.6 sample lands near shot point (400, 584), inside the
        // mark.
        c.drawRect(330, 450, 470, 600, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 92 shifts colours slightly, so the pixel checks use thresholds, not
        // exact values.
        b.compress(Bitmap.CompressFormat.JPEG, 92, out);
        return out.toByteArray();
    }

    private CameraActivity startCamera() throws Exception {
        // MainActivity's intent; DocumentViewActivity's adds "parent" and "doc".
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(context, CameraActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** Shoots the drawn page in single mode and follows the camera to its editor. */
    private EditorActivity shootIntoEditor(CameraActivity camera) throws Exception {
        // Calls the callback as the hardware would, with the drawn JPEG and a null Camera.
        camera.pictureCallback.onPictureTaken(drawnShot(), null);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        final EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        // The corner outline becomes visible in the editor only when it has finished loading the
        // shot.
        waitFor(() -> editor.polygonView.getVisibility() == View.VISIBLE);
        return editor;
    }

    private static void crop(final Activity editor) throws Exception {
        editor.findViewById(R.id.selection).performClick();
        // Crop is complete once the filtered image and the filter menu both show.
        waitFor(() -> editor.findViewById(R.id.effectImageView).getVisibility() == View.VISIBLE
                && editor.findViewById(R.id.menufilterSelection).getVisibility() == View.VISIBLE);
    }

    private static void done(final Activity editor) throws Exception {
        editor.findViewById(R.id.doneFinish).performClick();
        // Done saves and finishes the editor; waiting on isFinishing makes the result available.
        waitFor(editor::isFinishing);
    }

    private FileTable onlyPage(DocTable doc) {
        // Fails unless the document holds exactly one page.
        ArrayList<FileTable> pages = DatabaseHelper.getInstance(context).getPagesOfDoc(doc.getDocumentType());
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    /**
     * fx and fy are fractions of the saved image's size, truncated by the int cast. For example,
     * 0.5 and 0.6 on a 500x740 image read pixel (250, 444).
     */
    static int pixelAt(String path, float fx, float fy) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        return saved.getPixel((int) (saved.getWidth() * fx), (int) (saved.getHeight() * fy));
    }

    @Test
    public void aShotOfAPageEndsAsASavedPageCroppedToIt() throws Exception {
        CameraActivity camera = startCamera();
        EditorActivity editor = shootIntoEditor(camera);
        crop(editor);
        done(editor);

        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        DocTable doc = (DocTable) result.getSerializableExtra("doc");
        FileTable page = onlyPage(doc);
        String[] border = page.getSelectedBorder().split(",");
        for (int i = 0; i < 8; i++) {
            // Each detected corner must lie within 30 px of the drawn one.
            assertEquals("corner value " + i, PAGE[i], Float.parseFloat(border[i]), 30);
        }
        // The saved page is the page alone, in the default filter (Gray): light all over, the
        // red mark grey.
        int corner = pixelAt(page.getData(), 0.03f, 0.03f);
        // A point 3% in from the cropped page's corner is page colour (drawn red 235). Red above
        // 180 shows the dark table was cut away.
        assertTrue(Color.red(corner) > 180);
        int mark = pixelAt(page.getData(), 0.5f, 0.6f);
        // Under Gray the mark, drawn (210,40,40), has red and green within 20 of each other.
        assertTrue(Math.abs(Color.red(mark) - Color.green(mark)) < 20);
        assertTrue(BitmapFactory.decodeFile(page.getThumb()) != null);

        // The editor's result ends the camera with the document.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void aChosenFilterChangesTheSavedPixels() throws Exception {
        EditorActivity editor = shootIntoEditor(startCamera());
        crop(editor);
        // Filter 1, "Orignal", keeps the colours.
        final RecyclerView filters = editor.findViewById(R.id.effectContainers);
        // Measuring and laying out the list at 1000x200 by hand creates the view holder at
        // position 1 before it is tapped.
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tapped row's background turns to a non-zero colour once it is applied; the cast
        // assumes a ColorDrawable background.
        waitFor(() -> filters.findViewHolderForAdapterPosition(1) != null
                && ((android.graphics.drawable.ColorDrawable) filters.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor() != 0);
        done(editor);

        DocTable doc = (DocTable) shadowOf(editor).getResultIntent().getSerializableExtra("doc");
        FileTable page = onlyPage(doc);
        // The chosen filter's name is stored in the page's notes.
        assertEquals("Orignal", page.getNotes());
        int mark = pixelAt(page.getData(), 0.5f, 0.6f);
        // With colours kept, the mark stays red: red exceeds green by more than 80 (drawn 210
        // against 40).
        assertTrue("mark " + Integer.toHexString(mark), Color.red(mark) > Color.green(mark) + 80);
    }

    @Test
    public void aBatchOfTwoShotsEndsAsOneDocumentOfTwoPages() throws Exception {
        CameraActivity camera = startCamera();
        // captureMode switches the camera to batch shots, so two shots set the batchDone counter
        // to "2".
        camera.findViewById(R.id.captureMode).performClick();
        camera.pictureCallback.onPictureTaken(drawnShot(), null);
        camera.pictureCallback.onPictureTaken(drawnShot(), null);
        assertEquals("2", ((android.widget.TextView) camera.findViewById(R.id.batchDone)).getText().toString());
        camera.findViewById(R.id.batchDone).performClick();

        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(BulkEditorActivity.class.getName(), next.getComponent().getClassName());
        // Shots travel under "be_cap" as TextItems whose label holds the detected corners,
        // comma-separated. The first x and last y are checked against PAGE.
        ArrayList<TextItem> shots = next.getParcelableArrayListExtra("be_cap");
        assertEquals(2, shots.size());
        String[] corners = shots.get(0).getLabel().split(",");
        assertEquals(PAGE[0], Float.parseFloat(corners[0]), 30);
        assertEquals(PAGE[7], Float.parseFloat(corners[7]), 30);

        final BulkEditorActivity bulk = Robolectric.buildActivity(BulkEditorActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        bulk.findViewById(R.id.done).performClick();
        waitFor(bulk::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bulk).getResultCode());
        DocTable doc = (DocTable) shadowOf(bulk).getResultIntent().getSerializableExtra("doc");
        ArrayList<FileTable> pages = DatabaseHelper.getInstance(context).getPagesOfDoc(doc.getDocumentType());
        assertEquals(2, pages.size());
        for (FileTable page : pages) {
            assertNotNull(BitmapFactory.decodeFile(page.getData()));
            // A point 5% in from the corner of each saved page is light, so both were cropped to
            // the page.
            assertTrue(Color.red(pixelAt(page.getData(), 0.05f, 0.05f)) > 150);
        }
    }

    /** The camera hands its picture callback the shot that a test gives it, as the sensor delivers it. */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * Static, so the test sets the shot before the click that makes the retake camera take a
         * picture.
         */
        static byte[] shot;
        @RealObject
        private Camera hardware;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is invoked, with the real Camera as its source; the shutter
            // and raw callbacks get nothing.
            jpeg.onPictureTaken(shot, hardware);
        }
    }

    @Test
    @Config(shadows = SensorCamera.class)
    public void aRetakeInTheBatchReplacesTheShotAndItsCornersUpright() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before the retake camera starts, so it exists for the sensor
        // event sent below.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CameraActivity camera = startCamera();
        camera.findViewById(R.id.captureMode).performClick();
        camera.pictureCallback.onPictureTaken(drawnShot(), null);
        camera.findViewById(R.id.batchDone).performClick();
        final BulkEditorActivity bulk = Robolectric.buildActivity(BulkEditorActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        bulk.findViewById(R.id.retake).performClick();
        Intent retake = shadowOf(bulk).getNextStartedActivityForResult().intent;
        assertEquals(ReTakeDocCameraActivity.class.getName(), retake.getComponent().getClassName());
        ReTakeDocCameraActivity retakeCamera = Robolectric.buildActivity(ReTakeDocCameraActivity.class, retake).setup().get();
        // The phone held upright; the sensor delivers the upright page turned a quarter back.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 9.81f, 0}).build());
        // A second page outline, different from PAGE, so a replaced shot can be told apart by its
        // corners.
        float[] moved = {60, 80, 700, 60, 80, 940, 740, 930};
        Bitmap upright = BitmapFactory.decodeByteArray(drawnShot(moved), 0, drawnShot(moved).length);
        Matrix back = new Matrix();
        // Turning the 800x1000 shot by -90 degrees gives 1000x800. The result's re_width 800 and
        // re_height 1000 show it is turned back upright.
        back.postRotate(-90);
        ByteArrayOutputStream sensorShot = new ByteArrayOutputStream();
        Bitmap.createBitmap(upright, 0, 0, 800, 1000, back, true).compress(Bitmap.CompressFormat.JPEG, 92, sensorShot);
        SensorCamera.shot = sensorShot.toByteArray();
        retakeCamera.findViewById(R.id.click).performClick();
        assertTrue(retakeCamera.isFinishing());
        Intent corners = shadowOf(retakeCamera).getResultIntent();
        assertEquals(800, corners.getIntExtra("re_width", 0));
        assertEquals(1000, corners.getIntExtra("re_height", 0));

        // Passes the retake's result to the bulk editor as if the retake had returned normally.
        shadowOf(bulk).receiveResult(retake, Activity.RESULT_OK, corners);
        bulk.findViewById(R.id.done).performClick();
        waitFor(bulk::isFinishing);
        DocTable doc = (DocTable) shadowOf(bulk).getResultIntent().getSerializableExtra("doc");
        String[] border = onlyPage(doc).getSelectedBorder().split(",");
        for (int i = 0; i < 8; i++) {
            // The saved border matches the moved corners in upright coordinates within 30 px, so
            // the retake replaced the first shot.
            assertEquals("corner value " + i, moved[i], Float.parseFloat(border[i]), 30);
        }
    }

    @Test
    public void theCameraSettingsReachTheCameraAndTheShot() throws Exception {
        CameraActivity camera = startCamera();
        camera.findViewById(R.id.flashSetting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.actionFlashOn).performClick();
        View preview = ((android.view.ViewGroup) camera.findViewById(R.id.surfaceview)).getChildAt(0);
        // Reads CameraPreview's private "camera" field by reflection to check that the flash
        // setting reached the hardware as "on".
        java.lang.reflect.Field hardware = app.util.CameraPreview.class.getDeclaredField("camera");
        hardware.setAccessible(true);
        assertEquals("on", ((android.hardware.Camera) hardware.get(preview)).getParameters().getFlashMode());

        camera.findViewById(R.id.gridSetting).performClick();
        // The grid setting makes the overlay report its grid visible.
        assertTrue(((com.quarerix.docscanner.views.CameraGridView) camera.findViewById(R.id.gridGuildView)).isGridVisible());

        // Vertical pictures: the shot is turned a quarter before the editor gets it.
        camera.findViewById(R.id.settingImageOrintaion).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.actionOrientationVertical).performClick();
        camera.pictureCallback.onPictureTaken(drawnShot(), null);
        Bitmap shot = BitmapFactory.decodeFile(shadowOf(camera).getNextStartedActivity().getStringExtra("IMAGE_DATA"));
        // In vertical mode the 800x1000 shot reaches the editor as 1000 wide and 800 high.
        assertEquals(1000, shot.getWidth());
        assertEquals(800, shot.getHeight());
    }

    @Test
    public void aRetakenPageIsRewrittenInPlace() throws Exception {
        EditorActivity first = shootIntoEditor(startCamera());
        crop(first);
        done(first);
        DocTable doc = (DocTable) shadowOf(first).getResultIntent().getSerializableExtra("doc");
        FileTable page = onlyPage(doc);

        // The page viewer's retake: ReTakeCameraActivity with "doc" and "retake_file"; its shot
        // goes on to the editor.
        float[] moved = {60, 80, 700, 60, 80, 940, 740, 930};
        Intent viewer = new Intent(context, ReTakeCameraActivity.class);
        viewer.putExtra("doc", doc);
        // The page to retake goes under "retake_file", next to its document under "doc".
        viewer.putExtra("retake_file", page);
        ReTakeCameraActivity camera = Robolectric.buildActivity(ReTakeCameraActivity.class, viewer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        camera.pictureCallback.onPictureTaken(drawnShot(moved), null);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        final EditorActivity retake = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitFor(() -> retake.polygonView.getVisibility() == View.VISIBLE);
        crop(retake);
        done(retake);

        assertEquals(Activity.RESULT_OK, shadowOf(retake).getResultCode());
        FileTable retaken = onlyPage(doc);
        // The retaken page keeps the same file path, so the page is rewritten in place and no new
        // page is added.
        assertEquals(page.getData(), retaken.getData());
        String[] border = retaken.getSelectedBorder().split(",");
        for (int i = 0; i < 8; i++) {
            assertEquals("corner value " + i, moved[i], Float.parseFloat(border[i]), 30);
        }
        Bitmap raw = BitmapFactory.decodeFile(retaken.getThumb());
        // The thumbnail's pixel at (100, 100) is light, that is, on the page.
        assertTrue(Color.red(raw.getPixel(100, 100)) > 180);
    }

    @Test
    public void aReCropRewritesThePage() throws Exception {
        EditorActivity editor = shootIntoEditor(startCamera());
        crop(editor);
        done(editor);
        DocTable doc = (DocTable) shadowOf(editor).getResultIntent().getSerializableExtra("doc");
        FileTable saved = onlyPage(doc);

        // ImageViewer's intent: the page row as the repository gives it.
        Intent intent = new Intent(context, ReEditActivity.class);
        // The page row is read back from the database instead of reusing the object in hand.
        intent.putExtra("file", DatabaseHelper.getInstance(context).getPageById(saved.getRowId()));
        final ReEditActivity reEdit = Robolectric.buildActivity(ReEditActivity.class, intent).setup().get();
        waitFor(() -> reEdit.polygonView.getVisibility() == View.VISIBLE);
        // Auto detection off: the selection becomes the whole picture.
        reEdit.findViewById(R.id.select).performClick();
        crop(reEdit);
        done(reEdit);

        assertEquals(Activity.RESULT_OK, shadowOf(reEdit).getResultCode());
        FileTable page = onlyPage(doc);
        Bitmap rewritten = BitmapFactory.decodeFile(page.getData());
        // The rewritten page is about the full 800x1000 shot, within 8 and 10 px.
        assertEquals(800, rewritten.getWidth(), 8);
        assertEquals(1000, rewritten.getHeight(), 10);
        // The dark table is in the page now.
        assertTrue(Color.red(rewritten.getPixel(10, 10)) < 90);
        String[] border = page.getSelectedBorder().split(",");
        // The stored border runs from about x 0 for the top-left corner to about y 1000 for the
        // bottom-right.
        assertEquals(0, Float.parseFloat(border[0]), 8);
        assertEquals(1000, Float.parseFloat(border[7]), 10);
    }
}
