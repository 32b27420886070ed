/*
 * Shows a list of quality strings in a RecyclerView and reports the user's pick through
 * OnQualitySelectedListener. onCreateViewHolder and onBindViewHolder forward to the typed
 * createQualityViewHolder and bindViewHolder. Each row's download icon calls selectQuality, which
 * sends the listener either the row position or the quality text, depending on the source tag
 * given at construction.
 */
package com.zennemex.allvideodownloader.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennemex.allvideodownloader.R;

import java.util.ArrayList;

public class QualityAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so its current size and entries drive getItemCount
     * and binding directly.
     */
    private ArrayList<String> qualities;
    private OnQualitySelectedListener listener;
    /**
     * Must be non-null, since selectQuality calls equalsIgnoreCase on it.
     */
    private String sourceTag;


    public class QualityViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        private TextView size;
        private ImageView downloadButton;

        public QualityViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvQualityTitleItemList);
            size = view.findViewById(R.id.tvSizeItemList);
            downloadButton = view.findViewById(R.id.imgIcDownloadItemList);
        }
    }

    public interface OnQualitySelectedListener {
        void onQualitySelected(String quality);
    }

    public QualityAdapter(Context context, ArrayList<String> qualities, String sourceTag, OnQualitySelectedListener listener) {
        this.context = context;
        this.qualities = qualities;
        this.listener = listener;
        this.sourceTag = sourceTag;

    }

    public QualityViewHolder createQualityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemuality_list, parent, false);
        return new QualityViewHolder(view);
    }

    /**
     * The position is captured when the row is bound, so a click reports the index from that bind.
     */
    public void bindViewHolder(QualityViewHolder holder, final int position) {
        final String quality = qualities.get(position);
        holder.title.setText(quality);

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("bbbb....", ".............QualityListAdapter...................str ::: " + quality);
                selectQuality(position, quality);
            }
        });
    }

    // Vimeo sources are selected by position, all others by the quality text.
    final void selectQuality(int position, String quality) {
        // Matching ignores case, so "TAG_VIMEO" also counts; for row 2 the listener then receives
        // "2" instead of the row's text.
        if (sourceTag.equalsIgnoreCase("tag_vimeo")) {
            listener.onQualitySelected(String.valueOf(position));
        } else {
            listener.onQualitySelected(quality);
        }
    }

    public int getItemCount() {
        return qualities.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates QualityViewHolder instances.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((QualityViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createQualityViewHolder(parent, viewType);

    }
}
