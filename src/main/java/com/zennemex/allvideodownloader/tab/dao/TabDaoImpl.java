/*
 * Reads and writes Tab objects in the TabModel table through Room's statement adapters. The
 * constructor prepares three adapters that bind a Tab's id, title and url into insert, delete and
 * update statements. Each write method runs its adapter in its own transaction. getAll returns
 * every row with the highest id first, and deleteAll clears every table of the database rather
 * than only TabModel.
 */
package com.zennemex.allvideodownloader.tab.dao;

import android.annotation.SuppressLint;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zennemex.allvideodownloader.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class TabDaoImpl implements TabDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTab;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTab;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTab;

    public TabDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTab = new EntityInsertionAdapter<Tab>(__db) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL so the database generates the id; any other id
                // is inserted as given, and a constraint clash aborts the statement.
                return "INSERT OR ABORT INTO `TabModel`(`id`,`title`,`url`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Tab value) {
                stmt.bindLong(1, value.id);
                // A null title or url is bound as SQL NULL, because bindString does not accept
                // null.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }

            }
        };
        this.__deletionAdapterOfTab = new EntityDeletionOrUpdateAdapter<Tab>(__db) {
            public String createQuery() {
                return "DELETE FROM `TabModel` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Tab value) {
                // Rows are matched by id only, so a Tab whose id is not in the table deletes
                // nothing.
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfTab = new EntityDeletionOrUpdateAdapter<Tab>(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT `TabModel` SET `id` = ?,`title` = ?,`url` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Tab value) {
                // Parameter 1 sets the id and parameter 4 selects the row, both from value.id, so
                // the id never changes; title and url are overwritten even when null.
                stmt.bindLong(1, value.id);
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }

                stmt.bindLong(4, value.id);
            }
        };
    }

    @Override
    public void insert(Tab tab) {
        // setTransactionSuccessful is reached only if the adapter call did not throw, so
        // endTransaction rolls the write back on failure.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfTab.insert(tab);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void delete(Tab tab) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfTab.handle(tab);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void update(Tab tab) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfTab.handle(tab);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        this.__db.clearAllTables();
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public List<Tab> getAll() {
        // Takes no bind arguments; the query comes from Room's shared pool and must be released,
        // which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tabmodel ORDER BY id DESC", 0);
        Cursor _cursor = this.__db.query(_statement);

        List<Tab> tabs;
        try {
            // Column indexes are looked up once by name, and a missing column throws
            // IllegalArgumentException before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            // Sized to the row count, so an empty table yields an empty list, never null.
            List<Tab> _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                Tab _item = new Tab();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.add(_item);
            }

            tabs = _result;
        } finally {
            // The cursor is closed and the query is returned to its pool even when reading throws.
            _cursor.close();
            _statement.release();
        }

        return tabs;
    }
}
