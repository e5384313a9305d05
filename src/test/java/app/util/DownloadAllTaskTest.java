package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.drive2.DriveServiceHelper;
import app.drive2.GoogleUser;
import app.scan.task.TaskCallback;
import driveserver.DriveServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The document view's "download all": each page whose pictures were freed locally gets its raw
 * original and its processed picture back from Drive.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAllTaskTest {
    private DriveServer server;
    private AppCompatActivity documentView;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = DriveServer.start();
        documentView = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        documentView.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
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
        byte[] original = {1, 1, 1}, processed = {2, 2};
        DriveServer.Node folder = server.add(GoogleUser.EMAIL, "appDataFolder", "Receipts", DriveServiceHelper.MIME_FOLDER, null, null);
        DriveServer.Node raw = server.add(GoogleUser.EMAIL, folder.id, "p1.jpg", "image/jpeg", Collections.singletonMap("TFT", "OTF"), original);
        DriveServer.Node page = server.add(GoogleUser.EMAIL, folder.id, "p1.jpg", "image/jpeg", Collections.singletonMap("TFT", "DTF"), processed);

        DocTable doc = new DocTable();
        doc.setName("Receipts");
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDriveSyncId(folder.id);
        doc.setDocumentType(db.insertDoc(doc));
        File rawFile = new File(FileLocations.getDir(documentView, FileLocations.FolderType.RAW_FOLDER), "p1.jpg");
        File pageFile = new File(FileLocations.getDir(documentView, FileLocations.FolderType.PROSSED_FODLER), "p1.jpg");
        FileTable freed = new FileTable();
        freed.setDoctype(doc.getDocumentType());
        freed.setPageNumber(1);
        freed.setData(pageFile.getAbsolutePath());
        freed.setThumb(rawFile.getAbsolutePath());
        freed.setFilter(raw.id);
        freed.setOrgSyncId(page.id);
        db.insertPage(freed);

        AtomicReference<Boolean> result = new AtomicReference<>();
        // As DocumentViewActivity starts it for the open document.
        new DownloadAllTask(documentView, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                result.set(ok);
            }

            @Override
            public void onError(Exception e) {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, doc);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Boolean.TRUE, result.get());
        assertArrayEquals(original, Files.readAllBytes(rawFile.toPath()));
        assertArrayEquals(processed, Files.readAllBytes(pageFile.toPath()));
    }
}
