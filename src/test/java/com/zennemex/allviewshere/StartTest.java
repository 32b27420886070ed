/*
 * Runs SplashActi on the paused main looper and checks that it starts Home_Ac only once its delay
 * has passed, then finishes. It then builds Home_Ac from that intent, waits until the browser
 * home's list has rows, and draws the decor view into target/home.png. The AppRun.server call
 * before each test answers the network loads; the qualifiers fix the screen at 360 by 640 dp at
 * mdpi, and native graphics make the drawing produce real pixels.
 */
package com.zennemex.allviewshere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.zennemex.allvideodownloader.AppRun;

/**
 * The app's start: SplashActi opens Home_Ac after its 3 s delay. Also the README's start command,
 * which writes target/home.png. The Dailymotion and Vimeo addresses point at the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {
    @Before
    public void startServer() {
        AppRun.server();
    }

    @Test
    public void splashOpensHomeAfterItsDelay() throws Exception {
        SplashActi splash = Robolectric.buildActivity(SplashActi.class).setup().get();
        // Trace: at 2900 ms nothing has started; the further 200 ms reach 3100 ms, past the 3000
        // ms delay, so the intent appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Home_Ac.class.getName(), next.getComponent().getClassName());
        // The splash closes itself after starting Home_Ac.
        assertTrue(splash.isFinishing());

        Home_Ac home = Robolectric.buildActivity(Home_Ac.class, next).setup().get();
        // Runs the work posted during setup before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The browser home's list comes from the replacement server.
        RecyclerView list = home.findViewById(com.zennemex.allvideodownloader.R.id.recyclerView);
        // The list fills asynchronously, so the test waits for its first child instead of
        // asserting at once.
        AppRun.idleUntil(() -> list.getChildCount() > 0);
        View root = home.getWindow().getDecorView();
        assertNotNull(home.findViewById(com.zennemex.allvideodownloader.R.id.frame_layout));
        // The bitmap takes the decor view's measured size in full ARGB colour.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist under the working
        // directory; try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
