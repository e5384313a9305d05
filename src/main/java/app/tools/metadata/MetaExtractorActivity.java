/*
 * Shows a tabbed screen. onCreate inflates the layout, finds the TabLayout and the ViewPager and
 * links them. TabPagerAdapter is a FragmentPagerAdapter that reports zero pages and leaves page
 * titles to the base class.
 */
package app.tools.metadata;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import in.insomniactech.proscanner.R;

public class MetaExtractorActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_exxtractor_object);
        tabLayout = findViewById(R.id.tabSelector);
        viewPager = findViewById(R.id.viewPager);
        // setupWithViewPager must run after both views are found. It builds the tabs from the
        // pager adapter's page titles and keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Being an inner class, each adapter holds a reference to its enclosing activity.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return null;
        }
    }
}
