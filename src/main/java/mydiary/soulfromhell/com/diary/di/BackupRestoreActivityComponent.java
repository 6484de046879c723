/*
 * Injection contract for BackupRestoreActivity, implemented by DaggerBackupRestoreComponent.
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;

public interface BackupRestoreActivityComponent {
    void injectBackupRestoreActivity(BackupRestoreActivity backupRestoreActivity);
}
