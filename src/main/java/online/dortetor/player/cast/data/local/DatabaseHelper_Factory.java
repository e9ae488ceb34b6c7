/*
 * Builds DatabaseHelper instances for Dagger. get() takes a DbOpenHelper from the provider and
 * calls the injected constructor, so the default io scheduler applies. Whether a single instance
 * is shared is decided by the component that holds this factory, not by the factory.
 */
package online.dortetor.player.cast.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<DbOpenHelper> dbOpenHelperProvider;

  public DatabaseHelper_Factory(Provider<DbOpenHelper> dbOpenHelperProvider) {
    this.dbOpenHelperProvider = dbOpenHelperProvider;
  }

  @Override
  public DatabaseHelper get() {
    // Builds a new DatabaseHelper on every call; caching is the caller's job.
    return provideInstance(dbOpenHelperProvider);
  }

  public static DatabaseHelper provideInstance(Provider<DbOpenHelper> dbOpenHelperProvider) {
    return new DatabaseHelper(dbOpenHelperProvider.get());
  }

  public static DatabaseHelper_Factory create(Provider<DbOpenHelper> dbOpenHelperProvider) {
    return new DatabaseHelper_Factory(dbOpenHelperProvider);
  }

  /**
   * Lets code that already holds a DbOpenHelper build a helper without going through a provider.
   */
  public static DatabaseHelper newDatabaseHelper(DbOpenHelper dbOpenHelper) {
    return new DatabaseHelper(dbOpenHelper);
  }
}
