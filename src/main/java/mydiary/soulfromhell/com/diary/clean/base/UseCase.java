/*
 * Subclasses only build the Observable, and the base class decides the threading and keeps one
 * subscription. Callers that compose the Observable themselves get it without schedulers and
 * untracked, so unsubscribe() does not reach them.
 */
package mydiary.soulfromhell.com.diary.clean.base;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * One piece of work that yields an Observable. {@link #buildObservable} builds it;
 * {@link #execute(Subscriber, Object)} runs it off the main thread (io) and delivers the results on
 * the main thread, keeping the subscription so that {@link #unsubscribe()} can cancel it.
 *
 * @param <T> what the Observable emits
 * @param <P> the parameters it is built from
 */
public abstract class UseCase<T, P> {

    /**
     * Starts as an empty subscription, so calling unsubscribe before any execute does nothing.
     */
    private Subscription subscription = Subscriptions.empty();

    public abstract Observable<T> buildObservable(P params);

    /** The Observable for these parameters, for callers that compose it into their own chain. */
    public Observable<T> createObservable(P params) {
        return buildObservable(params);
    }

    public Subscription execute(Subscriber<T> subscriber, P params) {
        // Overwrites the previous subscription, so unsubscribe cancels only the latest execute.
        subscription = createObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        return subscription;
    }

    public Subscription execute(Subscriber<T> subscriber) {
        // Passes null params, so the subclass's buildObservable must accept null.
        return execute(subscriber, null);
    }

    /** The Observable built without parameters, for callers that compose it into their own chain. */
    public Observable<T> execute() {
        return createObservable(null);
    }

    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
