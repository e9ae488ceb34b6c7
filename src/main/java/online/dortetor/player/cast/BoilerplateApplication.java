package online.dortetor.player.cast;

import android.app.Application;
import android.content.Context;

import online.dortetor.player.cast.injection.component.ApplicationComponent;
import online.dortetor.player.cast.injection.component.DaggerApplicationComponent;
import online.dortetor.player.cast.injection.module.ApplicationModule;
import timber.log.Timber;

public class BoilerplateApplication extends Application {

    ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public static BoilerplateApplication get(Context context) {
        return (BoilerplateApplication) context.getApplicationContext();
    }

    public ApplicationComponent getComponent() {
        return mApplicationComponent;
    }
}
