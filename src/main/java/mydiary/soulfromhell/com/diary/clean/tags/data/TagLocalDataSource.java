package mydiary.soulfromhell.com.diary.clean.tags.data;

import android.database.Cursor;

import com.d.a.a_2;
import com.d.b.d;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.tags.component.TagComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.DiaryTagStatements;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.Tag2;

import rx.b.b_2;
import rx.b.e;
import rx.e_2;

/**
 * Concrete implementation of a local data source.
 */
public class TagLocalDataSource implements TagDataSource {

    /**
     * Every query and write in this class goes through this one database object.
     */
    private final a_2 database;

    private final Tag2.InsertTag insertQuery;
    private final Tag2.UpdateTag updateQuery;
    private final DiaryTagStatements.InsertDiaryTag attachQuery;
    private final DiaryTagStatements.DeleteDiaryTag detachQuery;

    /**
     * The four statements are built once per data source and rebound on each call, so each method
     * binds its values just before running them.
     */
    public TagLocalDataSource(a_2 database) {
        this.database = database;
        insertQuery = new Tag2.InsertTag(database.b(), Tag.FACTORY);
        updateQuery = new Tag2.UpdateTag(database.b(), Tag.FACTORY);
        attachQuery = new DiaryTagStatements.InsertDiaryTag(database.b());
        detachQuery = new DiaryTagStatements.DeleteDiaryTag(database.b());
    }

    @Override
    public e_2<List<Tag>> getAllTags() {
        d query = Tag.FACTORY.getAllTags();
        // Rows here are mapped with CURSOR_MAP_BY_NAME, while getEntryTags and getAllTagsSorted
        // map with CURSOR_MAP_BY_ID.
        return database.a(query.c, query.a, query.b)
                .b(Tag.CURSOR_MAP_BY_NAME);
    }

    @Override
    public e_2<List<Tag>> getEntryTags(final DiaryEntry entry) {
        // Counts the entry's tags first. The tag select only runs when that count is positive;
        // otherwise a new empty list is returned without a second query.
        d tagCount = TagComponent.factory.countTagsForEntry(entry.getId());
        return database.a(tagCount.c, tagCount.a, tagCount.b)
                .a(new e<Cursor, Integer>() {
                    @Override
                    public Integer a(Cursor cursor) {
                        // A cursor with no rows counts as zero tags.
                        return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                    }
                }).e()
                .e(new e<Integer, e_2<List<Tag>>>() {
                    @Override
                    public e_2<List<Tag>> a(Integer tagIdsCount) {

                        if (tagIdsCount > 0) {

                            d selectTags = TagComponent.factory.selectTagsForEntry(entry.getId());
                            return database.a(selectTags.c, selectTags.a, selectTags.b)
                                    .b(Tag.CURSOR_MAP_BY_ID)
                                    .a(new b_2<Throwable>() {
                                        // Any Throwable passed here is printed and reported to the
                                        // application tracker. This callback returns nothing in
                                        // its place.
                                        @Override
                                        public void a(Throwable error) {
                                            error.printStackTrace();
                                            DiaryApplication.getInstance().getTracker().trackException(error);
                                        }
                                    });

                        } else {
                            return e_2.b(new ArrayList<Tag>(0));
                        }
                    }
                });
    }

    @Override
    public e_2<List<Tag>> getAllTagsSorted() {
        d query =  Tag.FACTORY.getAllTagsSorted();
        return database.a(query.c, query.a, query.b)
                .b(Tag.CURSOR_MAP_BY_ID);
    }

    @Override
    public e_2<Tag> insertTag(final Tag tag) {
        return e_2.a(new Callable<Tag>() {

            @Override
            public Tag call() throws Exception {

                insertQuery.bindValues(tag.getName(), tag.getIsActiveFilter(), tag.getColor(),
                        tag.getDateCreated(), tag.getIsDeleted());

                // The returned id is stored on the tag only when it is zero or more. A negative
                // value leaves the tag's id unchanged.
                long id = database.b(insertQuery.table, insertQuery.values);

                if (id >= 0) {
                    tag.setId(id);
                }

                return tag;
            }
        });
    }

    /**
     * The tag is returned as given, even if it was not attached; nothing about the written row is
     * read back.
     */
    @Override
    public e_2<Tag> attachTag(final Tag tag, final DiaryEntry entry) {
        return e_2.a(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                attachQuery.bindKeys(entry.getId(), tag.getId());

                database.b(attachQuery.sql, attachQuery.args);

                return tag;
            }
        });
    }

    @Override
    public e_2<Tag> detachTag(final Tag tag, final DiaryEntry entry) {
        return e_2.a(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                detachQuery.bindKeys(entry.getId(), tag.getId());

                database.a(detachQuery.sql, detachQuery.args);

                return tag;
            }
        });
    }

    @Override
    public e_2<Integer> countEntryTags(final List<Tag> tags, final DiaryEntry entry) {
        return e_2.a(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                // Example: tags with ids 3 and 7 give "diaryEntryId = ? AND tagId IN (3, 7)". The
                // ids are long values written straight into the clause, and only the entry id goes
                // in whereArgs.
                long[] tagIdsArray = new long[tags.size()];
                for (int i = 0; i < tags.size(); i++) {
                    tagIdsArray[i] = tags.get(i).getId();
                }
                //Build the query
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("diaryEntryId").append(" = ? AND ")
                        .append("tagId")
                        .append(" IN (");

                for (int i = 0; i < tagIdsArray.length; i++) {
                    if (i != 0) {
                        whereClause.append(", ");
                    }
                    whereClause.append(tagIdsArray[i]);
                }
                whereClause.append(")");

                // Bind the entry id to the "diaryEntryId = ?" placeholder.
                String[] whereArgs = entry != null
                        ? new String[] {String.valueOf(entry.getId())}
                        : new String[] {};

                return database.a("DiaryTags", whereClause.toString(), whereArgs);
            }
        });
    }

    /**
     * DiaryTags rows that reference the tag are removed before the tag's own row in Tags. Both
     * deletes match on the tag id alone.
     */
    @Override
    public e_2<Tag> deleteTag(final Tag tag) {
        return e_2.a(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                //Delete from relation table.
                database.a("DiaryTags",
                        "tagId = ?", new String[] {
                                String.valueOf(tag.getId())
                        });
                //Delete tag.
                database.a("Tags",
                        "_id = ?", new String[] {
                                String.valueOf(tag.getId())
                        });
                // The same Tag object comes back with its id still set, although its row was the
                // target of the delete.
                return tag;
            }
        });
    }

    @Override
    public e_2<Tag> updateTag(final Tag tag) {
        return e_2.a(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                // The id is bound last, after the five column values, which follow the same order
                // insertTag uses.
                updateQuery.bindValues(tag.getName(), tag.getIsActiveFilter(), tag.getColor(),
                                tag.getDateCreated(), tag.getIsDeleted(),
                                tag.getId());

                database.a(updateQuery.table, updateQuery.values);

                return tag;
            }
        });
    }
}
