package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;

public class DatabaseModule {

  /**
   * Returns DiaryDatabase's process-wide helper, opened on first use.
   */
  SQLiteOpenHelper provideDatabaseHelper(Application application) {
    return DiaryDatabase.getInstance(application);
  }

  /**
   * The no-op logger drops all SqlBrite log output.
   */
  SqlBrite provideClient() {
    return new SqlBrite.Builder()
        .logger(
            new SqlBrite.Logger() {
              @Override
              public void log(String s) {
                // SqlBrite log output is discarded.
              }
            })
        .build();
  }

  BriteDatabase provideDatabase(SqlBrite client, SQLiteOpenHelper helper) {
    // The app's one BriteDatabase, the same that DiaryDatabase.getBriteDatabase() hands out:
    // SqlBrite tells only the queries of the object that wrote.
    return DiaryDatabase.getBriteDatabase();
  }
}
