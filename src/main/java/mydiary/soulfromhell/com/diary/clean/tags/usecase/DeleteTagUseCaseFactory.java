/*
 * Supplies DeleteTagUseCase instances. Each get() draws a repository from the provider, constructs
 * a new use case, and applies the members injector to it before returning. create is a static
 * equivalent of the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class DeleteTagUseCaseFactory implements Factory {
    private final MembersInjector<DeleteTagUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public DeleteTagUseCaseFactory(
            MembersInjector<DeleteTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // Checked only when Java assertions are on; otherwise nulls are accepted and fail on first
        // use.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public DeleteTagUseCase get() {
        // Returns a newly built use case every time.
        return MembersInjectors.injectMembers(
                membersInjector, new DeleteTagUseCase(repositoryProvider.get()));
    }

    public static Factory<DeleteTagUseCase> create(
            MembersInjector<DeleteTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new DeleteTagUseCaseFactory(membersInjector, repositoryProvider);
    }
}
