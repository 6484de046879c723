/*
 * getView and isViewAttached both go through the same WeakReference, which is null before
 * attachView and after detachView.
 */
package mydiary.soulfromhell.com.diary.clean.base;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters: holds the view weakly, so a presenter that outlives its screen does not
 * keep it alive. Callbacks check {@link #isViewAttached()} before touching the view.
 */
public abstract class WeakViewRef<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        // Replaces any earlier reference; the previous view is simply dropped.
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void destroy() {
        detachView();
    }

    public boolean isViewAttached() {
        // Also false after the view has been garbage-collected while still attached.
        return viewRef != null && viewRef.get() != null;
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
