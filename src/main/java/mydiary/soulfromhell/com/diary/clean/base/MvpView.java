package mydiary.soulfromhell.com.diary.clean.base;

/**
 * Marker for the views that presenters hold through {@link WeakViewRef}.
 */
public interface MvpView {
}
