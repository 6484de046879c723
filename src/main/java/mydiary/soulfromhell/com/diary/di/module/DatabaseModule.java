package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import rx.schedulers.Schedulers;

public class DatabaseModule {

  /**
   * Returns a new DiaryDatabase per call; callers decide whether to share it.
   */
  SQLiteOpenHelper provideDatabaseHelper(Application application) {
    return new DiaryDatabase(application);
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
    // Query notifications are delivered on the RxJava io scheduler.
    BriteDatabase db = client.wrapDatabaseHelper(helper, Schedulers.io());
    // Logging stays off even though a logger was supplied to the client.
    db.setLoggingEnabled(false);
    return db;
  }
}
