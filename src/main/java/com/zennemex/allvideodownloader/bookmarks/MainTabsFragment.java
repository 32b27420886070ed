/*
 * Builds a two-tab screen with a toolbar, a pager and a native ad slot. The toolbar's navigation
 * button triggers the host activity's back handling. onCreateView inflates the layout, sometimes
 * calls AdHelper.showAdOrRate and starts the ad request. It then attaches a MainScreenViews page
 * and a PicturesFragment page to the tab strip. The ad arrives later through the loader callback,
 * which inflates the ad layout, fills it in populateAdView and swaps it into the container. The
 * static activity set by newInstance and the nativeAd field are both read by that callback and
 * released in onDestroy.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.AdHelper;
import com.zennemex.allviewshere.Home_Ac;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Random;

public class MainTabsFragment extends Fragment {

    /**
     * The only value the getContext override returns; it stays null until onAttach runs.
     */
    private Context context;

    Toolbar toolbar;

    public static Activity activity;

    /**
     * The activity goes into a static field shared by every instance, and each call replaces it;
     * onDestroy clears it. loadNativeAd uses it to inflate the ad layout and falls back to the
     * stored context's inflater while it is null.
     */
    public static MainTabsFragment newInstance(Home_Ac activity) {
        MainTabsFragment.activity = activity;
        return new MainTabsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through getContext(), the context stored in onAttach, rather than the inflater
        // passed in.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_downlowhatsapp, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // nextInt(2) yields 0 or 1, so showAdOrRate is called on roughly half of the view
        // creations.
        int set_priority = new Random().nextInt(2);
        Log.d("r----", "randome number - " + set_priority);
        if (set_priority == 1) {
            AdHelper.showAdOrRate(getContext());
        }

        // The ad request starts before the tabs are set up, and its listener keeps rootView so it
        // can find the ad container whenever the ad arrives.
        loadNativeAd(rootView);

        Log.d("lllll.....", ".........onCreateView....111.....");
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of the addFragment calls fixes the page order: position 0 is "Videos" and
        // position 1 is "Pictures".
        pagerAdapter.addFragment(new MainScreenViews(), "Videos");
        pagerAdapter.addFragment(new PicturesFragment(), "Pictures");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        Log.d("lllll.....", ".........onCreateView...000......");
        return rootView;
    }

    ViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    /**
     * Keeps two parallel lists. Index i of fragments matches index i of titles because addFragment
     * appends to both together. getItem and getPageTitle read that shared index, and getCount is
     * the size of fragments.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;
        ArrayList<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int i) {
            Log.e("llll.....", "VF......111.......getItem..............i :: " + i);
            // The pager asks only for positions 0 to getCount()-1, so the ArrayList lookup stays
            // in range.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            Log.e("llll.....", "VF......111.......getPageTitle..............i :: " + i);
            return titles.get(i);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("llll.....","VF......000.......isVisibleToUser.............. ::: "+isVisibleToUser);
        // Only a change to visible builds the detach/attach transaction; a false hint does nothing
        // beyond the super call.
        if (isVisibleToUser) {
            // Detach and re-attach to refresh the fragment once it becomes visible
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            Log.i("IsRefresh", "Yes");
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Holds the most recently loaded ad so that a newer ad or onDestroy can destroy it; only the
     * loader callback assigns it.
     */
    private UnifiedNativeAd nativeAd;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last ad and the activity kept for the ad layouts go with the fragment.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        activity = null;
    }

    /**
     * Requests one unified native ad whose video starts muted. On success the ad is rendered into
     * the admob_native_inshort container inside view. A failed load changes nothing in the
     * container.
     */
    private void loadNativeAd(View view) {
        AdLoader.Builder builder = new AdLoader.Builder(context,
                getResources().getString(R.string.native_admob_app_id));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous ad is destroyed before its reference is replaced, so this
                        // fragment holds at most one loaded ad at a time.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView;

                        FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.admob_native_inshort);

                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // The static activity is null before newInstance runs and after any
                        // instance's onDestroy; in that case the system inflater from the stored
                        // context is used.
                        if (activity == null) {
                            adView = (UnifiedNativeAdView) inflater.inflate(R.layout.admob_native_inshort, null);
                        } else {
                            adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.admob_native_inshort, null);
                        }

                        populateAdView(unifiedNativeAd, adView);
                        // Clearing the container first leaves exactly one ad view in it when a
                        // later ad replaces an earlier one.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the views of the admob_native_inshort layout to the ad's asset slots and copies each
     * asset in. A null body or call-to-action becomes INVISIBLE and keeps its space, while a null
     * icon becomes GONE and is dropped from the layout.
     */
    private void populateAdView(UnifiedNativeAd nativeAd,
                                UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd
                    .getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Runs only after every asset view has been assigned and filled, so the ad is registered
        // against the finished view.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // Video lifecycle callbacks are attached only when the ad carries video content.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

}
