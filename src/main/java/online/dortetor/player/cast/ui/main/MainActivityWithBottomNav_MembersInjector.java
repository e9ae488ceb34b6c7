/*
 * Dagger MembersInjector that fills three fields of MainActivityWithBottomNav: the main presenter,
 * the players adapter and the DataManager. injectMembers asks each provider once, in that order,
 * and assigns the results. Each static inject method writes one field directly, which works only
 * because those fields are not private.
 */
package online.dortetor.player.cast.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import online.dortetor.player.cast.data.DataManager;

public final class MainActivityWithBottomNav_MembersInjector
    implements MembersInjector<MainActivityWithBottomNav> {
  /**
   * The providers are stored rather than their values, so nothing is created until injectMembers
   * runs.
   */
  private final Provider<MainPresenter> mMainPresenterProvider;

  private final Provider<DortetorPlayersAdapter> mDortetorPlayersAdapterProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public MainActivityWithBottomNav_MembersInjector(
      Provider<MainPresenter> mMainPresenterProvider,
      Provider<DortetorPlayersAdapter> mDortetorPlayersAdapterProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.mMainPresenterProvider = mMainPresenterProvider;
    this.mDortetorPlayersAdapterProvider = mDortetorPlayersAdapterProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<MainActivityWithBottomNav> create(
      Provider<MainPresenter> mMainPresenterProvider,
      Provider<DortetorPlayersAdapter> mDortetorPlayersAdapterProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new MainActivityWithBottomNav_MembersInjector(
        mMainPresenterProvider, mDortetorPlayersAdapterProvider, mDataManagerProvider);
  }

  @Override
  public void injectMembers(MainActivityWithBottomNav instance) {
    // Whether each get() returns a shared or a new object depends on how the provider is scoped.
    // Calling injectMembers a second time replaces all three fields with freshly requested values.
    injectMMainPresenter(instance, mMainPresenterProvider.get());
    injectMDortetorPlayersAdapter(instance, mDortetorPlayersAdapterProvider.get());
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  public static void injectMMainPresenter(
      MainActivityWithBottomNav instance, MainPresenter mMainPresenter) {
    instance.mMainPresenter = mMainPresenter;
  }

  public static void injectMDortetorPlayersAdapter(
      MainActivityWithBottomNav instance, DortetorPlayersAdapter mDortetorPlayersAdapter) {
    instance.mDortetorPlayersAdapter = mDortetorPlayersAdapter;
  }

  public static void injectMDataManager(
      MainActivityWithBottomNav instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
