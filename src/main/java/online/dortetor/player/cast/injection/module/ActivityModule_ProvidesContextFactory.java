/*
 * Dagger Factory for the @ActivityContext Context. Both get() and the static provideInstance go
 * through proxyProvidesContext. That method calls providesContext on the module and throws if the
 * result is null, so a module built with a null activity fails at the first lookup.
 */
package online.dortetor.player.cast.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvidesContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ActivityModule module) {
    return proxyProvidesContext(module);
  }

  public static ActivityModule_ProvidesContextFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
