/*
 * Builds DiaryListPresenter instances for dependency injection. Seven providers supply the use
 * cases, in the same order as the presenter's constructor parameters. get() constructs a presenter
 * from one value of each provider and then runs the members injector on it. create is a static
 * shortcut to the constructor that returns the Factory interface type.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.presentation.presenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetAllEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowExcerptUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowTimeUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;

public final class DiaryListPresenterFactory implements Factory<DiaryListPresenter> {
    /**
     * Applied to each newly constructed presenter, after its constructor has run.
     */
    private final MembersInjector<DiaryListPresenter> membersInjector;

    /**
     * One provider per presenter constructor argument; the fields below follow the constructor's
     * parameter order.
     */
    private final Provider<GetEntriesUseCase> entriesUseCaseProvider;

    private final Provider<GetAllEntriesUseCase> allEntriesUseCaseProvider;

    private final Provider<GetTagsUseCase> tagsUseCaseProvider;

    private final Provider<ClearFiltersUseCase> clearFiltersUseCaseProvider;

    private final Provider<GetSortOrderUseCase> sortOrderUseCaseProvider;

    private final Provider<ShowExcerptUseCase> excerptUseCaseProvider;

    private final Provider<ShowTimeUseCase> timeUseCaseProvider;

    public DiaryListPresenterFactory(
            MembersInjector<DiaryListPresenter> membersInjector,
            Provider<GetEntriesUseCase> entriesUseCaseProvider,
            Provider<GetAllEntriesUseCase> allEntriesUseCaseProvider,
            Provider<GetTagsUseCase> tagsUseCaseProvider,
            Provider<ClearFiltersUseCase> clearFiltersUseCaseProvider,
            Provider<GetSortOrderUseCase> sortOrderUseCaseProvider,
            Provider<ShowExcerptUseCase> excerptUseCaseProvider,
            Provider<ShowTimeUseCase> timeUseCaseProvider) {
        // These null checks only run when Java assertions are enabled. Otherwise a null argument
        // is stored and surfaces as a NullPointerException on the first get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert entriesUseCaseProvider != null;
        this.entriesUseCaseProvider = entriesUseCaseProvider;
        assert allEntriesUseCaseProvider != null;
        this.allEntriesUseCaseProvider = allEntriesUseCaseProvider;
        assert tagsUseCaseProvider != null;
        this.tagsUseCaseProvider = tagsUseCaseProvider;
        assert clearFiltersUseCaseProvider != null;
        this.clearFiltersUseCaseProvider = clearFiltersUseCaseProvider;
        assert sortOrderUseCaseProvider != null;
        this.sortOrderUseCaseProvider = sortOrderUseCaseProvider;
        assert excerptUseCaseProvider != null;
        this.excerptUseCaseProvider = excerptUseCaseProvider;
        assert timeUseCaseProvider != null;
        this.timeUseCaseProvider = timeUseCaseProvider;
    }

    @Override
    public DiaryListPresenter get() {
        return MembersInjectors.injectMembers(
                membersInjector,
                new DiaryListPresenter(
                        entriesUseCaseProvider.get(),
                        allEntriesUseCaseProvider.get(),
                        tagsUseCaseProvider.get(),
                        clearFiltersUseCaseProvider.get(),
                        sortOrderUseCaseProvider.get(),
                        excerptUseCaseProvider.get(),
                        timeUseCaseProvider.get()));
    }

    /**
     * Does nothing beyond calling the constructor; the return type hides the concrete factory
     * class from callers.
     */
    public static Factory<DiaryListPresenter> create(
            MembersInjector<DiaryListPresenter> membersInjector,
            Provider<GetEntriesUseCase> entriesUseCaseProvider,
            Provider<GetAllEntriesUseCase> allEntriesUseCaseProvider,
            Provider<GetTagsUseCase> tagsUseCaseProvider,
            Provider<ClearFiltersUseCase> clearFiltersUseCaseProvider,
            Provider<GetSortOrderUseCase> sortOrderUseCaseProvider,
            Provider<ShowExcerptUseCase> excerptUseCaseProvider,
            Provider<ShowTimeUseCase> timeUseCaseProvider) {
        return new DiaryListPresenterFactory(
                membersInjector,
                entriesUseCaseProvider,
                allEntriesUseCaseProvider,
                tagsUseCaseProvider,
                clearFiltersUseCaseProvider,
                sortOrderUseCaseProvider,
                excerptUseCaseProvider,
                timeUseCaseProvider);
    }
}
