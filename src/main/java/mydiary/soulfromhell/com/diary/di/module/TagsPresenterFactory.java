/*
 * Produces the tag screen presenter for Dagger by calling
 * TagsPresentationModule.provideTagsPresenter with six tag use cases, one taken from each provider
 * per get() call. The provider fields are named independently of their types: useCaseProvider
 * yields GetAllTagsUseCase, mapperProvider CreateTagUseCase, routerProvider DeleteTagUseCase,
 * repositoryProvider UpdateTagUseCase, gatewayProvider AttachDiaryTagUseCase and schedulerProvider
 * DetachDiaryTagUseCase.
 */
package mydiary.soulfromhell.com.diary.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.AttachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DeleteTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.UpdateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagContract.TagPresenter;

public final class TagsPresenterFactory implements Factory<TagPresenter> {
    private final TagsPresentationModule module;
    private final Provider<GetAllTagsUseCase> useCaseProvider;
    private final Provider<CreateTagUseCase> mapperProvider;
    private final Provider<DeleteTagUseCase> routerProvider;
    private final Provider<UpdateTagUseCase> repositoryProvider;
    private final Provider<AttachDiaryTagUseCase> gatewayProvider;
    private final Provider<DetachDiaryTagUseCase> schedulerProvider;

    /**
     * Each assert only fires when assertions are enabled; without them a null provider is stored
     * and fails later, when get() dereferences it.
     */
    public TagsPresenterFactory(TagsPresentationModule module, Provider<GetAllTagsUseCase> useCaseProvider, Provider<CreateTagUseCase> mapperProvider, Provider<DeleteTagUseCase> routerProvider, Provider<UpdateTagUseCase> repositoryProvider, Provider<AttachDiaryTagUseCase> gatewayProvider, Provider<DetachDiaryTagUseCase> schedulerProvider) {
        assert (module != null);
        this.module = module;
        assert (useCaseProvider != null);
        this.useCaseProvider = useCaseProvider;
        assert (mapperProvider != null);
        this.mapperProvider = mapperProvider;
        assert (routerProvider != null);
        this.routerProvider = routerProvider;
        assert (repositoryProvider != null);
        this.repositoryProvider = repositoryProvider;
        assert (gatewayProvider != null);
        this.gatewayProvider = gatewayProvider;
        assert (schedulerProvider != null);
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Takes the providers in the same order as the constructor, so adding a use case means
     * changing both signatures and the module call together.
     */
    public static Factory<TagPresenter> create(TagsPresentationModule module, Provider<GetAllTagsUseCase> useCaseProvider, Provider<CreateTagUseCase> mapperProvider, Provider<DeleteTagUseCase> routerProvider, Provider<UpdateTagUseCase> repositoryProvider, Provider<AttachDiaryTagUseCase> gatewayProvider, Provider<DetachDiaryTagUseCase> schedulerProvider) {
        return new TagsPresenterFactory(module, useCaseProvider, mapperProvider, routerProvider, repositoryProvider, gatewayProvider, schedulerProvider);
    }

    @Override
    public TagPresenter get() {
        // No instance is cached here; repeated get() calls yield separate presenters unless the
        // module itself returns a shared one.
        return provideTagsPresenter();
    }

    public TagPresenter provideTagsPresenter() {
        // Providers are read in the order get-all, create, delete, update, attach, detach, which
        // matches the module method's parameter order; a null presenter throws
        // NullPointerException.
        return Preconditions.checkNotNull(this.module.provideTagsPresenter(this.useCaseProvider.get(), this.mapperProvider.get(), this.routerProvider.get(), this.repositoryProvider.get(), this.gatewayProvider.get(), this.schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
