/*
 * A RecyclerView adapter that lists video files as rows showing a thumbnail, name and size, and
 * runs per-file actions from each row's popup menu: open, open with another app, rename, delete,
 * share and show details. Rows read the shared SelectionState singleton: a long press enters
 * selection mode, and taps then add or remove paths until none are left. Outside selection mode, a
 * tap opens the in-app player. Rename and delete change the shared item list in place and then
 * call notifyDataSetChanged so every row rebinds. The list lives in a static field, so it is the
 * list of whichever adapter was constructed last.
 */
package com.zennemex.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.bookmarks.MainScreenViews;
import com.zennemex.allvideodownloader.model.VideoItem;
import com.zennemex.allviewshere.Download_Viday_Activ;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * The field holds a reference to the caller's list, not a copy, so removals and renames made
     * here are also seen by any other code that holds the same list.
     */
    public static ArrayList<VideoItem> videoItems;
    private Context context;

    /**
     * Only the context and the list are kept; the path and roots arguments are not stored.
     */
    public VideoListAdapter(Context context, ArrayList<VideoItem> videoItems, String directoryFilePath, int roots) {
        this.context = context;
        VideoListAdapter.videoItems = videoItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single layout from createHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }


    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sh_download_list, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * Listeners are set again on every bind because holders are recycled. Each listener captures
     * the position passed at bind time.
     */
    public void bindItem(final VideoViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            return;
        }

        holder.bind(videoItems.get(position));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Consume the long press so the following click does not toggle the item back off
                return startSelection(position, holder);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap either flips this row's selection or, outside selection mode, opens the
                // player; toggleSelection decides which.
                toggleSelection(position, holder);
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is anchored to the more button that was tapped, so it opens beside that
                // row.
                PopupMenu popup = new PopupMenu(context, v);


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        switch (item.getItemId()) {

                            case R.id.action_delete:
                                confirmDelete(videoItems.get(position).getPath(), position);
                                break;

                            case R.id.action_details:

                                // The details dialog is filled from the item's stored fields,
                                // except the date, which is read from the file on disk.
                                View detailsView = LayoutInflater.from(context).inflate(R.layout.videdetails, null);


                                File f = new File(videoItems.get(position).getPath());

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setView(detailsView);
                                builder.setCancelable(true);

                                TextView text_name = detailsView.findViewById(R.id.tv_title);
                                TextView fname = detailsView.findViewById(R.id.tv_name);
                                TextView loc = detailsView.findViewById(R.id.tv_location);
                                TextView size = detailsView.findViewById(R.id.tv_size);
                                TextView date = detailsView.findViewById(R.id.tv_date);
                                TextView type = detailsView.findViewById(R.id.tv_type);
                                TextView time = detailsView.findViewById(R.id.tv_length);

                                size.setText(videoItems.get(position).getSize());
                                text_name.setText(videoItems.get(position).getName());
                                fname.setText(videoItems.get(position).getName());
                                loc.setText(videoItems.get(position).getPath());
                                // The pattern gives day, short month name, year and 24-hour time.
                                // File.lastModified returns 0 for a missing file, so such a file
                                // shows the epoch start.
                                date.setText(new SimpleDateFormat("dd MMM yyyy HH:mm").format(f.lastModified()));

                                type.setText(videoItems.get(position).getType());
                                time.setText(videoItems.get(position).getDuration());
                                // This later setCancelable(false) overrides the true set above;
                                // only the OK button, whose handler does nothing beyond the
                                // default dismiss, closes the dialog.
                                builder.setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });

                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                // AlertDialog.getButton returns the button only after show(), so
                                // the colour can only be applied here.
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                                break;

                            case R.id.action_open_with:
                                holder.openFile(videoItems.get(position).getPath());
                                break;

                            case R.id.action_renameFile:
                                renameFile(videoItems.get(position).getPath(), position);
                                break;

                            case R.id.add_share:
                                shareVideo(videoItems.get(position).getPath());
                                break;

                            case R.id.action_open:

                                // Unlike a plain row click, this opens the player without the MIME
                                // check.
                                Download_Viday_Activ.listMode = 0;
                                context.startActivity(new Intent(context, Download_Viday_Activ.class)
                                        .putExtra("videoplay", videoItems.get(position).getPath())
                                        .putExtra("pos", position));
                                break;
                        }
                        return true;
                    }
                });
                popup.inflate(R.menu.video__popup);
                popup.show();
            }
        });


    }

    /**
     * Shows a custom dialog that renames the file inside its current folder and always adds
     * ".mp4". For example, path "/sdcard/Videos/clip.mp4" with input "trip" gives
     * "/sdcard/Videos/trip.mp4", while input "trip.mp4" gives "trip.mp4.mp4".
     */
    public void renameFile(final String path, final int position) {
        try {
            final Dialog renameDialog = new Dialog(context);
            renameDialog.setContentView(R.layout.rena_file);
            renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            renameDialog.setCancelable(false);

            Button btncancel = (Button) renameDialog.findViewById(R.id.btn_cancel1);
            final EditText nameInput = renameDialog.findViewById(R.id.inputpdfname);

            Button btnok = (Button) renameDialog.findViewById(R.id.btn_ok1);

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renameDialog != null) {
                        renameDialog.dismiss();
                    }
                    String newName = nameInput.getText().toString();
                    // Only an exactly empty string is rejected; a name made of spaces passes.
                    if (newName.equals("")) {

                        Toast.makeText(context, "Name cannot be blank", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        File from = new File(path);
                        // Everything up to and including the last slash is kept as the folder; a
                        // path with no slash gives index 0, so the new name has no folder.
                        File to = new File((path.substring(0, path.lastIndexOf("/") + 1)) + newName + ".mp4");

                        // An existing target is refused here, so renameTo is never asked to
                        // replace another file.
                        if (to.exists()) {
                            Toast.makeText(context, "File name already exists", Toast.LENGTH_LONG).show();


                        } else {

                            if (from.renameTo(to)) {
                                // The item is updated in place, so the row keeps its position; the
                                // stored name includes the ".mp4" extension because it comes from
                                // File.getName.
                                videoItems.get(position).setName(to.getName());
                                videoItems.get(position).setPath(to.getPath());
                                notifyDataSetChanged();
                                Toast.makeText(context, "File renamed Successfull", Toast.LENGTH_LONG).show();

                                try {
                                    // The media scanner is asked to index the new path so
                                    // galleries pick up the renamed file.
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "File can't be renamed.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Runs on every outcome except a blank name, which returns before reaching it.
                    InputMethodManager inputMgr = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renameDialog != null) {
                        renameDialog.dismiss();
                    }
                }
            });

            renameDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation, then deletes the file and its row. A file that is already gone counts
     * as deleted, because the row is kept only when delete fails and the file still exists.
     */
    private void confirmDelete(final String path, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Are you sure?");
        alertDialogBuilder
                .setMessage("Selected videos will also be deleted from Gallery.")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File f = new File(path);
                        // A file that stays on disk keeps its row.
                        if (!f.delete() && f.exists()) {
                            Toast.makeText(context, "File can't be deleted.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // This removes by index, using the int overload of ArrayList.remove.
                        videoItems.remove(position);
                        // The scan request for the now-missing path lets the media store drop its
                        // entry.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                        notifyDataSetChanged();
                        Toast.makeText(context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
                    }


                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    public void shareVideo(String path) {
        File file = new File(path);
        Uri uri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            uri = FileProvider.getUriForFile(context, "com.zennemex.allvideodownloader.provider", file);
        } else {
            uri = Uri.parse("file://" + path);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        // The MIME type is fixed to video/mp4 whatever the file's extension.
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, "Share Video"));
    }


    /**
     * Holds one row's views. It draws an item together with its selection state, and it can hand
     * the file to an external viewer.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, sizeText;
        private ImageView thumbnail, selectedIcon, moreButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);

        }

        /**
         * Fills the row from the item. The selection check and the more button both depend on the
         * SelectionState singleton's flags, so a full refresh is needed whenever those flags
         * change.
         */
        public void bind(VideoItem item) {

            Glide
                    .with(itemView.getContext())
                    .load(new File(item.getPath()))
                    .placeholder(R.drawable.downsdfoad_icon).into(thumbnail);
            Glide.with(itemView.getContext()).load(new File(item.getPath())).into(thumbnail);

            titleText.setText(item.getName());
            sizeText.setText(item.getSize());

            // The check icon appears only while selection mode is on and this exact path is in the
            // selected set.
            if (SelectionState.getInstance().selectionMode && SelectionState.getInstance().getSelectedPaths().contains(item.getPath())) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }

            // The more button is hidden during selection so row menus cannot run while paths are
            // selected.
            if (SelectionState.getInstance().selectionActive) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        }


        private void findViews(View rootView) {
            sizeText = rootView.findViewById(R.id.tvFileSizeItem);
            titleText = rootView.findViewById(R.id.tvStatusTitleItemList);
            thumbnail = rootView.findViewById(R.id.imgStatusThumbItemList);
            selectedIcon = rootView.findViewById(R.id.imgIcSelectedItem);
            moreButton = rootView.findViewById(R.id.imgIcmore);
        }

        /**
         * Opens the file in any app that handles video/mp4. The read-grant flag lets the receiving
         * app read the content URI without storage permission of its own.
         */
        public void openFile(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String package_name = context.getApplicationContext().getPackageName();
            // The authority is built from the package name. It matches the fixed authority in
            // shareVideo only when the package is "com.zennemex.allvideodownloader".
            Uri uri = FileProvider.getUriForFile(context, package_name + ".provider", new File(url));
            intent.setDataAndType(uri, "video/mp4");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }

    }

    /**
     * Enters selection mode from a long press: it sets both flags, adds this row's path to the
     * shared set and shows the shared selection bar while any path is selected.
     */
    public final boolean startSelection(int position, VideoViewHolder holder) {

        SelectionState.getInstance().selectionMode = true;
        SelectionState.getInstance().selectionActive = true;
        SelectionState.getInstance().getSelectedPaths().add(videoItems.get(position).getPath());
        if (SelectionState.getInstance().getSelectedPaths().size() > 0) {
            MainScreenViews.instance.selectionBar.setVisibility(View.VISIBLE);
        } else {
            SelectionState.getInstance().selectionActive = false;
            MainScreenViews.instance.selectionBar.setVisibility(View.GONE);
            notifyDataSetChanged();
        }
        notifyItemChanged(position);
        // A full refresh rebinds every row, so all more buttons are hidden, not just this row's.
        notifyDataSetChanged();
        return true;
    }

    /**
     * In selection mode, flips this path's membership in the shared set; when the set becomes
     * empty, it hides the bar, clears both flags and refreshes all rows so their more buttons
     * return. Outside selection mode, it opens the player only if the file's extension maps to a
     * MIME type.
     */
    public final void toggleSelection(int position, VideoViewHolder holder) {

        if (SelectionState.getInstance().selectionMode) {
            String videoFilePath = videoItems.get(position).getPath();

            if (SelectionState.getInstance().getSelectedPaths().contains(videoFilePath)) {
                SelectionState.getInstance().getSelectedPaths().remove(videoFilePath);
            } else {
                SelectionState.getInstance().getSelectedPaths().add(videoFilePath);
            }

            // With one path selected, tapping that row empties the set; the else branch then ends
            // selection mode.
            if (SelectionState.getInstance().getSelectedPaths().size() > 0) {
                MainScreenViews.instance.selectionBar.setVisibility(View.VISIBLE);
            } else {
                MainScreenViews.instance.selectionBar.setVisibility(View.GONE);
                SelectionState.getInstance().selectionMode = false;
                SelectionState.getInstance().selectionActive = false;
                notifyDataSetChanged();
            }

            notifyItemChanged(position);
        } else {
            // A null type blocks playback; for example "clip.mp4" maps to "video/mp4", but a file
            // with no extension yields null and only the toast appears.
            String type = getMimeType(new File(videoItems.get(position).getPath()));
            if (type == null) {
                Toast.makeText(context, "Video/picture badly formatted", Toast.LENGTH_SHORT).show();
            } else {
                // The same mode value and extras are used by the menu's open action, so the player
                // gets the same input from both routes.
                Download_Viday_Activ.listMode = 0;

                context.startActivity(new Intent(context, Download_Viday_Activ.class)
                        .putExtra("videoplay", videoItems.get(position).getPath())
                        .putExtra("pos", position));
            }
        }
    }

    /**
     * Finds the MIME type from the file name's extension through Android's MimeTypeMap. It returns
     * null when the extension is empty or unknown.
     */
    public static String getMimeType(final File file) {

        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

}
