/*
 * Opens the older app's database file "data" at version 1 as one shared writable connection, keeps
 * it in statics and reopens it if it has been closed. onCreate and onUpgrade do nothing, so
 * opening where no file exists leaves an empty database with no tables.
 */
package mydiary.soulfromhell.com.diary.database.legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LegacyDatabase extends SQLiteOpenHelper {

    private static LegacyDatabase instance = null;
    private static SQLiteDatabase database = null;

    // Singleton

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        initialize(context);
        return database;
    }

    private static void initialize(Context context) {
        if (instance == null) {
            instance = new LegacyDatabase(context.getApplicationContext());
        }
        // A handle that was closed elsewhere is replaced with a fresh one.
        if (database == null || (database != null && !database.isOpen())) {
            database = instance.getWritableDatabase();
        }
    }

    public LegacyDatabase(Context context) {
        super(context, "data", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // no op
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no op
    }
}
