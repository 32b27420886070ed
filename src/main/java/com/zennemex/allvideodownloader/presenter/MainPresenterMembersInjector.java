package com.zennemex.allvideodownloader.presenter;

import com.zennemex.allvideodownloader.data.DataManager;

public final class MainPresenterMembersInjector implements a.a_2<MainPresenter> {
  private final javax.a.a_2<DataManager> dataManagerProvider;

  public MainPresenterMembersInjector(javax.a.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Sets dataManager on an existing presenter; a null target is rejected before the field is
   * written.
   */
  @Override
  public void a(MainPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.b();
  }

  public static a.a_2<MainPresenter> create(javax.a.a_2<DataManager> dataManagerProvider) {
    return new MainPresenterMembersInjector(dataManagerProvider);
  }
}
