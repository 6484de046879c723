/*
 * Drives the diary list screen. loadEntries chains three queries into one stream: the tag list,
 * then one of two entry lists, then a sort-order value. It sorts the entries by diary date and
 * hands them to the view. attachView also subscribes to two Boolean settings for time and excerpt
 * display. Callbacks check isViewAttached because values can arrive after the view is gone.
 * loadEntries and detachView share entriesSubscription, so a new load replaces the previous one
 * and detaching stops it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.presentation.presenter;

import android.util.Pair;

import java.util.Collections;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.diary.data.presentation.DiaryListContract;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetAllEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowExcerptUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowTimeUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class DiaryListPresenter extends WeakViewRef<DiaryListContract.DiaryListView> implements
        DiaryListContract.Presenter {

    private final GetEntriesUseCase entriesUseCase;
    private final GetAllEntriesUseCase allEntriesUseCase;
    private final GetTagsUseCase tagsUseCase;
    private final ClearFiltersUseCase clearFiltersUseCase;
    private final GetSortOrderUseCase sortOrderUseCase;
    private final ShowExcerptUseCase excerptUseCase;
    private final ShowTimeUseCase timeUseCase;

    /**
     * Starts as an empty subscription rather than null, so the first loadEntries, or an early
     * detachView, can call isUnsubscribed without a null check.
     */
    private Subscription entriesSubscription = Subscriptions.empty();

    public DiaryListPresenter(GetEntriesUseCase entriesUseCase, GetAllEntriesUseCase allEntriesUseCase,
                              GetTagsUseCase tagsUseCase,
                              ClearFiltersUseCase clearFiltersUseCase, GetSortOrderUseCase sortOrderUseCase,
                              ShowExcerptUseCase excerptUseCase,
                              ShowTimeUseCase timeUseCase) {
        this.entriesUseCase = entriesUseCase;
        this.allEntriesUseCase = allEntriesUseCase;
        this.tagsUseCase = tagsUseCase;
        this.clearFiltersUseCase = clearFiltersUseCase;
        this.sortOrderUseCase = sortOrderUseCase;
        this.excerptUseCase = excerptUseCase;
        this.timeUseCase = timeUseCase;
    }

    /**
     * Cancels any earlier pipeline first, so only one stream feeds EntriesSubscriber and a stale
     * list cannot overwrite a newer one.
     */
    public void loadEntries() {
        if (!entriesSubscription.isUnsubscribed()) {
            entriesSubscription.unsubscribe();
        }
        // The tags decide which entry list is loaded; the entries are then paired with the count value.
        entriesSubscription = tagsUseCase
                .buildObservable(null)
                .observeOn(AndroidSchedulers.mainThread())
                .map(tags->{
                    // The preceding observeOn puts this step on the main thread, so it may touch
                    // the view. A null or empty list shows the empty state and any other list
                    // shows the tags. Either way the list passes on unchanged.
                    if (tags == null || tags.size() == 0) {
                        if (isViewAttached()) {
                            getView().showEmptyState();
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().showTags(tags);
                        }
                    }
                    // The switchMap steps that follow drop the previous inner stream whenever a
                    // new tags list or entries list arrives. The last one pairs each sort-order
                    // value with the current entries list.
                    return tags;
                })
                .observeOn(Schedulers.io())
                .switchMap(tags -> {
                    // Non-empty tags load the filtered entries, else getEntries is used. Each entry
                    // list is then paired with the tag count value.
                    return (tags != null && tags.size() != 0)
                            ? allEntriesUseCase.buildObservable(null)
                            : entriesUseCase.buildObservable(null);
                })
                .switchMap(entries -> sortOrderUseCase.buildObservable(null).flatMap(count -> Observable
                        .just(Pair.create(entries, count))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntriesSubscriber());
    }

    /**
     * Runs clearFiltersUseCase only for its effect. Values and completion are ignored, and only
     * errors are printed and logged to the application tracker.
     */
    public void loadTotalCount() {
        clearFiltersUseCase.execute(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Integer count) {

            }
        });
    }

    @Override
    public void attachView(DiaryListContract.DiaryListView view) {
        // The view is attached before subscribing, so isViewAttached can succeed in the callbacks
        // below as soon as a value arrives.
        super.attachView(view);
        excerptUseCase.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Boolean s) {
                if (isViewAttached()) {
                    getView().showExcerpt(s);
                }
            }
        });
        timeUseCase.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Boolean s) {
                if (isViewAttached()) {
                    getView().showTime(s);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The tag and all-entries use cases are only reached through buildObservable inside
        // entriesSubscription, so the unsubscribe below stops them.
        entriesUseCase.unsubscribe();
        clearFiltersUseCase.unsubscribe();
        sortOrderUseCase.unsubscribe();
        excerptUseCase.unsubscribe();
        timeUseCase.unsubscribe();
        if (!entriesSubscription.isUnsubscribed()) {
            entriesSubscription.unsubscribe();
        }
        // The view is released only after every stream that could call it has been cancelled.
        super.detachView();
    }

    /**
     * A non-static inner class, so it can reach the presenter's isViewAttached and getView. A new
     * instance is created on each loadEntries call.
     */
    private final class EntriesSubscriber extends Subscriber<Pair<List<DiaryEntry>, Integer>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // After onError the stream is finished, so no further lists arrive until loadEntries
            // is called again.
            e.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(e);
        }

        @Override
        public void onNext(Pair<List<DiaryEntry>, Integer> data) {
            // Sorts the emitted list in place before the view sees it. A second value of 1 means
            // ascending and any other value means descending. For example, times 100 and 200
            // compare as -1 with value 1 (earlier entry first) and as 1 otherwise.
            Collections.sort(data.first, (o1, o2) -> {
                return compareByDate(o1.getDiaryDate().getTimeInMillis(),
                        o2.getDiaryDate().getTimeInMillis(), data.second == 1);
            });

            if (isViewAttached()) {
                getView().showEntries(data.first);
            }
        }

        /**
         * Compares two DiaryEntries.
         *
         * @param order1     Date of entry1
         * @param order2     Date of entry2
         * @param ascending are the entries sorted ascending
         * @return result of compare.
         */
        private int compareByDate(long order1, long order2, boolean ascending) {
            // Starts at 1 for order1 > order2 and is narrowed to -1 or 0, then ascUp flips the
            // sign. Comparing instead of subtracting keeps the result within -1..1 for any two
            // long times. Equal times give 0, so the stable Collections.sort keeps their order.
            int result = 1;
            int ascUp = ascending ? 1 : -1;
            if (order1 < order2) {
                result = -1;
            } else if (order1 == order2) {
                result = 0;
            }

            return result * ascUp;
        }


    };
}
