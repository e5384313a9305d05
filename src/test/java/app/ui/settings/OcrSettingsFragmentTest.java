/*
 * Exercises the OCR language settings: the screen that shows the chosen languages, and the picker
 * it starts for a result. In the picker, a row shows a download button when its model file is
 * absent. The first test fakes an installed English model, queues a French download through
 * DownloadManager, selects French and returns to the settings screen. The second checks the
 * three-language cap kept in the "lans_sele" preference. row matches list children by their
 * displayed label.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.export2.TessDataManager;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

/** OCR settings as the settings screen opens them: the recognition languages and their model download. */
@RunWith(RobolectricTestRunner.class)
public class OcrSettingsFragmentTest {

    /**
     * Scans only the children attached to the list, not the whole adapter, and fails the test with
     * the label when no attached row shows it. Callers must have made the list visible and idled
     * the looper first.
     */
    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (label.equals(((TextView) child.findViewById(R.id.languageName)).getText().toString())) return child;
        }
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void chosenLanguagesShowInOcrSettingsAndMissingModelsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", OcrSettingsFragment.class.getName());
        SubSettingScreen ocr = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().get();
        TextView chosen = ocr.findViewById(R.id.selectedLanguage);
        // With nothing chosen yet, the label reads "eng".
        assertEquals("eng", chosen.getText().toString());

        // An empty file with the English model's name in TessDataManager.dataDir is what the test
        // relies on to have English count as installed, hiding its download button below.
        new File(TessDataManager.dataDir, "eng.traineddata").createNewFile();
        ocr.findViewById(R.id.selectLang).performClick();
        // The picker is started for a result. Robolectric only records that, so the test builds
        // the picker from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(ocr).getNextStartedActivityForResult();
        ActivityController<SubSettingScreen> picker = Robolectric.buildActivity(SubSettingScreen.class, request.intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.get().findViewById(R.id.lanRecycler);

        assertEquals(View.GONE, row(list, "English-en").findViewById(R.id.download).getVisibility());
        View download = row(list, "French-fr").findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        assertFalse(download.isEnabled());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from the long preference keyed by the code "fra", with -1 when
        // it is absent. The queued request must point at that language's traineddata file.
        ShadowDownloadManager.ShadowRequest queued = shadowOf(shadowOf(downloads).getRequest(AppUtils.getPrefLong(app, "fra", -1)));
        assertEquals(Uri.parse("https://downloads.example/tessmodels/fra.traineddata"), queued.getUri());

        // Tapping the row itself, not its download button, adds French to the selection.
        row(list, "French-fr").findViewById(R.id.parent).performClick();
        // The picker is torn down before the result arrives. Even a cancelled result with no data
        // must make the settings screen refresh its label to "eng,fra", so the selection travels
        // through preferences, not through the result.
        picker.pause().stop().destroy();
        shadowOf(ocr).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("eng,fra", chosen.getText().toString());
    }

    @Test
    public void aFourthLanguageIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Three stored codes fill the cap before the picker opens.
        AppUtils.commitStringPref(app, "lans_sele", "eng,fra,spa");
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", LanguageSelectionFragment.class.getName());
        ActivityController<SubSettingScreen> picker = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.get().findViewById(R.id.lanRecycler);

        // The fourth pick is refused with a toast and leaves the selection unchanged. Once French
        // is removed, Italian is accepted and appended at the end, so pausing the picker writes
        // "eng,spa,ita".
        row(list, "Italian-it").findViewById(R.id.parent).performClick();
        assertEquals(app.getString(R.string.only_three_languages_can_be_selected), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        row(list, "French-fr").findViewById(R.id.parent).performClick();
        row(list, "Italian-it").findViewById(R.id.parent).performClick();
        picker.pause();
        assertEquals("eng,spa,ita", AppUtils.getPrefString(app, "lans_sele", null));
    }
}
