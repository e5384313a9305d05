/*
 * Drives the signature screens end to end under Robolectric against a fresh database. The first
 * test draws a signature on the pad and keeps it through a saved-and-restored state. It then
 * stores it, places it on a page through the sticker view, recolours and moves it, and checks the
 * red ink in the saved page file. The second test feeds a JPEG straight into the camera callback,
 * lets the editor cut the ink out, and checks the stored transparent bitmap and the result handed
 * back through the camera screen. Each step waits on the main looper or on a view condition before
 * it touches the next screen.
 */
package com.quarerix.docscanner.signatutre;

import static com.quarerix.docscanner.MarksPages.drag;
import static com.quarerix.docscanner.MarksPages.tap;
import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.MarksPages;
import com.quarerix.docscanner.signatutre.custom.SignatureView;
import com.quarerix.docscanner.views.sticker.ColorPickerView;

import app.colorpicker.StickerView;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.data.model2.SignatureTable;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Signatures: drawn, or shot and cut out, stored, then placed on a page from the page viewer's mark sheet. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // A new database for each test, so the signature count checked after saving starts from
        // none.
        db = MarksPages.freshDb(context);
    }

    /**
     * Counts strongly red pixels over every row, in columns from x0 up to but not including x1,
     * clamped to the bitmap; red(saved, 0, 170) scans columns 0 to 169 of the 400-wide page.
     */
    private static int red(Bitmap b, int x0, int x1) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = Math.max(0, x0); x < Math.min(b.getWidth(), x1); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 150 && Color.green(c) < 110 && Color.blue(c) < 110) n++;
            }
        return n;
    }

    @Test
    public void aDrawnSignatureIsPlacedMovedColouredAndSavedOnThePage() throws Exception {
        FileTable page = MarksPages.newPage(context, db, MarksPages.newDoc(db, "doc"), MarksPages.white(400, 600));
        // ImageViewer's signature intent: the shown page under "file_args".
        final AddSignatureNewImpl act = Robolectric.buildActivity(AddSignatureNewImpl.class,
                new Intent(context, AddSignatureNewImpl.class).putExtra("file_args", page)).setup().get();
        FrameLayout container = act.findViewById(R.id.container);
        RecyclerView list = act.findViewById(R.id.effectContainers);
        // Waits until the page's sticker view is in the container and the list has bound its first
        // item, the add entry.
        waitFor(() -> container.getChildCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add).performClick();
        // The chooser dialog's draw option starts the pad, and the intent it sent is reused to
        // build the pad activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.draw_signature).performClick();
        Intent drawIntent = shadowOf(act).getNextStartedActivity();

        // Drawing it: a stroke on the pad, done, then save in the preview.
        ActivityController<DrawSignatureActivity> pad = Robolectric.buildActivity(DrawSignatureActivity.class, drawIntent).setup();
        // Idles the main looper so posted layout work runs before the drag's coordinates are used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(pad.get().findViewById(R.id.signatureView), 40, 40, 260, 220);
        // Restored after the app was stopped in the background, the pad keeps the stroke and
        // takes the next one.
        Bundle state = new Bundle();
        // Pausing, stopping and saving mirrors the system stopping the app in the background.
        pad.pause().stop().saveInstanceState(state);
        // Writing the bundle through a parcel and reading it back makes the saved view state
        // really be flattened, as it would be across a process restart.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        state = Bundle.CREATOR.createFromParcel(parcel);
        // The unparcelled bundle needs the app class loader to rebuild SignatureView's saved
        // state.
        state.setClassLoader(SignatureView.class.getClassLoader());
        final DrawSignatureActivity draw = Robolectric.buildActivity(DrawSignatureActivity.class, drawIntent).setup(state).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The restored pad must still hold the first stroke before the second one is added.
        assertFalse(((SignatureView) draw.findViewById(R.id.signatureView)).isBlank());
        drag(draw.findViewById(R.id.signatureView), 40, 40, 260, 220);
        draw.findViewById(R.id.doneFinish).performClick();
        // The pad's done opens a preview dialog whose own done button stores the signature and
        // finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.doneFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        Intent result = shadowOf(draw).getResultIntent();
        SignatureTable stored = (SignatureTable) result.getSerializableExtra("sigdata");
        // Exactly one row, since the database was empty when the test began.
        assertEquals(1, new ArrayList<>(db.getSignatures()).size());
        Bitmap ink = BitmapFactory.decodeFile(stored.getPath());
        // The saved ink has a transparent background, so its top-left corner has alpha 0.
        assertEquals(0, Color.alpha(ink.getPixel(0, 0)));

        // Placed on the page, moved a quarter of the view left, turned red, saved.
        shadowOf(act).receiveResult(drawIntent, Activity.RESULT_OK, result);
        // The stored signature shows up as the second list item, after the add entry.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        StickerView v = (StickerView) container.getChildAt(0);
        assertEquals(1, v.getAllItem().size());
        // Grabbed 5 px right of and below the centre, where the newly placed signature sits, then
        // dragged left by a quarter of the view width.
        float x = v.getWidth() / 2f + 5, y = v.getHeight() / 2f + 5;
        drag(v, x, y, x - v.getWidth() / 4f, y);
        ColorPickerView picker = act.findViewById(R.id.colorPicker);
        // The picker is drawn once on an offscreen bitmap before the tap, as it would be on
        // screen.
        picker.draw(new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap's x is scaled by the picker width over 360, so it lands at the same relative
        // point at any view width.
        tap(picker, picker.getWidth() / 360f * ColorPickerView.dpToPx(context, 20) * 3.5f, picker.getHeight() / 2f);
        shadowOf(act).clickMenuItem(R.id.save);
        // Save ends with the activity finishing, and the page file is read only after that.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(page.getData());
        // Placed at the middle (x 200) and moved left: red ink left of x 170 only after the move.
        assertTrue(red(saved, 0, 170) > 10);
    }

    @Test
    public void aShotSignatureIsCutOutToItsInkAndStored() throws Exception {
        // A dark scribble on light paper, as the camera delivers it.
        Bitmap shot = MarksPages.plain(800, 1000, Color.rgb(225, 222, 215));
        // Dark blue ink in an 8 px line from (320, 470) to (480, 530), around the middle of the
        // 800x1000 shot.
        Paint ink = new Paint();
        ink.setColor(Color.rgb(20, 30, 120));
        ink.setStrokeWidth(8);
        new Canvas(shot).drawLine(320, 470, 480, 530, ink);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encoded as JPEG because the picture callback takes encoded camera bytes.
        shot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // AddSignatureNewImpl's camera intent.
        SignatureCameraActivity camera = Robolectric.buildActivity(SignatureCameraActivity.class,
                new Intent(context, SignatureCameraActivity.class)).setup().get();
        // Calls the camera screen's picture callback directly with the encoded bytes and no camera
        // object.
        camera.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
        Intent editorIntent = shadowOf(camera).getNextStartedActivity();
        final SignatureEditorActivity editor = Robolectric.buildActivity(SignatureEditorActivity.class, editorIntent).setup().get();
        // Waits for the crop polygon to show before confirming the selection.
        waitFor(() -> editor.polygonView.getVisibility() == android.view.View.VISIBLE);
        editor.findViewById(R.id.selection).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        SignatureTable stored = (SignatureTable) result.getSerializableExtra("sigdata");
        // The returned record and the database's first signature point at the same file.
        assertEquals(stored.getPath(), new ArrayList<SignatureTable>(db.getSignatures()).get(0).getPath());
        // The middle of the picture (400x200): the paper is gone, the ink stays.
        Bitmap cut = BitmapFactory.decodeFile(stored.getPath());
        assertEquals(400, cut.getWidth());
        // A corner pixel of the cut is paper and is made fully transparent, while the centre pixel
        // at (200, 100) is opaque ink.
        assertEquals(0, Color.alpha(cut.getPixel(20, 20)));
        assertEquals(255, Color.alpha(cut.getPixel(200, 100)));
        // The ink keeps its colour, with blue still above red.
        assertTrue(Color.blue(cut.getPixel(200, 100)) > Color.red(cut.getPixel(200, 100)));
        // Handing the editor's result back to the camera screen makes it finish and pass the same
        // signature on to its caller.
        shadowOf(camera).receiveResult(editorIntent, Activity.RESULT_OK, result);
        assertTrue(camera.isFinishing());
        assertEquals(stored.getPath(), ((SignatureTable) shadowOf(camera).getResultIntent().getSerializableExtra("sigdata")).getPath());
    }
}
