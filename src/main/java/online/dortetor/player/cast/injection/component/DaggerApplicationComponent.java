/*
 * Implements ApplicationComponent by wiring factories into providers once, in initialize, and then
 * answering each provision method from those providers. Every binding except the context and the
 * application is wrapped in DoubleCheck, so repeated requests return one shared instance. The
 * order in initialize follows the dependencies, because each provider is built from providers
 * assigned before it. The only required input is ApplicationModule, which Builder.build checks.
 */
package online.dortetor.player.cast.injection.component;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.data.DataManager_Factory;
import online.dortetor.player.cast.data.SyncService;
import online.dortetor.player.cast.data.SyncService_MembersInjector;
import online.dortetor.player.cast.data.local.DatabaseHelper;
import online.dortetor.player.cast.data.local.DatabaseHelper_Factory;
import online.dortetor.player.cast.data.local.DbOpenHelper;
import online.dortetor.player.cast.data.local.DbOpenHelper_Factory;
import online.dortetor.player.cast.data.local.PreferencesHelper;
import online.dortetor.player.cast.data.local.PreferencesHelper_Factory;
import online.dortetor.player.cast.data.remote.DortetorPlayersService;
import online.dortetor.player.cast.injection.module.ApplicationModule;
import online.dortetor.player.cast.injection.module.ApplicationModule_ProvideApplicationFactory;
import online.dortetor.player.cast.injection.module.ApplicationModule_ProvideContextFactory;
import online.dortetor.player.cast.injection.module.ApplicationModule_ProvideDortetorPlayersServiceFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept for context() and application(), which call the module directly instead of going through
   * a provider.
   */
  private ApplicationModule applicationModule;

  /**
   * Not wrapped in DoubleCheck, so every get asks the module again.
   */
  private ApplicationModule_ProvideContextFactory provideContextProvider;

  private Provider<DortetorPlayersService> provideDortetorPlayersServiceProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<DbOpenHelper> dbOpenHelperProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<DataManager> dataManagerProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.applicationModule = builder.applicationModule;
    // The context provider comes first because PreferencesHelper and DbOpenHelper are both built
    // from it.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    // DoubleCheck calls the factory lazily on the first get and caches the result, so the Retrofit
    // service is built once and reused.
    this.provideDortetorPlayersServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDortetorPlayersServiceFactory.create(builder.applicationModule));
    this.preferencesHelperProvider =
        DoubleCheck.provider(PreferencesHelper_Factory.create(provideContextProvider));
    this.dbOpenHelperProvider =
        DoubleCheck.provider(DbOpenHelper_Factory.create(provideContextProvider));
    // Built from the cached DbOpenHelper provider, so the single DatabaseHelper and anything else
    // using it share one DbOpenHelper.
    this.databaseHelperProvider =
        DoubleCheck.provider(DatabaseHelper_Factory.create(dbOpenHelperProvider));
    // Comes last because it needs the three providers above. The same DataManager goes to
    // dataManager(), to SyncService and, through ConfigPersistentComponent, to the presenters.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                provideDortetorPlayersServiceProvider,
                preferencesHelperProvider,
                databaseHelperProvider));
  }

  @Override
  public void inject(SyncService syncService) {
    injectSyncService(syncService);
  }

  @Override
  public Context context() {
    // Calls the module directly each time, with no caching.
    return ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule);
  }

  @Override
  public Application application() {
    return ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule);
  }

  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public DatabaseHelper databaseHelper() {
    return databaseHelperProvider.get();
  }

  private SyncService injectSyncService(SyncService instance) {
    // Passes the cached DataManager straight in, without creating a MembersInjector object.
    SyncService_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Fails at build time instead of leaving the graph with providers built on a null module.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at this call, so build() sees a null module only when this setter was never
      // called.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
