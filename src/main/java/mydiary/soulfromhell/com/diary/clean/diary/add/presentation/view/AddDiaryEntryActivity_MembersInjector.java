/*
 * Dagger member injector that sets AddDiaryEntryActivity's package-private presenter field from a
 * Provider. The Provider is fixed at construction, through the constructor or create.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryContract;

public final class AddDiaryEntryActivity_MembersInjector implements MembersInjector<AddDiaryEntryActivity> {
    private final Provider<AddDiaryContract.Presenter> presenterProvider;

    public AddDiaryEntryActivity_MembersInjector(Provider<AddDiaryContract.Presenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AddDiaryEntryActivity> create(Provider<AddDiaryContract.Presenter> presenterProvider) {
        return new AddDiaryEntryActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AddDiaryEntryActivity instance) {
        // A null activity fails with a NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether instances are shared depends on how
        // it is bound.
        instance.presenter = this.presenterProvider.get();
    }
}
