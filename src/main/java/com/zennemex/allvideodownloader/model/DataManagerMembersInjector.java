/*
 * Finishes a constructed DataManager by filling its two dependencies from providers, so a
 * DataManager is usable only after injectMembers has run. Each call reads the SharedPreferences
 * and Retrofit providers again.
 */
package com.zennemex.allvideodownloader.model;

import android.content.SharedPreferences;

import com.zennemex.allvideodownloader.data.DataManager;

import dagger.MembersInjector;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DataManagerMembersInjector implements MembersInjector<DataManager> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<Retrofit> apiClientProvider;

    public DataManagerMembersInjector(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Retrofit> apiClientProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public void injectMembers(DataManager instance) {
        // A null instance fails at once with a message rather than on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are written directly from another package, so preferences and apiClient must
        // be public on DataManager.
        instance.preferences = sharedPreferencesProvider.get();
        instance.apiClient = apiClientProvider.get();
    }

    public static MembersInjector<DataManager> create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Retrofit> apiClientProvider) {
        return new DataManagerMembersInjector(sharedPreferencesProvider, apiClientProvider);
    }
}
