/*
 * Searches a local SQLite table as the user types and lets them jump from a result into
 * SectionActivity. Each text change normalizes the input with replace, refills the list that
 * SearchAdapterSample displays through fillSampleData, and stores the normalized term in the
 * static strSearch, which the adapter reads to highlight matches. Tapping a result writes a time
 * value and a position into default SharedPreferences under "current" and "position", then opens
 * SectionActivity and finishes. The back key clears strSearch and returns the same way.
 */
package com.tortedor.jamekabireh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class SearchActivity extends Activity {

    private EditText edt_search;

    protected SearchAdapterSample _adapter;
    /**
     * The list handed to _adapter in initializeUi, so rows added here and followed by
     * notifyDataSetChanged appear in list_sample.
     */
    private ArrayList<ItemSection> _array;
    private ListView list_sample;
    SharedPreferences sp;

    /**
     * Static so SearchAdapterSample can read it while highlighting; holds the normalized term, or
     * "" when the box is empty or after back is pressed.
     */
    public static String strSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);

        initializeUi();
        textChangedListener();
    }

    private void initializeUi() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        edt_search = findViewById(R.id.editText1);
        edt_search.setHint(getString(R.string.search_in) + getString(R.string.app_name));

        list_sample = findViewById(R.id.list_sample);

        // The custom selector is applied only above HONEYCOMB (API 11); older devices keep the
        // default list selector.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            list_sample.setSelector(R.drawable.selector);
        }

        _array = new ArrayList<ItemSection>();
        _adapter = new SearchAdapterSample(_array, this);
        list_sample.setAdapter(_adapter);

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For an entry with ID n other than 1, "current" gets the Time of
                // SectionActivity._array at index n-2 and "position" gets n-1. For example, ID 5
                // stores the Time at index 3 and position 4. ID 1 stores 0 for both.
                if (_array.get(position).getId() != 1) {
                    sp.edit().putInt("current", SectionActivity._array.get(_array.get(position).getId() - 2).getTime()).commit();
                    sp.edit().putInt("position", _array.get(position).getId() - 1).commit();
                } else {
                    sp.edit().putInt("current", 0).commit();
                    sp.edit().putInt("position", 0).commit();


                }
                // SectionActivity is started after both preference writes have been committed, and
                // this activity finishes so it does not stay on the back stack.
                Intent intent = new Intent(getApplicationContext(), SectionActivity.class);
                startActivity(intent);
                finish();

            }
        });

    }

    private void textChangedListener() {
        edt_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-empty text triggers a fresh query on every keystroke. Clearing the box
                // empties the list without querying and resets strSearch.
                if (s.length() >= 1) {
                    String txt = s.toString();
                    fillSampleData(replace(txt));
                    // The stored term is the same normalized form that was queried, so
                    // highlighting looks for the same characters the query matched on.
                    strSearch = replace(txt);
                } else {
                    _adapter.clear();
                    strSearch = "";
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Maps Arabic letter forms to their Persian equivalents and strips diacritics
    private String replace(String txt) {
        // Each replaceAll works on the output of the one before it, so later replacements see text
        // already changed by earlier ones.
        txt = txt.replaceAll("ي", "ی")
                .replaceAll("ك", "ک")
                .replaceAll("ۀ", "ه")
                .replaceAll("ة", "ه")
                .replaceAll("ؤ", "و")
                .replaceAll("إ", "ا")
                .replaceAll("أ", "ا")
                .replaceAll("آ", "ا")
                .replaceAll("اً", "ا")
                .replaceAll("ء", "")
                .replaceAll("َ", "")
                .replaceAll("ُ", "")
                .replaceAll("ِ", "")
                .replaceAll("ّ", "")
                .replaceAll("\u064b", "")
                .replaceAll("ٌ", "")
                .replaceAll("ٍ", "")
                .replaceAll("ْ", "");


        return txt;
    }

    private void fillSampleData(String search) {
        String sql;

        // Results are rebuilt from scratch, so rows from the previous term never mix with the new
        // ones.
        _adapter.clear();


        // Matches only the NonErab column; the other columns are read back for display and
        // navigation.
        sql = "select * from matn where NonErab like ?";


        Database myDbHelper = new Database(this);
        SQLiteDatabase db = myDbHelper.getWritableDatabase();

        // The term is bound as a parameter and wrapped in % on both sides, so "ab" becomes "%ab%"
        // and matches anywhere in the text.
        Cursor c = db.rawQuery(sql, new String[]{"%" + search + "%"});
        _array.clear();


        // Each row becomes one ItemSection carrying ID, NonErab as the Arabic text, PText and
        // Time; the order is whatever the query returns.
        while (c.moveToNext()) {
            ItemSection sample = new ItemSection();
            sample.setId(c.getInt(c.getColumnIndex("ID")));
            sample.setAText(c.getString(c.getColumnIndex("NonErab")));
            sample.setPText(c.getString(c.getColumnIndex("PText")));
            sample.setTime(c.getInt(c.getColumnIndex("Time")));

            _array.add(sample);

        }
        _adapter.notifyDataSetChanged();

        // Cursor, database and helper are closed after all rows have been copied into _array, so
        // the adapter holds no reference to the database.
        c.close();
        db.close();
        myDbHelper.close();

        _adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resets strSearch and navigates to SectionActivity explicitly instead of just
        // popping this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            strSearch = "";
            Intent intent = new Intent(getApplicationContext(), SectionActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
