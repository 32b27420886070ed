/*
 * Both ways into the intro, the browser menu's "How to use" item and the Rvhowto tile, must start
 * AppIntroActivity. The test builds that activity from the tile's intent and pages through its
 * five pages. For each page it checks the image and that only that page's dot uses the lit
 * drawable, then closes the intro.
 */
package com.zennemex.allviewshere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.bookmarks.AppIntroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppIntroActivityTest {

    @Test
    public void howToUsePagesFiveImagesLightingTheirDotAndCloses() {
        Home_Ac home = AppRun.start().get();
        HomeTest.menu(home, "How to use");
        // Taking the menu's intent here leaves the tile's intent as the next one started.
        assertEquals(AppIntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        HomeTest.click(home, R.id.Rvhowto);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppIntroActivity.class.getName(), intent.getComponent().getClassName());

        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, intent).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPagerAppIntro);
        assertEquals(5, pager.getAdapter().getCount());
        int[] images = {R.drawable.app_intro_1, R.drawable.app_intro_2, R.drawable.app_intro_3, R.drawable.app_intro_4, R.drawable.app_intro_5};
        int[] dots = {R.id.imgIcDot1AppIntro, R.id.imgIcDot2AppIntro, R.id.imgIcDot3AppIntro, R.id.imgIcDot4AppIntro, R.id.imgIcDot5AppIntro};
        // Ending back on page 0 checks that returning lights the first dot again and clears the
        // fifth.
        for (int page : new int[]{0, 1, 2, 3, 4, 0}) {
            pager.setCurrentItem(page);
            AppRun.idle();
            AppIntroFragment shown = (AppIntroFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            // getCreatedFromResId names the resource a drawable was loaded from, so images compare
            // by resource id.
            assertEquals(images[page], shadowOf(shown.imageView.getDrawable()).getCreatedFromResId());
            for (int d = 0; d < 5; d++) {
                ImageView dot = intro.findViewById(dots[d]);
                // The current page's dot must show dotdsfds1 and every other dot dosdt2.
                assertEquals(d == page ? R.drawable.dotdsfds1 : R.drawable.dosdt2, shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
        }
        intro.findViewById(R.id.close).performClick();
        // The close button ends the activity.
        assertTrue(intro.isFinishing());
    }
}
