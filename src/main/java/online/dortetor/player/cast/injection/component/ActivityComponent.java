/*
 * Activity-level Dagger graph, created by ConfigPersistentComponent.activityComponent with an
 * ActivityModule. Each inject method fills the injected fields of one activity type, so an
 * activity that is not listed here cannot be injected from this graph.
 */
package online.dortetor.player.cast.injection.component;

import dagger.Subcomponent;

import online.dortetor.player.cast.injection.module.ActivityModule;
import online.dortetor.player.cast.ui.main.MainActivityWithBottomNav;
import online.dortetor.player.cast.ui.manageplaylists.ManagePlaylistsActivity;

/**
 * This component inject dependencies to all Activities across the application
 */
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(MainActivityWithBottomNav mainActivityWithBottomNav);

    void inject(ManagePlaylistsActivity managePlaylistsActivity);
}
