/*
 * Builds the screen-level object graph on top of an ApplicationComponent. DataManager is fetched
 * through that component's provision method, MainPresenter is cached here with DoubleCheck, and
 * each ActivityComponentImpl adds factories for one activity. ManagePlaylistsPresenter and the two
 * adapters are not cached, so each injection gets new ones, while every MainActivityWithBottomNav
 * injected from the same component gets the same MainPresenter. Builder requires the
 * ApplicationComponent before build.
 */
package online.dortetor.player.cast.injection.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.injection.module.ActivityModule;
import online.dortetor.player.cast.injection.module.ActivityModule_ProvidesContextFactory;
import online.dortetor.player.cast.ui.main.DortetorPlayersAdapter_Factory;
import online.dortetor.player.cast.ui.main.MainActivityWithBottomNav;
import online.dortetor.player.cast.ui.main.MainActivityWithBottomNav_MembersInjector;
import online.dortetor.player.cast.ui.main.MainPresenter;
import online.dortetor.player.cast.ui.main.MainPresenter_Factory;
import online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity;
import online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity_MembersInjector;
import online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsPresenter_Factory;
import online.dortetor.player.cast.ui.manageplaylists.PlaylistAdapter_Factory;

/**
 * The config-persistent graph: one MainPresenter for as long as this component lives, which
 * BaseActivity keeps across configuration changes. Activity graphs are built on top of it.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  /**
   * Delegates each get to ApplicationComponent.dataManager(), which already returns its singleton,
   * so no caching is needed here.
   */
  private Provider<DataManager> dataManagerProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private DaggerConfigPersistentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.dataManagerProvider =
        new online_dortetor_player_cast_injection_component_ApplicationComponent_dataManager(
            builder.applicationComponent);
    // DoubleCheck makes the presenter lazy and single within this component; a new component gets
    // a new presenter.
    this.mainPresenterProvider =
        DoubleCheck.provider(MainPresenter_Factory.create(dataManagerProvider));
  }

  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    // Returns a new subgraph on each call, tied to the activity of the given module.
    return new ActivityComponentImpl(activityModule);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public ConfigPersistentComponent build() {
      // Refuses to build without the ApplicationComponent, since every DataManager request is
      // routed through it.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigPersistentComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null here, so build() fails only when this setter was never called.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Turns the component method into a Provider and checks its result: a null DataManager throws
   * NullPointerException with the message below instead of reaching a presenter.
   */
  private static class online_dortetor_player_cast_injection_component_ApplicationComponent_dataManager
      implements Provider<DataManager> {
    private final ApplicationComponent applicationComponent;

    online_dortetor_player_cast_injection_component_ApplicationComponent_dataManager(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Inner class, so it reads the enclosing component's dataManagerProvider and
   * mainPresenterProvider directly.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private ActivityModule_ProvidesContextFactory providesContextProvider;

    private DortetorPlayersAdapter_Factory dortetorPlayersAdapterProvider;

    private ManagePlaylistsPresenter_Factory managePlaylistsPresenterProvider;

    private PlaylistAdapter_Factory playlistAdapterProvider;

    private ActivityComponentImpl(ActivityModule activityModule) {
      initialize(activityModule);
    }

    private void initialize(final ActivityModule activityModule) {
      this.providesContextProvider = ActivityModule_ProvidesContextFactory.create(activityModule);
      // The adapters receive the activity context from ActivityModule, not the application
      // context.
      this.dortetorPlayersAdapterProvider =
          DortetorPlayersAdapter_Factory.create(providesContextProvider);
      // Not wrapped in DoubleCheck, so unlike MainPresenter, each ManagePlaylistsActivity
      // injection gets a new presenter built on the shared DataManager.
      this.managePlaylistsPresenterProvider =
          ManagePlaylistsPresenter_Factory.create(
              DaggerConfigPersistentComponent.this.dataManagerProvider);
      this.playlistAdapterProvider = PlaylistAdapter_Factory.create(providesContextProvider);
    }

    @Override
    public void inject(MainActivityWithBottomNav mainActivityWithBottomNav) {
      // Creates a MembersInjector on each call and uses it once; the activity receives the shared
      // MainPresenter, a new DortetorPlayersAdapter and the singleton DataManager.
      MainActivityWithBottomNav_MembersInjector.create(
              DaggerConfigPersistentComponent.this.mainPresenterProvider,
              dortetorPlayersAdapterProvider,
              DaggerConfigPersistentComponent.this.dataManagerProvider)
          .injectMembers(mainActivityWithBottomNav);
    }

    @Override
    public void inject(ManagePlaylistsActivity managePlaylistsActivity) {
      // Gives a new presenter and a new PlaylistAdapter on every injection, since neither provider
      // caches.
      ManagePlaylistsActivity_MembersInjector.create(
              managePlaylistsPresenterProvider, playlistAdapterProvider)
          .injectMembers(managePlaylistsActivity);
    }
  }
}
