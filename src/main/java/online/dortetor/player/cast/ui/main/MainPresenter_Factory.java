/*
 * Dagger Factory that constructs a MainPresenter with a DataManager taken from its provider.
 */
package online.dortetor.player.cast.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.dortetor.player.cast.data.DataManager;

/**
 * Builds a new MainPresenter on every get(). Sharing one presenter is left to the
 * config-persistent scope that wraps this factory.
 */
public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MainPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MainPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static MainPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // The DataManager is fetched on every call, so two presenters share one only if the provider
    // returns a shared instance.
    return new MainPresenter(dataManagerProvider.get());
  }

  public static MainPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new MainPresenter_Factory(dataManagerProvider);
  }

  /**
   * Takes a DataManager that has already been obtained and skips the provider, so a presenter can
   * be built without a Provider.
   */
  public static MainPresenter newMainPresenter(DataManager dataManager) {
    return new MainPresenter(dataManager);
  }
}
