/*
 * Builds the backup screen's presenter from an exporter and a restore use case, returning it as
 * the BackupContract.BackupPresenter interface so that callers don't depend on
 * BackupPresenterImpl.
 */
package mydiary.soulfromhell.com.diary.di.module;

import mydiary.soulfromhell.com.diary.clean.backup.export.BackupExporter;
import mydiary.soulfromhell.com.diary.clean.backup.export.RestoreBackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.BackupContract;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.presenter.BackupPresenterImpl;

public class BackupPresenterModule {
    BackupContract.BackupPresenter createBackupPresenter(BackupExporter backupExporter, RestoreBackupUseCase restoreBackupUseCase) {
        return new BackupPresenterImpl(backupExporter, restoreBackupUseCase);
    }
}
