/*
 * Dagger factory that constructs DataManager from a remote service, a preferences helper and a
 * database helper. Each get() call pulls one value from each provider and builds a new
 * DataManager, so whether dependencies are shared depends only on the providers. create wraps
 * providers in a factory, provideInstance builds straight from providers, and newDataManager
 * builds from values already resolved.
 */
package online.dortetor.player.cast.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import online.dortetor.player.cast.data.local.DatabaseHelper;
import online.dortetor.player.cast.data.local.PreferencesHelper;
import online.dortetor.player.cast.data.remote.DortetorPlayersService;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<DortetorPlayersService> dortetorPlayersServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public DataManager_Factory(Provider<DortetorPlayersService> dortetorPlayersServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.dortetorPlayersServiceProvider = dortetorPlayersServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public DataManager get() {
    // Delegates to the static provideInstance, so the instance path and the static path build the
    // same way.
    return provideInstance(dortetorPlayersServiceProvider, preferencesHelperProvider, databaseHelperProvider);
  }

  public static DataManager provideInstance(
      Provider<DortetorPlayersService> dortetorPlayersServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    // The providers are read in constructor argument order: service, then preferences, then
    // database.
    return new DataManager(dortetorPlayersServiceProvider.get(), preferencesHelperProvider.get(), databaseHelperProvider.get());
  }

  public static DataManager_Factory create(
      Provider<DortetorPlayersService> dortetorPlayersServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new DataManager_Factory(dortetorPlayersServiceProvider, preferencesHelperProvider, databaseHelperProvider);
  }

  /**
   * Takes dependencies that are already resolved and performs no provider lookup.
   */
  public static DataManager newDataManager(DortetorPlayersService dortetorPlayersService,
      PreferencesHelper preferencesHelper,
      DatabaseHelper databaseHelper) {
    return new DataManager(dortetorPlayersService, preferencesHelper, databaseHelper);
  }
}
