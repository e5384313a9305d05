package app.tools.metadata;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.b.h0;
import c.b.i0;
import c.c.b.e_2;
import c.p.b.i;
import c.p.b.p;

import com.google.android.material.tabs.TabLayout;

import in.insomniactech.proscanner.R;

/**
 * Links the TabLayout to the ViewPager from meta_exxtractor_object; both ids must exist in that
 * layout, or the setupWithViewPager call fails on a null reference.
 */
public class MetaExtractorActivity extends e_2 {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(@i0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_exxtractor_object);
        tabLayout = findViewById(R.id.tabSelector);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }


    public class TabPagerAdapter extends p{

        public TabPagerAdapter(@h0 i fm) {
            super(fm);
        }

        @Override
        public int e() {
            return 0;
        }

        @Override
        public CharSequence g(int position) {
            return super.g(position);
        }

        @h0
        @Override
        public Fragment v(int i) {
            return null;
        }
    }
}
