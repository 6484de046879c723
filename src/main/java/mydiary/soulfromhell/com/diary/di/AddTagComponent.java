/*
 * Wires the tag-editing screen. build() needs an AppComponent. initialize() chains providers from
 * that AppComponent's TagRepository, through six tag use-case factories, into a presenter made by
 * TagsPresentationModule, and inject() hands that presenter to an AddTagActivity. The presenter
 * provider is wrapped in DoubleCheck, so one component instance builds at most one presenter and
 * every activity it injects gets that same object. TagRepositoryProvider asks the AppComponent for
 * the repository on each get() call, not when the component is built.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.AttachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.AttachDiaryTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DeleteTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DeleteTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.UpdateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.UpdateTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagContract;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity_MembersInjector;
import mydiary.soulfromhell.com.diary.di.module.TagsPresentationModule;
import mydiary.soulfromhell.com.diary.di.module.TagsPresenterFactory;

public final class AddTagComponent implements AddTagInjector {
  /**
   * Reads the TagRepository from the AppComponent and is shared by all six use-case factories
   * below.
   */
  private Provider<TagRepository> tagRepositoryProvider;

  /**
   * Each of these six fields holds the provider for the use case named in its type, whatever the
   * field is called.
   */
  private Provider<GetAllTagsUseCase> tagUseCaseProvider;

  private Provider<CreateTagUseCase> tagListUseCaseProvider;

  private Provider<DeleteTagUseCase> tagSaveUseCaseProvider;

  private Provider<UpdateTagUseCase> tagDeleteUseCaseProvider;

  private Provider<AttachDiaryTagUseCase> tagSearchUseCaseProvider;

  private Provider<DetachDiaryTagUseCase> tagCountUseCaseProvider;

  /**
   * With DoubleCheck, the first get() creates the presenter and every later call returns that same
   * instance.
   */
  private Provider<TagContract.TagPresenter> tagPresenterProvider;

  private MembersInjector<AddTagActivity> injectorProvider;

  private AddTagComponent(Builder builder) {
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

    // Order matters: each factory keeps the provider reference it receives, so a provider must be
    // assigned before any factory that takes it, or that factory would capture null.
    this.tagRepositoryProvider = new TagRepositoryProvider(builder.appComponent);

    // noOp() means the use cases get no member injection, and the shared repository provider is
    // their only input here.
    this.tagUseCaseProvider =
        GetAllTagsUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    this.tagListUseCaseProvider =
        CreateTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    this.tagSaveUseCaseProvider =
        DeleteTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    this.tagDeleteUseCaseProvider =
        UpdateTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    this.tagSearchUseCaseProvider =
        AttachDiaryTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    this.tagCountUseCaseProvider =
        DetachDiaryTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);

    // The six use-case providers are listed in the same order as
    // TagsPresentationModule.provideTagsPresenter's parameters: get all, create, delete, update,
    // attach, detach.
    this.tagPresenterProvider =
        DoubleCheck.provider(
            TagsPresenterFactory.create(
                builder.tagsPresentationModule,
                tagUseCaseProvider,
                tagListUseCaseProvider,
                tagSaveUseCaseProvider,
                tagDeleteUseCaseProvider,
                tagSearchUseCaseProvider,
                tagCountUseCaseProvider));

    // Built last, because it captures tagPresenterProvider.
    this.injectorProvider = AddTagActivity_MembersInjector.create(tagPresenterProvider);
  }

  @Override
  public void inject(AddTagActivity activity) {
    // Writes the component's single presenter into the activity, so two activities injected by
    // this component share one presenter.
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private TagsPresentationModule tagsPresentationModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module field has no setter, so build() always creates a new TagsPresentationModule; only
     * the AppComponent must come from the caller.
     */
    public AddTagInjector build() {
      if (tagsPresentationModule == null) {
        tagsPresentationModule = new TagsPresentationModule();
      }
      if (appComponent == null) {
        // Example: calling build() without appComponent(...) throws IllegalStateException with
        // AppComponent's canonical class name followed by " must be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AddTagComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws NullPointerException at once, so a null argument fails here rather
      // than later in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.getTagRepository() to the Provider interface the use-case factories take.
   */
  private static class TagRepositoryProvider implements Provider<TagRepository> {
    private final AppComponent appComponent;

    TagRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TagRepository get() {
      // A null from getTagRepository() becomes a NullPointerException with this message, so no use
      // case is given a null repository.
      return Preconditions.checkNotNull(
          appComponent.getTagRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
