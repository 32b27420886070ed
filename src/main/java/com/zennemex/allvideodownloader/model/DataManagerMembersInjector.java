package com.zennemex.allvideodownloader.model;

import android.content.SharedPreferences;

import com.zennemex.allvideodownloader.data.DataManager;

import converter.m;

public final class DataManagerMembersInjector implements a.a_2<DataManager> {
    private final javax.a.a_2<SharedPreferences> sharedPreferencesProvider;
    private final javax.a.a_2<m> apiClientProvider;

    public DataManagerMembersInjector(javax.a.a_2<SharedPreferences> sharedPreferencesProvider, javax.a.a_2<m> apiClientProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.apiClientProvider = apiClientProvider;
    }

    /**
     * Sets preferences and apiClient on an already built DataManager, reading each provider once
     * per call.
     */
    @Override
    public void a(DataManager instance) {
        // A null target is rejected before any field is written, with a message naming the cause.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferences = sharedPreferencesProvider.b();
        instance.apiClient = apiClientProvider.b();
    }

    public static a.a_2<DataManager> create(javax.a.a_2<SharedPreferences> sharedPreferencesProvider, javax.a.a_2<m> apiClientProvider) {
        return new DataManagerMembersInjector(sharedPreferencesProvider, apiClientProvider);
    }
}
