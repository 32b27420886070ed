/*
 * Shows five intro pages, each an AppIntroFragment built from one drawable, in a swipeable
 * ViewPager with five dot indicators and a close button that finishes the activity. onCreate
 * collects the dots in page order, wires the close button and calls setupViewPager. The listener
 * it installs gives the selected page's dot the highlighted drawable and every other dot the plain
 * one.
 */
package com.zennemex.allviewshere;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.bookmarks.AppIntroFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppIntroActivity extends AppCompatActivity {


    private IntroPagerAdapter adapter;

    ViewPager pager;
    /**
     * Holds the five indicator dots in page order; index i must match pager position i for
     * onPageSelected to light the right dot.
     */
    List<ImageView> dots = new ArrayList<>();

    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.actity_app_ro);
        setContentView(R.layout.actity_app_ro);
        ImageView dot1 = findViewById(R.id.imgIcDot1AppIntro);
        ImageView dot2 = findViewById(R.id.imgIcDot2AppIntro);
        ImageView dot3 = findViewById(R.id.imgIcDot3AppIntro);
        ImageView dot4 = findViewById(R.id.imgIcDot4AppIntro);
        ImageView dot5 = findViewById(R.id.imgIcDot5AppIntro);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);
        Random random = new Random();
        // nextInt(2) never returns 5, so this branch never runs
        if (random.nextInt(2) == 5){
            AdHelper.showAdOrRate(this);
        }
        closeButton = findViewById(R.id.close);
        pager = findViewById(R.id.viewPagerAppIntro);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupViewPager();
        pager.setCurrentItem( 0);

    }

    private void setupViewPager() {

        adapter = new IntroPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Only page selection is handled; scroll progress and scroll state changes are ignored.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // highlight the dot of the shown page
                for (int j = 0; j < dots.size(); j++) {
                    // Here position equals j, so this is the same dot as dots.get(j).
                    if (j == position){
                        dots.get(position).setImageResource(R.drawable.dotdsfds1);
                    }else dots.get(j).setImageResource(R.drawable.dosdt2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so getItem
     * is called for a position only when no fragment for that position exists yet.
     */
    public class IntroPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> pages;

        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
            // Pages are filled here, before the adapter reaches the pager, because getCount reads
            // the list size.
            loadPages();
        }

        private void loadPages() {
            // Pages are built once per adapter, and getItem(position) hands back the same fragment
            // instance every time.
            pages = new ArrayList<>();
            pages.add(AppIntroFragment.newInstance(R.drawable.app_intro_1));
            pages.add(AppIntroFragment.newInstance(R.drawable.app_intro_2));
            pages.add(AppIntroFragment.newInstance(R.drawable.app_intro_3));
            pages.add(AppIntroFragment.newInstance(R.drawable.app_intro_4));
            pages.add(AppIntroFragment.newInstance(R.drawable.app_intro_5));
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() minus 1, which here is 0 to
            // 4.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            // Five pages, matching the five dots collected in onCreate.
            return pages.size();
        }
    }

    /**
     * Only the default behaviour runs, which with an empty fragment back stack finishes the
     * activity, just as the close button does.
     */
    public void onBackPressed() {
        super.onBackPressed();

    }
}
