/*
 * Shows video categories as swipeable tabs, one VideosFragment page per category. The category
 * list lives in the shared SelectionState singleton. onCreateView builds tabs from that list at
 * once if it is non-empty, then requests the list from the web API. A successful reply replaces
 * the stored list and rebuilds the pager. Every adapter method reads SelectionState on each call,
 * so page count, titles and pages follow whatever list is stored at that moment.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennemex.allviewshere.Home_Ac;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.SelectionState;
import com.zennemex.allvideodownloader.VideoApplication;
import com.zennemex.allvideodownloader.api.VideoApi;
import com.zennemex.allvideodownloader.model.Category;
import com.zennemex.allvideodownloader.model.CategoryListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.LinkedList;

public class CategoryFragment extends Fragment {
    private CategoryPagerAdapter pagerAdapter;
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Position i maps to the i-th stored category, and the same index is passed on to
     * VideosFragment along with the category.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int i) {
            return VideosFragment.newInstance(SelectionState.getInstance().getCategories().get(i), i);
        }

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return SelectionState.getInstance().getCategories().size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return SelectionState.getInstance().getCategories().get(i).getName();
        }
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragmencategory, viewGroup, false);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabLayoutVideosActivity);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewPagerVideosActivity);
        // Tabs are built right away from categories already held in SelectionState, so they show
        // before the network reply arrives. loadCategories runs either way and rebuilds them on
        // success.
        if (!(SelectionState.getInstance().getCategories() == null || SelectionState.getInstance().getCategories().size() == 0)) {
            setupViewPager();
        }
        loadCategories(new CategoryListCallback());
        return this.rootView;
    }

    /**
     * Called from onCreateView and again after a successful reply, so a new adapter replaces any
     * earlier one and the pager goes back to the first tab each time.
     */
    private void setupViewPager() {
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.pagerAdapter = new CategoryPagerAdapter(Home_Ac.fragmentManager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
    }

    /**
     * Builds a fresh Retrofit client on each call from VideoApplication.apiBaseUrl and enqueues
     * getChannels asynchronously, so the result reaches the caller only through the callback. The
     * query asks for page 1, sorted by popular, up to 20 entries, with only the created_time, id
     * and name fields.
     */
    protected void loadCategories(Callback<CategoryListResponse> callback) {
        VideoApi videoApi = new Retrofit.Builder().baseUrl(VideoApplication.apiBaseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(VideoApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("fields", "created_time,id,name");
        params.put("sort", "popular");
        params.put("page", "1");
        params.put("limit", "20");
        videoApi.getChannels(params).enqueue(callback);
    }

    class CategoryListCallback implements Callback<CategoryListResponse> {
        CategoryListCallback() {
        }

        @Override
        public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
            // An error answer (no body) or a missing or empty list leaves the stored categories
            // and tabs untouched. The toast appears only while getContext() returns non-null.
            if (response.body() == null || response.body().getList() == null || response.body().getList().size() == 0) {
                if (CategoryFragment.this.getContext() != null) {
                    Toast.makeText(CategoryFragment.this.getContext(), "No Videos Found!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The reply's list is copied into a new LinkedList before storing, so the stored list
            // is a separate collection from the one in the response body.
            SelectionState.getInstance().setCategories(new LinkedList<Category>(response.body().getList()));
            CategoryFragment.this.setupViewPager();
        }

        @Override
        public void onFailure(Call<CategoryListResponse> call, Throwable th) {
            // The toast reads Error! followed by the throwable's message; a null message is
            // appended as the text null.
            StringBuilder sb = new StringBuilder();
            sb.append("Error! ");
            sb.append(th.getMessage());
            // getContext() is null once the fragment is detached, so this check skips the toast
            // then; any exception from showing it is printed rather than thrown.
            if (CategoryFragment.this.getContext() != null) {
                try {
                    Toast.makeText(CategoryFragment.this.getContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
