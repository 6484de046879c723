/*
 * Reads and writes diary entries through a SqlBrite BriteDatabase. Each read builds a SqlDelight
 * statement from DiaryEntry.ENTRY_FACTORY and passes its tables, SQL and args to createQuery, then
 * maps rows with the mapper that fits that query's columns. Writes reuse the programs compiled in
 * the constructor. Their Observables do nothing until subscribed, and each write then triggers the
 * open read streams.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.impl.source;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.DiaryTables;

import rx.Observable;
import rx.functions.Func1;

/**
 * Diary entries in the DiaryEntries table. Reads are SqlBrite queries, so they emit again whenever
 * a table they read changes. As in the tag source, the statements are built once, and each is
 * bound and run inside one callable.
 */
public class DiaryDbDataSource implements DiaryDataSource {

    /**
     * Reads the rows of selectActiveByTagFilter: the 14 DiaryEntries columns, then titleImageUri at
     * 14, which becomes the subtitle as in DiaryEntry.EXTENDED_CURSOR_MAPPER. That query joins no
     * weather or location.
     */
    private static final Func1<Cursor, DiaryEntry> FILTERED_CURSOR_MAPPER = new Func1<Cursor, DiaryEntry>() {
        @Override
        public DiaryEntry call(Cursor cursor) {
            // ENTRY_FACTORY supplies the row creator and the adapters that turn the stored long
            // values of the date columns back into date objects.
            DiaryTables.Schema<DiaryEntry> schema = DiaryEntry.ENTRY_FACTORY;
            // Every column but the id is checked with isNull first, because getLong or getInt on a
            // NULL column gives a number, not null. For flags 7 and 8, 1 reads as true and any
            // other number as false.
            DiaryEntry entry = schema.creator.create(
                    cursor.getLong(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : schema.createdAtAdapter.decode(cursor.getLong(3)),
                    cursor.isNull(4) ? null : schema.modifiedAtAdapter.decode(cursor.getLong(4)),
                    cursor.isNull(5) ? null : schema.diaryDateAdapter.decode(cursor.getLong(5)),
                    cursor.isNull(6) ? null : cursor.getString(6),
                    cursor.isNull(7) ? null : cursor.getInt(7) == 1,
                    cursor.isNull(8) ? null : cursor.getInt(8) == 1,
                    cursor.isNull(9) ? null : schema.deletionDateAdapter.decode(cursor.getLong(9)),
                    cursor.isNull(10) ? null : cursor.getLong(10),
                    cursor.isNull(11) ? null : cursor.getLong(11),
                    cursor.isNull(12) ? null : cursor.getLong(12),
                    cursor.isNull(13) ? null : cursor.getLong(13));
            // The subtitle is set after the creator runs, since the creator takes only the 14
            // table columns.
            entry.setSubtitle(cursor.isNull(14) ? null : cursor.getString(14));
            return entry;
        }
    };

    /**
     * Serves reads and writes. Each write names its table, which is how the createQuery streams on
     * that table know to run again.
     */
    private final BriteDatabase database;
    private final DiaryTables.InsertStatement insertStatement;
    private final DiaryTables.UpdateStatement updateStatement;
    private final DiaryTables.DeleteStatement deleteStatement;

    public DiaryDbDataSource(BriteDatabase database) {
        this.database = database;
        insertStatement = new DiaryTables.InsertStatement(database.getWritableDatabase(), DiaryEntry.ENTRY_FACTORY);
        updateStatement = new DiaryTables.UpdateStatement(database.getWritableDatabase(), DiaryEntry.ENTRY_FACTORY);
        deleteStatement = new DiaryTables.DeleteStatement(database.getWritableDatabase());
    }

    @Override
    public Observable<List<DiaryEntry>> getEntries() {
        SqlDelightStatement query = DiaryEntry.ENTRY_FACTORY.selectAll();
        // Emits once on subscribe and again after each write to a table in query.tables. mapToList
        // gives a new list per emission, which is empty when no row matches.
        return database.createQuery(query.tables, query.statement, query.args)
                .mapToList(DiaryEntry.EXTENDED_CURSOR_MAPPER);
    }

    @Override
    public Observable<List<DiaryEntry>> getAllEntries() {
        // This query's columns differ from those of selectAll, hence the separate mapper. Any
        // change to its column list must be matched by FILTERED_CURSOR_MAPPER's indices.
        SqlDelightStatement query = DiaryEntry.ENTRY_FACTORY.selectActiveByTagFilter();
        return database.createQuery(query.tables, query.statement, query.args)
                .mapToList(FILTERED_CURSOR_MAPPER);
    }

    @Override
    public Observable<DiaryEntry> getEntry(long id) {
        SqlDelightStatement query = DiaryEntry.ENTRY_FACTORY.selectById(id);
        // mapToOne emits nothing when there is no row, so an unknown id leaves the stream silent
        // rather than giving null, and it checks again after each table change.
        return database.createQuery(query.tables, query.statement, query.args)
                .mapToOne(DiaryEntry.CURSOR_MAPPER);
    }

    @Override
    public Observable<DiaryEntry> saveEntry(final DiaryEntry entry) {
        // fromCallable runs the write only on subscription and emits the entry once. An exception
        // from the database arrives as onError.
        return Observable.fromCallable(new Callable<DiaryEntry>() {
            @Override
            public DiaryEntry call() throws Exception {
                // A negative id means the entry was never stored. For example, a new entry with id
                // -1 is inserted and comes back with the row id SQLite assigned, say 42. A later
                // save sees 42 and updates that row.
                if (entry.getId() < 0) {
                    insertStatement.bindValues(entry.getTitle(), entry.getContent(),
                            entry.getCreatedAt(), entry.getModifiedAt(), entry.getDiaryDate(),
                            entry.getMood(), entry.getIsFavourite(), entry.getIsDeleted(),
                            entry.getDeletionDate(), entry.getWeatherInfoId(),
                            entry.getCreatedAtLocationId(), entry.getAttachedLocationId());
                    // The entry gets the new row's id, so its tags and images can refer to it.
                    entry.setId(database.executeInsert(insertStatement.table, insertStatement.program));
                } else {
                    updateStatement.bindValues(entry.getTitle(), entry.getContent(),
                            entry.getCreatedAt(), entry.getModifiedAt(), entry.getDiaryDate(),
                            entry.getMood(), entry.getIsFavourite(), entry.getIsDeleted(),
                            entry.getDeletionDate(), entry.getWeatherInfoId(),
                            entry.getCreatedAtLocationId(), entry.getAttachedLocationId(),
                            entry.getId());
                    // An id that matches no row changes zero rows without an error, and the entry
                    // is still emitted.
                    database.executeUpdateDelete(updateStatement.table, updateStatement.program);
                }
                return entry;
            }
        });
    }

    @Override
    public Observable<DiaryEntry> deleteEntry(final DiaryEntry entry) {
        return Observable.fromCallable(new Callable<DiaryEntry>() {
            @Override
            public DiaryEntry call() throws Exception {
                deleteStatement.bindId(entry.getId());
                database.executeUpdateDelete(deleteStatement.table, deleteStatement.program);
                return entry;
            }
        });
    }
}
