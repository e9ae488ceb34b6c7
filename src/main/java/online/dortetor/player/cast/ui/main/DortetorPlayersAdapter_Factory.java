/*
 * Dagger factory for DortetorPlayersAdapter: get() and provideInstance both read a Context from
 * the provider at call time and pass it straight to the adapter's constructor.
 */
package online.dortetor.player.cast.ui.main;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new DortetorPlayersAdapter on every get(). It caches nothing, so each
 * call gives a separate adapter.
 */
public final class DortetorPlayersAdapter_Factory implements Factory<DortetorPlayersAdapter> {
  private final Provider<Context> contextProvider;

  public DortetorPlayersAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DortetorPlayersAdapter get() {
    return provideInstance(contextProvider);
  }

  public static DortetorPlayersAdapter provideInstance(Provider<Context> contextProvider) {
    return new DortetorPlayersAdapter(contextProvider.get());
  }

  /**
   * Wraps the provider without calling it, so no Context is read until get() runs.
   */
  public static DortetorPlayersAdapter_Factory create(Provider<Context> contextProvider) {
    return new DortetorPlayersAdapter_Factory(contextProvider);
  }

  /**
   * Builds an adapter from a Context already in hand, skipping the provider entirely.
   */
  public static DortetorPlayersAdapter newDortetorPlayersAdapter(Context context) {
    return new DortetorPlayersAdapter(context);
  }
}
