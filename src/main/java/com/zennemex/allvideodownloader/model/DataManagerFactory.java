package com.zennemex.allvideodownloader.model;

import android.content.Context;

import com.zennemex.allvideodownloader.data.DataManager;

/**
 * Each get call builds a new DataManager; nothing here keeps the instance.
 */
public final class DataManagerFactory implements a.a.b_2 {
    private final a.a_2<DataManager> dataManagerLazy;
    private final javax.a.a_2<Context> contextProvider;

    public DataManagerFactory(a.a_2<DataManager> dataManagerLazy, javax.a.a_2<Context> contextProvider) {
        this.dataManagerLazy = dataManagerLazy;
        this.contextProvider = contextProvider;
    }

    /**
     * The DataManager is built from the current Context, then passed with the members injector to
     * a.a.c_2.a, and that call's result is returned.
     */
    public DataManager get() {
        return a.a.c_2.a(this.dataManagerLazy, new DataManager(this.contextProvider.b()));
    }

    public static a.a.b_2<DataManager> create(a.a_2<DataManager> dataManagerLazy, javax.a.a_2<Context> contextProvider) {
        return new DataManagerFactory(dataManagerLazy, contextProvider);
    }

    @Override
    public Object b() {
        return get();
    }
}
