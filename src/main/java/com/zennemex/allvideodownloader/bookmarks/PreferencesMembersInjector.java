package com.zennemex.allvideodownloader.bookmarks;

import android.content.SharedPreferences;

import com.zennemex.allvideodownloader.presenter.MainPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets preferences and dataManager on a DownloadUrlFragment, calling get() on each provider for
 * every injection.
 */
public final class PreferencesMembersInjector implements MembersInjector<DownloadUrlFragment> {
   private final Provider<SharedPreferences> preferencesProvider;
   private final Provider<MainPresenter> dataManagerProvider;

   public PreferencesMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<MainPresenter> dataManagerProvider) {
      this.preferencesProvider = preferencesProvider;
      this.dataManagerProvider = dataManagerProvider;
   }

   public static MembersInjector<DownloadUrlFragment> create(Provider<SharedPreferences> preferencesProvider, Provider<MainPresenter> dataManagerProvider) {
      return new PreferencesMembersInjector(preferencesProvider, dataManagerProvider);
   }
   @Override
   public void injectMembers(DownloadUrlFragment instance) {
      // A null instance is rejected before any field is set.
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.preferences = (this.preferencesProvider.get());
         instance.dataManager = (this.dataManagerProvider.get());
      }
   }
}
