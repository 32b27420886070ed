/*
 * Completes a MainPresenter after construction by setting its package-private dataManager from a
 * provider, read again on every injectMembers call.
 */
package com.zennemex.allvideodownloader.presenter;

import com.zennemex.allvideodownloader.data.DataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainPresenterMembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MainPresenterMembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // Rejects null with a NullPointerException before touching any field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<MainPresenter> create(Provider<DataManager> dataManagerProvider) {
    return new MainPresenterMembersInjector(dataManagerProvider);
  }
}
