/*
 * Fills the preferences and presenter fields of a DownloadUrlFragment from two providers that the
 * injector keeps from construction on. create is a static factory that only wraps the constructor,
 * and one injector can be applied to many instances.
 */
package com.zennemex.allvideodownloader.bookmarks;

import android.content.SharedPreferences;

import com.zennemex.allvideodownloader.presenter.MainPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets preferences and presenter on a DownloadUrlFragment, calling get() on each provider for
 * every injection.
 */
public final class PreferencesMembersInjector implements MembersInjector<DownloadUrlFragment> {
   private final Provider<SharedPreferences> preferencesProvider;
   private final Provider<MainPresenter> presenterProvider;

   public PreferencesMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<MainPresenter> presenterProvider) {
      this.preferencesProvider = preferencesProvider;
      this.presenterProvider = presenterProvider;
   }

   public static MembersInjector<DownloadUrlFragment> create(Provider<SharedPreferences> preferencesProvider, Provider<MainPresenter> presenterProvider) {
      return new PreferencesMembersInjector(preferencesProvider, presenterProvider);
   }
   @Override
   public void injectMembers(DownloadUrlFragment instance) {
      // A null instance is rejected before either provider is asked for a value, so no provider is
      // queried for it.
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.preferences = this.preferencesProvider.get();
         instance.presenter = this.presenterProvider.get();
      }
   }
}
