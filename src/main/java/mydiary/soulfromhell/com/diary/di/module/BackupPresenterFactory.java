/*
 * Builds a BackupContract.BackupPresenter. On each get() it pulls a BackupExporter and a
 * RestoreBackupUseCase from their providers and hands both to
 * BackupPresenterModule.createBackupPresenter. This factory keeps no result between calls.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.backup.export.BackupExporter;
import mydiary.soulfromhell.com.diary.clean.backup.export.RestoreBackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.BackupContract;

public final class BackupPresenterFactory implements Factory<BackupContract.BackupPresenter> {
  private final BackupPresenterModule module;

  private final Provider<BackupExporter> exporterProvider;

  private final Provider<RestoreBackupUseCase> restoreBackupUseCaseProvider;

  public BackupPresenterFactory(
      BackupPresenterModule module,
      Provider<BackupExporter> exporterProvider,
      Provider<RestoreBackupUseCase> restoreBackupUseCaseProvider) {
    // Runs only with assertions enabled; a null provider would otherwise fail with
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert exporterProvider != null;
    this.exporterProvider = exporterProvider;
    assert restoreBackupUseCaseProvider != null;
    this.restoreBackupUseCaseProvider = restoreBackupUseCaseProvider;
  }

  @Override
  public BackupContract.BackupPresenter get() {
    // Java evaluates arguments left to right, so the exporter is fetched before the restore use
    // case; a null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.createBackupPresenter(exporterProvider.get(), restoreBackupUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only forwards its three arguments to the constructor.
   */
  public static Factory<BackupContract.BackupPresenter> create(
      BackupPresenterModule module,
      Provider<BackupExporter> exporterProvider,
      Provider<RestoreBackupUseCase> restoreBackupUseCaseProvider) {
    return new BackupPresenterFactory(module, exporterProvider, restoreBackupUseCaseProvider);
  }
}
