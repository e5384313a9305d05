/*
 * Checks that pictures sent to the app with ACTION_SEND_MULTIPLE reach ShareImageReciver through
 * the package manager's intent matching and are stored as pages. picture() writes solid-colour
 * JPEGs into the external Pictures folder, and sendTwo() shares a red one and a blue one. One test
 * saves them as a new document named in the new-folder dialog. The other adds them to a
 * password-protected document, which first asks for the app password. redPages() tells the two
 * pictures apart by their centre pixel, so the tests can check which pictures were stored.
 */
package com.quarerix.docscanner.fragments;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.lib.DocLib;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pictures that another app shares with this one, found through the manifest's filters. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageReciverTest {
    /**
     * The application comes from Robolectric's runtime; before each test, DocLib.ensureLoaded runs
     * first and then the database helper is fetched.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void load() throws Exception {
        DocLib.ensureLoaded();
        db = DatabaseHelper.getInstance(app);
    }

    static Uri picture(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // The Pictures directory may not exist yet under the test's external storage, so it is
        // created first.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private ShareImageReciver receive(Intent intent) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one manifest activity must match the share intent; its name is then set on the
        // intent explicitly, and the activity is built from that same intent.
        assertEquals(1, found.size());
        intent.setClassName(app, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(ShareImageReciver.class, intent).setup().get();
    }

    private static Intent sendTwo() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(picture("red.jpg", 0xFFCC2222));
        uris.add(picture("blue.jpg", 0xFF2222CC));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType("image/jpeg");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return send;
    }

    private int redPages(DocTable doc) {
        int red = 0;
        for (FileTable page : db.getPagesOfDoc(doc.getDocumentType())) {
            // (60, 80) is the centre of a 120x160 picture. A red channel above 150 counts the page
            // as the red picture, and the blue picture's red channel is far below that.
            int pixel = BitmapFactory.decodeFile(page.getData()).getPixel(60, 80);
            if (android.graphics.Color.red(pixel) > 150) red++;
        }
        return red;
    }

    @Test
    public void twoSharedPicturesBecomeANewDocument() throws Exception {
        final ShareImageReciver screen = receive(sendTwo());

        shadowOf(screen).clickMenuItem(R.id.newFolder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.foldeName)).setText("Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving ends with the screen finishing, so the checks wait for that.
        waitFor(screen::isFinishing);

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), open.getComponent().getClassName());
        DocTable doc = (DocTable) open.getSerializableExtra("doc");
        assertEquals("Trip", db.getDocById(doc.getDocumentType()).getKeyValue());
        assertEquals(2, db.getPagesOfDoc(doc.getDocumentType()).size());
        // Two pages with exactly one red among them shows that each shared picture became one
        // page.
        assertEquals(1, redPages(doc));
    }

    @Test
    public void aLockedDocumentTakesThePicturesOnlyWithTheAppPassword() throws Exception {
        // The app password and the document's own password are both "1234"; the prompt below
        // accepts only that value.
        AppUtils.commitStringPref(app, "access_pwd", "1234");
        DocTable locked = new DocTable();
        locked.setName("Passport");
        locked.setCreated(System.currentTimeMillis());
        locked.setModified(System.currentTimeMillis());
        locked.setFilter(AppConstants.SizeMode.PORTRAIT);
        locked.setPassword("1234");
        locked.setDocumentType(db.insertDoc(locked));
        FileTable cover = new FileTable();
        cover.setDoctype(locked.getDocumentType());
        cover.setData(new File(picture("cover.jpg", 0xFF22CC22).getPath()).getAbsolutePath());
        cover.setPageNumber(1);
        db.insertPage(cover);

        final ShareImageReciver screen = receive(sendTwo());
        RecyclerView docs = screen.findViewById(R.id.documentRecycler);
        // Laying out the document list gives it a size, so the holder for position 0, the only
        // document, exists and can be clicked.
        docs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        docs.layout(0, 0, 1080, 400);
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save to: Passport", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm click's handler show the password prompt, which
        // is then the latest shown dialog.
        shadowOf(Looper.getMainLooper()).idle();

        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        AlertDialog ask = (AlertDialog) shown.get(shown.size() - 1);
        EditText password = ask.findViewById(R.id.password);
        password.setText("0000");
        ask.findViewById(R.id.ok).performClick();
        // A wrong password shows a toast, keeps the prompt open and adds no page: the document
        // still has only its cover.
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        assertEquals(1, db.getPagesOfDoc(locked.getDocumentType()).size());

        password.setText("1234");
        ask.findViewById(R.id.ok).performClick();
        waitFor(screen::isFinishing);
        // With the matching password, both pictures are added to the cover, giving three pages,
        // and another screen is started.
        assertEquals(3, db.getPagesOfDoc(locked.getDocumentType()).size());
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }
}
