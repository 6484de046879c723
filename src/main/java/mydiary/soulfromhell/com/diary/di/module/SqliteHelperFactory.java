/*
 * Provides the SQLiteOpenHelper. On each get() it asks applicationProvider for the Application and
 * passes it to DatabaseModule.provideDatabaseHelper, which returns
 * DiaryDatabase.getInstance(application).
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SqliteHelperFactory implements Factory<SQLiteOpenHelper> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  public SqliteHelperFactory(DatabaseModule module, Provider<Application> applicationProvider) {
    // Runs only when assertions are enabled; otherwise a null provider fails on the first get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // A null helper becomes a NullPointerException with this message instead of reaching
    // DatabaseFactory.
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteOpenHelper> create(
      DatabaseModule module, Provider<Application> applicationProvider) {
    return new SqliteHelperFactory(module, applicationProvider);
  }
}
