/*
 * Produces the BriteDatabase. On each get() it resolves a SqlBrite client and a SQLiteOpenHelper
 * from their providers and passes both to DatabaseModule.provideDatabase, keeping nothing between
 * calls.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<BriteDatabase> {
  private final DatabaseModule module;

  private final Provider<SqlBrite> clientProvider;

  private final Provider<SQLiteOpenHelper> helperProvider;

  public DatabaseFactory(
      DatabaseModule module,
      Provider<SqlBrite> clientProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    // Runs only when assertions are enabled; a null provider would otherwise surface as a
    // NullPointerException on get().
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    // The client provider is called before the helper provider (left-to-right argument order); a
    // null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDatabase(clientProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards the module and both providers unchanged.
   */
  public static Factory<BriteDatabase> create(
      DatabaseModule module,
      Provider<SqlBrite> clientProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    return new DatabaseFactory(module, clientProvider, helperProvider);
  }
}
