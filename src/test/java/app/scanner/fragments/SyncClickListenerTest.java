/*
 * Sets up a document whose page has its processed file on disk while its raw file exists only on a
 * local Drive server, then opens it from the home grid twice. Each opening lays out the grid,
 * clicks the first item and confirms the dialog that appears. On a mobile connection the download
 * must be refused with the not-on-Wi-Fi toast. On Wi-Fi the raw bytes must be fetched and
 * DocumentViewActivity started. setUp starts the server and signs an account in, and tearDown
 * undoes both in reverse order.
 */
package app.scanner.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.drive2.GoogleUser;
import app.util.AppConstants;
import app.util.FileLocations;
import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
import driveserver.DriveServer;
import in.insomniactech.proscanner.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
 * Opening a document whose originals were freed and live on Drive only: the home grid offers to
 * download them, and under the "over Wi-Fi only" sync setting (the default) it does so only on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncClickListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DriveServer server;

    @Before
    public void setUp() throws Exception {
        server = DriveServer.start();
        // The Drive client needs a signed-in account, and GoogleUser.signIn stores one locally.
        GoogleUser.signIn(app);
    }

    @After
    public void tearDown() {
        GoogleUser.signOut(app);
        server.stop();
    }

    /**
     * Advances the main looper's clock by one second, which runs delayed work as well as work
     * already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The grid has no size until it is measured at 720x1280 and laid out, and only then does child
     * 0 exist to click. The dialog confirmed afterwards is the download offer.
     */
    private void openFromGrid(MainActivity home) {
        RecyclerView grid = home.findViewById(R.id.docRecycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.getChildAt(0).findViewById(R.id.parent).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void freedOriginalsComeDownOnWifiOnly() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The original sits in appDataFolder under the signed-in account. Its bytes {3, 3} differ
        // from the page's {1}, so a completed download can be told apart from the local file.
        DriveServer.Node original = server.add(GoogleUser.EMAIL, "appDataFolder", "s1.jpg", "image/jpeg", null, new byte[]{3, 3});
        DocTable doc = new DocTable();
        doc.setName("Scans");
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDocumentType(db.insertDoc(doc));
        // The processed page file exists and the raw file does not; the page row points data at
        // the first and thumb at the second.
        File page = new File(FileLocations.getDir(app, FileLocations.FolderType.PROSSED_FODLER), "s1.jpg");
        Files.write(page.toPath(), new byte[]{1});
        File raw = new File(FileLocations.getDir(app, FileLocations.FolderType.RAW_FOLDER), "s1.jpg");
        FileTable freed = new FileTable();
        freed.setDoctype(doc.getDocumentType());
        freed.setPageNumber(1);
        freed.setData(page.getAbsolutePath());
        freed.setThumb(raw.getAbsolutePath());
        // The page's filter holds the Drive file's id, which links the row to the original on the
        // server.
        freed.setFilter(original.id);
        db.insertPage(freed);

        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On a connected mobile network, the default Wi-Fi-only setting must refuse the download
        // with a toast and leave raw absent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        openFromGrid(home);
        assertEquals(app.getString(R.string.not_connect_to_wifi), ShadowToast.getTextOfLatestToast());
        assertFalse(raw.exists());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On Wi-Fi the same click must start the download. The loop polls up to 200 rounds of 50
        // ms, about ten seconds, for the document screen.
        openFromGrid(home);
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(50);
            idle();
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(DocumentViewActivity.class.getName(), opened.getComponent().getClassName());
        // The raw file must now hold exactly the server's bytes.
        assertArrayEquals(new byte[]{3, 3}, Files.readAllBytes(raw.toPath()));
    }
}
