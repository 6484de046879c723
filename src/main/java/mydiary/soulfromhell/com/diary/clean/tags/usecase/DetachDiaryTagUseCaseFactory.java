/*
 * Supplies DetachDiaryTagUseCase instances in Dagger's generated-factory form. Each get() pulls a
 * repository from the provider, constructs a new use case around it, and passes it through the
 * members injector. create offers the same construction as a static method.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class DetachDiaryTagUseCaseFactory implements Factory {
    private final MembersInjector<DetachDiaryTagUseCase> membersInjector;

    private final Provider<TagRepository> repositoryProvider;

    public DetachDiaryTagUseCaseFactory(
            MembersInjector<DetachDiaryTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        // Only active with assertions enabled; a null slipping past here fails later in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public DetachDiaryTagUseCase get() {
        // Every call yields a new use case instance.
        return MembersInjectors.injectMembers(
                membersInjector, new DetachDiaryTagUseCase(repositoryProvider.get()));
    }

    public static Factory<DetachDiaryTagUseCase> create(
            MembersInjector<DetachDiaryTagUseCase> membersInjector,
            Provider<TagRepository> repositoryProvider) {
        return new DetachDiaryTagUseCaseFactory(membersInjector, repositoryProvider);
    }
}
