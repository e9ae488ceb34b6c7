/*
 * Supplies the activity given to the constructor to the object graph, both as an Activity and as a
 * Context marked @ActivityContext, so both bindings return the same instance.
 */
package online.dortetor.player.cast.injection.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import online.dortetor.player.cast.injection.ActivityContext;

@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    @Provides
    @ActivityContext
    Context providesContext() {
        return mActivity;
    }
}
