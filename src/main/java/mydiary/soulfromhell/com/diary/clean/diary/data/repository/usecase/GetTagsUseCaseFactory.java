/*
 * Supplies GetTagsUseCase instances for dependency injection. get() builds a use case around the
 * provided tag repository and runs the members injector on it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

public final class GetTagsUseCaseFactory implements Factory<GetTagsUseCase> {
    private final MembersInjector<GetTagsUseCase> membersInjector;

    private final Provider<TagRepository> tagRepositoryProvider;

    public GetTagsUseCaseFactory(MembersInjector<GetTagsUseCase> membersInjector,
                                 Provider<TagRepository> tagRepositoryProvider) {
        // These asserts only guard against null when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert tagRepositoryProvider != null;
        this.tagRepositoryProvider = tagRepositoryProvider;
    }

    @Override
    public GetTagsUseCase get() {
        return MembersInjectors.injectMembers(
                membersInjector, new GetTagsUseCase(tagRepositoryProvider.get()));
    }

    public static Factory<GetTagsUseCase> create(
            MembersInjector<GetTagsUseCase> membersInjector,
            Provider<TagRepository> tagRepositoryProvider) {
        return new GetTagsUseCaseFactory(membersInjector, tagRepositoryProvider);
    }
}
