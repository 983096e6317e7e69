/*
 * Checks SettingActivity's controls one by one: each seek bar, check box and font radio button
 * writes its preference and updates the sample text that previews it. It also checks the about and
 * share buttons. It checks that save behaves differently when the screen is opened from the main
 * screen.
 */
package com.tortedor.jamekabireh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SharedPreferences sp;
    private SettingActivity activity;

    @Before
    public void setUp() {
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(SettingActivity.class);
    }

    @Test
    public void eachControlWritesItsPreferenceAndSample() {
        TextView sample = activity.findViewById(R.id.txt);
        TextView sampleTranslate = activity.findViewById(R.id.TextView01);
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.SeekBar01)).setProgress(12);
        assertEquals(30, sp.getInt("size", 0));
        assertEquals(12, sp.getInt("sizetranslate", 0));
        // The sample views take the same numbers as their prefs.
        assertEquals(30f, sample.getTextSize(), 0.1f);
        assertEquals(12f, sampleTranslate.getTextSize(), 0.1f);

        // Each box starts checked, matching the true default SectionActivity reads, so one click
        // stores false.
        activity.findViewById(R.id.checkBox1).performClick();
        activity.findViewById(R.id.CheckBox01).performClick();
        activity.findViewById(R.id.checkBox2).performClick();
        assertFalse(sp.getBoolean("translate", true));
        assertFalse(sp.getBoolean("turn", true));
        assertFalse(sp.getBoolean("text_ditector", true));

        Typeface font = sample.getTypeface();
        Typeface fontTranslate = sampleTranslate.getTypeface();
        activity.findViewById(R.id.radio3).performClick();
        activity.findViewById(R.id.RadioButton01).performClick();
        // Fonts are stored as asset file names, and the samples switch to a new Typeface object at
        // once.
        assertEquals("QuranTaha.ttf", sp.getString("font", null));
        assertEquals("Nassim.ttf", sp.getString("fonttranslate", null));
        // assertNotSame compares identity, so any newly created Typeface passes.
        assertNotSame(font, sample.getTypeface());
        assertNotSame(fontTranslate, sampleTranslate.getTypeface());
    }

    @Test
    public void aboutAndShareOpen() {
        // About is started as a separate activity, not shown in place.
        activity.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(((TextView) aboutActivity.findViewById(R.id.txt_about)).getText().toString().startsWith("دعاخوان"));

        activity.findViewById(R.id.btn_share).performClick();
        // Share goes through a chooser; the wrapped intent carries the package as a file-scheme
        // stream of APK type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", share.getType());
        assertEquals("file", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void saveFromTheMainScreenOnlyCloses() {
        // With "main" true, save starts no screen and just finishes, unlike the id round trip back
        // to SectionActivity.
        SettingActivity main = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("main", true)).setup().get();
        main.findViewById(R.id.btn_save).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
