/*
 * Checks that SqlScriptLoader.readStatements turns a UTF-8 byte stream of SQL into a list of
 * trimmed statements split at semicolons, dropping comments, blank lines and empty statements
 * while keeping line breaks inside a statement.
 */
package mydiary.soulfromhell.com.diary.asset;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlScriptLoaderTest {

    @Test
    public void splitsScriptIntoStatementsWithoutComments() throws Exception {
        // Each line probes one case: a dash comment, a two-line block comment, a blank line, a
        // semicolon inside quotes followed by an empty statement, a brace-wrapped line, and a last
        // statement with no closing semicolon.
        String script = "-- upgrade\n"
                + "/* several\n lines */\n"
                + "ALTER TABLE Notes ADD COLUMN color INTEGER;\n"
                + "\n"
                + "UPDATE Notes SET title = 'a;b';;\n"
                + "{ one-line }\n"
                + "DELETE FROM Tags";
        List<String> statements = SqlScriptLoader.readStatements(new ByteArrayInputStream(script.getBytes("UTF-8")));
        assertEquals(Arrays.asList("ALTER TABLE Notes ADD COLUMN color INTEGER",
                "UPDATE Notes SET title = 'a;b'",
                "DELETE FROM Tags"), statements);
    }

    @Test
    public void statementOverSeveralLinesKeepsItsWordsApart() throws Exception {
        String script = "SELECT name\nFROM Tags\nWHERE _id = 1;\nDELETE FROM Notes;\n";
        List<String> statements = SqlScriptLoader.readStatements(new ByteArrayInputStream(script.getBytes("UTF-8")));
        // The inner line breaks are kept, and the newline after the final semicolon yields no
        // extra empty statement.
        assertEquals(Arrays.asList("SELECT name\nFROM Tags\nWHERE _id = 1", "DELETE FROM Notes"), statements);
    }
}
