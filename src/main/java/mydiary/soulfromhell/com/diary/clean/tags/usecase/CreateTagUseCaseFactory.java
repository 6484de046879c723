/*
 * Supplies CreateTagUseCase instances: each get() takes a repository from the provider, wraps it
 * in a new use case, and runs the members injector over that use case before returning it. create
 * builds the factory with the same two dependencies as the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class CreateTagUseCaseFactory implements Factory {
    private final MembersInjector<CreateTagUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public CreateTagUseCaseFactory(
            MembersInjector<CreateTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // Enforced only with assertions enabled; without them a null provider surfaces as an
        // exception in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public CreateTagUseCase get() {
        // A fresh use case each call, so none are cached here.
        return MembersInjectors.injectMembers(
                membersInjector, new CreateTagUseCase(repositoryProvider.get()));
    }

    public static Factory<CreateTagUseCase> create(
            MembersInjector<CreateTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new CreateTagUseCaseFactory(membersInjector, repositoryProvider);
    }
}
