package mydiary.soulfromhell.com.diary.clean.tags.component;

import mydiary.soulfromhell.com.diary.model.DiaryTagStatements;

/**
 * Holds the query factory for tags attached to diary entries.
 */
public abstract class DiaryTag implements DiaryTagStatements {

    /**
     * Shared static query factory. TagLocalDataSource uses it for the per-entry tag count and tag
     * select.
     */
    public static final DiaryTagQueries<DiaryTag> factory =
            new DiaryTagQueries<DiaryTag>(new TagFactory<DiaryTag> () {

    });
}
