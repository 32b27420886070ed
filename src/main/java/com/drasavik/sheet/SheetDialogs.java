/*
 * Static helpers that build bottom sheets for choosing a video quality or confirming a single
 * download. createListSheet must be called first. It inflates the list layout, keeps the sheet and
 * its views in static fields, and shows the loading panel. One of the three show*ListSheet methods
 * then either puts a failure message in that panel or switches to the list, binds a QualityAdapter
 * and routes picks and dismissal to a SheetListener. showSimpleSheet builds a separate dialog but
 * reuses the title, duration and button fields, so only one sheet's views are held at a time.
 */
package com.drasavik.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennemex.allvideodownloader.R;
import com.drasavik.quality.QualityAdapter;
import com.drasavik.vimeo.entity.VideoEntityJson;

import java.util.ArrayList;
import java.util.HashMap;

public class SheetDialogs {
    /**
     * The sheet from the latest createListSheet call. The show methods dismiss it and attach
     * listeners to it, so they act on whichever sheet was created last.
     */
    static BottomSheetDialog sheetDialog;
    public static LinearLayout listContainer;
    /**
     * Holds the spinner and progress text shown while the list is loading; listContainer stays
     * hidden until a non-empty list arrives.
     */
    public static LinearLayout preLoadContainer;
    public static ProgressBar progressBar;
    public static TextView progressText;
    public static RecyclerView recyclerView;
    public static TextView durationText;
    public static TextView titleText;
    public static Button downloadButton;

    // Builds the list sheet in its loading state; one of the show*ListSheet methods fills it later.
    public static Dialog createListSheet(Context context) {
        sheetDialog = new BottomSheetDialog(context);
        sheetDialog.setContentView(R.layout.layoutd_sheet_list1);
        // Each lookup expects the id in the inflated layout; a missing id leaves the field null,
        // and the visibility calls below would throw.
        listContainer = sheetDialog.findViewById(R.id.bottom_sheet_list);
        preLoadContainer = sheetDialog.findViewById(R.id.bottom_sheet_preLoad);
        progressBar = sheetDialog.findViewById(R.id.progressBar);
        progressText = sheetDialog.findViewById(R.id.progressText);
        recyclerView = sheetDialog.findViewById(R.id.recyclerDownloadSheetList);
        durationText = sheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
        titleText = sheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        downloadButton = sheetDialog.findViewById(R.id.imgIcDownload);
        preLoadContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        return sheetDialog;
    }

    /**
     * Fills the sheet from a list of strings plus a string-to-string map, both handed to
     * QualityAdapter's (context, listener, list, map) constructor.
     */
    public static void showStringListSheet(final Context context, final String title, ArrayList<String> list, HashMap<String, String> map, final SheetListener listener) {

        Log.e("lllll.......", "fab_download.....z..arrayList......." + list + ",.......str..........." + title);
        // A null or empty list keeps the loading panel, hides the spinner and shows the
        // failed-parse text. The sheet stays open and gets no dismiss listener from this call.
        if (list == null || list.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            progressText.setText(R.string.failed_parse_url);
            return;
        }
        // Swaps panels only once there is at least one entry to show.
        preLoadContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        titleText.setText(title);
        // A new layout manager and adapter are set on each call, replacing any earlier ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new QualityAdapter(context, new QualityAdapter.OnQualityClickListener() {
            @Override
            public void onQualityClick(String selected) {
                // A pick dismisses the sheet, so the listener hears both onItemSelected and,
                // through the dismiss listener, onDismissed.
                sheetDialog.dismiss();
                Log.e("lllll........", "showListSheet.......str..........." + selected);
                listener.onItemSelected(selected);
            }
        }, list, map));
        // Also fires when the user closes the sheet without picking, for example by swiping it
        // away.
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }

    /**
     * Same flow as showStringListSheet, but the map values are VideoEntityJson and the adapter
     * takes its arguments in (context, list, map, listener) order.
     */
    public static void showVideoListSheet(final Context context, final String title, ArrayList<String> list, HashMap<String, VideoEntityJson> map, final SheetListener listener) {

        Log.e("lllll.......", "fab_download.....z..arrayList......." + list + ",.......str..........." + title);
        if (list == null || list.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            progressText.setText(R.string.failed_parse_url);
            return;
        }
        preLoadContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        titleText.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new QualityAdapter(context, list, map, new QualityAdapter.OnQualityClickListener() {
            @Override
            public void onQualityClick(String selected) {
                sheetDialog.dismiss();
                Log.e("lllll........", "showListSheet.......str..........." + selected);
                listener.onItemSelected(selected);
            }
        }));
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }

    /**
     * Same flow with only the list and no per-entry map.
     */
    public static void showListSheet(final Context context, final String title, ArrayList<String> list, final SheetListener listener) {

        Log.e("lllll.......", "fab_download.....z..arrayList......." + list + ",.......str..........." + title);
        if (list == null || list.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            progressText.setText(R.string.failed_parse_url);
            return;
        }
        preLoadContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        titleText.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new QualityAdapter(context, list, new QualityAdapter.OnQualityClickListener() {
            @Override
            public void onQualityClick(String selected) {
                sheetDialog.dismiss();
                Log.e("lllll........", "showListSheet.......str..........." + selected);
                listener.onItemSelected(selected);
            }
        }));
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }

    /**
     * Returns a new dialog that is separate from sheetDialog and is not shown here, so the caller
     * must show it.
     */
    public static Dialog showSimpleSheet(Context context, final String fileName, String duration, final SheetListener sheetListener) {
        final Dialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.layout_dad_sheet_simple1);
        // Overwrites the static views that were set by createListSheet, so a list sheet still open
        // loses access to them.
        titleText = (TextView) dialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        durationText = (TextView) dialog.findViewById(R.id.tvDurationDownloadSheetList);
        downloadButton = (Button) dialog.findViewById(R.id.imgIcDownload);
        // Adds the extension for display only; for example, "clip" shows as "clip.mp4", while the
        // button passes back "clip".
        titleText.setText(String.format("%s.mp4", new Object[]{fileName}));
        durationText.setText(duration);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sheetListener.onItemSelected(fileName);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                sheetListener.onDismissed();
            }
        });
        return dialog;
    }

    /**
     * Callers get onItemSelected with the chosen entry and onDismissed whenever a sheet with a
     * listener attached closes.
     */
    public interface SheetListener {
        void onDismissed();

        void onItemSelected(String item);
    }
}
