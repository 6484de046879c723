/*
 * Starts the backup export and restore use cases and turns each result into view calls. Each
 * operation first shows a progress indicator on the view, then hands a Subscriber and a parameter
 * object to its use case. The subscriber hides the progress and shows either success or an error,
 * and it logs failures to the app tracker. Results are dropped once the view has detached. destroy
 * unsubscribes both use cases before the view reference is released.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.presenter;

import java.io.File;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.backup.export.BackupExporter;
import mydiary.soulfromhell.com.diary.clean.backup.export.RestoreBackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.BackupContract;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.model.Backup;
import rx.Subscriber;

public class BackupPresenterImpl extends WeakViewRef<BackupContract.BackupView>
        implements BackupContract.BackupPresenter {
    private final BackupExporter createUseCase;
    private final RestoreBackupUseCase restoreUseCase;

    public BackupPresenterImpl(BackupExporter createUseCase, RestoreBackupUseCase restoreUseCase) {
        this.createUseCase = createUseCase;
        this.restoreUseCase = restoreUseCase;
    }

    @Override
    public void destroy() {
        createUseCase.unsubscribe();
        restoreUseCase.unsubscribe();
        super.destroy();
    }

    @Override
    public void createBackup() {
        // The view must be attached when this is called, because getView is used here without the
        // isViewAttached check that the callbacks make.
        getView().showCreateInProgress();
        createUseCase.execute(new Subscriber<File>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
                // The export can finish after the activity has detached, so the view is touched
                // only while it is attached.
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showCreateError();
                }
            }

            @Override
            public void onNext(File file) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onBackupCreated(file.getName());
                }
            }
        }, new BackupExporter.BackupParams.BackupParamsBuilder().build());
    }

    @Override
    public void restoreBackup(final Backup backup, boolean merge) {
        getView().showRestoreInProgress(backup.getName());
        restoreUseCase.execute(new Subscriber<Backup>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
                if (isViewAttached()) {
                    getView().hideRestoreProgress();
                    getView().showRestoreError(backup.getName());
                }
            }

            @Override
            public void onNext(Backup backup) {
                // The emitted backup shadows the method parameter, so the success message uses the
                // name from the result.
                if (isViewAttached()) {
                    getView().hideRestoreProgress();
                    getView().showRestoreSuccess(backup.getName());
                }
            }
        }, new RestoreBackupUseCase.RestoreParams.Builder()
                .setBackup(backup)
                .setMerge(merge)
                .build());
    }
}
