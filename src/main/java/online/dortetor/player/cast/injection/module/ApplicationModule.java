/*
 * Holds the Application and supplies it in three ways: as an Application, as an
 * @ApplicationContext Context, and as the argument used to build a DortetorPlayersService.
 */
package online.dortetor.player.cast.injection.module;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import online.dortetor.player.cast.data.remote.DortetorPlayersService;
import online.dortetor.player.cast.injection.ApplicationContext;

/**
 * Provide application-level dependencies.
 */
@Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    DortetorPlayersService provideDortetorPlayersService() {
        // With @Singleton, a component of that scope calls this once and reuses the service after
        // that. The Creator always receives the Application, never an activity context.
        return DortetorPlayersService.Creator.newDortetorPlayersService(mApplication);
    }
}
