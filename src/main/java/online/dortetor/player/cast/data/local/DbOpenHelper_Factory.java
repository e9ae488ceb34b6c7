/*
 * Builds DbOpenHelper instances for Dagger from a Context provider. Each get() call builds a new
 * helper; the component that owns this factory decides whether one instance is reused.
 */
package online.dortetor.player.cast.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbOpenHelper_Factory implements Factory<DbOpenHelper> {
  private final Provider<Context> contextProvider;

  public DbOpenHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DbOpenHelper get() {
    return provideInstance(contextProvider);
  }

  public static DbOpenHelper provideInstance(Provider<Context> contextProvider) {
    // The Context comes from the provider at the moment get() runs, not when the factory is
    // created.
    return new DbOpenHelper(contextProvider.get());
  }

  public static DbOpenHelper_Factory create(Provider<Context> contextProvider) {
    return new DbOpenHelper_Factory(contextProvider);
  }

  public static DbOpenHelper newDbOpenHelper(Context context) {
    return new DbOpenHelper(context);
  }
}
