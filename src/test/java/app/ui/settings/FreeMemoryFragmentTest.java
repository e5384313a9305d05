/*
 * Seeds the database with pages whose raw picture files exist, opens the free-memory fragment in
 * SubSettingScreen and polls its views until the background scan has updated them. A page counts
 * only when setFilter was given an id: with one 3000-byte file that has an id and one 5000-byte
 * file that has none, only 3000 bytes are shown and only that file is deleted. Other tests cover
 * an empty database, a view rebuilt by detach and attach, and destroying the screen while its
 * progress animation runs.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarerix.docscanner.settings.SubSettingScreen;
import com.quarerix.docscanner.views.progress.CircleProgressBar;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Free memory, as the settings screen opens it: the raw pictures already on Drive are counted and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FreeMemoryFragmentTest {

    /**
     * Writes a zero-filled file of the given size as the page thumb, points data at a path that is
     * never created, and stores the id through setFilter; null marks a page kept only locally.
     */
    private static File page(Application app, String name, int bytes, String driveId) throws Exception {
        File raw = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(raw)) {
            out.write(new byte[bytes]);
        }
        FileTable page = new FileTable();
        page.setThumb(raw.getAbsolutePath());
        page.setData(new File(app.getFilesDir(), "p-" + name).getAbsolutePath());
        page.setFilter(driveId);
        DatabaseHelper.getInstance(app).insertPage(page);
        return raw;
    }

    /** The free-memory screen as the settings open it. */
    private static ActivityController<SubSettingScreen> open(Application app) {
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", FreeMemoryFragment.class.getName());
        return Robolectric.buildActivity(SubSettingScreen.class, intent).setup();
    }

    /**
     * Polls up to 500 times; each round sleeps 10 ms for background threads and advances the main
     * clock by 100 ms so posted and delayed UI work runs.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void countsAndDeletesOnlyRawPicturesKeptOnDrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File onDrive = page(app, "a.jpg", 3000, "drive-file-1");
        File localOnly = page(app, "b.jpg", 5000, null);

        SubSettingScreen screen = open(app).get();
        TextView clear = screen.findViewById(R.id.clear);
        waitFor(() -> clear.getVisibility() == View.VISIBLE);
        // Only the 3000-byte file is counted, formatted with the same helper the screen uses.
        assertEquals(AppUtils.formatFileSize(3000, false) + "\nClear memory",
                ((TextView) screen.findViewById(R.id.space)).getText().toString());

        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The ok button of the confirm dialog starts the deletion, and the status text shows when
        // it has ended.
        confirm.findViewById(R.id.ok).performClick();
        TextView status = screen.findViewById(R.id.scanning);
        waitFor(() -> status.getText().toString().equals("Memory usage optimized"));
        assertEquals("0.0 MB", ((TextView) screen.findViewById(R.id.space)).getText().toString());
        assertFalse(onDrive.exists());
        // The file of the local-only page is kept.
        assertTrue(localOnly.exists());
    }

    @Test
    public void withNoPagesTheScanEndsAsOptimized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubSettingScreen screen = open(app).get();
        TextView status = screen.findViewById(R.id.scanning);
        waitFor(() -> status.getText().toString().equals("Memory usage optimized"));
        assertEquals("Memory usage optimized", status.getText().toString());
        assertEquals("0.0 MB", ((TextView) screen.findViewById(R.id.space)).getText().toString());
    }

    @Test
    public void aViewMadeAgainShowsTheSameSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        page(app, "a.jpg", 3000, "drive-file-1");
        SubSettingScreen screen = open(app).get();
        waitFor(() -> screen.findViewById(R.id.clear).getVisibility() == View.VISIBLE);
        FragmentManager fm = screen.getSupportFragmentManager();
        Fragment memory = fm.findFragmentById(R.id.holder);
        // Detach and attach rebuild the fragment's view, which must then show the same 3000 bytes
        // again.
        fm.beginTransaction().detach(memory).commitNow();
        fm.beginTransaction().attach(memory).commitNow();
        waitFor(() -> screen.findViewById(R.id.clear).getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.formatFileSize(3000, false) + "\nClear memory",
                ((TextView) screen.findViewById(R.id.space)).getText().toString());
    }

    @Test
    public void leavingDuringTheScanAnimationDoesNotCrash() throws Exception {
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the animation takes its 4 s
        Application app = RuntimeEnvironment.getApplication();
        page(app, "a.jpg", 3000, "drive-file-1");
        ActivityController<SubSettingScreen> screen = open(app);
        CircleProgressBar progress = screen.get().findViewById(R.id.progress);
        // Waits until the animation has started before tearing the screen down.
        waitFor(() -> progress.getProgress() > 0);
        screen.pause().stop().destroy();
        // Five seconds of clock is more than the 4 s animation, so any callback still pending
        // after destroy runs here; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
