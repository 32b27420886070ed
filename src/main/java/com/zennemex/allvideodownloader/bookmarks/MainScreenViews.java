/*
 * "Videos" tab of My downloads. onCreateView resets the shared SelectionState and loads the
 * download folder's playable files newest first, each with its size and duration. It hands them to
 * a VideoListAdapter. Deleting works through the shared selected-path list: confirmDeleteSelected
 * asks, and deleteSelected removes the files and their list items. It then clears the selection
 * and refreshes the adapter. The static instance gives the adapter a way back to this fragment's
 * selection bar.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drasavik.util.AppFolders;
import com.drasavik.util.FileUtils;
import com.zennemex.adapter.VideoListAdapter;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.model.VideoItem;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * "Videos" tab of My downloads: the video files of the download folder, newest first. A long
 * press starts selection mode (VideoListAdapter); the selection bar's one action deletes the
 * selected files.
 */
public class MainScreenViews extends Fragment {

    /**
     * The view created last; VideoListAdapter shows and hides its selectionBar.
     */
    public static MainScreenViews instance;

    public View selectionBar;
    RecyclerView recyclerView;
    VideoListAdapter adapter;
    ArrayList<VideoItem> videoItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the views exist, so the latest created fragment always wins, even over one
        // still on screen.
        instance = this;
        View view = inflater.inflate(R.layout.main_screen_views, container, false);
        // Must be found before clearSelection runs below, because clearSelection hides this view.
        selectionBar = view.findViewById(R.id.selectionBar);
        view.findViewById(R.id.buttonDeleteSelected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteSelected();
            }
        });
        // A new list starts with nothing selected, as the hidden bar shows.
        clearSelection();
        // The same folder DownloadUrlFragment downloads into, read from
        // AppFolders.downloadDirectory at this moment.
        File folder = new File(Environment.getExternalStorageDirectory(), AppFolders.downloadDirectory);
        videoItems = loadVideos(folder);
        recyclerView = view.findViewById(R.id.recyclerMainScreenViews);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same videoItems list object, so the removals in deleteSelected show
        // after notifyDataSetChanged.
        adapter = new VideoListAdapter(getContext(), videoItems, folder.getPath(), 0);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Files directly inside the folder whose type is video, .gif (saved statuses) or unknown.
     */
    private ArrayList<VideoItem> loadVideos(File folder) {
        ArrayList<VideoItem> items = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or can't be read, and then the tab is
        // just empty.
        if (files == null) {
            return items;
        }
        // Sorting by last-modified time, newest first, before filtering keeps that order in the
        // result.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            String type = VideoListAdapter.getMimeType(file);
            // Sub-folders are skipped. Files whose type can't be determined (null) are kept along
            // with video and .gif files.
            if (file.isFile() && (type == null || type.startsWith("video/") || type.equals("image/gif"))) {
                // Duration is read here for every file as the list loads, so a large folder takes
                // longer to open.
                items.add(new VideoItem(file.getName(), FileUtils.formatSize(file.length(), getContext()), file.getPath(), type, readDuration(file)));
            }
        }
        return items;
    }

    // "mm:ss", or empty when the file has no readable duration.
    private String readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = "";
        try {
            retriever.setDataSource(file.getPath());
            // A file with no duration gives null, and Long.parseLong(null) throws
            // NumberFormatException, which the catch below takes.
            long millis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Minutes are not capped at 60. For example, 3725000 ms gives 62 minutes and 3725 s %
            // 60 = 5, so the text is "62:05".
            duration = String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
        } catch (RuntimeException e) {
            // Not a readable media file.
        }
        try {
            // Always runs, whether or not the read worked, so the retriever is freed either way.
            retriever.release();
        } catch (Exception e) {
            // Newer platforms declare IOException here.
        }
        return duration;
    }

    public void confirmDeleteSelected() {
        new AlertDialog.Builder(getContext())
                .setTitle("Are you sure?")
                .setMessage("Selected videos will also be deleted from Gallery.")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deleteSelected();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void deleteSelected() {
        boolean kept = false;
        for (String path : SelectionState.getInstance().getSelectedPaths()) {
            File file = new File(path);
            // The boolean that delete() returns is not used; whether the file still exists
            // afterwards decides the outcome.
            file.delete();
            if (!file.exists()) {
                // Only the first item with this path is removed; paths come from distinct files,
                // so one match is expected.
                for (int i = 0; i < videoItems.size(); i++) {
                    if (videoItems.get(i).getPath().equals(path)) {
                        videoItems.remove(i);
                        break;
                    }
                }
            } else {
                // Any file that survives marks the whole run as failed for the toast, even if
                // others were deleted.
                kept = true;
            }
            // Scanning a path that no longer exists lets the media store drop its entry.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        // Runs after the loop, because clearing earlier would empty the list being iterated.
        clearSelection();
        adapter.notifyDataSetChanged();
        // Mixed results show the failure message.
        Toast.makeText(getContext(), kept ? "File can't be deleted." : "Videos Deleted Successfully", Toast.LENGTH_SHORT).show();
    }

    private void clearSelection() {
        SelectionState.getInstance().getSelectedPaths().clear();
        SelectionState.getInstance().selectionMode = false;
        SelectionState.getInstance().selectionActive = false;
        // Needs selectionBar to be set; onCreateView finds it before calling here.
        selectionBar.setVisibility(View.GONE);
    }
}
