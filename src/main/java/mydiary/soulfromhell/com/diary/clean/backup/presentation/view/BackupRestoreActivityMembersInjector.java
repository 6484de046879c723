/*
 * Implements Dagger's MembersInjector for the activity. injectMembers assigns the presenter field
 * from the provider on each call and throws NullPointerException for a null instance. create is a
 * static factory that wraps the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.backup.presentation.BackupContract;

public final class BackupRestoreActivityMembersInjector implements MembersInjector<BackupRestoreActivity> {
    private final Provider<BackupContract.BackupPresenter> presenterProvider;

    public BackupRestoreActivityMembersInjector(Provider<BackupContract.BackupPresenter> presenterProvider) {
        // This check runs only when Java assertions are enabled; otherwise a null provider shows
        // up at the first injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<BackupRestoreActivity> create(
            Provider<BackupContract.BackupPresenter> presenterProvider) {
        return new BackupRestoreActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(BackupRestoreActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
