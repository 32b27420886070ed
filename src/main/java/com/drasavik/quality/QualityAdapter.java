/*
 * Lists quality labels in a RecyclerView. Each row shows its label and fills in a size fetched in
 * the background for that label's URL. A tap on the row or its icon passes the label to
 * OnQualityClickListener. The URL comes from videoEntities when that map is non-empty, else from
 * downloadUrls. Which map is filled depends on the constructor used; the second constructor leaves
 * both empty, so its rows never fetch a size.
 */
package com.drasavik.quality;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennemex.allvideodownloader.R;
import com.drasavik.util.FileUtils;
import com.drasavik.vimeo.entity.VideoEntityJson;

import java.util.ArrayList;
import java.util.HashMap;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder> {
    /**
     * Keyed by quality label, like downloadUrls; every label shown must be a key of whichever map
     * is in use, since the lookup result is used directly.
     */
    HashMap<String,VideoEntityJson> videoEntities = new HashMap<>();
    HashMap<String,String> downloadUrls = new HashMap<>();
    /**
     * Holds the most recently formatted size from any row; each finished fetch overwrites it.
     */
    String fileSize = "";
    private Context context;
    private OnQualityClickListener listener;
    private ArrayList<String> qualities;
    private  String title;
    public QualityAdapter(Context context,
                          OnQualityClickListener callback,
                          ArrayList<String> qualities,HashMap<String,String> hashMap) {
        this.context = context;
        this.qualities = qualities;
        this.listener = callback;
        this.downloadUrls = hashMap;
    }
    public QualityAdapter(Context context,
                          ArrayList<String> strings,
                          OnQualityClickListener callback) {
        this.context = context;
        this.qualities = strings;
        this.listener = callback;
        this.videoEntities.clear();
        this.downloadUrls.clear();
    }
    public QualityAdapter(Context context,ArrayList<String> qualities,String title,OnQualityClickListener listener,HashMap<String,String> hashMap) {
        this.context = context;
        this.qualities = qualities;
        this.listener = listener;
        this.title = title;
        this.downloadUrls = hashMap;
    }

    public QualityAdapter(Context context,ArrayList<String> strings,HashMap<String,VideoEntityJson> hashMap,OnQualityClickListener listener) {
        this.context = context;
        this.qualities = strings;
        this.listener = listener;
        this.videoEntities = hashMap;
    }

    @Override
    public int getItemCount() {
        // A null label list gives an empty list instead of a crash.
        return qualities != null ? qualities.size() : 0;
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new QualityViewHolder(LayoutInflater.from(context).inflate(R.layout.itemuality_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final QualityViewHolder holder, int position) {
        final String q = qualities.get(position);
        holder.titleView.setText(q);
        Log.d("bbbb....", ".............hashMaplist_vimeo..................." + this.videoEntities + "\n.............hashMap_dm..................." + this.downloadUrls);
        // videoEntities takes precedence when both maps hold entries.
        if (!this.videoEntities.isEmpty()) {
            Log.d("bbbb....", ".............hashMaplist_vimeo..................." + this.videoEntities.get(q).url);
            loadFileSize(this.videoEntities.get(q).url, holder);
        }
        else if (!this.downloadUrls.isEmpty()) {
            Log.d("bbbb....", ".............hashMap_dm..................." + this.downloadUrls.get(q));
            loadFileSize(this.downloadUrls.get(q), holder);
        }
        // The row shows no size until its own fetch completes.
        holder.sizeView.setText("");
        Log.d("bbbb....", ".............QualityListAdapter..................." + qualities.get(holder.getAdapterPosition()));
        // The position is read at click time rather than bind time, so a row moved since binding
        // still reports its current label.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onQualityClick(qualities.get(holder.getAdapterPosition()));
            }
        });
    }
    private void loadFileSize(final String url, final QualityViewHolder holder) {
        // A holder reused for another row before the answer comes keeps that row's size.
        holder.sizeView.setTag(url);
        // A new task starts on each bind, including rebinding the same row. execute() queues on
        // AsyncTask's shared serial executor, so size lookups run one after another.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                return fetchFileSize();
            }
            @Override
            protected void onPostExecute(Long size) {
                showFileSize(size);
            }
            public Long fetchFileSize(Void... values) {
                return FileUtils.getContentLength(url);
            }
            public void showFileSize(Long size) {
                super.onPostExecute(size);
                fileSize = FileUtils.formatSize(size, context);
                // The tag was last set by loadFileSize for whatever row the holder now shows, so a
                // stale answer fails this comparison and is dropped, though it still updates
                // fileSize.
                if (url.equals(holder.sizeView.getTag())) {
                    holder.sizeView.setText(fileSize);
                }
                Log.d("bbbb.....", "getFileSize..................serFileSize :: " + fileSize);
            }
        }.execute();
    }

    /**
     * Holds the row's title, size and icon views. The row-wide click listener is set once here,
     * while the icon listener is replaced on each bind.
     */
    public class QualityViewHolder extends RecyclerView.ViewHolder {
        private TextView sizeView;
        public TextView titleView;
        private ImageView iconView;

        public QualityViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tvQualityTitleItemList);
            sizeView = (TextView) v.findViewById(R.id.tvSizeItemList);
            iconView = (ImageView) v.findViewById(R.id.imgIcDownloadItemList);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onQualityClick(qualities.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnQualityClickListener {
        void onQualityClick(String q);
    }

}
