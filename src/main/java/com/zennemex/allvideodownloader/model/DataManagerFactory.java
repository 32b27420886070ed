/*
 * Supplies a new DataManager on every get(). The Context is read from its provider at call time,
 * not when the factory is built. The new object then goes to the members injector; with
 * DataManagerMembersInjector, that fills its preferences and apiClient fields. create is a static
 * shorthand for the constructor.
 */
package com.zennemex.allvideodownloader.model;

import android.content.Context;

import com.zennemex.allvideodownloader.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DataManagerFactory implements Factory<DataManager> {
    private final MembersInjector<DataManager> membersInjector;
    private final Provider<Context> contextProvider;

    public DataManagerFactory(MembersInjector<DataManager> membersInjector, Provider<Context> contextProvider) {
        this.membersInjector = membersInjector;
        this.contextProvider = contextProvider;
    }

    /**
     * The DataManager is built from the current Context, then passed with the members injector to
     * MembersInjectors.injectMembers, and that call's result is returned.
     */
    public DataManager get() {
        return MembersInjectors.injectMembers(this.membersInjector, new DataManager(this.contextProvider.get()));
    }

    public static Factory<DataManager> create(MembersInjector<DataManager> membersInjector, Provider<Context> contextProvider) {
        return new DataManagerFactory(membersInjector, contextProvider);
    }
}
