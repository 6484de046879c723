/*
 * Builds the SQL that links diary entries to tags through the DiaryTags join table. Two statements
 * read an entry's tags, one as a list and one as a count. Two precompiled statements add or remove
 * a single link. The read queries come back as SqlDelightStatement objects that carry the names of
 * the tables they read. The insert and delete wrap a compiled SQLite statement, and bindKeys must
 * fill it before it runs.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public interface DiaryTagStatements {
  final class DiaryTagQueries<T extends DiaryTagStatements> {
    public final DiaryTagStatements.TagFactory<T> factory;

    public DiaryTagQueries(DiaryTagStatements.TagFactory<T> creator) {
      this.factory = creator;
    }

    public com.squareup.sqldelight.SqlDelightStatement selectTagsForEntry(long entryId) {
      List<Object> args = new ArrayList<>();
      // entryId is written straight into the SQL text, so args stays empty; the matching tags come
      // back ordered by dateCreated, highest first.
      String _sql = "SELECT t.*\r\n"
          + "  FROM Tags t\r\n"
          + "  JOIN DiaryTags dt ON t._id = dt.tagId\r\n"
          + " WHERE diaryEntryId = "+entryId+"\r\n"
          + "ORDER BY dateCreated DESC";
      // The table set names both Tags and DiaryTags, since the join reads from each of them.
      return new com.squareup.sqldelight.SqlDelightStatement(_sql, args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("Tags", "DiaryTags"))));
    }

    public com.squareup.sqldelight.SqlDelightStatement countTagsForEntry(long entryId) {
      List<Object> args = new ArrayList<>();
      String _sql = "SELECT count(t._id)\r\n"
          + "   FROM Tags t\r\n"
          + "   JOIN DiaryTags dt ON t._id = dt.tagId\r\n"
          + "  WHERE diaryEntryId = "+entryId;
      return new com.squareup.sqldelight.SqlDelightStatement(_sql, args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("Tags", "DiaryTags"))));
    }
  }

  interface TagFactory<T extends DiaryTagStatements> {
  }

  final class InsertDiaryTag extends com.squareup.sqldelight.SqlDelightCompiledStatement.Insert {
    public InsertDiaryTag(SQLiteDatabase database) {
      // OR IGNORE skips a row that breaks a table constraint instead of raising an error.
      super("DiaryTags", database.compileStatement("INSERT OR IGNORE INTO DiaryTags (diaryEntryId, tagId)\r\n"
          + "VALUES (?, ?)"));
    }

    public void bindKeys(long diaryEntryId, long tagId) {
      // Position 1 is the entry and position 2 is the tag, in the same order as the VALUES list.
      program.bindLong(1, diaryEntryId);
      program.bindLong(2, tagId);
    }
  }

  final class DeleteDiaryTag extends com.squareup.sqldelight.SqlDelightCompiledStatement.Delete {
    public DeleteDiaryTag(SQLiteDatabase database) {
      super("DiaryTags", database.compileStatement("DELETE FROM DiaryTags\r\n"
          + " WHERE diaryEntryId = ?\r\n"
          + "   AND tagId = ?"));
    }

    public void bindKeys(long diaryEntryId, long tagId) {
      // The WHERE clause needs both keys, so only the one entry–tag link is removed.
      program.bindLong(1, diaryEntryId);
      program.bindLong(2, tagId);
    }
  }
}
