/*
 * Supplies GetEntriesUseCase instances for dependency injection. Each get() constructs a use case
 * around one repository taken from the provider, then passes it through the members injector.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;

public final class GetEntriesUseCaseFactory implements Factory<GetEntriesUseCase> {
    private final MembersInjector<GetEntriesUseCase> membersInjector;

    private final Provider<DiaryRepository> repositoryProvider;

    public GetEntriesUseCaseFactory(MembersInjector<GetEntriesUseCase> membersInjector,
                                    Provider<DiaryRepository> repositoryProvider) {
        // Assertion-based null checks only take effect when assertions are enabled at run time.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetEntriesUseCase get() {
        return MembersInjectors.injectMembers(
                membersInjector, new GetEntriesUseCase(repositoryProvider.get()));
    }

    public static Factory<GetEntriesUseCase> create(
            MembersInjector<GetEntriesUseCase> membersInjector,
            Provider<DiaryRepository> repositoryProvider) {
        return new GetEntriesUseCaseFactory(membersInjector, repositoryProvider);
    }
}
