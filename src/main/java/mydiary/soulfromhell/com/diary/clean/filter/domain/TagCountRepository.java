package mydiary.soulfromhell.com.diary.clean.filter.domain;

import android.support.v4.f.j;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.e_2;

/**
 * Source of the counts and the tag checked state that the tag filter screen reads and updates.
 */
public interface TagCountRepository {

  e_2<Integer> getTotalCount();

  e_2<Integer> getCountByState(int state);

  e_2<j<Tag, Boolean>> updateTagChecked(Tag tag, boolean checked);

  e_2<Integer> getTagCount();

}
