/*
 * Robolectric tests that run SyncService against a DriveServer started for each test, after
 * seeding local DocTable and FileTable rows and files and Drive nodes with string properties. Each
 * test then compares the Drive nodes and the database rows and files on both sides. `sync` creates
 * the service, calls onStartCommand and polls the static SyncService.syncing flag while idling the
 * main looper. The first test signs in through the home screen, the profile screen and the sign-in
 * result, and takes the service intent the profile starts. The other tests sign in with
 * GoogleUser.signIn. tearDown signs out and stops the server so no test sees another's account or
 * files.
 */
package com.quarerix.docscanner.drivesync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.drive2.DriveServiceHelper;
import app.drive2.GoogleUser;
import app.util.AppConstants;
import app.util.FileLocations;
import com.quarerix.docscanner.MainActivity;
import driveserver.DriveServer;
import in.insomniactech.proscanner.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Drive sync as the app starts it: the user signs in on the profile screen (from the home screen's
 * drawer header); Drive already holds the user's files, so the profile starts SyncService, which
 * syncs both ways with the user's Drive app-data folder while the home screen follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private DriveServer server;
    private Application app;
    private DatabaseHelper db;
    /**
     * Set only by the first test. `sync` reads it to check the progress bar, and it stays null in
     * the other tests.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so Drive starts empty every time.
        server = DriveServer.start();
        app = RuntimeEnvironment.getApplication();
        // getInstance returns the app's shared helper, so the service and the test work on the
        // same rows.
        db = DatabaseHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        // Signing out here keeps the next test from starting signed in.
        GoogleUser.signOut(app);
        server.stop();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running the tasks and delayed posts that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the arguments as key, value pairs. props("FT", "FTD", "FCT", "1000") gives {FT=FTD,
     * FCT=1000}; a repeated key keeps its last value, and an odd count throws on the missing
     * value.
     */
    private static Map<String, String> props(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    private File write(FileLocations.FolderType folder, String name, byte[] bytes) throws Exception {
        // The file goes into the app's directory for the given folder type, so the service finds
        // it where the app's own pages live.
        File file = new File(FileLocations.getDir(app, folder), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private DocTable addDoc(String name, String driveId) {
        DocTable doc = new DocTable();
        doc.setName(name);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDriveSyncId(driveId);
        // insertDoc's return value becomes the document type, and pages point to the document
        // through that value with setDoctype. A null drive id marks a document that has not been
        // synced.
        doc.setDocumentType(db.insertDoc(doc));
        return doc;
    }

    private DriveServer.Node named(String name) {
        // Returns the first node with the name, or null. The tests use it only for names that
        // occur once.
        for (DriveServer.Node node : server.files(GoogleUser.EMAIL)) {
            if (node.name.equals(name)) return node;
        }
        return null;
    }

    @Test
    public void signInOnTheProfileSyncsBothWays() throws Exception {
        // This device: a scanned document not on Drive yet, and a document deleted here after an
        // earlier sync (its Drive folder is queued in SyncDelete).
        DocTable local = addDoc("Receipts", null);
        FileTable page = new FileTable();
        page.setDoctype(local.getDocumentType());
        page.setPageNumber(1);
        page.setNotes("Orignal");
        // The page data holds {7, 7}, the bytes the test later expects in the uploaded page. The
        // thumbnail holds other bytes in the raw folder.
        page.setData(write(FileLocations.FolderType.PROSSED_FODLER, "r1.jpg", new byte[]{7, 7}).getAbsolutePath());
        page.setThumb(write(FileLocations.FolderType.RAW_FOLDER, "r1.jpg", new byte[]{8}).getAbsolutePath());
        db.insertPage(page);
        // Drive: another device's sync root with a document of one page, and the folder deleted here.
        DriveServer.Node root = server.add(GoogleUser.EMAIL, "appDataFolder", "syncRoot", DriveServiceHelper.MIME_FOLDER, props("FT", "FTF"), null);
        DriveServer.Node remoteDoc = server.add(GoogleUser.EMAIL, root.id, "Letters", DriveServiceHelper.MIME_FOLDER, props("FT", "FTD", "FCT", "1000"), null);
        server.add(GoogleUser.EMAIL, remoteDoc.id, "l1.jpg", "image/jpeg",
                props("TFT", "DTF", "NP", "1", "TD", "0", "NF", "Orignal", "OC", "1000"), new byte[]{5, 5, 5});
        DriveServer.Node deletedHere = server.add(GoogleUser.EMAIL, root.id, "Old", DriveServiceHelper.MIME_FOLDER, props("FT", "FTD"), null);
        // The document gets the Drive folder's id and is then deleted with the flag set. The test
        // later expects that folder gone from Drive and the delete queue empty.
        db.deleteDoc(addDoc("Old", deletedHere.id), true);
        // A deletion queued here for a file that another device already deleted on Drive.
        db.insertSyncDelete("1goneElsewhere");

        home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();
        // The home screen shows sync on this bar: indeterminate while the sync runs, and no longer
        // once the sync is done.
        ProgressBar syncProgress = home.findViewById(R.id.memUsagePro);
        home.findViewById(R.id.loginButtonHeader).performClick();
        Intent profileIntent = shadowOf(home).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(com.quarerix.docscanner.settings.SubSettingScreen.class, profileIntent).setup().get();
        profile.findViewById(R.id.login).performClick();
        // GoogleUser.signInResult stands in the sign-in screen's answer, finishing the login the
        // profile started for a result.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, GoogleUser.signInResult(app));

        // The profile measures the user's Drive: it holds files, so the sync starts.
        Intent syncIntent = null;
        // Waits up to 200 × 50 ms (10 s) for the profile's background Drive check to start the
        // service, idling the looper so its callbacks run.
        for (int i = 0; i < 200 && syncIntent == null; i++) {
            Thread.sleep(50);
            idle();
            syncIntent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(syncIntent);
        // Robolectric only records started services, so the test runs the recorded intent itself.
        sync(syncIntent);
        assertTrue("the home screen hears SYNC_STARTED", heardStart);

        // Up: the local document and its page (and its original).
        DriveServer.Node upDoc = named("Receipts");
        assertNotNull(upDoc);
        assertEquals("FTD", upDoc.property("FT"));
        // The upload goes into the existing root found on Drive rather than into a new root.
        assertEquals(root.id, upDoc.parents.get(0));
        DriveServer.Node upPage = null;
        for (DriveServer.Node node : server.files(GoogleUser.EMAIL)) {
            // Looks for a child of the uploaded folder whose TFT is DTF. The last match wins, and
            // it must carry the page's bytes.
            if (node.parents.contains(upDoc.id) && "DTF".equals(node.property("TFT"))) upPage = node;
        }
        assertNotNull(upPage);
        assertArrayEquals(new byte[]{7, 7}, upPage.content);
        // Down: Drive's document with its page.
        DocTable down = db.getDocByDriveId(remoteDoc.id);
        assertEquals("Letters", down.getKeyValue());
        List<FileTable> downPages = db.getPagesOfDoc(down.getDocumentType());
        assertEquals(1, downPages.size());
        assertArrayEquals(new byte[]{5, 5, 5}, Files.readAllBytes(new File(downPages.get(0).getData()).toPath()));
        // The deletion made here reached Drive.
        assertNull(server.file(GoogleUser.EMAIL, deletedHere.id));
        assertTrue(db.getSyncDeletes().isEmpty());
        // The home screen heard GOOGLE_SYNC_DONE.
        assertFalse(syncProgress.isIndeterminate());
        assertEquals(app.getString(R.string.sync_completed), ShadowToast.getTextOfLatestToast());

        // The next sync brings nothing twice and sends nothing twice.
        int onDrive = server.files(GoogleUser.EMAIL).size();
        sync(syncIntent);
        assertEquals(1, db.getPagesOfDoc(down.getDocumentType()).size());
        assertEquals(onDrive, server.files(GoogleUser.EMAIL).size());
    }

    private FileTable addPage(DocTable doc, String name) throws Exception {
        FileTable page = new FileTable();
        page.setDoctype(doc.getDocumentType());
        // Numbers pages 1, 2, … in insertion order, counting the document's existing pages. Every
        // page's data is the single byte {1}.
        page.setPageNumber(db.getPagesOfDoc(doc.getDocumentType()).size() + 1);
        page.setNotes("Orignal");
        page.setSelectedBorder("");
        page.setData(write(FileLocations.FolderType.PROSSED_FODLER, name, new byte[]{1}).getAbsolutePath());
        db.insertPage(page);
        return page;
    }

    @Test
    public void deletionsMadeOnDriveReachThisDevice() throws Exception {
        // Drive already lists more than one page of files (another device's archive).
        DriveServer.Node root = server.add(GoogleUser.EMAIL, "appDataFolder", "syncRoot", DriveServiceHelper.MIME_FOLDER, props("FT", "FTF"), null);
        DriveServer.Node archive = server.add(GoogleUser.EMAIL, root.id, "Archive", DriveServiceHelper.MIME_FOLDER, props("FT", "FTD", "FCT", "1000"), null);
        // 120 files in one folder, enough to span more than one page of Drive's list results. The
        // last assertion checks that this archive is still on the device after the deletion pass.
        for (int i = 0; i < 120; i++) {
            server.add(GoogleUser.EMAIL, archive.id, "a" + i + ".jpg", "image/jpeg", props("TFT", "OTF"), new byte[]{3});
        }
        DocTable receipts = addDoc("Receipts", null);
        addPage(receipts, "k1.jpg");
        addPage(receipts, "k2.jpg");
        DocTable bills = addDoc("Bills", null);
        // The file is kept so the test can check that it leaves the disk along with the document's
        // row.
        File billPage = new File(addPage(bills, "b1.jpg").getData());
        GoogleUser.signIn(app);
        Intent syncIntent = new Intent(app, SyncService.class);
        sync(syncIntent);

        // Another device deletes the document Bills and the first page of Receipts.
        String billsId = named("Bills").id;
        server.delete(GoogleUser.EMAIL, billsId);
        // Index 0 holds the first page only because getPagesOfDoc is expected to return pages in
        // page order.
        FileTable first = db.getPagesOfDoc(receipts.getDocumentType()).get(0);
        server.delete(GoogleUser.EMAIL, first.getSyncId());
        sync(syncIntent);

        assertNull(db.getDocByDriveId(billsId));
        assertFalse(billPage.exists());
        List<FileTable> left = db.getPagesOfDoc(receipts.getDocumentType());
        assertEquals(1, left.size());
        // The deleted page's file is removed, while the remaining page's file stays on disk.
        assertFalse(new File(first.getData()).exists());
        assertTrue(new File(left.get(0).getData()).exists());
        assertNotNull(db.getDocByDriveId(archive.id));
    }

    @Test
    public void notesEditedOnDriveReachThisDevice() throws Exception {
        DocTable receipts = addDoc("Receipts", null);
        addPage(receipts, "k1.jpg");
        GoogleUser.signIn(app);
        Intent syncIntent = new Intent(app, SyncService.class);
        sync(syncIntent);

        // Another device changes only the page's notes.
        FileTable page = db.getPagesOfDoc(receipts.getDocumentType()).get(0);
        // Only the NF property changes. The content and the other properties stay as the first
        // sync left them.
        server.file(GoogleUser.EMAIL, page.getSyncId()).properties.put("NF", "Edited");
        sync(syncIntent);

        assertEquals("Edited", db.getPagesOfDoc(receipts.getDocumentType()).get(0).getNotes());
    }

    @Test
    public void aStickyRestartWithNoIntentSyncsAgain() throws Exception {
        addPage(addDoc("Receipts", null), "k1.jpg");
        GoogleUser.signIn(app);
        // The system restarts the sticky service it killed, with no intent.
        sync(null);
        assertNotNull(named("Receipts"));
    }

    private boolean heardStart;

    private void sync(Intent intent) throws Exception {
        // Each call builds a new service instance and runs onStartCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(SyncService.class, intent).create().get().onStartCommand(intent, 0, 1);
        idle();
        // Read right after the first idle, while the sync is still running, so it sees the start
        // state and not the final one.
        heardStart = home != null && ((ProgressBar) home.findViewById(R.id.memUsagePro)).isIndeterminate();
        // Waits up to 400 × 50 ms (20 s) for the service to clear its static syncing flag.
        for (int i = 0; i < 400 && SyncService.syncing; i++) {
            Thread.sleep(50);
            idle();
        }
        // One more idle delivers anything posted as the sync finished, such as the done state and
        // the toast.
        idle();
    }
}
