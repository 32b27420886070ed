/*
 * Shows media files as RecyclerView grid items. Each item has a Glide thumbnail that opens
 * Download_Viday_Activ and a save icon that copies the file into the FolderConfig.folderName
 * folder. After an AlertDialog confirmation and a name check, the copy runs in an AsyncTask whose
 * onPostExecute shows the outcome, while the dialog closes at once. Like PictureAdapter, it keeps
 * its list in a static field shared by all instances. It inflates the same item layout but leaves
 * bt_play as inflated.
 */
package com.zennemex.allvideodownloader.adapter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.zennemex.allviewshere.Download_Viday_Activ;
import com.drasavik.util.FolderConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Static: the list stored by the most recent constructor is the one every instance and every
     * click handler uses.
     */
    public static ArrayList<File> videos;
    /**
     * Used as Glide's context, to start Download_Viday_Activ, and for dialogs, Toasts and the scan
     * broadcast.
     */
    Activity activity;

    public VideoAdapter(ArrayList<File> videos, Activity activity) {
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wppicturem_view, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // A one-element array keeps the reference final for the nested listeners while letting the
        // save handler replace the file.
        final File[] files = {videos.get(position)};
        // Glide gets a file Uri built from the absolute path, not the raw path string that
        // PictureAdapter passes.
        Glide.with(activity).load(Uri.fromFile(new File(files[0].getAbsolutePath())))
                .into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static Download_Viday_Activ.listMode to 1 before the launch. The extras
                // are the path as "videoplay" and the bound position as "pos".
                Download_Viday_Activ.listMode=1;
                activity.startActivity(new Intent(activity, Download_Viday_Activ.class).putExtra("videoplay", videos.get(position).getPath())
                .putExtra("pos", position));
            }
        });
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setTitle("Save Video").setMessage("Save this Video File ?")
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String path = files[0].toString();
                                String fileName = files[0].getName().toString();
                                files[0] = new File(path);
                                // Unlike pictures, there is no subfolder: e.g. v.mp4 goes to
                                // root/folderName/v.mp4.
                                File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + FolderConfig.folderName
                                       + File.separator + fileName);
                                // This is a name check only, and it runs before the task starts.
                                // An existing file is never overwritten.
                                if (destFile.exists()) {
                                    Toast.makeText(activity, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A video may be large, so it is copied off the main thread.
                                    new AsyncTask<Void, Void, Boolean>() {
                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                            try {
                                                // Runs on the background thread, after the dialog
                                                // has already been closed by the code below.
                                                copyFile(files[0], destFile, activity);
                                                Log.e("kkkkkk.......", ".....video..save.....");
                                                return true;
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // No partial copy is left to block a later save.
                                                destFile.delete();
                                                // false makes onPostExecute show the failure text.
                                                // The delete also removes the empty file that
                                                // copyFile creates before copying.
                                                return false;
                                            }
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean saved) {
                                            Toast.makeText(activity, saved ? "Video Saved Successfully" : "Video can't be saved.", Toast.LENGTH_SHORT).show();
                                        }
                                    }.execute();
                                }
                                // Reached on every path, so the dialog closes whether the copy
                                // started or was skipped.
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
        // Size of the static list, so it follows the last list any constructor stored.
        return videos.size();
    }

    /**
     * Copies sourceFile byte for byte into destFile, creating missing parent folders and an empty
     * target first, then asks the media scanner to index the copy. Any failure reaches the caller
     * as IOException, with both files closed.
     */
    public void copyFile(File sourceFile, File destFile, Activity activity) throws IOException {
        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + sourceFile + "\n....file2 : " + destFile);
        // If the folders can't be made, createNewFile throws IOException, and doInBackground then
        // deletes the target and returns false.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel fileChannel = null;
        // Opened before the try blocks, so the outer finally closes it even when opening the
        // output fails.
        fileChannel = new FileInputStream(sourceFile).getChannel();
        try {
            FileChannel destChannel = new FileOutputStream(destFile).getChannel();
            try {
                // Copies sourceFile.length() bytes starting at offset 0. The broadcast is sent
                // only if this returns normally, and the two channels close in reverse order of
                // opening.
                destChannel.transferFrom(fileChannel, 0, sourceFile.length());
                // Let the media scanner pick up the copied file
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(destFile));
                // When called from the AsyncTask, this broadcast is sent from the background
                // thread.
                activity.sendBroadcast(intent);
            } finally {
                destChannel.close();
            }
        } finally {
            fileChannel.close();
        }
    }

    /**
     * Holds the thumbnail and save icons. The layout's bt_play view is not looked up here.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, saveButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            saveButton = itemView.findViewById(R.id.save);
        }
    }
}
