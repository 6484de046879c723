/*
 * Wires the filter screen. build() needs an AppComponent, and initialize() draws two repositories
 * from it: a TagRepository for GetAllTagsUseCase, and a TagCountRepository shared by the
 * tag-checked, clear-filters and both sort-order use cases. Those five use-case providers and the
 * DiaryPresentationModule feed FilterPresenterFactory, whose presenter DoubleCheck memoizes per
 * component instance. inject() writes that presenter into a FilterFragment, so fragments injected
 * by one component share one presenter.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetSortOrderUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetTagCheckedUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetTagCheckedUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.TagsContract;
import mydiary.soulfromhell.com.diary.clean.filter.tags.view.FilterFragment;
import mydiary.soulfromhell.com.diary.clean.filter.tags.view.FilterFragment_MembersInjector;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.module.DiaryPresentationModule;
import mydiary.soulfromhell.com.diary.di.module.FilterPresenterFactory;

public final class DiaryEntryComponent implements DiaryEntryInjector {
  /**
   * Holds a DiaryRepositoryProvider, which yields the TagRepository; only the GetAllTagsUseCase
   * factory uses it.
   */
  private Provider<TagRepository> tagRepositoryProvider;

  private Provider<GetAllTagsUseCase> tagUseCaseProvider;

  /**
   * Holds a TagRepositoryProvider, which yields the TagCountRepository that the four use-case
   * providers below share.
   */
  private Provider<TagCountRepository> diaryRepositoryProvider;

  private Provider<SetTagCheckedUseCase> diaryUseCaseProvider;

  private Provider<ClearFiltersUseCase> clearFiltersUseCaseProvider;

  private Provider<SetSortOrderUseCase> setSortOrderUseCaseProvider;

  private Provider<GetSortOrderUseCase> getSortOrderUseCaseProvider;

  /**
   * With DoubleCheck, the first get() builds the presenter and every later call returns that same
   * instance.
   */
  private Provider<TagsContract.Presenter> diaryPresenterProvider;

  private MembersInjector<FilterFragment> injectorProvider;

  private DiaryEntryComponent(Builder builder) {
    // Runs only when Java assertions are enabled; build() is the only caller and always passes
    // itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Repository providers are assigned first because the factories below keep the references
    // passed to them, and a later assignment would leave them holding null.
    this.tagRepositoryProvider = new DiaryRepositoryProvider(builder.appComponent);

    this.tagUseCaseProvider =
        GetAllTagsUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    this.diaryRepositoryProvider = new TagRepositoryProvider(builder.appComponent);

    // noOp() means the use cases get no member injection, and the TagCountRepository provider is
    // their only input here.
    this.diaryUseCaseProvider =
        SetTagCheckedUseCase_Factory.create(MembersInjectors.noOp(), diaryRepositoryProvider);

    this.clearFiltersUseCaseProvider =
        ClearFiltersUseCase_Factory.create(MembersInjectors.noOp(), diaryRepositoryProvider);

    this.setSortOrderUseCaseProvider =
        SetSortOrderUseCase_Factory.create(MembersInjectors.noOp(), diaryRepositoryProvider);

    this.getSortOrderUseCaseProvider =
        GetSortOrderUseCase_Factory.create(MembersInjectors.noOp(), diaryRepositoryProvider);

    // The five use-case providers are listed in the same order as
    // DiaryPresentationModule.providePresenter's parameters: all tags, tag checked, clear filters,
    // set sort order, get sort order.
    this.diaryPresenterProvider =
        DoubleCheck.provider(
            FilterPresenterFactory.create(
                builder.diaryPresentationModule,
                tagUseCaseProvider,
                diaryUseCaseProvider,
                clearFiltersUseCaseProvider,
                setSortOrderUseCaseProvider,
                getSortOrderUseCaseProvider));

    // Created last, after the presenter provider it captures.
    this.injectorProvider = FilterFragment_MembersInjector.create(diaryPresenterProvider);
  }

  @Override
  public void inject(FilterFragment fragment) {
    // Hands the component's single presenter to the fragment, so repeated injections reuse it.
    injectorProvider.injectMembers(fragment);
  }

  public static final class Builder {
    private DiaryPresentationModule diaryPresentationModule;
    private AppComponent appComponent;

    private Builder() {}

    public DiaryEntryInjector build() {
      // There is no setter for the module, so build() always creates a new
      // DiaryPresentationModule.
      if (diaryPresentationModule == null) {
        diaryPresentationModule = new DiaryPresentationModule();
      }
      if (appComponent == null) {
        // Example: build() without appComponent(...) throws IllegalStateException with
        // AppComponent's canonical name plus " must be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DiaryEntryComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws NullPointerException right away for a null argument.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Returns the TagRepository, asking the AppComponent on every get() call.
   */
  private static class DiaryRepositoryProvider implements Provider<TagRepository> {
    private final AppComponent appComponent;

    DiaryRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TagRepository get() {
      // A null from getTagRepository() becomes a NullPointerException with this message instead of
      // reaching GetAllTagsUseCase.
      return Preconditions.checkNotNull(
          appComponent.getTagRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns the TagCountRepository from getTagCountRepository(), again asking the AppComponent on
   * every call.
   */
  private static class TagRepositoryProvider implements Provider<TagCountRepository> {
    private final AppComponent appComponent;

    TagRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TagCountRepository get() {
      // Same rule: a null from getTagCountRepository() fails before reaching any use case.
      return Preconditions.checkNotNull(
          appComponent.getTagCountRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
