/*
 * Times SplashAndWelcomeActivity on the main looper's clock. By 3500 ms it shows the
 * ic_background_start background. By 8000 ms it has started SectionActivity and finished, but
 * pressing back first cancels that launch.
 */
package com.tortedor.jamekabireh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashAndWelcomeActivityTest {

    @Test
    public void swapsItsBackgroundAndOpensTheReadingScreen() {
        // Needed here because the test goes on to build SectionActivity, which creates a media
        // player; the second test never gets that far.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(16000, 0));
        SplashAndWelcomeActivity splash = Robolectric.setupActivity(SplashAndWelcomeActivity.class);
        View layout = splash.findViewById(R.id.lin_layout);

        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.ic_background_start, shadowOf(layout.getBackground()).getCreatedFromResId());
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        // A further 4500 ms, 8000 in all.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The started intent is enough to open the reading screen with all six rows.
        SectionActivity section = Robolectric.buildActivity(SectionActivity.class, next).setup().get();
        assertEquals(6, ((ListView) section.findViewById(R.id.list_section)).getAdapter().getCount());
    }

    @Test
    public void opensNothingOnceBackIsPressed() {
        ActivityController<SplashAndWelcomeActivity> controller = Robolectric.buildActivity(SplashAndWelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        controller.get().onBackPressed();
        // The activity is destroyed after back, and 7000 more ms carry the clock past the 8000 ms
        // launch point with nothing started.
        controller.pause().stop().destroy();

        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(controller.get()).getNextStartedActivity() == null);
    }
}
