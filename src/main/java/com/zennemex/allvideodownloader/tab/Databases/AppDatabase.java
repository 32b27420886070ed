/*
 * Room database base type exposing the tab DAO; AppDatabase_Impl supplies the implementation.
 */
package com.zennemex.allvideodownloader.tab.Databases;

import android.arch.persistence.room.RoomDatabase;

import com.zennemex.allvideodownloader.tab.dao.TabDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract TabDao tabDao();
}
