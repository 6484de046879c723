/*
 * Supplies GetAllEntriesUseCase instances for dependency injection. get() builds a new use case
 * from the provided repository and runs the members injector on it before returning it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;

public final class GetAllEntriesUseCaseFactory implements Factory<GetAllEntriesUseCase> {
    private final MembersInjector<GetAllEntriesUseCase> membersInjector;

    private final Provider<DiaryRepository> repositoryProvider;

    public GetAllEntriesUseCaseFactory(MembersInjector<GetAllEntriesUseCase> membersInjector,
                                       Provider<DiaryRepository> repositoryProvider) {
        // A null argument is only caught here when assertions are enabled; otherwise it fails
        // later, inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetAllEntriesUseCase get() {
        return MembersInjectors.injectMembers(
                membersInjector, new GetAllEntriesUseCase(repositoryProvider.get()));
    }

    public static Factory<GetAllEntriesUseCase> create(
            MembersInjector<GetAllEntriesUseCase> membersInjector,
            Provider<DiaryRepository> repositoryProvider) {
        return new GetAllEntriesUseCaseFactory(membersInjector, repositoryProvider);
    }
}
