/*
 * Keeps bookmarks as SQLite rows of an auto-increment id, a title and a url. Each call opens the
 * database it needs through the helper. A caller that gets the Cursor from getAllBookmarks owns it
 * and must close it.
 */
package com.zennemex.allvideodownloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bookmarked pages. getAllBookmarks gives the columns id, title and url, in that order.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "bookmarks";

    public BookmarkDatabase(Context context) {
        // Version 1 of the database; onUpgrade does nothing, so the version number and the
        // onCreate schema have to change together.
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBookmark(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        // Always inserts a new row, so saving the same page twice gives two bookmarks with
        // different ids.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor getAllBookmarks() {
        // Columns come back in the order id, title, url, so readers can use indices 0, 1 and 2;
        // with no orderBy the row order is left to SQLite.
        return getReadableDatabase().query(TABLE, new String[]{"id", "title", "url"}, null, null, null, null, null);
    }

    public int deleteBookmark(String id) {
        // Returns how many rows matched: 1 for an existing id, 0 for an unknown one.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public void deleteAllBookmarks() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
