/*
 * Walks the first run from the launcher intent. The splash screen opens the tour, next moves the
 * pager to the sign-in page, back returns to the tour page without closing it, and skip opens the
 * home screen. The "afs" preference is always read with a default of true, so it reads false only
 * once something has written it, and that happens at skip.
 */
package com.quarerix.docscanner.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import com.quarerix.docscanner.AppStart;
import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.insomniactech.proscanner.R;

/**
 * The first run: the tour page, then the sign-in page, whose skip ends the tour and opens
 * the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FristLaunchActivityTest {
    @Test
    public void theTourLeadsToTheHomeScreenAndIsNotShownAgain() throws Exception {
        Application app = AppStart.app();
        AppStart.grantPermissions(app);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        FristLaunchActivity tour = AppStart.screen(FristLaunchActivity.class, AppStart.nextScreen(app));
        ViewPager pager = tour.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        tour.findViewById(R.id.tv_next).performClick();
        AppStart.idle();
        assertEquals(1, pager.getCurrentItem());
        // Still true on the sign-in page, so reaching that page does not end the first run.
        assertTrue(AppUtils.getPrefBoolean(app, "afs", true));
        // Back on the sign-in page returns to the tour page, and the tour stays open.
        tour.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(tour.isFinishing());
        tour.findViewById(R.id.tv_next).performClick();
        AppStart.idle();

        tour.findViewById(R.id.skipLogin).performClick();
        // The screen started after skip is the home activity.
        Intent next = AppStart.nextScreen(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppUtils.getPrefBoolean(app, "afs", true));
    }
}
