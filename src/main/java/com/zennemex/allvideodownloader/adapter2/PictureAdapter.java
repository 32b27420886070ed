/*
 * Shows picture files as RecyclerView grid items. Each item has a Glide thumbnail that opens
 * Picture_Acti and a save icon that copies the file into a folder built from FolderConfig.
 * onBindViewHolder wires both listeners for each item. The save path asks for confirmation in an
 * AlertDialog, checks for a file of the same name, then calls copyFile on the main thread and
 * reports the result with a Toast. The file list is kept in a static field, so every instance
 * shares the list from the adapter built last.
 */
package com.zennemex.allvideodownloader.adapter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allviewshere.Picture_Acti;
import com.drasavik.util.FolderConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    /**
     * Static: each constructor call replaces this list for all PictureAdapter instances, and
     * getItemCount and the click handlers read it when they run.
     */
    public static ArrayList<File> pictures;
    public Activity activity;

    public PictureAdapter(ArrayList<File> pictures, Activity activity) {
        this.pictures = pictures;
        this.activity = activity;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wppicturem_view, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, final int position) {
        // A one-element array, so the nested dialog listener can read and replace the file while
        // the variable stays final.
        final File[] files = {pictures.get(position)};
        Glide.with(activity).load(files[0].getAbsolutePath()).into(holder.thumbnail);
        // VideoAdapter inflates the same item layout; pictures hide its bt_play view.
        holder.playButton.setVisibility(View.GONE);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static Picture_Acti.sourceType to 1 before the launch. The intent
                // carries the file path as "Pic" and the bound position as "pos".
                Picture_Acti.sourceType = 1;
                activity.startActivity(new Intent(activity, Picture_Acti.class).putExtra("Pic", pictures.get(position).getPath()).putExtra("pos", position));
            }
        });
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setTitle("Save Picture").setMessage("Save this Picture File ?")
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String path = files[0].toString();
                                String fileName = files[0].getName().toString();
                                files[0] = new File(path);
                                // The target is the external storage root, then
                                // FolderConfig.folderName, then FolderConfig.subFolderName, then
                                // the original name, e.g. a.jpg becomes
                                // root/folderName/subFolderName/a.jpg.
                                File destFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FolderConfig.folderName
                                        + File.separator + FolderConfig.subFolderName + File.separator + fileName);
                                // The match is by name only: any existing file with that name
                                // counts as saved, and nothing is copied or overwritten.
                                if (destFile.exists()) {
                                    Toast.makeText(activity, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        // This runs on the main thread, so the dialog callback
                                        // returns only after the whole file has been copied.
                                        copyFile(files[0], destFile, activity);
                                        Log.e("kkkkkk.......", ".....Pic..save.....");
                                        Toast.makeText(activity, "Picture Saved Successfully.", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // No partial copy is left to block a later save.
                                        destFile.delete();
                                        Toast.makeText(activity, "Picture can't be saved.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Reached on every path, so the dialog closes whether the copy
                                // ran, was skipped or failed.
                                dialog.cancel();
                            }
                        }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it follows whichever list the latest constructor stored.
        return pictures.size();
    }

    /**
     * Copies sourceFile byte for byte into destFile, creating missing parent folders and an empty
     * target first, then asks the media scanner to index the copy. Any failure reaches the caller
     * as IOException, with both files closed.
     */
    public void copyFile(File sourceFile, File destFile, Activity activity) throws IOException {
        Log.e("kkkkkk.......", ".....pic_copyFile.....file :" + sourceFile + "\n....file2 : " + destFile);
        // If the folders can't be made, createNewFile below throws IOException. The caller then
        // deletes the target and shows the failure Toast.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel fileChannel = null;
        // The input is opened before the try blocks, so the outer finally still closes it if
        // opening the output fails. If opening the input fails, nothing is open yet.
        fileChannel = new FileInputStream(sourceFile).getChannel();
        try {
            FileChannel destChannel = new FileOutputStream(destFile).getChannel();
            try {
                // Copies sourceFile.length() bytes starting at offset 0. The scan broadcast below
                // is sent only if this returns without throwing.
                destChannel.transferFrom(fileChannel, 0, sourceFile.length());
                // Let the media scanner pick up the copied file
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(destFile));
                activity.sendBroadcast(intent);
            } finally {
                destChannel.close();
            }
        } finally {
            fileChannel.close();
        }
    }

    /**
     * Holds the three ImageViews found by id in each inflated item. The fields are
     * package-private, so onBindViewHolder reads them directly.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail,
                saveButton,
                playButton;

        public PictureViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            saveButton = itemView.findViewById(R.id.save);
            playButton = itemView.findViewById(R.id.bt_play);
        }
    }
}
