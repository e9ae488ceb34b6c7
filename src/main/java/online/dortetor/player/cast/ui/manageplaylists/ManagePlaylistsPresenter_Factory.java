/*
 * Dagger factory for ManagePlaylistsPresenter: get() reads a DataManager from its provider on each
 * call and constructs a new presenter, holding no instance between calls.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.dortetor.player.cast.data.DataManager;

public final class ManagePlaylistsPresenter_Factory
    implements Factory<ManagePlaylistsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ManagePlaylistsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ManagePlaylistsPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static ManagePlaylistsPresenter provideInstance(
      Provider<DataManager> dataManagerProvider) {
    return new ManagePlaylistsPresenter(dataManagerProvider.get());
  }

  /**
   * Stores the provider only, so no DataManager is read until get().
   */
  public static ManagePlaylistsPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new ManagePlaylistsPresenter_Factory(dataManagerProvider);
  }

  /**
   * Builds a presenter from a DataManager already in hand, bypassing the provider.
   */
  public static ManagePlaylistsPresenter newManagePlaylistsPresenter(DataManager dataManager) {
    return new ManagePlaylistsPresenter(dataManager);
  }
}
