package mydiary.soulfromhell.com.diary.clean.filter.domain;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Source of the counts and the tag checked state that the tag filter screen reads and updates.
 */
public interface TagCountRepository {

  Observable<Integer> getTotalCount();

  Observable<Integer> getCountByState(int state);

  Observable<Pair<Tag, Boolean>> updateTagChecked(Tag tag, boolean checked);

  Observable<Integer> getTagCount();

}
