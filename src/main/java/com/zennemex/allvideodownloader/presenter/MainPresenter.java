/*
 * Fetches links for a URL through DataManager and hands each emitted list to the attached
 * VideoView2. Setup has an order: MainPresenterMembersInjector fills dataManager after
 * construction, and attachView must run before any result arrives. Only then should loadVideos or
 * trackEvent be called.
 */
package com.zennemex.allvideodownloader.presenter;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zennemex.allvideodownloader.data.DataManager;
import com.zennemex.allvideodownloader.model.Link;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter {

    private Context context;

    /**
     * Package-private so MainPresenterMembersInjector, in the same package, can assign it.
     */
    DataManager dataManager;

    private VideoView2 view;

    public MainPresenter(Context context) {
        this.context = context;
    }

    public void attachView(VideoView2 view) {
        this.view = view;
    }

    public void loadVideos(String url) {
        dataManager.getVideoLinks(url).subscribe(new VideoListSubscriber());
    }

    class VideoListSubscriber implements Observer<List<Link>> {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<Link> videos) {
            Log.e("lllll.....", "VP.................setVideoList :::: " + videos);
            // view is read when a list arrives, not when loading starts, so it must be attached by
            // then or this throws a NullPointerException.
            view.showVideoList(videos);
        }

        @Override
        public void onError(Throwable e) {
            // A page that can't be fetched has no links to show; the view says so.
            view.showVideoList(new ArrayList<Link>());
        }

        @Override
        public void onComplete() {

        }
    }
    public void trackEvent(String host, String event_name, String action_url) {
        dataManager.trackEvent(host, event_name, action_url);
    }
}
