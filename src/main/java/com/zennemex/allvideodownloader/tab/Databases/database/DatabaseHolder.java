/*
 * Holds one Room database named VideoDatabase, built when the holder is first requested, and hands
 * it to callers through getDatabase.
 */
package com.zennemex.allvideodownloader.tab.Databases.database;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.zennemex.allvideodownloader.tab.Databases.AppDatabase;

public class DatabaseHolder {
    private static DatabaseHolder instance;
    private AppDatabase database;

    private Context context;

    private DatabaseHolder(Context context) {
        this.context = context;
        database = Room.databaseBuilder(context, AppDatabase.class, "VideoDatabase").build();
    }

    /**
     * Synchronized so that concurrent first calls build a single holder; only the first caller's
     * Context is used, and later Contexts are ignored.
     */
    public static synchronized DatabaseHolder getInstance(Context context){
        if(instance == null){
            instance = new DatabaseHolder(context);
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }

}
