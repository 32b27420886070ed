/*
 * Shows one full-screen image per fragment: newInstance stores a drawable resource id in the
 * arguments bundle, and onCreateView inflates the layout and sets that id on its image view.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennemex.allvideodownloader.R;

public class AppIntroFragment extends Fragment {
    public ImageView imageView;

    /**
     * The Integer is unboxed by putInt, so a null id throws NullPointerException here rather than
     * later.
     */
    public static Fragment newInstance(Integer resId) {
        Bundle bundle = new Bundle();
        bundle.putInt("args_res_id", resId);
        AppIntroFragment appIntroFragment = new AppIntroFragment();
        appIntroFragment.setArguments(bundle);
        return appIntroFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragnt_app_intro, viewGroup, false);
        this.imageView = (ImageView) inflate.findViewById(R.id.imgHelpScreenThumbnailAppIntro);
        // Without arguments, as when built by the bare constructor, the image keeps whatever
        // picture the layout itself sets.
        if (getArguments() != null) {
            int resId = getArguments().getInt("args_res_id");
            this.imageView.setImageResource(resId);
        }
        return inflate;
    }
}
