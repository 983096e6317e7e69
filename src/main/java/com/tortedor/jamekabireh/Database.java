/*
 * Creates and fills the matn table only when matn.db does not yet exist. SectionActivity's first
 * getWritableDatabase call runs onCreate, which streams the asset into inserts. Later opens just
 * read the stored rows.
 */
package com.tortedor.jamekabireh;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Holds the text in table matn. On first use the table is created and filled from assets/matn.txt,
 * one row a line: ID, AText, NonErab, PText and Time, separated by tabs.
 */
public class Database extends SQLiteOpenHelper {

    private final Context context;

    public Database(Context context) {
        super(context, "matn.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table matn (ID integer primary key, AText text, NonErab text, PText text, Time integer)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("matn.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line with fewer than five tab-separated fields throws
                // ArrayIndexOutOfBoundsException, and a non-numeric ID or Time throws
                // NumberFormatException; either one ends onCreate part way.
                String[] field = line.split("\t");
                ContentValues values = new ContentValues();
                values.put("ID", Integer.parseInt(field[0]));
                values.put("AText", field[1]);
                values.put("NonErab", field[2]);
                values.put("PText", field[3]);
                values.put("Time", Integer.parseInt(field[4]));
                // ID is the primary key, so a repeated ID makes this insert return -1 rather than
                // throw, and reading goes on with the next line.
                db.insert("matn", null, values);
            }
            reader.close();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so it surfaces from the getWritableDatabase
            // call that triggered onCreate.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
