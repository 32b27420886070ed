/*
 * Download tab. onAttach builds the data layer and presenter by hand and attaches this fragment as
 * the view. The find button normalises the typed URL and asks the presenter for the page's video
 * links. The presenter passes the list back through showVideoList into the list adapter. Tapping a
 * row checks the storage permission and queues a DownloadManager request into
 * AppFolders.downloadDirectory, then tracks the event.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavik.util.AppFolders;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allvideodownloader.data.DataManager;
import com.zennemex.allvideodownloader.model.DataManagerFactory;
import com.zennemex.allvideodownloader.model.DataManagerMembersInjector;
import com.zennemex.allvideodownloader.model.Link;
import com.zennemex.allvideodownloader.presenter.MainPresenter;
import com.zennemex.allvideodownloader.presenter.MainPresenterFactory;
import com.zennemex.allvideodownloader.presenter.MainPresenterMembersInjector;
import com.zennemex.allvideodownloader.presenter.VideoView2;

import java.io.File;
import java.util.List;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Download tab: finds the video links of a page through MainPresenter, lists them, and downloads
 * the tapped one into the download folder.
 */
public class DownloadUrlFragment extends Fragment implements VideoView2 {

    // Both are set by PreferencesMembersInjector in onAttach.
    SharedPreferences preferences;
    /**
     * Used from the button and row taps and from downloadLink, so it must already be injected,
     * which onAttach does before any view exists.
     */
    MainPresenter presenter;

    EditText urlInput;
    ArrayAdapter<Link> linkAdapter;

    /**
     * The activity is not kept: the fragment builds its object graph when it is attached.
     */
    public static DownloadUrlFragment newInstance(Context context) {
        // The context argument is not used; all wiring happens later, in onAttach.
        return new DownloadUrlFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The graph the generated factories describe, built by hand: preferences and a Retrofit
        // client go into the DataManager, the DataManager into the presenter, the presenter here.
        Provider<Context> contextProvider = InstanceFactory.create(context.getApplicationContext());
        // The "settingsXml" preferences become both this fragment's preferences field and the
        // DataManager's.
        Provider<SharedPreferences> preferencesProvider = InstanceFactory.create(context.getSharedPreferences("settingsXml", Context.MODE_PRIVATE));
        // apiBaseUrl is read at attach time, so a change made later takes effect only on the next
        // attach. Gson handles bodies and the RxJava2 adapter lets service methods return
        // Observables.
        Provider<Retrofit> apiClientProvider = InstanceFactory.create(new Retrofit.Builder().baseUrl(VideoApplication.apiBaseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build());
        // DataManagerFactory takes the members injector that sets DataManager's preferences and
        // apiClient fields, and the app context for the constructor.
        Provider<DataManager> dataManagerProvider = DataManagerFactory.create(DataManagerMembersInjector.create(preferencesProvider, apiClientProvider), contextProvider);
        Provider<MainPresenter> presenterProvider = MainPresenterFactory.create(MainPresenterMembersInjector.create(dataManagerProvider), contextProvider);
        // Sets preferences and presenter on this fragment; presenter is used on the next line, so
        // the injection must come first.
        PreferencesMembersInjector.create(preferencesProvider, presenterProvider).injectMembers(this);
        // Each attach builds a fresh graph and presenter, so nothing is reused from an earlier
        // attach.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_url, container, false);
        urlInput = view.findViewById(R.id.editTextDownloadUrl);
        ListView linkList = view.findViewById(R.id.listDownloadUrl);
        // Uses simple_list_item_2 with text1 as the target id. The base getView would only put
        // toString() into text1, so the override writes the title into text1 and the url into
        // text2.
        linkAdapter = new ArrayAdapter<Link>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).url);
                return row;
            }
        };
        linkList.setAdapter(linkAdapter);
        linkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row's Link goes straight to downloadLink, which checks the permission first.
                downloadLink(linkAdapter.getItem(position));
            }
        });
        view.findViewById(R.id.buttonFindVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString().trim();
                // An empty or all-blank field does nothing: no request and no clearing.
                if (url.isEmpty()) {
                    return;
                }
                // A bare address gets the http scheme, as the browser's URL bar does.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                // Empties the list first, so earlier results don't stay on screen while the new
                // page loads.
                linkAdapter.clear();
                // The result comes back on the main thread through showVideoList.
                presenter.loadVideos(url);
            }
        });
        return view;
    }

    @Override
    public void showVideoList(List<Link> videos) {
        // Replaces, not appends: the new list is everything shown.
        linkAdapter.clear();
        linkAdapter.addAll(videos);
        // The list is cleared even when nothing is found, and the toast tells the user.
        if (videos.isEmpty()) {
            Toast.makeText(getContext(), "No Videos Found!", Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadLink(Link link) {
        // Without the permission it only asks for it, with request code 1, and returns. Nothing is
        // queued, so the row has to be tapped again after the grant.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), AppFolders.downloadDirectory);
        // Creates the folder and any missing parents; if it already exists nothing changes.
        folder.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link.url));
        request.setTitle(link.title);
        request.setDescription("Downloading file...");
        request.allowScanningByMediaScanner();
        request.setDestinationUri(Uri.fromFile(new File(folder, URLUtil.guessFileName(link.url, null, null))));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Logs the link's host, such as "host" for the URL above, together with the full URL.
        presenter.trackEvent(Uri.parse(link.url).getHost(), "download url", link.url);
        Toast.makeText(getContext(), "Download Started ...", Toast.LENGTH_SHORT).show();
    }
}
