/*
 * Data layer behind the presenter. getVideoLinks downloads a page with Jsoup on the io scheduler,
 * collects the video sources and direct video links, and emits them once on the main thread. Any
 * network or parse exception arrives as the Observable's error instead. trackEvent sends a custom
 * analytics event. The two public fields are set after construction by DataManagerMembersInjector.
 */
package com.zennemex.allvideodownloader.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zennemex.allvideodownloader.model.Link;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * Built by DataManagerFactory; DataManagerMembersInjector sets the two public fields.
 */
public class DataManager {
    public SharedPreferences preferences;
    public Retrofit apiClient;

    /**
     * The context argument is not kept.
     */
    public DataManager(Context context) {
    }

    /**
     * Fetches the page off the main thread and emits, on the main thread, its video and source
     * elements and its links to video files, each URL once.
     */
    public Observable<List<Link>> getVideoLinks(final String url) {
        // fromCallable runs nothing until subscription, and then runs once per subscriber.
        return Observable.fromCallable(new Callable<List<Link>>() {
            @Override
            public List<Link> call() throws Exception {
                Document document = Jsoup.connect(url).get();
                List<Link> links = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                // Matches video and source tags that have a src, and anchors whose href ends in a
                // video extension, case-insensitively and with an optional query. For example,
                // "clip.MP4?x=1" matches but "clip.mp4/page" does not.
                for (Element element : document.select("video[src], source[src], a[href~=(?i)\\.(mp4|webm|3gp|mkv|mov|m4v)(\\?.*)?$]")) {
                    Link link = new Link();
                    // absUrl resolves relative values against the page URL; anchors have no src,
                    // so their href is used.
                    link.url = element.absUrl(element.hasAttr("src") ? "src" : "href");
                    // Anchors usually have text; video and source elements usually don't and fall
                    // back to the page title.
                    link.title = element.hasText() ? element.text() : document.title();
                    // add returns false for a URL already seen, so only the first element for each
                    // URL is kept, in document order.
                    if (seen.add(link.url)) {
                        links.add(link);
                    }
                }
                return links;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The host and the full URL go in as two separate attributes of one custom event.
     */
    public void trackEvent(String host, String eventName, String actionUrl) {
        Answers.getInstance().logCustom(new CustomEvent(eventName)
                .putCustomAttribute("host", host)
                .putCustomAttribute("action_url", actionUrl));
    }
}
