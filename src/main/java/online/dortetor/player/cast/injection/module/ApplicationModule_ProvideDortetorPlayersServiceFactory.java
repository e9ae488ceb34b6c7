/*
 * Dagger Factory that calls provideDortetorPlayersService on the module each time get() runs. It
 * caches nothing, so used on its own, every get() makes a new service. Keeping a single service
 * per component depends on the @Singleton scoping of the binding. A null result from the module
 * throws a NullPointerException with the quoted message.
 */
package online.dortetor.player.cast.injection.module;

import online.dortetor.player.cast.data.remote.DortetorPlayersService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDortetorPlayersServiceFactory implements Factory<DortetorPlayersService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDortetorPlayersServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DortetorPlayersService get() {
    return provideInstance(module);
  }

  public static DortetorPlayersService provideInstance(ApplicationModule module) {
    return proxyProvideDortetorPlayersService(module);
  }

  public static ApplicationModule_ProvideDortetorPlayersServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDortetorPlayersServiceFactory(module);
  }

  public static DortetorPlayersService proxyProvideDortetorPlayersService(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDortetorPlayersService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
