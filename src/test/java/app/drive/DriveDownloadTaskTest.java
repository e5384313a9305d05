/*
 * Drives the page viewer's crop action under Robolectric against a local DriveServer. Each run
 * inserts a document with one page whose filter field holds the Drive id of the original, opens
 * ImageViewer on it, picks crop, confirms the dialog and polls for a started activity. On success
 * the editor's intent carries a FileTable whose thumb is a file in the raw folder holding the
 * downloaded bytes. A missing file or a signed-out user shows the unable-to-download toast
 * instead. setUp starts the server and signs in, and tearDown signs out and stops it.
 */
package app.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.drive2.GoogleUser;
import app.util.AppConstants;
import app.util.FileLocations;
import com.quarerix.docscanner.activitys.ImageViewer;
import com.quarerix.docscanner.activitys.ReEditActivity;
import driveserver.DriveServer;
import in.insomniactech.proscanner.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The page viewer's crop of a page whose original was freed: the original comes down from Drive
 * into the raw folder and the editor opens on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveDownloadTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DriveServer server;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // A new server per run, so files added in one run are not seen in another.
        server = DriveServer.start();
        db = DatabaseHelper.getInstance(app);
        // Every run starts signed in, and the failure check signs out partway through to reach the
        // second failure case.
        GoogleUser.signIn(app);
    }

    @After
    public void tearDown() {
        GoogleUser.signOut(app);
        server.stop();
    }

    /** Opens the page in the viewer as the document view does and asks for its crop. */
    private ImageViewer cropFreedPage(String originalId) throws Exception {
        DocTable doc = new DocTable();
        doc.setName("Scans");
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDocumentType(db.insertDoc(doc));
        // A one-byte placeholder in the processed folder gives the page an existing file, while
        // the original is only on Drive.
        File page = new File(FileLocations.getDir(app, FileLocations.FolderType.PROSSED_FODLER), "p1.jpg");
        Files.write(page.toPath(), new byte[]{1});
        FileTable freed = new FileTable();
        freed.setDoctype(doc.getDocumentType());
        freed.setPageNumber(1);
        freed.setData(page.getAbsolutePath());
        // The filter field carries the Drive id that the viewer downloads, here either an added
        // file's id or an unknown one.
        freed.setFilter(originalId);
        db.insertPage(freed);

        // "selected" 0 points the viewer at the document's only page.
        Intent intent = new Intent(app, ImageViewer.class).putExtra("document", doc).putExtra("selected", 0);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.crop);
        // The dialog's OK button starts the download, and without it no editor or toast appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return viewer;
    }

    private static Intent waitForEditor(ImageViewer viewer) throws InterruptedException {
        Intent next = null;
        // Polls up to 100 times: 50 ms of real sleep plus one second of looper time each round, so
        // about 5 s of real time at most. It returns null if nothing has started by then.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            // The looper time runs main-thread work that was posted, and the real sleep gives
            // other work time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(viewer).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void originalComesDownAndTheEditorOpensOnIt() throws Exception {
        byte[] picture = {1, 2, 3, 4, 5};
        // The file is stored for the signed-in user's appDataFolder with a one-entry properties
        // map, and its id becomes the page's filter value.
        DriveServer.Node original = server.add(GoogleUser.EMAIL, "appDataFolder", "IMG_1.jpg", "image/jpeg",
                Collections.singletonMap("TFT", "OTF"), picture);

        Intent editor = waitForEditor(cropFreedPage(original.id));

        assertEquals(ReEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor finds the downloaded original through the thumb path of the "file" extra.
        File raw = new File(((FileTable) editor.getSerializableExtra("file")).getThumb());
        assertEquals(FileLocations.getDir(app, FileLocations.FolderType.RAW_FOLDER), raw.getParentFile());
        // The raw file must hold exactly the bytes served, 1 to 5.
        assertArrayEquals(picture, Files.readAllBytes(raw.toPath()));
    }

    @Test
    public void missingOnDriveOrSignedOutTellsTheUser() throws Exception {
        ImageViewer viewer = cropFreedPage("no-such-id");
        // The return value is ignored: polling here only lets the failure toast appear.
        waitForEditor(viewer);
        assertEquals(app.getString(R.string.unable_to_download_file_from_drive), ShadowToast.getTextOfLatestToast());

        DriveServer.Node original = server.add(GoogleUser.EMAIL, "appDataFolder", "IMG_2.jpg", "image/jpeg", null, new byte[]{9});
        // The file now exists, but signing out must still end in the same toast.
        GoogleUser.signOut(app);
        // The reset makes the next check see only the toast from the signed-out attempt.
        ShadowToast.reset();
        waitForEditor(cropFreedPage(original.id));
        assertEquals(app.getString(R.string.unable_to_download_file_from_drive), ShadowToast.getTextOfLatestToast());
    }
}
