/*
 * Supplies RestoreBackupUseCase instances to the injection graph by taking a database, an
 * EnrichDiaryEntryUseCase and a CreateTagUseCase from their providers, then running the members
 * injector on the new object.
 */
package mydiary.soulfromhell.com.diary.clean.backup.export;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;

public final class RestoreBackupUseCase_Factory implements Factory<RestoreBackupUseCase> {
  private final MembersInjector<RestoreBackupUseCase> membersInjector;

  private final Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider;

  private final Provider<EnrichDiaryEntryUseCase> saveDiaryEntryUseCaseProvider;

  private final Provider<CreateTagUseCase> tagUseCaseProvider;

  public RestoreBackupUseCase_Factory(
      MembersInjector<RestoreBackupUseCase> membersInjector,
      Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider,
      Provider<EnrichDiaryEntryUseCase> saveDiaryEntryUseCaseProvider,
      Provider<CreateTagUseCase> tagUseCaseProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // as it is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert saveDiaryEntryUseCaseProvider != null;
    this.saveDiaryEntryUseCaseProvider = saveDiaryEntryUseCaseProvider;
    assert tagUseCaseProvider != null;
    this.tagUseCaseProvider = tagUseCaseProvider;
  }

  /**
   * Each call asks every provider again and builds a new use case, so any sharing depends on how
   * the providers are scoped.
   */
  @Override
  public RestoreBackupUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new RestoreBackupUseCase(
            databaseProvider.get(), saveDiaryEntryUseCaseProvider.get(), tagUseCaseProvider.get()));
  }

  /**
   * Static entry point that wraps the four arguments in a new factory.
   */
  public static Factory<RestoreBackupUseCase> create(
      MembersInjector<RestoreBackupUseCase> membersInjector,
      Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider,
      Provider<EnrichDiaryEntryUseCase> saveDiaryEntryUseCaseProvider,
      Provider<CreateTagUseCase> tagUseCaseProvider) {
    return new RestoreBackupUseCase_Factory(
        membersInjector, databaseProvider, saveDiaryEntryUseCaseProvider, tagUseCaseProvider);
  }
}
