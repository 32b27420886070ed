/*
 * Binds a LinkedList of Video items to RecyclerView rows that show a title, formatted like and
 * view counts and a Glide-loaded thumbnail, and plays a video inside its own row on tap. Download
 * and share taps are forwarded to the ItemClickListener with the row position. When a row view is
 * created while the static Home_Ac.pendingCount equals 1, that row's ad container is resized and a
 * native ad is requested through AdLoader, and populateAdView fills the ad layout once it arrives.
 * formatCount turns counts into short strings such as 1.5K, and rows that detach have their player
 * paused.
 */
package com.zennemex.allvideodownloader.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.a.l;
import com.dailymotion.android.player.sdk.a.w;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.api.ItemClickListener;
import com.zennemex.allvideodownloader.model.Video;
import com.zennemex.allviewshere.FullScredeoActivi;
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Read by position in getItemCount and bindViewHolder and kept by reference, so the caller's
     * list is the one shown.
     */
    public LinkedList<Video> videos;
    /**
     * One suffix per factor of 1000, indexed by the recursion depth in formatCount.
     */
    public static char[] suffixes = {'K', 'M', 'B', 'T'};

    /**
     * Static, so it is shared by every VideoAdapter instance; playVideo writes the adapter
     * position of the row that started playback.
     */
    public static int selectedPosition = -1;
    /**
     * Holds the player of the row played most recently, assigned in playVideo.
     */
    PlayerWebView playerView;


    ItemClickListener itemClickListener;


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        PlayerWebView playerView;

        ImageView thumbnail, shareButton, downloadButton, playButton;
        TextView titleView, likesView, viewsView;


        public VideoViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * A null video leaves the row untouched, with no views looked up and no listeners set.
         */
        public void bind(final Video video) {
            if (video != null) {
                // Looks the child views up on every bind, which also fills the holder's playerView
                // that releaseViewHolder checks.
                initViews(itemView);
                // A reused holder may still show the player of the row it was bound to before.
                playButton.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                titleView.setText(video.getTitle());
                likesView.setText(formatCount(video.getLikesTotal(), 0));
                viewsView.setText(formatCount(video.getViewsTotal(), 0));

                // Load thumbnail
                Glide.with(activity).load(video.getThumbnailUrl()).into(thumbnail);

                // Clicking the play button starts the video in place.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(video);
                    }
                });

                // Clicking the thumbnail starts the video in place as well.
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(video);
                    }
                });

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("r======", "VF.............onItemClick............................................");
                        // The download tap passes a null view and only the adapter position.
                        itemClickListener.onItemClick(null, getAdapterPosition());
                    }
                });


                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing goes through onItemLongClick, with the tapped icon as the view.
                        itemClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                });

            }
        }


        private void initViews(View itemView) {
            playerView = itemView.findViewById(R.id.playerViewItemVideo);
            thumbnail = itemView.findViewById(R.id.imgIcThumbnailItemVideo);
            titleView = itemView.findViewById(R.id.tvVideoTitleItemVideo);
            shareButton = itemView.findViewById(R.id.imgIcShareItemVideo);
            downloadButton = itemView.findViewById(R.id.imgIcDownloadItemVideo);
            viewsView = itemView.findViewById(R.id.tvTotalViewsItemVideo);
            likesView = itemView.findViewById(R.id.tvTotalLikesItemVideo);
            playButton = itemView.findViewById(R.id.imgIcPlayItemVideo);

        }

        /**
         * Swaps the thumbnail and play icon for the player and loads the video id with an empty
         * parameter map; bind restores the thumbnail state if the holder is reused for another
         * row.
         */
        public void playVideo(final Video video) {
            VideoAdapter.this.playerView = playerView;
            selectedPosition = getAdapterPosition();

                playButton.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);

            playerView.load(video.getId(), new HashMap());
            // The player's fullscreen request opens this video in FullScredeoActivi.
            playerView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
                @Override
                public void onEvent(w event) {
                    if (event instanceof l) {
                        activity.startActivity(new Intent(activity, FullScredeoActivi.class).putExtra("video", video));
                    }
                }
            });
        }

    }


    public VideoAdapter(Activity activity, LinkedList<Video> videos, ItemClickListener itemClickListener,String tag) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.videos = videos;
        // item ids are the positions, see getItemId
        setHasStableIds(true);


    }

    /**
     * Home_Ac.pendingCount is a static counter that this method increments on every holder
     * creation. Trace: at 1 the ad is set up, the counter is set to 10, and the increment below
     * makes it 11, so later creations only add to it until code elsewhere sets it back to 1.
     */
    public VideoViewHolder createVideoViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.itevideo, viewGroup, false);
        Log.d(">>>>>----","--"+Home_Ac.pendingCount);
        // Only the holder created while the counter is 1 gets the native ad.
        if (Home_Ac.pendingCount == 1) {
            setupAdContainer(view);
            // loadAds must run before the counter is reassigned, because it returns at once unless
            // pendingCount is still 1.
            loadAds(view);

            Home_Ac.pendingCount = 10;
        }
        Home_Ac.pendingCount++;
        return new VideoViewHolder(view);
    }

    public void bindViewHolder(VideoViewHolder videoViewHolder, int position) {
        videoViewHolder.bind(videos.get(position));
    }

    /**
     * Called from onViewDetachedFromWindow; playerView stays null for a holder never bound with a
     * video, hence the check.
     */
    public void releaseViewHolder(VideoViewHolder videoViewHolder) {
        if (videoViewHolder.playerView != null) {
            videoViewHolder.playerView.pause();
        }
    }

    public int getItemCount() {
        return videos.size();
    }

    /**
     * Worked: 1500 gives count1 1.5 with a nonzero tenth, so "1.5K"; 12000 gives 12.0 with a zero
     * tenth, so "12K"; 25500 gives 25.5, which is above 9.99 and so shows as "25K". A count1 of
     * 1000 or more recurses with the next suffix: 1500000 becomes 1500.0 and then "1.5M".
     */
    public static String formatCount(double count, int i) {
        if (count == 0) {
            return "0";
        }

        if (count < 1000) {
            return String.valueOf((int)count);
        }

        // Integer division by 100 followed by division by 10 gives the value in thousands,
        // truncated to one decimal.
        long aa = (long)count/100;
        double count1= (1.0*aa)/10;
        double count2= count1*10;
        // count2 is back at roughly aa, so count3 is its last digit, the tenths of count1; wtf is
        // true when that digit is 0.
        double count3= count2% 10.0;
        boolean wtf   = count3 ==0;

        // Small values with a fraction keep one decimal, everything else is shown as a whole number.
        return (count1 < 1000)
                ? ((!(count1 > 99.9) && !wtf && (wtf || !(count1 > 9.99)) ? "" + count1 : "" + ((int)count1 * 10)/10) + "" + suffixes[i])
                :   formatCount(count1, i+1);
    }


    /**
     * screenHeight is set by setupAdContainer and later read by populateAdView, and stays 0 until
     * then.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    FrameLayout adContainer;
    /**
     * Ad height in pixels for a 1280-pixel-tall screen, scaled to the real height below.
     */
    final int adHeight = 400;
    /** * Sizes the ad container relative to the screen height.*/
    private void setupAdContainer(View view) {
        if (activity == null) {
            Log.d(">>>>>------", "return");
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // For example, a 1920-pixel-high screen gives 1920 * 400 / 1280 = 600 pixels.
        int height = screenHeight * adHeight / 1280;
        adContainer = (FrameLayout) view.findViewById(R.id.hybridads);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        // The height is written into the container's existing LayoutParams object.
        layoutParams.height = height;

    }

    /**
     * Requests one unified native ad with video starting muted; on success the placeholder inside
     * this row is shown and its content replaced with the filled ad layout, on failure only the
     * error code is logged.
     */
    private void loadAds(final View view) {
        Log.d(">>>>>------","load admob ads!");
        if (Home_Ac.pendingCount != 1) {
            return;
        }
        if (activity == null) {
            Log.d(">>>>>------","return");
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.home_native_admob_app_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d(">>>>>------","load admob ads--in listener-- ad loaded!");
                view.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_admob_unified_splash, null);
                // This method sets the text, images and the native ad, etc into the ad view.
                populateAdView(unifiedNativeAd, adView);
                // Clearing first leaves the placeholder holding just this ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----","ADMOB -unified- native ads failed to load = " + errorCode);
            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----","ADMOB - native ads failed to load = " + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Uses screenHeight from setupAdContainer, so it relies on that having run first on this
     * adapter.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        final ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

        //growing up admob ads height
        int bannerHeight = 200;
        // For example, 1920 * 200 / 1280 = 300 pixels, applied to both the media view and the
        // fallback image.
        int mediaViewHeight = screenHeight * bannerHeight / 1280;
        Log.d(">>>>>media view size  = "+ mediaViewHeight, "   >>>>size " );
        ((LinearLayout.LayoutParams)mediaView.getLayoutParams()).height = mediaViewHeight;
        ((LinearLayout.LayoutParams)mainImageView.getLayoutParams()).height = mediaViewHeight;
        // Video ads go into the MediaView and hide the image; otherwise the first image, if there
        // is one, is shown and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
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
        // Icon and advertiser are optional: a missing one is hidden, and a present one is filled
        // and made visible again.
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

        // Hands the populated view over to the ads SDK.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Ids equal positions, so with stable ids enabled an id follows the position rather than the
     * Video at it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Only one row type exists, so every holder is a VideoViewHolder and the casts in the
     * callbacks below hold.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VideoViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }


    /**
     * Pauses any player in a row leaving the window.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        releaseViewHolder((VideoViewHolder) holder);
    }




}
