/*
 * Runs the document view's download of freed page pictures against a DriveServer started for each
 * test. setUp starts the server and signs a GoogleUser in, and tearDown undoes both in reverse
 * order. The test builds a Drive folder holding two files per page, told apart by the "TFT"
 * property. It stores a matching document and pages, opens DocumentViewActivity on Wi-Fi and
 * starts the download from the menu. It then polls for the success toast and compares each local
 * file's bytes with what the server held.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.drive2.DriveServiceHelper;
import app.drive2.GoogleUser;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The document view's "download originals" (menu, then OK): each page whose pictures were freed locally gets its raw
 * original and its processed picture back from Drive.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAllTaskTest {
    private DriveServer server;
    /**
     * The application context, shared by the database, sign-in, file locations and the activity
     * intent.
     */
    private final Context documentView = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = DriveServer.start();
        db = DatabaseHelper.getInstance(documentView);
        GoogleUser.signIn(documentView);
    }

    @After
    public void tearDown() {
        GoogleUser.signOut(documentView);
        server.stop();
    }

    @Test
    public void freedPagesComeBackFromDrive() throws Exception {
        // Distinct byte contents let the assertions tell the raw original from the processed
        // picture.
        byte[] original = {1, 1, 1}, processed = {2, 2};
        DriveServer.Node folder = server.add(GoogleUser.EMAIL, "appDataFolder", "Receipts", DriveServiceHelper.MIME_FOLDER, null, null);
        DriveServer.Node raw = server.add(GoogleUser.EMAIL, folder.id, "p1.jpg", "image/jpeg", Collections.singletonMap("TFT", "OTF"), original);
        // Both files are named p1.jpg and differ only in their "TFT" value. The page therefore has
        // to be matched to them by the Drive ids stored below, not by name.
        DriveServer.Node page = server.add(GoogleUser.EMAIL, folder.id, "p1.jpg", "image/jpeg", Collections.singletonMap("TFT", "DTF"), processed);

        DocTable doc = new DocTable();
        doc.setName("Receipts");
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDriveSyncId(folder.id);
        // insertDoc's returned id is kept on the document so that pages can refer to it through
        // setDoctype.
        doc.setDocumentType(db.insertDoc(doc));
        // The raw original's file has a name of its own, as a copied document's pages have.
        File rawFile = new File(FileLocations.getDir(documentView, FileLocations.FolderType.RAW_FOLDER), "p1-raw.jpg");
        File pageFile = new File(FileLocations.getDir(documentView, FileLocations.FolderType.PROSSED_FODLER), "p1.jpg");
        FileTable freed = new FileTable();
        freed.setDoctype(doc.getDocumentType());
        freed.setPageNumber(1);
        freed.setData(pageFile.getAbsolutePath());
        freed.setThumb(rawFile.getAbsolutePath());
        // The raw file's Drive id goes into setFilter and the processed file's into setOrgSyncId.
        // Neither local file exists yet, and the download must create both at the recorded paths.
        freed.setFilter(raw.id);
        freed.setOrgSyncId(page.id);
        db.insertPage(freed);

        // The document view's "download originals" on Wi-Fi (the default sync setting asks for it).
        ConnectivityManager cm = (ConnectivityManager) documentView.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(documentView, DocumentViewActivity.class).putExtra("doc", doc).putExtra("parent", "");
        DocumentViewActivity view = Robolectric.buildActivity(DocumentViewActivity.class, intent).setup().get();
        // A page that records neither picture's path, only both Drive ids (added once the
        // view is open, which draws no page without a picture).
        FileTable bare = new FileTable();
        bare.setDoctype(doc.getDocumentType());
        bare.setPageNumber(2);
        bare.setFilter(server.add(GoogleUser.EMAIL, folder.id, "p2.jpg", "image/jpeg", Collections.singletonMap("TFT", "OTF"), new byte[]{3}).id);
        bare.setOrgSyncId(server.add(GoogleUser.EMAIL, folder.id, "p2.jpg", "image/jpeg", Collections.singletonMap("TFT", "DTF"), new byte[]{4}).id);
        db.insertPage(bare);
        shadowOf(view).clickMenuItem(R.id.downloadOrg);
        // OK on the confirmation dialog starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        String done = documentView.getString(R.string.file_download_sucess);
        // Polls up to 200 times until the success toast appears. Each round sleeps 50 ms of real
        // time for the download threads and advances the main looper by one second, so the wait
        // lasts about ten seconds of real time at most.
        for (int i = 0; i < 200 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Fails here if the toast never appeared within the loop.
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(original, Files.readAllBytes(rawFile.toPath()));
        assertArrayEquals(processed, Files.readAllBytes(pageFile.toPath()));
        // Index 1 is the document's second page, read back from the database because the download
        // fills in the paths that page lacked. Its files must hold bytes 3 and 4.
        bare = db.getPagesOfDoc(doc.getDocumentType()).get(1);
        assertArrayEquals(new byte[]{3}, Files.readAllBytes(new File(bare.getThumb()).toPath()));
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(new File(bare.getData()).toPath()));
    }
}
