package com.zennemex.allvideodownloader.presenter;

import android.content.Context;

public final class MainPresenterFactory implements a.a.b_2 {
  private final a.a_2<MainPresenter> membersInjector;
  private final javax.a.a_2<Context> contextProvider;

  public MainPresenterFactory(a.a_2<MainPresenter> membersInjector, javax.a.a_2<Context> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  /**
   * The MainPresenter is built from the provided Context, then passed with the members injector to
   * a.a.c_2.a, and that call's result is returned.
   */
  public MainPresenter get() {
    return a.a.c_2.a(
        membersInjector, new MainPresenter(contextProvider.b()));
  }

  public static a.a.b_2<MainPresenter> create(
      a.a_2<MainPresenter> membersInjector, javax.a.a_2<Context> contextProvider) {
    return new MainPresenterFactory(membersInjector, contextProvider);
  }

    @Override
    public Object b() {
        return get();
    }
}
