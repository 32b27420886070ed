package com.zennemex.allvideodownloader.model;

import android.content.Context;

import com.zennemex.allvideodownloader.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get call builds a new DataManager; nothing here keeps the instance.
 */
public final class DataManagerFactory implements Factory<DataManager> {
    private final MembersInjector<DataManager> dataManagerLazy;
    private final Provider<Context> contextProvider;

    public DataManagerFactory(MembersInjector<DataManager> dataManagerLazy, Provider<Context> contextProvider) {
        this.dataManagerLazy = dataManagerLazy;
        this.contextProvider = contextProvider;
    }

    /**
     * The DataManager is built from the current Context, then passed with the members injector to
     * MembersInjectors.injectMembers, and that call's result is returned.
     */
    public DataManager get() {
        return MembersInjectors.injectMembers(this.dataManagerLazy, new DataManager(this.contextProvider.get()));
    }

    public static Factory<DataManager> create(MembersInjector<DataManager> dataManagerLazy, Provider<Context> contextProvider) {
        return new DataManagerFactory(dataManagerLazy, contextProvider);
    }
}
