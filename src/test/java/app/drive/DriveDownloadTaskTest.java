package app.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.drive2.GoogleUser;
import driveserver.DriveServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page viewer's "download the original from Drive": the file with the page's Drive id lands in the raw folder. */
@RunWith(RobolectricTestRunner.class)
public class DriveDownloadTaskTest {
    private DriveServer server;
    private AppCompatActivity viewer;

    @Before
    public void setUp() throws Exception {
        server = DriveServer.start();
        viewer = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        viewer.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        GoogleUser.signIn(viewer);
    }

    @After
    public void tearDown() {
        GoogleUser.signOut(viewer);
        server.stop();
    }

    private String download(String fileId) throws Exception {
        AtomicReference<String> result = new AtomicReference<>("not called");
        // As ImageViewer starts it for the page shown.
        new DriveDownloadTask(viewer) {
            @Override
            public void onFileDownloaded(String fileDownload) {
                result.set(fileDownload);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fileId});
        for (int i = 0; i < 200 && "not called".equals(result.get()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void originalComesDownIntoTheRawFolder() throws Exception {
        byte[] picture = {1, 2, 3, 4, 5};
        DriveServer.Node original = server.add(GoogleUser.EMAIL, "appDataFolder", "IMG_1.jpg", "image/jpeg",
                Collections.singletonMap("TFT", "OTF"), picture);

        String path = download(original.id);

        assertEquals("IMG_1.jpg", new File(path).getName());
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void missingFileOrSignedOutGivesNull() throws Exception {
        assertNull(download("no-such-id"));
        DriveServer.Node original = server.add(GoogleUser.EMAIL, "appDataFolder", "IMG_2.jpg", "image/jpeg", null, new byte[]{9});
        GoogleUser.signOut(viewer);
        assertNull(download(original.id));
    }
}
