/*
 * Shows the browsing history from HistoryDatabase in a RecyclerView, with the same toolbar,
 * clear-all button and native ad block as the bookmark screen. setRetainInstance(true) and the
 * rootView check mean the first onCreateView(...) builds everything once. That call inflates the
 * layout, sizes and loads the ad, reads all history into the static historyItems list, and
 * attaches a HistoryAdapter that reads that list directly. A single removal and a clear-all both
 * change the database first, then the shared list, then notify the adapter and show the empty
 * state when nothing is left.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennemex.allvideodownloader.HistoryDatabase;
import com.zennemex.allvideodownloader.HistoryItem;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.AdHelper;
import com.zennemex.allviewshere.Home_Ac;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class HistoryFragment extends Fragment {


    /**
     * Static, so every HistoryFragment instance and the adapter share one list; it is filled only
     * when the view is first built.
     */
    public static List<HistoryItem> historyItems;
    private RecyclerView recyclerView;

    private HistoryDatabase historyDatabase;
    /**
     * Kept after the first inflation, so later onCreateView calls return the same view.
     */
    private View rootView;

    AlertDialog.Builder dialogBuilder;

    TextView noResultsView;

    ImageView deleteButton;


    Context context;

    private int screenWidth = 0;
    private int screenHeight = 0;
    FrameLayout hybridAdsContainer;
    final int baseAdHeight = 400;

    Activity activity;

    Toolbar toolbar;
    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps this fragment object across configuration changes, so rootView and the list
        // survive and the branch below is skipped when the view is recreated.
        setRetainInstance(true);
        // The view is built only once and reused afterwards
        if (rootView == null) {
            // Everything in this block runs once per fragment instance; later calls return the
            // kept view without reloading the history, the ad or the AdHelper prompt.
            rootView = inflater.inflate(R.layout.fragmt_hy_bm, container, false);
            noResultsView = (TextView) rootView.findViewById(R.id.no_results);
            // setupHybridAd runs before loadNativeAd so that screenHeight is already set when the
            // ad is filled in.
            setupHybridAd(rootView);
            loadNativeAd(rootView);
            AdHelper.showAdOrRate(getContext());

            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setTitle("Histroy");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getActivity().onBackPressed();

                }
            });
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            deleteButton = (ImageView) rootView.findViewById(R.id.btnDeleteShowDownloads);
            // Reads all history once; the returned list becomes the shared historyItems, which the
            // adapter and the removal handlers change in place.
            historyDatabase = new HistoryDatabase(getActivity());
            historyItems = historyDatabase.getAllHistory();
            // An empty history shows the empty message and hides the clear button; otherwise both
            // keep their state from the layout.
            if(historyItems.size()==0){
                noResultsView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }

            recyclerView.setAdapter(new HistoryAdapter());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearHistoryDialog();
                }
            });

        }
        return rootView;
    }

    /**
     * Deletes all history after confirmation; setCancelable(false) leaves the two buttons as the
     * only way to close the dialog.
     */
    public void showClearHistoryDialog(){
        dialogBuilder  = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Clear");
        dialogBuilder.setMessage("Clear all browsing History?")
                .setCancelable(false)
                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                       historyDatabase.deleteAllHistory();
                        // The in-memory list is cleared to match the emptied table; without this,
                        // the adapter would still show the old rows.
                        historyItems.clear();
                        noResultsView.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                        // notifyDataSetChanged redraws from the now empty list, so no rows remain
                        // on screen.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        dialogBuilder.create().show();
    }

    /**
     * Stores the context passed here. onDetach() sets it back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }






    /**
     * Has no state of its own: it counts and binds straight from historyItems, so any change to
     * that list must be followed by a notify call.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }




        public HistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the same item layout as the bookmark screen.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new HistoryViewHolder(inflater.inflate(R.layout.itemearch_history, parent, false));
        }

        public void bindItem(HistoryViewHolder holder, int position) {
            holder.bind(historyItems.get(position));

        }


        @Override
        public int getItemCount() {
            return historyItems.size();
        }


        /**
         * Tap handlers are set once in the constructor and look up getAdapterPosition() at tap
         * time, so they stay correct after rows move, unlike positions captured at bind time.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView linkView;
            private ImageView removeButton;

            HistoryViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.name);
                linkView = (TextView) itemView.findViewById(R.id.link);
                removeButton = (ImageView) itemView.findViewById(R.id.remove_srch_hty);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed has no position any more.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Home_Ac.openBrowser(historyItems.get(getAdapterPosition()).url);
                    }
                });
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap on a row already removed finds no position and does nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The item is read before it is removed from the list.
                        // getAdapterPosition() still returns the same index for the notify call,
                        // because the adapter has not yet been told of the removal.
                        historyDatabase.deleteHistory(historyItems.get(getAdapterPosition()).url);
                        historyItems.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                        // When the last row goes, the screen switches to the empty state, matching
                        // what clear-all does.
                        if (historyItems.isEmpty()) {
                            noResultsView.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.GONE);
                        }
                    }
                });
            }

            /**
             * Only the title and url change per row; the rest of the row keeps the layout's
             * defaults.
             */
            void bind(HistoryItem item) {
                titleView.setText(item.title);
                linkView.setText(item.url);
            }


        }
    }

    /**
     * Scales the ad container to the screen height and stores screenHeight for populateNativeAd.
     * When no activity is available it returns early and leaves the sizes unchanged.
     */
    private void setupHybridAd(View rootView) {
        Activity act = getActivity() != null ? getActivity() : activity;

        if (act == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        hybridAdsContainer = (FrameLayout) rootView.findViewById(R.id.hybridads);

        // Scale the ad container to the screen height
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hybridAdsContainer.getLayoutParams();
        // Integer arithmetic with the multiplication first: a 2560-pixel-tall screen gives 2560 *
        // 400 / 1280 = 800 pixels, and a 1280-pixel screen gives exactly 400.
        int extraHeight = screenHeight * baseAdHeight/1280;
        layoutParams.height = extraHeight;
    }

    /**
     * Requests one native ad whose video starts muted; only a successful load changes the screen,
     * and failures are just logged.
     */
    private void loadNativeAd(View rootView) {
        Activity act = getActivity() != null ? getActivity() : activity;
        Log.d(">>>>>------", "load admob ads!");
        if(act == null){
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(act, act.getString(R.string.native_admob_app_id));

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.d(">>>>>------", "load admob ads--in listener-- ad loaded!");
                        // Clears the container background, shows the placeholder, fills a freshly
                        // inflated ad layout and puts it in place of any previous ad view.
                        rootView.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
                        FrameLayout frameLayout =
                                rootView.findViewById(R.id.fl_adplaceholder);
                        frameLayout.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) act.getLayoutInflater()
                                .inflate(R.layout.ad_admob_unified_splash, null);
                        populateNativeAd(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });


        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB -unified- native ads failed to load = " + errorCode);
            }
        };

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(nativeAdOptions);
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d(">>>>>----", "ADMOB - native ads failed to load = " + errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows either the video media view or the first static image, and sets the headline and call
     * to action. It hides the icon and advertiser views when the ad lacks them and calls
     * setNativeAd last, once all asset views are registered.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        Activity act = getActivity() != null ? getActivity() : activity;

        if (act == null ) {
            return;
        }

        VideoController vc = nativeAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // Half the container's base height, scaled the same way: 2560 * 200 / 1280 = 400 pixels.
        // Both media views get this height before one of them is hidden below.
        int extraHeight = screenHeight * 200/1280;
        Log.d(">>>>>media view size  = " + extraHeight, "   >>>>size ");
        LinearLayout.LayoutParams layoutParamsMedia = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParamsMedia.height = extraHeight;
        LinearLayout.LayoutParams layoutParamsMV = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        layoutParamsMV.height = extraHeight;


        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad without images leaves the image view empty.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);


    }





}
