/*
 * Builds SectionActivity from the six-row matn asset and checks the default screen:
 * keep-screen-on, translation text, scrolling that follows playback, and the place saved on
 * destroy. A second case turns every preference off. A third follows the id extra through
 * SettingActivity and back.
 */
package com.tortedor.jamekabireh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// Short enough that the list can scroll to any row but the last.
@Config(qualifiers = "h240dp")
public class SectionActivityTest {

    private SharedPreferences sp;

    @Before
    public void setUp() {
        // The host's stand-in for the recitation: Robolectric plays no audio, it needs a length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(16000, 0));
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsEveryRowAndFollowsTheRecitation() {
        ActivityController<SectionActivity> controller = Robolectric.buildActivity(SectionActivity.class).setup();
        SectionActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list_section);
        assertEquals(6, list.getAdapter().getCount());
        // No prefs are written, so "turn" falls back to true and the flag is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("و ما را با رحمتت به راه حق راهنمایی کن", ((TextView) row.findViewById(R.id.txt_persian)).getText().toString());

        activity.findViewById(R.id.btn_play).performClick();
        // Advancing the looper 6000 ms moves the player clock and runs follow about six times,
        // each run reposting itself.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        // rowAt(6000) is 2 here: rows 0 and 1 end at or before 6000 ms, and row 2 ends after it.
        assertEquals(2, list.getFirstVisiblePosition());

        controller.pause().stop().destroy();
        // The stored ms may differ a little from 6000, hence the 100 ms tolerance; position comes
        // from that same reading.
        assertEquals(6000, sp.getInt("current", -1), 100);
        assertEquals(2, sp.getInt("position", -1));
    }

    @Test
    public void readsItsSettings() {
        // Turns off keep-screen-on, following and translation, and sets the Arabic size to 30.
        sp.edit().putBoolean("turn", false).putBoolean("text_ditector", false).putBoolean("translate", false)
                .putInt("size", 30).commit();
        SectionActivity activity = Robolectric.setupActivity(SectionActivity.class);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ListView list = activity.findViewById(R.id.list_section);
        View row = list.getAdapter().getView(0, null, list);
        // With "translate" false the Persian view is hidden, not just empty.
        assertEquals(View.GONE, row.findViewById(R.id.txt_persian).getVisibility());
        // The "size" pref of 30 reaches the Arabic view.
        assertEquals(30f, ((TextView) row.findViewById(R.id.txt_arabic)).getTextSize(), 0.1f);

        activity.findViewById(R.id.btn_play).performClick();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        // Playback runs, but with "text_ditector" false follow was never posted, so the list stays
        // at row 0.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void settingsOpensWithItsIdAndReopensIt() {
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class,
                new Intent().putExtra("id", 7)).setup().get();
        activity.findViewById(R.id.btn_setting).performClick();
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // Leaving for settings finishes the reading screen, and that is when its place is saved.
        assertTrue(activity.isFinishing());

        SettingActivity settingActivity = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        settingActivity.findViewById(R.id.btn_save).performClick();
        Intent back = shadowOf(settingActivity).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(7, back.getIntExtra("id", 0));
    }
}
