/*
 * Shows one video's qualities in a bottom sheet. show() inflates the layout, fills a
 * QualityAdapter with the quality list and wires two paths to the callback. Tapping a quality
 * dismisses the sheet and calls onQualityChosen. Cancelling the sheet by back press or an outside
 * touch calls onCancel. The links map is read only for the log line, so a quality missing from it
 * still gets reported.
 */
package com.zennemex.allvideodownloader;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennemex.allvideodownloader.adapter.QualityAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bottom sheet listing the qualities of one video. Picking one closes the sheet and reports it to
 * the callback; closing the sheet otherwise reports onCancel.
 */
public class VideoChooser {

    /**
     * Created once per VideoChooser; each show() call replaces its content view and cancel
     * listener.
     */
    private BottomSheetDialog dialog;

    public interface ChooserCallback {
        void onQualityChosen(String quality);

        void onCancel();
    }

    public VideoChooser(Activity activity) {
        dialog = new BottomSheetDialog(activity);
    }

    /**
     * qualities are the keys of links, which maps each quality to its download URL; tag is the
     * caller's log tag and QualityAdapter's source tag.
     */
    public void show(Activity activity, String title, final String tag, ArrayList<String> qualities, final ChooserCallback callback, final HashMap<String, String> links) {
        View view = LayoutInflater.from(activity).inflate(R.layout.video_chooser, null);
        ((TextView) view.findViewById(R.id.tvTitleVideoChooser)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerVideoChooser);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The tag passed here is also the tag used for the log line below.
        recyclerView.setAdapter(new QualityAdapter(activity, qualities, tag, new QualityAdapter.OnQualitySelectedListener() {
            @Override
            public void onQualitySelected(String quality) {
                Log.d(tag, "VideoChooser......chosen :: " + quality + " :: " + links.get(quality));
                // dismiss() does not fire the OnCancelListener, so a chosen quality never also
                // reports onCancel.
                dialog.dismiss();
                callback.onQualityChosen(quality);
            }
        }));
        // Runs only when the sheet is cancelled, for example by back or a touch outside, not after
        // a quality is picked.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.onCancel();
            }
        });
        // The content is set after both listeners, so the sheet is fully wired before show() makes
        // it visible.
        dialog.setContentView(view);
        dialog.show();
    }
}
