/*
 * Declares two RxJava 1 streams of boolean display settings for diary entries.
 */
package mydiary.soulfromhell.com.diary.clean.home.data.source;

public interface PreferenceSource {
    rx.Observable<Boolean> excerptStream();

    rx.Observable<Boolean> timeStream();
}
