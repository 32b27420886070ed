/*
 * Keeps visited pages as SQLite rows of an auto-increment id, a title and a url. addItem appends
 * one row per visit. getAllHistory reads every row into HistoryItem objects, newest first. The two
 * delete methods remove rows by url, or all rows.
 */
package com.zennemex.allvideodownloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages visited, newest first.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "history";

    public HistoryDatabase(Context context) {
        // Version 1; onUpgrade is empty, so a schema change here needs a matching version and
        // upgrade step.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addItem(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title);
        values.put("url", item.url);
        // Each visit is a new row, even for a URL already present.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<HistoryItem> getAllHistory() {
        List<HistoryItem> items = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so "id DESC" puts the most recent visit first; only title
        // and url are read, at indices 0 and 1.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"title", "url"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            HistoryItem item = new HistoryItem();
            item.title = cursor.getString(0);
            item.url = cursor.getString(1);
            items.add(item);
        }
        // The list is fully copied before the cursor closes, so callers never see the cursor.
        cursor.close();
        return items;
    }

    public void deleteHistory(String url) {
        // Removes every row with exactly this url, so all repeat visits of the page go at once; 0
        // matches is not an error.
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    public void deleteAllHistory() {
        // A null where clause clears the whole table.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
