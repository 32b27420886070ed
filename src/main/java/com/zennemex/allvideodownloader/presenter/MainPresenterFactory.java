package com.zennemex.allvideodownloader.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector, Provider<Context> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  /**
   * The MainPresenter is built from the provided Context, then passed with the members injector to
   * MembersInjectors.injectMembers, and that call's result is returned.
   */
  public MainPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new MainPresenter(contextProvider.get()));
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> membersInjector, Provider<Context> contextProvider) {
    return new MainPresenterFactory(membersInjector, contextProvider);
  }
}
