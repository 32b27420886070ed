package com.zennemex.allvideodownloader.tab.Databases;

import android.arch.b.b.f;

import com.zennemex.allvideodownloader.tab.dao.TabDao;

public abstract class AppDatabase extends f {

    /**
     * AppDatabase_Impl creates this DAO on first call and returns the same one afterwards.
     */
    public abstract TabDao tabDao();
}
