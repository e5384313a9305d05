/*
 * Robolectric tests that start the file pickers with the intents their callers use:
 * FileSelectorActivity for pictures and PDFs, and FolderSelector for folders. Each test writes
 * files or folders under the shadow external storage. setUp grants the read permission and
 * registers MediaIndex before any picker is built. Each test waits until the picker's lists are
 * filled, taps rows through `tap` and then reads the result intent: "responce_key" for files,
 * "FFSELEC" for a folder. The first test starts at CameraActivity and follows the picked path into
 * the editor's intent.
 */
package com.quarerix.docscanner.fileselectors;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.activitys.EditorActivity;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.lib.DocLib;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pickers as their callers start them, on pictures and PDFs written to the shadow storage and
 * found through the media index.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The root under which every test writes its files and folders.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        DocLib.ensureLoaded();
        // With the permission already granted, the pickers list files without asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaIndex.register();
    }

    static File write(File file, byte[] data) throws Exception {
        // Creates the missing parent folders. An existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 60 by 80 single-colour bitmap saved as a JPEG at quality 90, so each file is a picture
        // that decodes.
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lays the list out as a screen would and taps the row's view with the given id. */
    static void tap(RecyclerView list, int position, int viewId) {
        // An exact 1080 by 1920 measure and layout make the list bind its visible rows. Without
        // them findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void aGalleryPictureGoesFromTheCameraThroughThePickerToTheEditor() throws Exception {
        // Two pictures in Camera and one in Download give three buckets, with the all-pictures
        // bucket counted.
        File first = picture(new File(storage, "DCIM/Camera/IMG_1.jpg"));
        picture(new File(storage, "DCIM/Camera/IMG_2.jpg"));
        picture(new File(storage, "Download/other.jpg"));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class)).setup().get();
        camera.findViewById(R.id.import_from_gallery).performClick();
        // The camera's gallery button starts the picker for a result, and the test builds the
        // picker from that same intent.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        final FileSelectorActivity picker = Robolectric.buildActivity(FileSelectorActivity.class, pick).setup().get();
        // The lists fill after the activity is set up, so the test waits for the pager adapter and
        // all three buckets.
        waitFor(() -> picker.viewPager.getAdapter() != null && picker.imagesPage.recycler != null
                && picker.imagesPage.recycler.getAdapter().getItemCount() == 3);

        // Buckets: every picture first, then by name.
        assertEquals(Arrays.asList("All images", "Camera", "Download"), picker.getNames());
        // Position 1 is the Camera bucket. Tapping it moves the pager to the grid page, which
        // lists that bucket's two pictures.
        tap(picker.imagesPage.recycler, 1, 0);
        assertEquals(1, picker.viewPager.getCurrentItem());
        RecyclerView grid = picker.selectedPage.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());

        // max_selection 1: a second picture is refused.
        int index = picker.selectedPage.files.indexOf(first.getAbsolutePath());
        tap(grid, index, R.id.image_holder);
        tap(grid, 1 - index, R.id.image_holder);
        assertEquals(Arrays.asList(first.getAbsolutePath()), picker.selectedPage.selectedFiles);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Maximum files allowed"));
        // The floating button returns the selection and finishes the picker.
        picker.findViewById(R.id.selectfab).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(first.getAbsolutePath()), result.getStringArrayListExtra("responce_key"));

        // The picker's result goes back to the camera, which must then start EditorActivity with
        // the picked path.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, result);
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), editor.getStringExtra("IMAGE_DATA"));
    }

    @Test
    public void selectAllPicksNoMoreThanTheMaximumSelection() throws Exception {
        // Three pictures, all in Camera, give two buckets: all pictures and Camera.
        for (int i = 1; i <= 3; i++) picture(new File(storage, "DCIM/Camera/IMG_" + i + ".jpg"));

        Intent intent = new Intent(app, FileSelectorActivity.class);
        intent.putExtra("select_key", FileSelectorActivity.IMAGE_TYPE);
        intent.putExtra("max_selection", 2);
        final FileSelectorActivity picker = Robolectric.buildActivity(FileSelectorActivity.class, intent).setup().get();
        waitFor(() -> picker.imagesPage.recycler != null && picker.imagesPage.recycler.getAdapter().getItemCount() == 2);
        // After the bucket opens, the idle runs the work the tap posted before the toolbar's
        // select-all action is called.
        tap(picker.imagesPage.recycler, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.select_all_context_image, 0);
        picker.findViewById(R.id.selectfab).performClick();

        // Select-all covers three pictures but stops at the maximum of 2.
        assertEquals(2, shadowOf(picker).getResultIntent().getStringArrayListExtra("responce_key").size());
    }

    @Test
    public void aSinglePdfPickKeepsOnlyTheLastTappedFile() throws Exception {
        File a = write(new File(storage, "Download/a.pdf"), "%PDF-1.4".getBytes());
        File b = write(new File(storage, "Documents/b.pdf"), "%PDF-1.4".getBytes());
        // Only the two PDFs are expected in the list, so the text file must be left out.
        write(new File(storage, "Download/notes.txt"), "text".getBytes());

        // The PDF tools' intent for one file.
        Intent intent = new Intent(app, FileSelectorActivity.class);
        intent.putExtra("select_key", 5);
        intent.putExtra("single_selection", true);
        final FileSelectorActivity picker = Robolectric.buildActivity(FileSelectorActivity.class, intent).setup().get();
        waitFor(() -> picker.pdfPage.recyclerView != null && picker.pdfPage.recyclerView.getAdapter() != null
                && picker.pdfPage.recyclerView.getAdapter().getItemCount() == 2);

        RecyclerView list = picker.pdfPage.recyclerView;
        int ia = -1;
        // Finds a's position, because the order of the two PDFs is not fixed.
        for (int i = 0; i < 2; i++) if (picker.pdfPage.displayedItems.get(i).getPath().equals(a.getAbsolutePath())) ia = i;
        tap(list, ia, 0);
        // With single selection, tapping b after a replaces a, so only b is returned.
        tap(list, 1 - ia, 0);
        picker.findViewById(R.id.selectfab).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(b.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("responce_key"));
    }

    @Test
    public void aFolderIsBrowsedCreatedAndReturned() throws Exception {
        new File(storage, "Work").mkdirs();
        new File(storage, "Music").mkdirs();
        // Only Work and Music are expected at the top level, so the hidden folder is not listed.
        new File(storage, ".hidden").mkdirs();

        // The PDF splitter's intent.
        FolderSelector selector = Robolectric.buildActivity(FolderSelector.class,
                new Intent(app, FolderSelector.class)).setup().get();
        RecyclerView list = selector.findViewById(R.id.folderList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is Work, because the new folder later lands in Work/Splits. Inside Work the
        // list holds one entry.
        tap(list, 1, R.id.parent);
        assertEquals(1, list.getAdapter().getItemCount());

        shadowOf(selector).clickMenuItem(R.id.add_folder);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.folderName)).setText("Splits");
        // The dialog creates the named folder inside the folder being shown.
        dialog.findViewById(R.id.ok).performClick();
        File created = new File(storage, "Work/Splits");
        assertTrue(created.isDirectory());

        // Inside the new folder; back to Work, where the radio picks the subfolder.
        selector.onBackPressed();
        assertEquals(2, list.getAdapter().getItemCount());
        // Back in Work, the radio button on row 1 selects the new subfolder without opening it.
        tap(list, 1, R.id.selParent);
        selector.findViewById(R.id.selectFolder).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The chosen folder's absolute path comes back under "FFSELEC".
        assertEquals(created.getAbsolutePath(), shadowOf(selector).getResultIntent().getStringExtra("FFSELEC"));
    }
}
