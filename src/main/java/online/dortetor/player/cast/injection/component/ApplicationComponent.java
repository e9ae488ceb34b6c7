/*
 * Root Dagger graph, built once in BoilerplateApplication.onCreate from ApplicationModule.
 * Singleton bindings such as DataManager live as long as this component does. The provision
 * methods let dependent components such as ConfigPersistentComponent reach those objects, and
 * inject fills SyncService.
 */
package online.dortetor.player.cast.injection.component;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Component;
import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.data.SyncService;
import online.dortetor.player.cast.data.local.DatabaseHelper;
import online.dortetor.player.cast.data.local.PreferencesHelper;
import online.dortetor.player.cast.injection.ApplicationContext;
import online.dortetor.player.cast.injection.module.ApplicationModule;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(SyncService syncService);

    @ApplicationContext
    Context context();

    Application application();

    DataManager dataManager();

    PreferencesHelper preferencesHelper();

    DatabaseHelper databaseHelper();
}
