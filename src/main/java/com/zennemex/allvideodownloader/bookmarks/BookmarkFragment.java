/*
 * Shows the saved bookmarks from BookmarkDatabase in a RecyclerView, with a toolbar, a clear-all
 * button and a native ad above the list. onCreateView(...) inflates the layout, sizes the ad
 * container from the screen height and starts the ad request. It then calls loadBookmarks(), which
 * copies every cursor row into the parallel titles and urls lists and hands those same list
 * objects to a new BookmarkAdapter. Because the adapter holds the fragment's own lists, a row it
 * removes also disappears from the fragment's lists, and its tap handler reads the fragment's urls
 * list directly. Clearing all bookmarks deletes them in the database and rebuilds the list through
 * loadBookmarks().
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.Toast;

import com.zennemex.allvideodownloader.BookmarkDatabase;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark screen: a list of saved bookmarks with a native ad block above it. Unlike
 * HistoryFragment, the view is inflated again on every call to onCreateView(...).
 */
public class BookmarkFragment extends Fragment {


    /**
     * Parallel lists: index i of titles and index i of urls describe the same bookmark, so any add
     * or remove must touch both lists at the same index.
     */
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> urls = new ArrayList<String>();

    TextView noResultsView;
    RecyclerView recyclerView;

    ImageView deleteButton;

    BookmarkDatabase database;
    BookmarkAdapter adapter;

    /**
     * Static holder for the cursor last read by loadBookmarks(); it is closed as soon as its rows
     * are copied out, so it cannot be read again afterwards.
     */
    public static Cursor bookmarkCursor;

    Context context;

    private int screenWidth = 0;
    private int screenHeight = 0;
    FrameLayout hybridAdsContainer;
    /**
     * Ad container height in pixels for a 1280-pixel-tall screen; setupHybridAd scales it to the
     * real screen height.
     */
    final int baseAdHeight = 400;

    Activity activity;
    Context attachedContext;
    Toolbar toolbar;
    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is rebuilt on every call, so the ad request, the AdHelper prompt and the
        // bookmark query all run again each time the fragment's view is created.
        View rootView = inflater.inflate(R.layout.fragmt_hy_bm, container, false);
        context = getActivity();
        // setupHybridAd runs before loadNativeAd because it stores screenHeight, which
        // populateNativeAd later uses to size the ad media.
        setupHybridAd(rootView);
        loadNativeAd(rootView);
        AdHelper.showAdOrRate(getContext());


        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
       toolbar.setTitle("Bookmark");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });

        // These views are looked up before loadBookmarks() runs, because it writes to
        // noResultsView, deleteButton and recyclerView.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        noResultsView = (TextView) rootView.findViewById(R.id.no_results);
        deleteButton = (ImageView) rootView.findViewById(R.id.btnDeleteShowDownloads);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        loadBookmarks();
        Log.e("kkkk.....", "..................AlbumWiseSongFragment............onCreateView...........");
        return rootView;
    }


    /**
     * Reads every bookmark fresh from the database, refills titles and urls, and installs a new
     * adapter. It also assigns the database field that showClearDialog() uses, so it has to run
     * before the clear button is pressed.
     */
    public  void loadBookmarks() {
        database = new BookmarkDatabase(getActivity());
        bookmarkCursor = database.getAllBookmarks();

        // The lists are emptied first so that a reload after clearing, or a second call, does not
        // append the rows again.
        titles.clear();
        urls.clear();
        // With zero rows the empty message is shown and the clear button hidden; the loop below
        // then adds nothing and the adapter reports zero items.
        if (bookmarkCursor.getCount() == 0) {
            noResultsView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }


        // Column 1 holds the title, column 2 the url
        while(bookmarkCursor.moveToNext()){
            titles.add(String.valueOf( bookmarkCursor.getString(1)));
            urls.add(String.valueOf(bookmarkCursor.getString(2)));
        }
        // Every value has been copied into a String before the close, so the adapter never reads
        // this cursor.
        bookmarkCursor.close();

        // A new adapter is made on each load, and it receives the fragment's lists themselves
        // rather than copies.
        adapter = new BookmarkAdapter(getActivity(), titles, urls);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);



    }

    /**
     * Asks before deleting everything; setCancelable(false) means only the two buttons can close
     * the dialog.
     */
    public void showClearDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Clear");
        dialogBuilder.setMessage("Clear all browsing Bookmarks ?")
                .setCancelable(false)
                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // After the delete, loadBookmarks() finds zero rows, shows the empty
                        // message, hides the clear button and installs an adapter over the now
                        // empty lists.
                        database.deleteAllBookmarks();
                     loadBookmarks();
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
     * Keeps the context passed here in attachedContext. onDetach() sets it back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedContext = null;
    }


    /**
     * Sizes the ad container in proportion to the screen height. Without an activity it returns
     * early and leaves screenHeight unchanged, which is 0 on first use.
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
        // Multiplying before dividing keeps integer precision: on a 1920-pixel-tall screen, 1920 *
        // 400 = 768000, and 768000 / 1280 = 600 pixels. Dividing 400 / 1280 first would give 0.
        int extraHeight = screenHeight * baseAdHeight/1280;
        layoutParams.height = extraHeight;
    }

    /**
     * Requests one native ad whose video starts muted. The ad appears only when
     * onUnifiedNativeAdLoaded runs; failures are only logged, and the placeholder stays as laid
     * out.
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
                        // On success the container background is cleared, the placeholder made
                        // visible, and a freshly inflated ad layout filled. Any earlier ad view is
                        // then replaced, so repeated loads do not stack views.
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
     * Fills the inflated ad layout from the loaded ad. It shows either the video media view or the
     * first static image, never both, then sets the headline, call to action, icon and advertiser,
     * and calls setNativeAd last.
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
        // Same scaling as the container, at half the base height: 1920 * 200 / 1280 = 300 pixels
        // on a 1920-pixel-tall screen. Both media views get this height because which one stays
        // visible is only decided below.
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
            // With no images, the image view stays empty but visible.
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


        // The icon and advertiser are optional in the ad; when one is absent its view is hidden
        // rather than left blank.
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







    /**
     * Binds the parallel titles and urls lists to rows. Tapping a row opens its url in the
     * browser, and the remove icon deletes that bookmark from the database.
     */
    public class BookmarkAdapter extends RecyclerView.Adapter {
        LayoutInflater inflater;
        Context context;
        public Cursor cursor;
        BookmarkDatabase database;

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> urls = new ArrayList<String>();

        public BookmarkAdapter(Context context, ArrayList<String> titles, ArrayList<String> urls){
            this.context = context;
            database = new BookmarkDatabase(this.context);


            Log.e("aaaaa....", "........... Search..hty...........rrr ::: "+titles);

            this.titles.clear();
            this.urls.clear();
            // The fields are replaced by the caller's lists, so the adapter and the fragment share
            // the same list objects; the clear() calls above only empty the lists made at field
            // initialisation.
            this.titles = titles;
            this.urls = urls;




            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public BookmarkViewHolder inflateViewHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.itemearch_history, parent,false);
            return new BookmarkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BookmarkViewHolder) holder, position);
        }

        /**
         * The position is captured when the row is bound, so the tap handlers are correct only
         * while every row is rebound after a removal. That is why the delete below calls
         * notifyDataSetChanged() rather than a single-item notification.
         */
        public void bindItem(final BookmarkViewHolder holder, final int position) {
            holder.thumbnailView.setImageResource(R.drawable.ic_okmark);
            holder.nameView.setText(titles.get(position));

            holder.linkView.setVisibility(View.VISIBLE);
            holder.linkView.setText(urls.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This reads the fragment's urls list, which is the same object as this
                    // adapter's urls.
                    Home_Ac.openBrowser(BookmarkFragment.this.urls.get(position));

                }
            });

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("aaaaa....", "........... Search..hty...........res" );
                    // Find the row with this title and url and delete it by its primary key (column 0)
                    cursor = database.getAllBookmarks();
                    while (cursor.moveToNext()){
                        Log.e("aaaaa....", "........... Search..hty...00........res ::: " + cursor.getString(1));
                        Log.e("aaaaa....", "........... Search..hty....11.......res ::: " + titles.get(position));
                        if (titles.get(position).equals(String.valueOf(cursor.getString(1)))
                                && urls.get(position).equals(String.valueOf(cursor.getString(2)))) {

                            Log.e("aaaaa....", "........... Search..hty....primary.......res ::: " + cursor.getString(0));
                            Log.e("aaaaa....", "........... Search..hty....pos.......res ::: " + position);
                            // The in-memory lists change only when the database reports a deleted
                            // row, so the screen and the table stay in step.
                            int deletedRows = database.deleteBookmark(cursor.getString(0));
                            if (deletedRows > 0) {

                                Toast.makeText(context,titles.get(position) + "  Deleted Successful!", Toast.LENGTH_LONG).show();
                                titles.remove(position);
                                urls.remove(position);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Deleted not Successful!", Toast.LENGTH_LONG).show();
                            }
                            break;
                        }


                    }
                    cursor.close();

                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so an item's id changes when a row above it is removed.
            return position;
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * Holds the four views of one row, looked up once when the row is inflated.
         */
        public class BookmarkViewHolder extends RecyclerView.ViewHolder{
            ImageView thumbnailView, removeButton;
            TextView nameView, linkView;

            public BookmarkViewHolder(View itemView) {
                super(itemView);
                thumbnailView = (ImageView) itemView.findViewById(R.id.img);
                removeButton = (ImageView) itemView.findViewById(R.id.remove_srch_hty);
                nameView = (TextView) itemView.findViewById(R.id.name);
                linkView = (TextView) itemView.findViewById(R.id.link);
            }
        }
    }



}
