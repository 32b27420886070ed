/*
 * Status saver screen. A ViewPager has two pages, a VideoFragment at position 0 and a
 * PictureFragment at position 1, and a TabLayout is linked to the pager. The tabs follow swipes
 * and take their labels from the adapter.
 */
package com.zennemex.allviewshere;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.fragment.PictureFragment;
import com.zennemex.allvideodownloader.fragment.VideoFragment;

/**
 * WhatsApp status saver: the statuses folder's videos and pictures in two tabs.
 */
public class WhatsappAc extends AppCompatActivity {

    ViewPager pager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        pager = findViewById(R.id.pagerWhatsapp);
        tabLayout = findViewById(R.id.tabsWhatsapp);
        pager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager takes the tab labels from getPageTitle.
        tabLayout.setupWithViewPager(pager);
    }

    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Any position other than 0 gives the picture tab. FragmentPagerAdapter calls this
            // only when it has no fragment yet for that position, and then keeps the fragment.
            return i == 0 ? new VideoFragment() : new PictureFragment();
        }

        @Override
        public int getCount() {
            // Must agree with getItem and getPageTitle, which both handle only positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return i == 0 ? "Videos" : "Pictures";
        }
    }
}
