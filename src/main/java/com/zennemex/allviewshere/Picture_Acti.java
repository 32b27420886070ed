/*
 * Shows a list of picture files one per page in a swipeable pager, with a position counter, the
 * file name as the title, and an optional button that copies the shown picture into the app's
 * picture folder. Before starting this activity, a caller sets the static sourceType, which picks
 * the list: 0 takes PictureAdapter.files and hides saving, and 1 takes the adapter2
 * PictureAdapter.pictures list and shows the button. The intent supplies the starting path ("Pic")
 * and index ("pos"), and the page listener keeps picturePath on the page being shown. Saving goes
 * through copyFile, which also notifies the media scanner of the new file.
 */
package com.zennemex.allviewshere;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennemex.adapter.PictureAdapter;
import com.zennemex.allvideodownloader.R;
import com.drasavik.util.AppFolders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;

public class Picture_Acti extends AppCompatActivity {
    /**
     * This is the same list object that the chosen adapter holds, not a copy, and both
     * ImagePagerAdapter and the page listener read it.
     */
    public static ArrayList<File> pictureFiles;
    public static int sourceType;
    ViewPager pager;
    ImageView backButton, saveButton;
    TextView totalText, currentText, titleText;
    ImagePagerAdapter adapter;
    int position;
    String picturePath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_picture);
        saveButton = (ImageView) findViewById(R.id.iv_down);
        // For any sourceType other than 0 or 1, pictureFiles keeps whatever it last held and the
        // save button keeps the visibility set by the layout.
        if (sourceType == 0) {
            pictureFiles = PictureAdapter.files;
            saveButton.setVisibility(View.GONE);
        } else if (sourceType == 1) {
            pictureFiles = com.zennemex.allvideodownloader.adapter2.PictureAdapter.pictures;
            saveButton.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        picturePath = intent.getStringExtra("Pic");
        // pos defaults to 0 when absent. It must be a valid index into pictureFiles, because
        // get(position) below throws otherwise.
        position = intent.getIntExtra("pos", 0);

        Log.d("llll....", "...............Item ::: " + picturePath);
        Log.d("llll....", "...............vp_pos ::: " + position);
        Log.d("llll....", "...............vp_pos ::: " + pictureFiles.get(position).getPath());

        adapter = new ImagePagerAdapter(Picture_Acti.this);
        totalText = (TextView) findViewById(R.id.total);
        currentText = (TextView) findViewById(R.id.current);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built when Save is tapped, from picturePath as the page listener last set it.
                // The one-element array lets the inner listener replace the File while the
                // variable itself stays final.
                final File[] files = {new File(picturePath)};
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Picture_Acti.this);
                builder.setTitle("Save Picture").setMessage("Save this Picture File ?")
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String path = files[0].toString();
                                String fileName = files[0].getName();
                                files[0] = new File(path);
                                StringBuilder newPath = new StringBuilder();
                                newPath.append(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppFolders.appFolder).append(File.separator).append(AppFolders.pictureFolder).append(File.separator).append(fileName);
                                File file = new File(newPath.toString());
                                // An existing file with that name is not overwritten; the save is
                                // refused with a toast.
                                if (file.exists()) {
                                    Toast.makeText(Picture_Acti.this, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        copyFile(files[0], new File(newPath.toString()), Picture_Acti.this);
                                        Log.e("kkkkkk.......", ".....Pic..save.....");
                                        Toast.makeText(Picture_Acti.this, "Picture Saved Successfully.", Toast.LENGTH_SHORT).show();

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // No partial copy is left to block a later save.
                                        file.delete();
                                        Toast.makeText(Picture_Acti.this, "Picture can't be saved.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // The counter is 1-based: index 2 of a 5-file list shows 3 of 5.
        pager.setCurrentItem(position);

        currentText.setText(String.valueOf(position + 1));
        totalText.setText(String.valueOf(pictureFiles.size()));
        titleText.setText(pictureFiles.get(position).getName());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Only page selection is handled. It updates the counter, the title and picturePath
            // together, so after a swipe Save acts on the page on screen.
            @Override
            public void onPageSelected(int position) {
                currentText.setText(String.valueOf(position + 1));
                titleText.setText(pictureFiles.get(position).getName());
                picturePath = pictureFiles.get(position).getPath();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Copies file into file2, creating missing parent folders and an empty target first. Any
     * failure reaches the caller as IOException, with both files closed.
     */
    public void copyFile(File file, File file2, Activity activity) throws IOException {
        // The parent folders and an empty target are created before the channels open.
        Log.e("kkkkkk.......", ".....pic_copyFile.....file :" + file + "\n" + "....file2 : " + file2);
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        ReadableByteChannel source = null;
        FileChannel destination = null;
        // The source is opened before the outer try, so its finally closes it even when opening
        // the target fails. The inner finally closes the target first.
        source = new FileInputStream(file).getChannel();
        try {
            destination = new FileOutputStream(file2).getChannel();
            try {
                // Requests file.length() bytes into the target, starting at position 0. The
                // broadcast then asks the media scanner to index the new file so galleries list
                // it.
                destination.transferFrom(source, 0, file.length());
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file2));
                activity.sendBroadcast(intent);
            } finally {
                destination.close();
            }
        } finally {
            source.close();
        }

    }

    /**
     * Builds one page per entry of pictureFiles and reads the static list on each call, so the
     * page count follows that list.
     */
    class ImagePagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public ImagePagerAdapter(Context c) {
            context = c;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return pictureFiles.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // The object is the view returned by instantiateItem. The cast to LinearLayout assumes
            // the root of the pagertem layout is a LinearLayout.
            return v == ((LinearLayout) o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = inflater.inflate(R.layout.pagertem, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.imageView);
            // Glide loads the image from the file path into the ImageView asynchronously.
            Glide.with(context).load(pictureFiles.get(position).getPath()).into(image);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
