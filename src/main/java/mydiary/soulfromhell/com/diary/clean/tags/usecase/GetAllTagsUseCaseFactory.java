/*
 * Supplies GetAllTagsUseCase instances. Each get() obtains a repository from the provider, builds
 * a new use case with it, and runs the members injector over it before returning. The static
 * create method constructs the factory from the same two dependencies.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class GetAllTagsUseCaseFactory implements Factory {
    private final MembersInjector<GetAllTagsUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public GetAllTagsUseCaseFactory(
            MembersInjector<GetAllTagsUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // Enforced only when assertions are enabled; otherwise a null is stored and fails in
        // get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetAllTagsUseCase get() {
        // Constructs a new use case per call; nothing is cached.
        return MembersInjectors.injectMembers(
                membersInjector, new GetAllTagsUseCase(repositoryProvider.get()));
    }

    public static Factory<GetAllTagsUseCase> create(
            MembersInjector<GetAllTagsUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new GetAllTagsUseCaseFactory(membersInjector, repositoryProvider);
    }
}
