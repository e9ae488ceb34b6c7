/*
 * Dagger graph that depends on ApplicationComponent, so it can see only what that component's
 * provision methods expose, such as DataManager. activityComponent creates a new ActivityComponent
 * on each call, and every one of them shares this graph's ConfigPersistent objects.
 */
package online.dortetor.player.cast.injection.component;

import dagger.Component;

import online.dortetor.player.cast.injection.ConfigPersistent;
import online.dortetor.player.cast.injection.module.ActivityModule;

/**
 * A dagger component that will live during the lifecycle of an Activity but it won't
 * be destroy during configuration changes. Check {@link online.dortetor.player.cast.ui.base.BaseActivity}
 * to see how this components survives configuration changes.
 * Use the {@link ConfigPersistent} scope to annotate dependencies that need to survive
 * configuration changes (for example Presenters).
 */
@ConfigPersistent
@Component(dependencies = ApplicationComponent.class)
public interface ConfigPersistentComponent {

    ActivityComponent activityComponent(ActivityModule activityModule);
}
