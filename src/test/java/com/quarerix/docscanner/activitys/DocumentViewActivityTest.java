/*
 * Robolectric tests for the page grid of one document. Each test builds a DocsFixture database
 * with a folder, a document and generated pages, then starts DocumentViewActivity with the
 * document and its folder as extras and drives taps, dialogs and menu items on it. Results are
 * checked in the fixture's database, in the grid's adapter, in started intents and in the shadows
 * of toasts and the media scanner. Work the activity finishes off the main thread is waited for
 * with await, which keeps idling the main looper so that posted results get applied. One test
 * reaches the grid from MainActivity's document list instead, and another breaks the pages table
 * to reach the upload prompt.
 */
package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppUtils;

import com.google.firebase.FirebaseApp;
import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.settings.SubSettingScreen;

import in.insomniactech.proscanner.R;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentViewActivityTest {
    /**
     * The fixture, folder and document are set by open or by the test itself, and are read back by
     * pageNumbers and the assertions; each test makes a new fixture.
     */
    private DocsFixture fx;
    private DirTable folder;
    private DocTable doc;

    /**
     * Creates a folder "Bills" holding a document "March" with the given number of pages. It then
     * runs the activity through setup, so onCreate to onResume all run, and idles once so the grid
     * is bound before the test touches it.
     */
    private DocumentViewActivity open(int pages) throws Exception {
        fx = new DocsFixture();
        folder = fx.folder("Bills");
        doc = fx.doc("March", folder);
        for (int i = 0; i < pages; i++) {
            fx.page(doc);
        }
        // As the home list opens a document: the document and its folder.
        Intent intent = new Intent(fx.context, DocumentViewActivity.class).putExtra("doc", doc).putExtra("parent", folder);
        DocumentViewActivity activity = Robolectric.buildActivity(DocumentViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background tasks post their results to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times 25 ms, about ten seconds, and idles the main looper after each
        // sleep so results posted from background threads run; the final assertion fails the test
        // if the condition never became true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition only finds holders that are laid out;
     * for a position off screen it would return null and itemView would throw.
     */
    private static View tile(DocumentViewActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.folderRecycler);
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Renders each page, in the order the database returns them, as "number:rowId", so one list
     * comparison checks both the numbering and which rows kept which numbers.
     */
    private List<String> pageNumbers() {
        List<String> numbers = new ArrayList<>();
        for (FileTable page : fx.db.getPagesOfDoc(doc.getDocumentType())) {
            numbers.add(page.getPageNumber() + ":" + page.getRowId());
        }
        return numbers;
    }

    /** A later launch's home screen (tour, what's-new and migration prompts done), as SplashActivity opens it. */
    private MainActivity home() {
        // FirebaseApp is initialised only when the application has none yet, since initialising a
        // default app that already exists throws.
        if (FirebaseApp.getApps(fx.context).isEmpty()) {
            FirebaseApp.initializeApp(fx.context);
        }
        AppUtils.commitBooleanPref(fx.context, "afs", false);
        AppUtils.commitBooleanPref(fx.context, "2.1.8", false);
        AppUtils.commitBooleanPref(fx.context, "mdone3", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(fx.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // The decor view is measured and laid out at 720 by 1280 by hand so the document
        // RecyclerView gets children; findViewByPosition only returns views that are laid out.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return home;
    }

    @Test
    public void theHomeListOpensTheDocumentsPagesAndATapOpensTheViewer() throws Exception {
        fx = new DocsFixture();
        doc = fx.doc("March", null);
        for (int i = 0; i < 3; i++) {
            fx.page(doc);
        }
        MainActivity home = home();
        RecyclerView docs = home.findViewById(R.id.docRecycler);
        docs.getLayoutManager().findViewByPosition(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The viewer is built from the intent that the home list's tap really started, so it gets
        // the extras the app sends.
        DocumentViewActivity activity = Robolectric.buildActivity(DocumentViewActivity.class, open).setup().get();
        idle();
        assertEquals("March", activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.folderRecycler);
        // Three pages give four grid items, because the grid always has one tile more than the
        // document has pages (see the last test, where no pages leave a single tile).
        assertEquals(4, grid.getAdapter().getItemCount());
        View second = tile(activity, 1);
        // Tile position 1 holds the second page, whose number is shown padded to two digits; size
        // and date only need to be filled in.
        assertEquals("02", ((TextView) second.findViewById(R.id.text)).getText().toString());
        assertFalse(((TextView) second.findViewById(R.id.size)).getText().toString().isEmpty());
        assertFalse(((TextView) second.findViewById(R.id.date)).getText().toString().isEmpty());

        // A tap outside selection mode opens ImageViewer with the tapped adapter position as
        // "selected" and the document under "document".
        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("selected", -1));
        assertEquals(doc.getDocumentType(), ((DocTable) started.getSerializableExtra("document")).getDocumentType());
    }

    @Test
    public void deletingSelectedPagesClosesUpTheNumbers() throws Exception {
        DocumentViewActivity activity = open(5);
        List<FileTable> before = fx.db.getPagesOfDoc(doc.getDocumentType());
        // A long click on tile 0 starts selection with the first page, a tap on tile 2 adds the
        // third page, and the delete button asks for confirmation in an AlertDialog.
        tile(activity, 0).performLongClick();
        tile(activity, 2).performClick();
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Of the five rows, the first and third are gone, so rows two, four and five must now be
        // numbered 1, 2 and 3. The deleted page's file must be gone too, and the grid must show
        // three pages plus its extra tile.
        List<String> expected = new ArrayList<>();
        expected.add("1:" + before.get(1).getRowId());
        expected.add("2:" + before.get(3).getRowId());
        expected.add("3:" + before.get(4).getRowId());
        assertEquals(expected, pageNumbers());
        assertFalse(new File(before.get(0).getData()).exists());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.folderRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void renameRefusesAnEmptyOrTakenName() throws Exception {
        DocumentViewActivity activity = open(1);
        // A second document "April" in the same folder makes that name taken for this document's
        // rename.
        fx.page(fx.doc("April", folder));
        activity.findViewById(R.id.rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText);
        View ok = dialog.findViewById(R.id.ok);

        // Each invalid name must leave the dialog open with an error on the field. Only the third
        // name closes it, and it is written both to the document row and to the activity title.
        name.setText("");
        ok.performClick();
        assertEquals(activity.getString(R.string.name_can_t_be_empty), name.getError().toString());
        name.setText("April");
        ok.performClick();
        assertEquals(activity.getString(R.string.file_already_exists), name.getError().toString());
        name.setText("March bills");
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("March bills", fx.db.getDocById(doc.getDocumentType()).getKeyValue());
        assertEquals("March bills", activity.getTitle().toString());
    }

    @Test
    public void tenPagesOrMoreAreSharedAsOneZip() throws Exception {
        DocumentViewActivity activity = open(10);
        // Ten pages shared as images from the toolbar go out as one ACTION_SEND of a zip. That
        // intent is read directly, not from a chooser, and is awaited because it is not started at
        // once.
        shadowOf(activity).clickMenuItem(R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.shareImage).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent zip = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, zip.getAction());
        assertEquals("application/zip", zip.getType());

        // fewer pages go as separate images
        tile(activity, 0).performLongClick();
        tile(activity, 1).performClick();
        // The selection is shared with the share button inside the context menu bar, a view
        // separate from the toolbar item that has the same id.
        activity.findViewById(R.id.contextMenu).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareImage).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Two selected pages are shared through a chooser whose EXTRA_INTENT is an
        // ACTION_SEND_MULTIPLE carrying one URI per page.
        Intent images = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        assertEquals(2, images.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void twoPagesWhosePicturesShareAFileNameAreSavedToTheGalleryApart() throws Exception {
        DocumentViewActivity activity = open(2);
        List<FileTable> pages = fx.db.getPagesOfDoc(doc.getDocumentType());
        // the second page's picture, of another colour, under the first one's file name in another folder
        File other = new File(fx.context.getCacheDir(), new File(pages.get(0).getData()).getName());
        // renameTo moves a generated black JPEG onto that name in the cache directory while the
        // first page keeps its own file. The row is then updated and the activity rebuilt from its
        // own intent, so the grid loads the changed path.
        assertTrue(fx.jpeg("other", Color.BLACK).renameTo(other));
        pages.get(1).setData(other.getAbsolutePath());
        fx.db.setPageData(pages.get(1));
        activity = Robolectric.buildActivity(DocumentViewActivity.class, activity.getIntent()).setup().get();
        tile(activity, 0).performLongClick();
        tile(activity, 1).performClick();
        activity.findViewById(R.id.contextMenu).findViewById(R.id.saveToGallery).performClick();
        await(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        Set<String> pictures = new HashSet<>();
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            // Each saved file is read as ISO-8859-1, which maps every byte to one char, so equal
            // strings mean equal bytes; two distinct contents in the set show that one save did
            // not overwrite the other under the shared name.
            pictures.add(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1));
        }
        assertEquals(2, pictures.size());
    }

    @Test
    public void moveAndCopyEachOpenTheirFlow() throws Exception {
        DocumentViewActivity activity = open(2);
        tile(activity, 0).performLongClick();
        // One selected page and the move button give a confirmation dialog whose ok starts
        // MoveCopyNewAct with the move request type.
        activity.findViewById(R.id.move).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoveCopyNewAct.class.getName(), move.getComponent().getClassName());
        assertEquals(MoveCopyActivity.MOVE_REQUEST_TYPE, move.getIntExtra(MoveCopyActivity.REQUEST_TYPE_KEY, 0));

        tile(activity, 1).performLongClick();
        // Copy is reached through the activity's menu click listener with a fake menu item
        // carrying the copy id; file_args must then hold exactly one entry.
        activity.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.copy));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent copy = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoveCopyActivity.COPY_REQUEST_TYPE, copy.getIntExtra(MoveCopyActivity.REQUEST_TYPE_KEY, 0));
        assertEquals(1, copy.getIntegerArrayListExtra("file_args").size());
    }

    @Test
    public void sortingReversesAndADragRenumbers() throws Exception {
        DocumentViewActivity activity = open(3);
        List<FileTable> pages = fx.db.getPagesOfDoc(doc.getDocumentType());
        shadowOf(activity).clickMenuItem(R.id.sortby);
        // Choosing opf in the sort dialog reverses the order, so tile 0 shows page 03 of three,
        // and stores 1 under the preference "doc_so".
        ShadowDialog.getLatestDialog().findViewById(R.id.opf).performClick();
        idle();
        assertEquals("03", ((TextView) tile(activity, 0).findViewById(R.id.text)).getText().toString());
        assertEquals(1, AppUtils.getPrefInt(activity, "doc_so", 0));

        shadowOf(activity).clickMenuItem(R.id.sortby);
        // Choosing rpf puts the pages back in ascending order, so the holder at position 0 is the
        // first page when the drag starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.rpf).performClick();
        idle();
        // drag page 1 behind page 3, as the touch helper reports it
        RecyclerView grid = activity.findViewById(R.id.folderRecycler);
        DocumentViewActivity.DocumentViewHolder dragged = (DocumentViewActivity.DocumentViewHolder) grid.findViewHolderForAdapterPosition(0);
        // The drag is replayed through the calls the touch helper callback would make: onCancel on
        // the holder, onRangeChanged from 0 to 2 on the adapter, then onConfirm, after which the
        // new numbers are in the database.
        dragged.onCancel();
        ((DocumentViewActivity.DocumentAdapter) grid.getAdapter()).onRangeChanged(0, 2);
        dragged.onConfirm();
        // Rows A, B and C numbered 1, 2 and 3 must become B=1, C=2 and A=3.
        List<String> expected = new ArrayList<>();
        expected.add("1:" + pages.get(1).getRowId());
        expected.add("2:" + pages.get(2).getRowId());
        expected.add("3:" + pages.get(0).getRowId());
        assertEquals(expected, pageNumbers());
    }

    @Test
    public void imagesAndAPdfAreAddedAsPages() throws Exception {
        DocumentViewActivity activity = open(1);
        ArrayList<String> images = new ArrayList<>();
        images.add(fx.jpeg("gallery", 0xFF336699).getAbsolutePath());
        images.add(fx.jpeg("gallery", 0xFF996633).getAbsolutePath());
        // as the image selector returns them
        activity.onActivityResult(1241, Activity.RESULT_OK, new Intent().putStringArrayListExtra("responce_key", images));
        // One existing page plus two gallery images makes three pages; the PDF's two pages then
        // make five, the last numbered 5 with a non-empty image file.
        await(() -> fx.db.getPagesOfDoc(doc.getDocumentType()).size() == 3);

        File pdf = DocsFixture.pdf(fx.context, 2);
        // as the system's document picker returns it
        activity.onActivityResult(1332, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        await(() -> fx.db.getPagesOfDoc(doc.getDocumentType()).size() == 5);
        List<FileTable> pages = fx.db.getPagesOfDoc(doc.getDocumentType());
        assertEquals(5, pages.get(4).getPageNumber());
        assertTrue(new File(pages.get(4).getData()).length() > 0);

        // a file that is no PDF, from the document picker and from the in-app file selector
        File broken = new File(fx.context.getFilesDir(), "broken.pdf");
        // A file named .pdf that holds plain text must fail both through the document picker's Uri
        // and through the file selector's path list, each time with the unable_to_import toast.
        Files.write(broken.toPath(), "no pdf".getBytes(StandardCharsets.US_ASCII));
        String failed = activity.getString(R.string.unable_to_import);
        activity.onActivityResult(1332, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The toast shadow is reset between the two attempts so the second wait cannot be
        // satisfied by the first attempt's toast.
        ShadowToast.reset();
        activity.onActivityResult(1413, Activity.RESULT_OK, new Intent().putStringArrayListExtra("responce_key", new ArrayList<>(List.of(broken.getAbsolutePath()))));
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBarAndTheSheetOpenCameraTagsPdfSettingsAndSelection() throws Exception {
        DocumentViewActivity activity = open(1);
        // The floating button starts CameraActivity for this document. The setTag and pdfSetting
        // buttons start TagActivity and SubSettingScreen, the latter naming the PDF settings
        // fragment.
        activity.findViewById(R.id.fab).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(doc.getDocumentType(), ((DocTable) camera.getSerializableExtra("doc")).getDocumentType());

        activity.findViewById(R.id.setTag).performClick();
        assertEquals(TagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.pdfSetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubSettingScreen.class.getName(), settings.getComponent().getClassName());
        assertEquals("app.ui.settings.PdfSettingsFragment", settings.getStringExtra("fragname"));

        // The more item opens a sheet headed with the document name; its select entry closes the
        // sheet and shows the context menu bar for picking pages.
        shadowOf(activity).clickMenuItem(R.id.more);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("March", ((TextView) sheet.findViewById(R.id.docname)).getText().toString());
        sheet.findViewById(R.id.select).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contextMenu).getVisibility());
    }

    @Test
    public void aFailingPageQueryOffersToUploadTheDatabase() throws Exception {
        fx = new DocsFixture();
        // Here the document has no folder, and the intent carries an empty string as the parent.
        doc = fx.doc("March", null);
        fx.page(doc);
        // a pages table of another build, without a column the page query reads
        fx.db.getWritableDatabase().execSQL("ALTER TABLE files RENAME COLUMN ocrData TO ocrText");
        // FirebaseStorage's static instance field is cleared through reflection before the
        // activity starts, so no value left by another test is reused.
        Field storage = FirebaseStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        storage.set(null, null);
        DocumentViewActivity activity = Robolectric.buildActivity(DocumentViewActivity.class,
                new Intent(fx.context, DocumentViewActivity.class).putExtra("doc", doc).putExtra("parent", "")).setup().get();
        idle();
        // no pages, only the tile that adds pages
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.folderRecycler)).getAdapter().getItemCount());

        // The failed query leaves a dialog open, and its ok must upload the database file. The
        // upload lands under files/firebase-storage, named from the device brand and SDK level,
        // and must be as long as the kscanner database.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        File uploaded = new File(fx.context.getFilesDir(), "firebase-storage/" + Build.BRAND + "_" + Build.VERSION.SDK_INT + "_database.jpg");
        await(uploaded::exists);
        assertEquals(fx.context.getDatabasePath("kscanner").length(), uploaded.length());
    }
}
