/*
 * Dagger factory for the TagsContract presenter. It holds a DiaryPresentationModule and five
 * use-case providers: getting all tags, setting a tag checked, clearing filters, and setting and
 * getting the sort order. get() forwards to provideInteractor, which draws one instance from each
 * provider and passes them to providePresenter in that order, then rejects a null result. create
 * is the static way to build the factory.
 */
package mydiary.soulfromhell.com.diary.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetTagCheckedUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.TagsContract;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;

/**
 * Supplies TagsContract.Presenter by delegating to DiaryPresentationModule.providePresenter with
 * five use cases, each drawn fresh from its provider.
 */
public final class FilterPresenterFactory implements Factory<TagsContract.Presenter> {
    /**
     * The module does the actual construction of the presenter. This factory only gathers its five
     * inputs and checks the output.
     */
    private final DiaryPresentationModule module;
    private final Provider<GetAllTagsUseCase> tagsProvider;
    /**
     * gatewayProvider, repositoryProvider, mapperProvider and schedulerProvider hold the
     * SetTagCheckedUseCase, ClearFiltersUseCase, SetSortOrderUseCase and GetSortOrderUseCase
     * providers respectively. Go by their declared types, not their names, when wiring or changing
     * them.
     */
    private final Provider<SetTagCheckedUseCase> gatewayProvider;
    private final Provider<ClearFiltersUseCase> repositoryProvider;
    private final Provider<SetSortOrderUseCase> mapperProvider;
    private final Provider<GetSortOrderUseCase> schedulerProvider;

    public FilterPresenterFactory(DiaryPresentationModule module, Provider<GetAllTagsUseCase> tagsProvider, Provider<SetTagCheckedUseCase> gatewayProvider, Provider<ClearFiltersUseCase> repositoryProvider, Provider<SetSortOrderUseCase> mapperProvider, Provider<GetSortOrderUseCase> schedulerProvider) {
        // These asserts run only when Java assertions are enabled. With them off, a null argument
        // is stored and fails later with a NullPointerException in provideInteractor.
        assert (module != null);
        this.module = module;
        assert (tagsProvider != null);
        this.tagsProvider = tagsProvider;
        assert (gatewayProvider != null);
        this.gatewayProvider = gatewayProvider;
        assert (repositoryProvider != null);
        this.repositoryProvider = repositoryProvider;
        assert (mapperProvider != null);
        this.mapperProvider = mapperProvider;
        assert (schedulerProvider != null);
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Takes its providers in the same order as the constructor and as the parameters of
     * providePresenter.
     */
    public static Factory<TagsContract.Presenter> create(DiaryPresentationModule module, Provider<GetAllTagsUseCase> tagsProvider, Provider<SetTagCheckedUseCase> gatewayProvider, Provider<ClearFiltersUseCase> repositoryProvider, Provider<SetSortOrderUseCase> mapperProvider, Provider<GetSortOrderUseCase> schedulerProvider) {
        return new FilterPresenterFactory(module, tagsProvider, gatewayProvider, repositoryProvider, mapperProvider, schedulerProvider);
    }

    @Override
    public TagsContract.Presenter get() {
        // get() adds nothing to provideInteractor; both produce the presenter the same way.
        return provideInteractor();
    }

    /**
     * The providers are called left to right in argument order on every call, so this factory
     * caches nothing. A null from the module raises NullPointerException with the given message.
     */
    public TagsContract.Presenter provideInteractor() {
        return Preconditions.checkNotNull(this.module.providePresenter(this.tagsProvider.get(), this.gatewayProvider.get(), this.repositoryProvider.get(), this.mapperProvider.get(), this.schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
