/*
 * Opens the scan settings screen and changes the start-with-camera switch, the default filter and
 * the zoom level. The test checks that each choice is saved as a preference and shown again when a
 * fresh screen opens. The filter and zoom choices sit in dialogs whose RecyclerViews listIn lays
 * out by hand. Between saving and reopening, the test draws a CircleZoomView over a small page to
 * check the loupe's magnification.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;
import com.quarerix.docscanner.views.CircleZoomView;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Scan settings as the settings screen opens them: switches, default filter and zoom (the crop loupe's). */
@RunWith(RobolectricTestRunner.class)
public class ScanSettingsFragmentTest {

    private static SubSettingScreen open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingScreen.class);
        intent.putExtra("fragname", ScanSettingsFragment.class.getName());
        return Robolectric.buildActivity(SubSettingScreen.class, intent).setup().visible().get();
    }

    /**
     * Measures the dialog's list and lays it out in a 1000 by 2000 area, so that view holders
     * exist for the positions the test clicks.
     */
    private static RecyclerView listIn(Dialog dialog, int id) {
        RecyclerView list = dialog.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void choicesAreKeptAndShownWhenTheScreenOpensAgain() {
        Application app = RuntimeEnvironment.getApplication();
        SubSettingScreen scan = open();
        // The defaults on a fresh screen are filter "Gray" and zoom "2x".
        assertEquals("Gray", ((TextView) scan.findViewById(R.id.enhanceMode)).getText().toString());
        assertEquals("2x", ((TextView) scan.findViewById(R.id.selectedZoom)).getText().toString());

        ((SwitchCompat) scan.findViewById(R.id.startWithCamera)).setChecked(true);
        scan.findViewById(R.id.enhanceModeCont).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the row's touchList child rather than the row. Position 5 is expected
        // to be saved as "sp1" = 5 and shown as "B&W".
        listIn(ShadowDialog.getLatestDialog(), R.id.filters).findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.touchList).performClick();
        scan.findViewById(R.id.zoomLevel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom position 2 is expected as "zl" = 6 and shown as "6x", so the stored value is the
        // magnification, not the list position.
        listIn(ShadowDialog.getLatestDialog(), R.id.rec).findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(AppUtils.getPrefBoolean(app, "start_with_camera", false));
        assertEquals(5, AppUtils.getPrefInt(app, "sp1", 0));
        assertEquals(6, AppUtils.getPrefInt(app, "zl", 0));
        // The crop loupe magnifies by the chosen level: a 10 px square around the point spans 60 px.
        Bitmap page = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        new Canvas(page).drawRect(45, 45, 55, 55, new Paint());
        CircleZoomView loupe = new CircleZoomView(app);
        loupe.layout(0, 0, 120, 120);
        loupe.setBitmap(page);
        loupe.setZoomLocation(new PointF(50, 50));
        Bitmap shown = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        loupe.draw(new Canvas(shown));
        // The zoom point sits at the centre (60,60) of the 120 px view, so at 6x the black square
        // covers 30 to 90 on each axis and pixel (85,70) is black. At the default 2x it would
        // cover only 50 to 70, and that pixel would stay white.
        assertEquals(Color.BLACK, shown.getPixel(85, 70));
        // A second activity reads the preferences afresh, so matching labels show that the choices
        // were kept.
        SubSettingScreen again = open();
        assertTrue(((SwitchCompat) again.findViewById(R.id.startWithCamera)).isChecked());
        assertEquals("B&W", ((TextView) again.findViewById(R.id.enhanceMode)).getText().toString());
        assertEquals("6x", ((TextView) again.findViewById(R.id.selectedZoom)).getText().toString());
    }
}
