/*
 * Supplies AttachDiaryTagUseCase instances in Dagger's generated-factory style. Each get() asks
 * the provider for a repository, constructs a new use case with it, and passes it through the
 * members injector before returning it. create is a static shortcut for the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class AttachDiaryTagUseCaseFactory implements Factory {
    private final MembersInjector<AttachDiaryTagUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public AttachDiaryTagUseCaseFactory(
            MembersInjector<AttachDiaryTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // These asserts reject null dependencies only when Java assertions are enabled; otherwise
        // a null is stored and fails later, in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AttachDiaryTagUseCase get() {
        // Builds a new use case on every call; only the provider decides whether the repository is
        // shared.
        return MembersInjectors.injectMembers(
                membersInjector, new AttachDiaryTagUseCase(repositoryProvider.get()));
    }

    public static Factory<AttachDiaryTagUseCase> create(
            MembersInjector<AttachDiaryTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new AttachDiaryTagUseCaseFactory(membersInjector, repositoryProvider);
    }
}
