/*
 * Owns the app's single SQLite file "Diary.db" at schema version 14, together with the SqlBrite
 * wrapper that reactive queries go through. getInstance builds the helper once from the
 * application context and opens a writable connection, which is what runs onCreate or onUpgrade.
 * It then creates the SqlBrite client and the BriteDatabase in that order, because the wrapper
 * needs both the client and the helper. A fresh install creates the eight tables in one
 * transaction and copies legacy data into them unless the preference flag says that was already
 * done. Later version bumps run numbered SQL scripts from the assets folder.
 */
package mydiary.soulfromhell.com.diary.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.squareup.sqldelight.ColumnAdapter;

import java.io.IOException;
import java.util.Calendar;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.asset.AssetLister;
import mydiary.soulfromhell.com.diary.asset.SqlScriptLoader;
import mydiary.soulfromhell.com.diary.converter.CalendarLongConverter;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyMigrator;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;

import rx.schedulers.Schedulers;

public class DiaryDatabase extends SQLiteOpenHelper {

    /**
     * Kept in statics so every caller shares one helper and one connection; initialize reopens
     * database when it has been closed.
     */
    private static DiaryDatabase instance = null;
    private static SQLiteDatabase database = null;
    private static SqlBrite client = null;
    private static BriteDatabase briteDatabase = null;
    /**
     * Shared adapter for converting between Calendar and Long when mapping columns.
     */
    public static final ColumnAdapter<Calendar, Long> dateConverter = new CalendarLongConverter();

    // Singleton

    public static synchronized DiaryDatabase getInstance(Context context) {
        // Every call re-runs initialize, so a connection closed since the last call is reopened
        // before the instance is returned.
        initialize(context);
        return instance;
    }

    public static synchronized SqlBrite getClient() {
        // Created lazily, with a logger that drops every message.
        if (client == null) {
            client = new SqlBrite.Builder()
                    .logger(new SqlBrite.Logger() {
                        @Override
                        public void log(String message) {
                            // no op
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * Reads client and instance without checking them, so getInstance must have run first; queries
     * made through the wrapper are scheduled on the io scheduler.
     */
    public static synchronized BriteDatabase getBriteDatabase() {
        if (briteDatabase == null) {
            briteDatabase = client.wrapDatabaseHelper(instance, Schedulers.io());
            briteDatabase.setLoggingEnabled(false);
        }
        return briteDatabase;
    }

    private static void initialize(Context context) {
        if (instance == null) {
            instance = new DiaryDatabase(context.getApplicationContext());
        }

        // getWritableDatabase is what triggers onCreate or onUpgrade, so the first call here may
        // create tables, migrate legacy data or run upgrade scripts.
        if (database == null || (database != null && !database.isOpen())) {
            database = instance.getWritableDatabase();
        }

        // Order matters: getBriteDatabase reads client, so getClient has to run first.
        getClient();
        getBriteDatabase();
    }

    public DiaryDatabase(Context context) {
        // Raising this version number makes the next open call onUpgrade, with the stored version
        // as oldVersion.
        super(context, "Diary.db", null, 14);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables and any migrated rows commit together; if anything throws before
        // setTransactionSuccessful, endTransaction rolls all of it back.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE Tags (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    name TEXT,\r\n    isDeleted INTEGER,\r\n    color INTEGER,\r\n    dateCreated INTEGER,\r\n    isActiveFilter INTEGER\r\n)");
            db.execSQL("CREATE TABLE NoteTags (\r\n    noteId INTEGER NOT NULL,\r\n    tagId INTEGER NOT NULL,\r\n    PRIMARY KEY (noteId, tagId)\r\n)");
            db.execSQL("CREATE TABLE DiaryTags (\r\n    diaryEntryId INTEGER NOT NULL,\r\n    tagId INTEGER NOT NULL,\r\n    PRIMARY KEY (diaryEntryId, tagId),\r\n    UNIQUE (diaryEntryId, tagId) ON CONFLICT IGNORE\r\n)");
            db.execSQL("CREATE TABLE DiaryEntries (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    title TEXT,\r\n    content TEXT,\r\n    createdAt INTEGER,\r\n    modifiedAt INTEGER ,\r\n    diaryDate INTEGER ,\r\n    mood TEXT,\r\n    isFavourite INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER,\r\n    weatherInfoId INTEGER ,\r\n    createdAtLocationId INTEGER ,\r\n    attachedLocationId INTEGER,\r\n    titleImageId INTEGER,\r\n    FOREIGN KEY(weatherInfoId) REFERENCES WeatherInfo(_id),\r\n    FOREIGN KEY(createdAtLocationId) REFERENCES Locations(_id),\r\n    FOREIGN KEY(attachedLocationId) REFERENCES Locations(_id)\r\n)");
            db.execSQL("CREATE TABLE ImageItems (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    path TEXT,\r\n    fileName TEXT,\r\n    description TEXT,\r\n    dateAdded INTEGER,\r\n    noteEntryId INTEGER,\r\n    diaryEntryId INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER,\r\n    isHeaderImage INTEGER DEFAULT 0,\r\n    FOREIGN KEY(noteEntryId) REFERENCES Notes(_id),\r\n    FOREIGN KEY(diaryEntryId) REFERENCES DiaryEntries(_id)\r\n)");
            db.execSQL("CREATE TABLE Locations (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    name TEXT,\r\n    address TEXT,\r\n    latitude REAL,\r\n    longitude REAL,\r\n    dateCreated INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER\r\n)");
            db.execSQL("CREATE TABLE Notes (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    title TEXT,\r\n    content TEXT,\r\n    createdAt INTEGER,\r\n    noteDate INTEGER,\r\n    isCompleted INTEGER DEFAULT 0,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER\r\n)");
            db.execSQL("CREATE TABLE WeatherInfo (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ,\r\n    date INTEGER,\r\n    mainCondition TEXT,\r\n    description TEXT,\r\n    iconId TEXT,\r\n    conditionId INTEGER,\r\n    temperature REAL,\r\n    sunrise INTEGER,\r\n    sunset INTEGER,\r\n    cloudiness REAL,\r\n    windSpeed REAL,\r\n    windDirection REAL\r\n)");

            // Migrate old diary data
            if (!PreferenceHelper.isDataMigrated(DiaryApplication.getInstance())) {
                // The migration writes through this same db handle, so its inserts fall inside
                // this transaction.
                LegacyMigrator.getInstance().migrateAll(DiaryApplication.getInstance(), db);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Apply new update scripts
            for (String script : AssetLister.listAssets("sql", DiaryApplication.getInstance().getAssets())) {
                // Scripts run in the order AssetLister returns them; nothing here sorts them by
                // version.
                if (script.startsWith("upgrade-")) {
                    // Strips the 8-character prefix and a 4-character suffix: "upgrade-12.sql"
                    // yields 12, which runs when oldVersion is 11 and newVersion is 14. A name
                    // whose middle is not a number throws NumberFormatException, and the
                    // IOException handler does not catch it.
                    int version = Integer.parseInt(script.substring("upgrade-".length(), script.length() - ".sql".length()));
                    if (version > oldVersion && version <= newVersion) {
                        executeScript(script, db);
                    }
                }
            }
        } catch (IOException e) {
            // Only asset-reading failures land here; they are logged, and the upgrade returns
            // normally.
            e.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(e);
        }
    }

    protected void executeScript(String name, SQLiteDatabase db) throws SQLException, IOException {
        // Each statement from the asset file goes to its own execSQL call, in file order.
        for (String statement : SqlScriptLoader.readStatements("sql/" + name, DiaryApplication.getInstance().getAssets())) {
            db.execSQL(statement);
        }
    }
}
