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
   * DiaryDatabase's client, which wraps the app's one BriteDatabase; its logger drops all output.
   */
  SqlBrite provideClient() {
    return DiaryDatabase.getClient();
  }

  BriteDatabase provideDatabase(SqlBrite client, SQLiteOpenHelper helper) {
    // The app's one BriteDatabase, the same that DiaryDatabase.getBriteDatabase() hands out:
    // SqlBrite tells only the queries of the object that wrote.
    return DiaryDatabase.getBriteDatabase();
  }
}
