/*
 * Builds a three-column grid of the .jpg, .png and .jpeg files found directly in a fixed .Statuses
 * folder on shared storage. It hands that list to a new PictureAdapter, which handles clicks and
 * saves. The folder is read on the main thread each time the view is created, so the grid shows
 * the folder as it was at that moment.
 */
package com.zennemex.allvideodownloader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.adapter2.PictureAdapter;

import java.io.File;
import java.util.ArrayList;

public class PictureFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icture, container, false);
        recyclerView = view.findViewById(R.id.pictures_recyclerView);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        findPictureFiles(new File("/storage/emulated/0/WhatsApp/Media/.Statuses"));
        // An absent or unreadable folder yields an empty list and so an empty grid.
        recyclerView.setAdapter(new PictureAdapter(findPictureFiles(new File("/storage/emulated/0/WhatsApp/Media/.Statuses")), getActivity()));
        return view;
    }

    private ArrayList<File> findPictureFiles(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and the null check
        // turns that into an empty list. Subfolders are not searched.
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The suffix match is case-sensitive, so a name ending in .JPG is left out.
                if (files[i].getName().endsWith(".jpg") ||
                        files[i].getName().endsWith(".png") ||
                        files[i].getName().endsWith(".jpeg")) {
                    if (!arrayList.contains(files[i])) {
                        arrayList.add(files[i]);
                    }
                }
            }
        }
        return arrayList;
    }
}
