/*
 * Supplies GetDiaryTagsUseCase instances. Each get() asks the provider for a repository, builds a
 * new use case around it, and applies the members injector before returning. create is a static
 * form of the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class GetDiaryTagsUseCaseFactory implements Factory {
    private final MembersInjector<GetDiaryTagsUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public GetDiaryTagsUseCaseFactory(
            MembersInjector<GetDiaryTagsUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // Active only with Java assertions on; otherwise a null dependency shows up as an
        // exception in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetDiaryTagsUseCase get() {
        // A new use case on every call.
        return MembersInjectors.injectMembers(
                membersInjector, new GetDiaryTagsUseCase(repositoryProvider.get()));
    }

    public static Factory<GetDiaryTagsUseCase> create(
            MembersInjector<GetDiaryTagsUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new GetDiaryTagsUseCaseFactory(membersInjector, repositoryProvider);
    }
}
