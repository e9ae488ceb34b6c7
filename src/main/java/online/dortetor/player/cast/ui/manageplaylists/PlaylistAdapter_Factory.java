/*
 * Dagger factory for PlaylistAdapter: each get() reads a Context from its provider and builds a
 * new adapter, caching nothing.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistAdapter_Factory implements Factory<PlaylistAdapter> {
  private final Provider<Context> contextProvider;

  public PlaylistAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistAdapter get() {
    return provideInstance(contextProvider);
  }

  public static PlaylistAdapter provideInstance(Provider<Context> contextProvider) {
    return new PlaylistAdapter(contextProvider.get());
  }

  /**
   * Keeps the provider only; the Context is read at get() time.
   */
  public static PlaylistAdapter_Factory create(Provider<Context> contextProvider) {
    return new PlaylistAdapter_Factory(contextProvider);
  }

  /**
   * Builds an adapter from a given Context, bypassing the provider.
   */
  public static PlaylistAdapter newPlaylistAdapter(Context context) {
    return new PlaylistAdapter(context);
  }
}
