/*
 * Supplies UpdateTagUseCase instances. Each get() takes a repository from the provider, constructs
 * a new use case, and runs the members injector on it before returning. The static create method
 * mirrors the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class UpdateTagUseCaseFactory implements Factory {
    private final MembersInjector<UpdateTagUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public UpdateTagUseCaseFactory(
            MembersInjector<UpdateTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // Checked only when assertions are enabled; otherwise nulls are kept and fail later in
        // get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public UpdateTagUseCase get() {
        // Returns a freshly built use case each time.
        return MembersInjectors.injectMembers(
                membersInjector, new UpdateTagUseCase(repositoryProvider.get()));
    }

    public static Factory<UpdateTagUseCase> create(
            MembersInjector<UpdateTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new UpdateTagUseCaseFactory(membersInjector, repositoryProvider);
    }
}
