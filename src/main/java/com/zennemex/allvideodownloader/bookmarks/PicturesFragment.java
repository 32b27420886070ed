/*
 * Lists saved pictures in a three-column grid. onCreateView builds the folder path from the
 * external storage root, then AppFolders.rootFolder, then AppFolders.picturesFolder. loadImages
 * turns that folder's image files into a newest-first list, which is handed to PictureAdapter.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import com.zennemex.adapter.PictureAdapter;
import com.zennemex.allvideodownloader.R;
import com.drasavik.util.AppFolders;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PicturesFragment extends Fragment {
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_icture, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.pictures_recyclerView);
        this.layoutManager = new GridLayoutManager(getActivity(), 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        loadImages(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/").append(AppFolders.rootFolder).append("/").append(AppFolders.picturesFolder).toString()));
        this.recyclerView.setAdapter(new PictureAdapter(loadImages(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/").append(AppFolders.rootFolder).append("/").append(AppFolders.picturesFolder).toString())), getActivity()));
        return inflate;
    }

    /**
     * Returns the folder's direct children whose names end in .jpg, .png or .jpeg, newest
     * modification time first. The match is case-sensitive, so a name ending in .JPG is left out.
     */
    private ArrayList<File> loadImages(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        // listFiles returns null when the path is missing, is not a directory or cannot be read;
        // both null checks then leave the list empty, and the grid shows nothing.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            System.out.println("Descending order.");
            Log.d("cccccccc", "Descending order.");
            // Sorting comes before filtering so the kept files stay in descending last-modified
            // order; for example, files modified at times 3, 9 and 5 come out as 9, 5, 3.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (listFiles != null) {
            for (File child : listFiles) {
                if ((child.getName().endsWith(".jpg") || child.getName().endsWith(".png") || child.getName().endsWith(".jpeg")) && !arrayList.contains(child)) {
                    arrayList.add(child);
                }
            }
        }
        return arrayList;
    }
}
