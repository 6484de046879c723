/*
 * Declares the two sides of the backup screen. The view gets progress, success and error callbacks
 * for creating and restoring backups. The presenter, which holds a view reference, starts those
 * two operations and reports back through the view.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.Backup;

public interface BackupContract {
    interface BackupView extends MvpView {
        void showRestoreSuccess(String name);

        void showRestoreError(String name);

        void onBackupCreated(String filename);

        void showRestoreInProgress(String name);

        void showCreateError();

        void showCreateInProgress();

        void hideProgress();

        void hideRestoreProgress();
    }

    interface BackupPresenter extends ViewRefHolder<BackupView> {
        void createBackup();

        void restoreBackup(Backup backup, boolean merge);
    }
}
