/*
 * Runs tag use cases on behalf of the tag screen's view. Each operation cancels any earlier run of
 * the same use case, then executes it again with a fresh subscriber. That subscriber hands its
 * result to the view only while a view is attached. The view reference comes from WeakViewRef, so
 * attachView has to come before results can reach the screen, and detachView stops further
 * delivery. Errors in every subscriber are printed and sent to the application's tracker rather
 * than to the view. The dialog-opening clicks skip the use cases and go straight back to the view.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.impl;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagContract;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.AttachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DeleteTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.UpdateTagUseCase;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Subscriber;

public class TagPresenterImpl extends WeakViewRef<TagContract.TagView> implements TagContract.TagPresenter {

    private final GetAllTagsUseCase loadTagsUseCase;
    private final CreateTagUseCase createTagUseCase;
    private final DeleteTagUseCase deleteTagUseCase;
    private final UpdateTagUseCase updateTagUseCase;
    private final AttachDiaryTagUseCase attachTagUseCase;
    private final DetachDiaryTagUseCase detachTagUseCase;

    public TagPresenterImpl(GetAllTagsUseCase loadTagsUseCase,
                            CreateTagUseCase createTagUseCase,
                            DeleteTagUseCase deleteTagUseCase,
                            UpdateTagUseCase updateTagUseCase,
                            AttachDiaryTagUseCase attachTagUseCase,
                            DetachDiaryTagUseCase detachTagUseCase) {
        this.loadTagsUseCase = loadTagsUseCase;
        this.createTagUseCase = createTagUseCase;
        this.deleteTagUseCase = deleteTagUseCase;
        this.updateTagUseCase = updateTagUseCase;
        this.attachTagUseCase = attachTagUseCase;
        this.detachTagUseCase = detachTagUseCase;
    }

    /**
     * Besides dropping the view, this cancels any running load, create and delete, so their
     * subscribers stop delivering results.
     */
    @Override
    public void detachView() {
        super.detachView();
        loadTagsUseCase.unsubscribe();
        createTagUseCase.unsubscribe();
        deleteTagUseCase.unsubscribe();
    }

    @Override
    public void loadTags() {
        // Cancelling first means repeated calls, such as the one the activity makes in each
        // onStart, leave only the latest load subscribed.
        loadTagsUseCase.unsubscribe();
        loadTagsUseCase.execute(new LoadTagsSubscriber(), null);
    }

    @Override
    public void createTag(String name) {
        // Uses the same cancel-then-execute order as loadTags; the typed name is wrapped into the
        // use case's parameters through its builder.
        createTagUseCase.unsubscribe();
        createTagUseCase.execute(new CreateTagSubscriber(), CreateTagUseCase.Params.builder(name).build());
    }

    @Override
    public void updateTag(Tag tag) {
        updateTagUseCase.unsubscribe();
        updateTagUseCase.execute(new UpdateTagSubscriber(), UpdateTagUseCase.Params.builder(tag).build());
    }

    @Override
    public void selectTag(Tag item, boolean selected) {

    }

    /**
     * This only forwards to the view and does nothing when no view is attached, so a click after
     * detachView opens no dialog.
     */
    @Override
    public void onNewTagClicked() {
        if (isViewAttached()) {
            getView().showNewTagDialog();
        }
    }

    @Override
    public void onEditTagClicked(Tag tag) {
        if (isViewAttached()) {
            getView().showEditTagDialog(tag);
        }
    }

    @Override
    public void deleteTag(Tag tag) {
        deleteTagUseCase.unsubscribe();
        deleteTagUseCase.execute(new DeleteTagSubscriber(), DeleteTagUseCase.Params.builder(tag).build());
    }

    /**
     * Receives the created tag and asks the view to insert it into the list.
     */
    private final class CreateTagSubscriber extends Subscriber<Tag> {
        @Override
        public void onCompleted() {

        }

        /**
         * A failure is printed and logged through the application's tracker; the view is not told,
         * so its list stays as it was.
         */
        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(throwable);
        }

        @Override
        public void onNext(Tag tag) {
            onTagCreated(tag);
        }

        public void onTagCreated(Tag tag) {
            if (isViewAttached()) {
                getView().addTag(tag);
            }
        }
    }

    /**
     * Receives the full tag list and ends the load's subscription when the first list arrives,
     * before handing that list to the view.
     */
    private final class LoadTagsSubscriber extends Subscriber<List<Tag>> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(throwable);
        }

        @Override
        public void onNext(List<Tag> tags) {
            onTagsLoaded(tags);
        }

        public void onTagsLoaded(List<Tag> tags) {
            loadTagsUseCase.unsubscribe();
            if (isViewAttached()) {
                getView().showTags(tags);
            }
        }
    }

    /**
     * Passes the saved tag back so the view can find the matching row by id and refresh its name.
     */
    private final class UpdateTagSubscriber extends Subscriber<Tag> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(throwable);
        }

        @Override
        public void onNext(Tag tag) {
            onTagUpdated(tag);
        }

        public void onTagUpdated(Tag tag) {
            if (isViewAttached()) {
                getView().updateTag(tag);
            }
        }
    }

    /**
     * Passes the deleted tag back so the view can remove the row with the same id.
     */
    private final class DeleteTagSubscriber extends Subscriber<Tag> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(throwable);
        }

        @Override
        public void onNext(Tag tag) {
            onTagDeleted(tag);
        }

        public void onTagDeleted(Tag tag) {
            if (isViewAttached()) {
                getView().removeTag(tag);
            }
        }
    }
}
