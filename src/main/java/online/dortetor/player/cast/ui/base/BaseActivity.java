/*
 * Gives each activity an ActivityComponent built on a ConfigPersistentComponent that outlives
 * configuration changes. Each fresh activity takes an id from a process-wide counter, saves it in
 * its instance state, and uses it as the key into a static map of components. A recreated activity
 * reads the same id back and reuses the cached component, and a final destroy removes the entry.
 * activityComponent() returns null until onCreate has run.
 */
package online.dortetor.player.cast.ui.base;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicLong;

import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.injection.component.ActivityComponent;
import online.dortetor.player.cast.injection.component.ConfigPersistentComponent;
import online.dortetor.player.cast.injection.component.DaggerConfigPersistentComponent;
import online.dortetor.player.cast.injection.module.ActivityModule;

/**
 * Abstract activity that every other Activity in this application must implement. It handles
 * creation of Dagger components and makes sure that instances of ConfigPersistentComponent survive
 * across configuration changes.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";
    /**
     * getAndIncrement gives every fresh activity a distinct id: the first gets 0, the next gets 1.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(0);
    private static final LongSparseArray<ConfigPersistentComponent> sComponentsMap =
            new LongSparseArray<>();

    private ActivityComponent mActivityComponent;
    private long mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the ActivityComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        mActivityId = savedInstanceState != null ?
                savedInstanceState.getLong(KEY_ACTIVITY_ID) : NEXT_ID.getAndIncrement();
        // After a rotation, the restored id (for example 0) finds the component stored by the
        // earlier instance, so config-persistent objects are reused rather than rebuilt.
        ConfigPersistentComponent configPersistentComponent = sComponentsMap.get(mActivityId);
        if (configPersistentComponent == null) {
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(BoilerplateApplication.get(this).getComponent())
                    .build();
            sComponentsMap.put(mActivityId, configPersistentComponent);
        }
        // A new ActivityModule is made for each instance, so the activity-level graph holds the
        // current activity rather than the one destroyed on rotation.
        mActivityComponent = configPersistentComponent.activityComponent(new ActivityModule(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without the saved id, the recreated activity would draw a new one and lose its cached
        // component.
        outState.putLong(KEY_ACTIVITY_ID, mActivityId);
    }

    @Override
    protected void onDestroy() {
        // During a configuration change, the entry is kept for the next instance. Otherwise it is
        // removed, so the static map stops holding the component.
        if (!isChangingConfigurations()) {
            sComponentsMap.remove(mActivityId);
        }
        super.onDestroy();
    }

    public ActivityComponent activityComponent() {
        return mActivityComponent;
    }
}
