/*
 * Lifecycle contract a view drives on its presenter: attachView first, detachView when the view
 * goes away, and destroy last.
 */
package mydiary.soulfromhell.com.diary.clean.base;

/**
 * A presenter as its view sees it: attached in onCreate or onStart, detached when the view goes
 * away, destroyed with it.
 */
public interface ViewRefHolder<V> {

    void attachView(V view);

    void detachView();

    void destroy();
}
