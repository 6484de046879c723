/*
 * Stores tags in a BriteDatabase, sqlbrite's wrapper around SQLite, using statements generated by
 * SqlDelight. Reads pass a generated statement's tables, SQL and args to createQuery and map
 * cursor rows to Tag lists, so they emit again whenever those tables change unless cut short with
 * first(). Writes are wrapped in Observable.fromCallable, so nothing touches the database until
 * subscription. Each run rebinds one of four compiled statements that the constructor builds once
 * and that every call on this instance shares. Links between entries and tags live in the
 * DiaryTags table, keyed by diaryEntryId and tagId.
 */
package mydiary.soulfromhell.com.diary.clean.tags.data;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.tags.component.DiaryTag;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.DiaryTagStatements;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.TagModel;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Concrete implementation of a local data source.
 */
public class TagLocalDataSource implements TagDataSource {

    /**
     * Serves both the reactive queries and the writes; writes made through it with a table name
     * notify queries watching that table.
     */
    private final BriteDatabase database;

    /**
     * Compiled once in the constructor and rebound on each call, not recreated.
     */
    private final TagModel.InsertTag insertQuery;
    private final TagModel.UpdateTag updateQuery;
    private final DiaryTagStatements.InsertDiaryTag attachQuery;
    private final DiaryTagStatements.DeleteDiaryTag detachQuery;

    /**
     * Calls getWritableDatabase for each of the four statements, so the database is opened for
     * writing as soon as this source is constructed.
     */
    public TagLocalDataSource(BriteDatabase database) {
        this.database = database;
        insertQuery = new TagModel.InsertTag(database.getWritableDatabase(), Tag.FACTORY);
        updateQuery = new TagModel.UpdateTag(database.getWritableDatabase(), Tag.FACTORY);
        attachQuery = new DiaryTagStatements.InsertDiaryTag(database.getWritableDatabase());
        detachQuery = new DiaryTagStatements.DeleteDiaryTag(database.getWritableDatabase());
    }

    @Override
    public Observable<List<Tag>> getAllTags() {
        // No first() here, so the returned observable keeps emitting a fresh list each time the
        // queried tables change.
        SqlDelightStatement query = Tag.FACTORY.queryAll();
        // Rows here are mapped with CURSOR_MAP_WITH_COUNT, while getEntryTags and getAllTagsSorted
        // map with CURSOR_MAP.
        return database.createQuery(query.tables, query.statement, query.args)
                .mapToList(Tag.CURSOR_MAP_WITH_COUNT);
    }

    @Override
    public Observable<List<Tag>> getEntryTags(final DiaryEntry entry) {
        // The count query runs first; first() keeps only its initial result, so the flatMap below
        // runs once per subscription.
        SqlDelightStatement tagCount = DiaryTag.factory.countTagsForEntry(entry.getId());
        return database.createQuery(tagCount.tables, tagCount.statement, tagCount.args)
                .mapToOne(new Func1<Cursor, Integer>() {
                    @Override
                    public Integer call(Cursor cursor) {
                        // An empty cursor gives 0, which routes the flatMap to the empty-list
                        // branch.
                        return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                    }
                }).first()
                .flatMap(new Func1<Integer, Observable<List<Tag>>>() {
                    @Override
                    public Observable<List<Tag>> call(Integer tagIdsCount) {

                        // Example: a count of 0 skips the select and emits an empty list without a
                        // second query; a count of 2 runs selectTagsForEntry.
                        if (tagIdsCount > 0) {

                            SqlDelightStatement selectTags = DiaryTag.factory.selectTagsForEntry(entry.getId());
                            return database.createQuery(selectTags.tables, selectTags.statement, selectTags.args)
                                    .mapToList(Tag.CURSOR_MAP)
                                    // One read, like the count: a later DiaryTags change (a chip's
                                    // detach) must not reset the editor's unsaved picks.
                                    .first()
                                    .doOnError(new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable error) {
                                            // doOnError only observes the error: it prints it and
                                            // reports it to the tracker, then the error still
                                            // reaches the subscriber.
                                            error.printStackTrace();
                                            DiaryApplication.getInstance().getTracker().logException(error);
                                        }
                                    });

                        } else {
                            // Emits an empty, mutable list, never null, for an entry without tags.
                            return Observable.just(new ArrayList<Tag>(0));
                        }
                    }
                });
    }

    @Override
    public Observable<List<Tag>> getAllTagsSorted() {
        // Like getAllTags it re-emits on table changes, but it maps rows with CURSOR_MAP and reads
        // the queryActive statement.
        SqlDelightStatement query =  Tag.FACTORY.queryActive();
        return database.createQuery(query.tables, query.statement, query.args)
                .mapToList(Tag.CURSOR_MAP);
    }

    @Override
    public Observable<Tag> insertTag(final Tag tag) {
        // Each subscription binds and executes the insert again, so subscribing twice inserts two
        // rows.
        return Observable.fromCallable(new Callable<Tag>() {

            @Override
            public Tag call() throws Exception {

                insertQuery.bindValues(tag.getName(), tag.getIsDeleted(), tag.getColor(),
                        tag.getDateCreated(), tag.getIsActiveFilter());

                // executeInsert returns the new row id, or -1 when the insert fails.
                long id = database.executeInsert(insertQuery.table, insertQuery.program);

                // The id is copied only when non-negative; on failure the tag is still emitted,
                // keeping its previous id.
                if (id >= 0) {
                    tag.setId(id);
                }

                return tag;
            }
        });
    }

    @Override
    public Observable<Tag> attachTag(final Tag tag, final DiaryEntry entry) {
        return Observable.fromCallable(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                // Uses the ids already held by the objects, so the tag should have gone through
                // insertTag, which sets its id, before it is attached.
                attachQuery.bindKeys(entry.getId(), tag.getId());

                // The returned row id is ignored; the input tag is emitted unchanged.
                database.executeInsert(attachQuery.table, attachQuery.program);

                return tag;
            }
        });
    }

    @Override
    public Observable<Tag> detachTag(final Tag tag, final DiaryEntry entry) {
        return Observable.fromCallable(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                detachQuery.bindKeys(entry.getId(), tag.getId());

                // The affected-row count is discarded, so the tag is emitted even when no link
                // existed.
                database.executeUpdateDelete(detachQuery.table, detachQuery.program);

                return tag;
            }
        });
    }

    @Override
    public Observable<Integer> countEntryTags(final List<Tag> tags, final DiaryEntry entry) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                // Removes the entry's links to tags no longer in the list. Example: tags with ids 3
                // and 7 give "diaryEntryId = ? AND tagId NOT IN (3, 7)". The ids are long values
                // written straight into the clause, and only the entry id goes in whereArgs.
                long[] tagIdsArray = new long[tags.size()];
                // Copies the ids first, so the clause below is built from primitive longs.
                for (int i = 0; i < tags.size(); i++) {
                    tagIdsArray[i] = tags.get(i).getId();
                }
                //Build the query
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("diaryEntryId").append(" = ? AND ")
                        .append("tagId")
                        .append(" NOT IN (");

                // A comma goes before every id but the first. Ids 3 and 7 give "3, 7", and an
                // empty list leaves the parentheses empty: "NOT IN ()".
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

                // Emits the number of DiaryTags rows that delete removed; the delete also notifies
                // queries watching DiaryTags.
                return database.delete("DiaryTags", whereClause.toString(), whereArgs);
            }
        });
    }

    @Override
    public Observable<Tag> deleteTag(final Tag tag) {
        return Observable.fromCallable(new Callable<Tag>() {
            // Links in DiaryTags go first and the Tags row second, as two separate deletes, so a
            // tag's links are never left behind pointing at a removed row.
            @Override
            public Tag call() throws Exception {

                //Delete from relation table.
                database.delete("DiaryTags",
                        "tagId = ?", new String[] {
                                String.valueOf(tag.getId())
                        });
                //Delete tag.
                database.delete("Tags",
                        "_id = ?", new String[] {
                                String.valueOf(tag.getId())
                        });
                // The emitted tag still carries the id it was deleted by.
                return tag;
            }
        });
    }

    @Override
    public Observable<Tag> updateTag(final Tag tag) {
        return Observable.fromCallable(new Callable<Tag>() {
            @Override
            public Tag call() throws Exception {

                // Binds the same five values insertTag binds, with the id last to select the row.
                updateQuery.bindValues(tag.getName(), tag.getIsDeleted(), tag.getColor(),
                                tag.getDateCreated(), tag.getIsActiveFilter(),
                                tag.getId());

                // The affected-row count is discarded, so a tag whose id matches no row is still
                // emitted.
                database.executeUpdateDelete(updateQuery.table, updateQuery.program);

                return tag;
            }
        });
    }
}
