/*
 * Shows image files as rows in a RecyclerView and wires up each row's actions. The file list is
 * held in a static field that the constructor overwrites, so all instances share one list, and
 * getItemCount and bindItem both index into it. onCreateViewHolder and onBindViewHolder hand off
 * to inflateHolder and bindItem. bindItem loads the thumbnail with Glide and attaches listeners
 * that open the picture in Picture_Acti or show a popup menu for delete, open, open-with and
 * share. Deletion asks for confirmation, then removes the entry and refreshes the whole list.
 */
package com.zennemex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.Picture_Acti;

import java.io.File;
import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    public Activity activity;
    /**
     * Static, so creating a new adapter replaces the list seen by every earlier instance.
     * Positions passed to bindItem are indexes into this list.
     */
    public static ArrayList<File> files;

    public PictureAdapter(ArrayList<File> files, Activity activity) {
        PictureAdapter.files = files;
        this.activity = activity;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder pictureViewHolder, int i) {
        bindItem(pictureViewHolder, i);
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per holder, so each rebind only sets content and
         * listeners.
         */
        ImageView thumbnail, moreButton;

        public PictureViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            moreButton = view.findViewById(R.id.more);
        }
    }

    public PictureViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the row's layout params be resolved against it.
        return new PictureViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.downces_item_view, viewGroup, false));
    }

    /**
     * Each listener captures the position i at bind time. After a deletion, notifyDataSetChanged
     * rebinds the visible rows, so the captured positions line up with the shortened list again.
     */
    public void bindItem(final PictureViewHolder pictureViewHolder, final int i) {
        Glide.with(activity).load(files.get(i).getAbsolutePath()).into(pictureViewHolder.thumbnail);
        pictureViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The static sourceType is set just before the activity starts, together with the
                // "Pic" path and "pos" index extras; the open menu item repeats these same steps.
                Picture_Acti.sourceType = 0;
                PictureAdapter.this.activity.startActivity(new Intent(PictureAdapter.this.activity, Picture_Acti.class).putExtra("Pic", files.get(i).getPath()).putExtra("pos", i));
            }
        });
        pictureViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_delete:
                                PictureAdapter.this.confirmDelete(files.get(i).getPath(), i);
                                break;
                            case R.id.action_open:
                                Picture_Acti.sourceType = 0;
                                PictureAdapter.this.activity.startActivity(new Intent(PictureAdapter.this.activity, Picture_Acti.class).putExtra("Pic", files.get(i).getPath()).putExtra("pos", i));
                                break;
                            case R.id.action_open_with:
                                PictureAdapter.this.openImage(files.get(i).getPath());
                                break;
                            case R.id.add_share:
                                PictureAdapter.this.shareImage(files.get(i).getPath());
                                break;
                        }
                        // Returning true marks every click as handled, including ids not matched
                        // above.
                        return true;
                    }
                });
                popupMenu.inflate(R.menu.pic_im_popup);
                popupMenu.show();
            }
        });
    }

    public int getItemCount() {
        return files.size();
    }

    public void openImage(String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the running package name plus ".provider" and must match a declared
        // FileProvider. getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(str)), "image/*");
        // Lets the viewer read the content URI; setFlags replaces any flags already set.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Only "Delete" acts; Cancel's empty listener just lets the button dismiss the dialog.
     */
    private void confirmDelete(final String str, final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Are you sure?");
        builder.setMessage("Selected Picture will also be deleted from Gallery.");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                File file = new File(str);
                // A file that stays on disk keeps its entry. Otherwise the list entry is removed
                // before notifyDataSetChanged, and the scan broadcast
                // points the media store at the now-missing path so it can drop its entry.
                if (!file.delete() && file.exists()) {
                    Toast.makeText(activity, "File can't be deleted.", Toast.LENGTH_SHORT).show();
                    return;
                }
                PictureAdapter.files.remove(i);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                PictureAdapter.this.notifyDataSetChanged();
                Toast.makeText(activity, "Picture Delete Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    public void shareImage(String str) {
        File file = new File(str);
        Uri uri;
        Intent intent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
             uri = FileProvider.getUriForFile(activity, "com.zennemex.allvideodownloader.provider", file);
        } else {
            uri = Uri.parse("file://" + str);
        }
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // createChooser shows the app picker on every share instead of using a remembered default
        // app.
        activity.startActivity(Intent.createChooser(intent, "Share Image "));
    }
}
