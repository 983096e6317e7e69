/*
 * Drives SearchActivity the way a user reaches it, through the reading screen's search button, so
 * SectionActivity._array is filled before any search. It checks matching and highlighting as the
 * query changes. It checks that picking a result stores its row and start ms for the reading
 * screen, and that back clears the query and returns.
 */
package com.tortedor.jamekabireh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
// Short enough that the list can scroll to any row but the last.
@Config(qualifiers = "h240dp")
public class SearchActivityTest {

    private SharedPreferences sp;
    private SearchActivity search;
    private EditText edit;
    private ListView list;

    @Before
    public void openSearchFromTheReadingScreen() {
        // Gives Robolectric's media player a 16000 ms length so that MediaPlayer.create in
        // SectionActivity has media to work with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(16000, 0));
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SectionActivity section = Robolectric.setupActivity(SectionActivity.class);
        section.findViewById(R.id.btn_search).performClick();
        // The intent the button actually sent is replayed, so SearchActivity starts with whatever
        // extras SectionActivity gave it.
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(section).getNextStartedActivity()).setup().get();
        edit = search.findViewById(R.id.editText1);
        list = search.findViewById(R.id.list_sample);
    }

    @Test
    public void listsEachRowHoldingTheWordAndOpensAtIt() {
        assertEquals("جستجو در دعاخوان", edit.getHint().toString());
        // Arabic letter forms and diacritics are searched as the plain Persian letters.
        edit.setText("كَرِيمُ");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, ((ItemSection) list.getAdapter().getItem(0)).getId());
        Spanned shown = (Spanned) ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_arabic)).getText();
        // One colour span in the second result's Arabic line: the matched word is highlighted
        // once.
        assertEquals(1, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        edit.setText("سلام");
        assertEquals(0, list.getAdapter().getCount());

        edit.setText("كريم");
        // Picking the second result stores its row, 3, as position and its start, 7500 ms, as
        // current for SectionActivity to open at.
        shadowOf(list).performItemClick(1);
        assertEquals(7500, sp.getInt("current", -1));
        assertEquals(3, sp.getInt("position", -1));
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<SectionActivity> section = Robolectric.buildActivity(SectionActivity.class, open).setup();
        // Reopened from that intent, the list scrolls so that row 3 is the first one visible.
        assertEquals(3, ((ListView) section.get().findViewById(R.id.list_section)).getFirstVisiblePosition());
        // The player was seeked to 7500 and never started, so onDestroy writes the same ms back.
        section.pause().stop().destroy();
        assertEquals(7500, sp.getInt("current", -1));
    }

    @Test
    public void firstRowOpensAtTheStartAndBackReturns() {
        // Other values are stored first so that the zeros written afterwards are seen to come from
        // the click.
        sp.edit().putInt("current", 5000).putInt("position", 2).commit();
        edit.setText("السماوات");
        // The first result is row 0, which has no earlier row, so it opens at 0 ms and position 0.
        shadowOf(list).performItemClick(0);
        assertEquals(0, sp.getInt("current", -1));
        assertEquals(0, sp.getInt("position", -1));

        // An empty query lists nothing rather than every row.
        edit.setText("");
        assertEquals(0, list.getAdapter().getCount());
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", SearchActivity.strSearch);
        assertEquals(SectionActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }
}
