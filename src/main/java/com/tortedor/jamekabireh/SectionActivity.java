/*
 * Loads every matn row into the static _array, shows the rows through SearchAdapterSample and
 * prepares the recitation player at the saved ms. While playback runs, the follow runnable maps
 * the player position to a row with rowAt and scrolls there. onDestroy does the same mapping once
 * more to save the place. Leaving for search or settings always finishes this activity, so
 * onDestroy stores the place those screens come back to.
 */
package com.tortedor.jamekabireh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The reading screen: every row of the text with its translation, and the recitation. It opens at
 * the prefs "position" (row) and "current" (ms), and stores both again when it goes.
 */
public class SectionActivity extends Activity {

    /** Every row in ID order. SearchActivity reads the start time of a result from here. */
    public static ArrayList<ItemSection> _array;

    private ListView list_section;
    private MediaPlayer player;
    private final Handler handler = new Handler();
    SharedPreferences sp;
    /**
     * The id extra received, used only to hand on to SettingActivity, which returns it on save.
     */
    int id;

    // While the recitation plays, scrolls to the row being recited, once a second.
    private final Runnable follow = new Runnable() {
        public void run() {
            if (player.isPlaying()) {
                list_section.setSelection(rowAt(player.getCurrentPosition()));
            }
            // Reposts itself even while paused, so playback started later is picked up within a
            // second; it stops only when onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_section);

        id = getIntent().getIntExtra("id", 0);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sp.getBoolean("turn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        _array = new ArrayList<ItemSection>();
        Database myDbHelper = new Database(this);
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select * from matn order by ID", null);
        while (c.moveToNext()) {
            ItemSection item = new ItemSection();
            item.setId(c.getInt(c.getColumnIndex("ID")));
            item.setAText(c.getString(c.getColumnIndex("AText")));
            item.setPText(c.getString(c.getColumnIndex("PText")));
            item.setTime(c.getInt(c.getColumnIndex("Time")));
            _array.add(item);
        }
        c.close();
        db.close();
        myDbHelper.close();

        list_section = findViewById(R.id.list_section);
        list_section.setAdapter(new SearchAdapterSample(_array, this));
        // Restores the row saved by onDestroy or by a search result; with no saved value the list
        // starts at row 0.
        list_section.setSelection(sp.getInt("position", 0));

        player = MediaPlayer.create(this, R.raw.recitation);
        // The player waits paused at the saved ms; playback begins only in onPlayClick.
        player.seekTo(sp.getInt("current", 0));
        if (sp.getBoolean("text_ditector", true)) {
            handler.post(follow);
        }
    }

    /** The row recited at ms: the first whose end time lies after it, or the last row. */
    private int rowAt(int ms) {
        // Stops at the last row, so a time past every end time gives the last index, and an empty
        // list gives 0. Example with end times 3000, 5000, 7500: ms 6000 passes rows 0 and 1 and
        // stops at row 2, while 7500 moves on to row 3.
        int row = 0;
        while (row < _array.size() - 1 && ms >= _array.get(row).getTime()) {
            row++;
        }
        return row;
    }

    public void onPlayClick(View v) {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void onSearchClick(View v) {
        startActivity(new Intent(getApplicationContext(), SearchActivity.class));
        finish();
    }

    public void onSettingClick(View v) {
        startActivity(new Intent(getApplicationContext(), SettingActivity.class).putExtra("id", id));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removed first so that follow cannot reach the player after the release below.
        handler.removeCallbacks(follow);
        // One reading of the player, so that the stored row is the one holding the stored time.
        int current = player.getCurrentPosition();
        sp.edit().putInt("current", current).putInt("position", rowAt(current)).commit();
        player.release();
        super.onDestroy();
    }
}
