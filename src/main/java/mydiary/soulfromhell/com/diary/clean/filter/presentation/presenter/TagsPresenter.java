/*
 * Drives the filter screen by running five use cases and pushing their results into the attached
 * view. Each action starts one use case with its own subscriber. Tag lists and the stored sort
 * order reach the view, while the results of toggling, clearing and setting the sort order are
 * received but not passed on. Every subscriber prints errors and logs them to the application
 * tracker instead of telling the view, and detaching the view stops all five subscriptions.
 */
package mydiary.soulfromhell.com.diary.clean.filter.presentation.presenter;

import android.support.v4.util.Pair;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.SetTagCheckedUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.TagsContract;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetAllTagsUseCase;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Subscriber;

public class TagsPresenter extends WeakViewRef<TagsContract.View> implements TagsContract.Presenter {

  private final GetAllTagsUseCase loadTagsUseCase;

  private final SetTagCheckedUseCase tagCheckedUseCase;

  private final ClearFiltersUseCase clearFiltersUseCase;

  /**
   * Despite its name, this field holds the SetSortOrderUseCase and is the one that setSortOrder
   * runs.
   */
  private final SetSortOrderUseCase tagStateUseCase;

  private final GetSortOrderUseCase sortOrderUseCase;

  public TagsPresenter(GetAllTagsUseCase loadTagsUseCase,
                       SetTagCheckedUseCase tagCheckedUseCase,
                       ClearFiltersUseCase clearFiltersUseCase,
                       SetSortOrderUseCase tagStateUseCase,
                       GetSortOrderUseCase sortOrderUseCase) {
    this.loadTagsUseCase = loadTagsUseCase;
    this.tagCheckedUseCase = tagCheckedUseCase;
    this.clearFiltersUseCase = clearFiltersUseCase;
    this.tagStateUseCase = tagStateUseCase;
    this.sortOrderUseCase = sortOrderUseCase;
  }

  @Override
  public void loadTags() {
    // Ending the previous tag subscription before starting a new one means repeated loadTags calls
    // leave only the latest TagListSubscriber active.
    loadTagsUseCase.unsubscribe();
    loadTagsUseCase.execute(new TagListSubscriber(), null);
  }

  @Override
  public void loadSortOrder() {
    // There is no unsubscribe before this call. SortOrderSubscriber unsubscribes itself once the
    // first sort order arrives.
    sortOrderUseCase.execute(new SortOrderSubscriber());
  }

  @Override
  public void attachView(TagsContract.View view) {
    super.attachView(view);

  }

  @Override
  public void detachView() {
    // The view is detached before the use cases are unsubscribed, and each subscriber that updates
    // the view checks isViewAttached first, so a result arriving in between is ignored.
    super.detachView();
    loadTagsUseCase.unsubscribe();
    clearFiltersUseCase.unsubscribe();
    tagCheckedUseCase.unsubscribe();
    tagStateUseCase.unsubscribe();
    sortOrderUseCase.unsubscribe();
  }

  @Override
  public void setSortOrder(boolean latestTop) {
    // true (latest on top) is stored as order 0 and false as order 1, so setSortOrder(false) sends
    // Params built with order 1.
    tagStateUseCase.execute(new SetSortOrderSubscriber(), SetSortOrderUseCase.Params.builder(latestTop ? 0 : 1).build());
  }

  @Override
  public void toggleTag(Tag tag, boolean checked) {
    tagCheckedUseCase.execute(new TagCheckedSubscriber(), SetTagCheckedUseCase.Params.builder(tag, checked).build());
  }

  @Override
  public void clearTagFilters() {
    // The view flag is cleared right away rather than after the repository replies, so the screen
    // shows no checked tag even if clearing later fails and the error is only logged.
    clearFiltersUseCase.execute(new ClearFiltersSubscriber());
    if (isViewAttached()) {
      getView().setAnyTagChecked(false);
    }
  }

  private final class TagCheckedSubscriber extends Subscriber {

    @Override
    public void onNext(Object o) {
      onTagChecked((Pair<Tag, Boolean>) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
      // The error is printed and sent to the application tracker; the view is left as it was.
      throwable.printStackTrace();
      DiaryApplication.getInstance().getTracker().logException(throwable);
    }

    public void onTagChecked(Pair<Tag, Boolean> pair) {
      if (isViewAttached()) {

      }
    }
  }

  private final class ClearFiltersSubscriber extends Subscriber {

    @Override
    public void onNext(Object o) {
      onTotalLoaded((Integer) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
      throwable.printStackTrace();
      DiaryApplication.getInstance().getTracker().logException(throwable);
    }

    public void onTotalLoaded(Integer total) {

    }
  }

  private final class SetSortOrderSubscriber extends Subscriber {

    @Override
    public void onNext(Object o) {
      onStateLoaded((Integer) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
      throwable.printStackTrace();
      DiaryApplication.getInstance().getTracker().logException(throwable);
    }

    public void onStateLoaded(Integer integer) {

    }

  }

  private final class SortOrderSubscriber extends Subscriber {

    @Override
    public void onNext(Object o) {
      // A null count would throw when it is unboxed for showSortOrder(int).
      onCountLoaded((Integer) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
      throwable.printStackTrace();
      DiaryApplication.getInstance().getTracker().logException(throwable);
    }

    public void onCountLoaded(Integer count) {
      // Unsubscribing on the first value means each loadSortOrder call shows at most one count.
      sortOrderUseCase.unsubscribe();
      if (isViewAttached()) {
        // The int is passed through unchanged; setSortOrder writes 0 for latest on top and 1
        // otherwise.
        getView().showSortOrder(count);
      }
    }
  }

  private final class TagListSubscriber extends Subscriber {

    @Override
    public void onNext(Object o) {
      onTagsLoaded((List<Tag>) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
      throwable.printStackTrace();
      DiaryApplication.getInstance().getTracker().logException(throwable);
    }

    public void onTagsLoaded(List<Tag> tags) {
      if (isViewAttached()) {
        // One tag in the filter is enough to set the flag. Tags [off, on, off] give true, and an
        // empty list gives false.
        boolean isAnyChecked = false;
        for (Tag tag : tags) {
          if (tag.getIsActiveFilter()) {
            isAnyChecked = true;
            break;
          }
        }

        // The flag is set before the list is shown, and both come from the same tag list.
        getView().setAnyTagChecked(isAnyChecked);
        getView().showTags(tags);
      }
    }
  }
}
