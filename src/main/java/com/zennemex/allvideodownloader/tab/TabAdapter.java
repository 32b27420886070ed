/*
 * Shows Tab titles in a RecyclerView and reports row clicks and delete-icon clicks to a
 * TabActionListener, passing the tab and its position. The RecyclerView overrides delegate to
 * createHolder, which inflates rows from adapt_drawer_tabs, and to bindHolder, which fills them.
 */
package com.zennemex.allvideodownloader.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennemex.allvideodownloader.R;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter  {

    /**
     * Kept by reference, not copied, so later changes the caller makes to the list are what
     * getItemCount and bindHolder read.
     */
    List<Tab> tabs;
    Context context;
    TabActionListener listener;

    public TabAdapter(List<Tab> tabs,TabActionListener listener,Context context) {
        this.tabs = tabs;
        this.listener=listener;
        this.context=context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever gets holders from createHolder,
        // which always returns a TabViewHolder.
        bindHolder((TabViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public TabViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapt_drawer_tabs, parent, false));
    }


    public void bindHolder(TabViewHolder holder, final int position) {


        // Both listeners are set again on every bind, replacing those left from the row this
        // recycled holder showed before.
        holder.titleText.setText(tabs.get(position).getTitle());
        holder.tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(tabs.get(position),position);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTabDelete(tabs.get(position),position);

            }
        });

    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView deleteIcon;
        RelativeLayout tabLayout;


        public TabViewHolder(View itemView) {
            super(itemView);

            // The three views are looked up once per holder and reused across binds.
            titleText = itemView.findViewById(R.id.textViewTabFromDrawerName);
            deleteIcon = itemView.findViewById(R.id.imageViewDeleteTabFromDrawer);
            tabLayout = itemView.findViewById(R.id.relativeLayoutTabsInDrawer);

          }

    }

}
