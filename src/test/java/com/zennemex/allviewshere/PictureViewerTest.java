package com.zennemex.allviewshere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennemex.allvideodownloader.AppRun;
import com.zennemex.allvideodownloader.R;
import com.zennemex.allvideodownloader.bookmarks.MyDownloadsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The picture viewer (Picture_Acti) opened from My downloads. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    @Test
    public void tapInPicturesPagesFromThatPictureWithNumberTotalAndName() throws Exception {
        Home_Ac home = MyDownloadsTest.startGranted();
        File pics = new File(Environment.getExternalStorageDirectory(), MyDownloadsTest.APP + "/Wp Image");
        MyDownloadsTest.put(pics, "a.jpg", 1, 0);
        MyDownloadsTest.put(pics, "b.jpg", 1, 60);
        MyDownloadsTest.put(pics, "c.png", 1, 120);
        MyDownloadsTest.folderTab(home, 1).getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Picture_Acti viewer = Robolectric.buildActivity(Picture_Acti.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 3 b.jpg", shown(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_down).getVisibility());
        pager.setCurrentItem(2);
        AppRun.idle();
        assertEquals("3 3 c.png", shown(viewer));
        pager.setCurrentItem(0);
        AppRun.idle();
        assertEquals("1 3 a.jpg", shown(viewer));
        viewer.findViewById(R.id.iv_back).performClick();
        assertEquals(true, viewer.isFinishing());
    }

    /** Page number, total and file name as the viewer shows them. */
    static String shown(Picture_Acti viewer) {
        return ((TextView) viewer.findViewById(R.id.current)).getText() + " " + ((TextView) viewer.findViewById(R.id.total)).getText()
                + " " + ((TextView) viewer.findViewById(R.id.tv_title)).getText();
    }
}
