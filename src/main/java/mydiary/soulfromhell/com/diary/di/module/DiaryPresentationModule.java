/*
 * Builds the filter screen's presenter: providePresenter takes the five filter and tag use cases
 * and returns a new TagsPresenter with them in the same order. DiaryEntryComponent hands an
 * instance of this module to FilterPresenterFactory and memoizes the result with DoubleCheck, so
 * the new object made here is created once per component.
 */
package mydiary.soulfromhell.com.diary.di.module;

import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetTagCheckedUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.TagsContract;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.presenter.TagsPresenter;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;

public class DiaryPresentationModule {

    /**
     * Each call creates a new TagsPresenter; keeping one shared instance is left to the caller's
     * DoubleCheck wrapper.
     */
    TagsContract.Presenter providePresenter(GetAllTagsUseCase getAllTagsUseCase,
                                            SetTagCheckedUseCase setTagCheckedUseCase,
                                            ClearFiltersUseCase clearFiltersUseCase,
                                            SetSortOrderUseCase setSortOrderUseCase,
                                            GetSortOrderUseCase getSortOrderUseCase) {
        return new TagsPresenter(
                getAllTagsUseCase,
                setTagCheckedUseCase,
                clearFiltersUseCase,
                setSortOrderUseCase,
                getSortOrderUseCase
        );
    }

}
