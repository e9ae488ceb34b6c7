/*
 * Dagger factory for RxEventBus. create returns one shared factory instance, while get,
 * provideInstance and newRxEventBus each build a new RxEventBus.
 */
package online.dortetor.player.cast.util;

import dagger.internal.Factory;

public final class RxEventBus_Factory implements Factory<RxEventBus> {
  private static final RxEventBus_Factory INSTANCE = new RxEventBus_Factory();

  @Override
  public RxEventBus get() {
    return provideInstance();
  }

  public static RxEventBus provideInstance() {
    return new RxEventBus();
  }

  public static RxEventBus_Factory create() {
    return INSTANCE;
  }

  public static RxEventBus newRxEventBus() {
    return new RxEventBus();
  }
}
