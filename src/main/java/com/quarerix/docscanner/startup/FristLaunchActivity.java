/*
 * Hosts a two-page onboarding pager, a tour page followed by a login page, and reacts to those
 * pages through TourListener callbacks. Back moves one page left before leaving the activity. When
 * a page reports completion, a boolean preference is set to false and the main screen replaces
 * this task.
 */
package com.quarerix.docscanner.startup;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarerix.docscanner.MainActivity;

import app.onboarding.LoginFragment;
import app.onboarding.TourListener;
import app.onboarding.TourOneFragment;
import app.util.AppUtils;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

public class FristLaunchActivity extends ScaledFontActivity implements TourListener {

    private ViewPager pager;

    @Override
    public void onBackPressed() {
        // On any page but the first, back steps to the previous page instead of closing the
        // activity.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frist_aund_act);
        pager = findViewById(R.id.pager);
        // behavior 1: only the visible page is resumed
        pager.setAdapter(new LaunchPagerAdapter(getSupportFragmentManager(), 1));
    }

    @Override
    public void onSelected(boolean complete) {
        if (!complete) {
            // Advancing stops at page 1, the last page, so an incomplete call there changes
            // nothing.
            if (pager.getCurrentItem() < 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        } else {
            // The preference is committed before the main screen launches; the two intent flags
            // start the main screen in a fresh task, so back from it does not return here.
            AppUtils.commitBooleanPref(this, "afs", false);
            Intent main = new Intent(this, MainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        }
    }

    public class LaunchPagerAdapter extends FragmentPagerAdapter {

        public LaunchPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        // page count
        @Override
        public int getCount() {
            // getItem() must return a page for every position below this count.
            return 2;
        }

        // page at the given position
        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the login page.
            if (position == 0) {
                return new TourOneFragment();
            } else {
                return new LoginFragment();
            }
        }
    }
}
