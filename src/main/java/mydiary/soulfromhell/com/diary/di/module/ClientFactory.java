/*
 * Exposes DatabaseModule.provideClient as a Dagger Factory<SqlBrite>; each get() asks the module
 * again, and the module returns DiaryDatabase.getClient().
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<SqlBrite> {
  private final DatabaseModule module;

  public ClientFactory(DatabaseModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SqlBrite get() {
    // A null client becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SqlBrite> create(DatabaseModule module) {
    return new ClientFactory(module);
  }
}
