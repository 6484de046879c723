package mydiary.soulfromhell.com.diary.asset;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SqlScriptLoader {


    /**
     * The stream is closed in the finally block, so it is released even when reading or parsing
     * throws.
     */
    public static List<String> readStatements(String path, AssetManager manager)
            throws IOException {
        InputStream stream = manager.open(path);
        try {
            return readStatements(stream);
        } finally {
            stream.close();
        }
    }

    public static List<String> readStatements(InputStream stream)
            throws IOException {
        // Comments are removed before splitting, so a semicolon inside a comment never ends a
        // statement.
        return splitStatements(stripComments(stream), ';');
    }

    private static String stripComments(InputStream stream)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader inreader = new InputStreamReader(stream);
        try {
            BufferedReader reader = new BufferedReader(inreader);
            try {
                String line;
                // opening marker of the multi-line comment being skipped, or null
                String in_comment = null;
                while ((line = reader.readLine()) != null) {

                    // Trimming first lets markers match regardless of indentation and makes
                    // whitespace-only lines count as blank.
                    line = line.trim();
                    // A block ends only at a line whose trimmed text ends with its closer, and
                    // that whole line is dropped too.
                    if (in_comment != null) {
                        if (in_comment.equals("/*")) {
                            if (line.endsWith("*/"))
                                in_comment = null;
                        } else if (in_comment.equals("{")) {
                            if (line.endsWith("}"))
                                in_comment = null;
                        }
                    } else if (line.startsWith("/*")) {
                        if (!line.endsWith("*/"))
                            in_comment = "/*";
                    } else if (line.startsWith("{")) {
                        if (!line.endsWith("}"))
                            in_comment = "{";
                    } else if (line.startsWith("--") || line.equals("")) {
                        // line comments and blank lines are skipped
                    } else {
                        // a line break between kept lines, so words at the ends of two lines do
                        // not fuse
                        if (sb.length() > 0)
                            sb.append('\n');
                        sb.append(line);
                    }
                }
            } finally {
                reader.close();
            }
        } finally {
            inreader.close();
        }
        return sb.toString();
    }

    /**
     * A semicolon only flushes a non-empty buffer, so "a;;b 'x;y'" yields the two statements "a"
     * and "b 'x;y'".
     */
    private static List<String> splitStatements(String text, char delimeter) {
        List<String> list = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        char[] chars = text.toCharArray();
        boolean inside_string = false;
        for (int i = 0; i < text.length(); i++) {
            // A doubled quote toggles twice, so an escaped '' inside a literal leaves the state
            // unchanged.
            if (chars[i] == '\'') {
                // delimiters inside quoted strings do not end a statement
                if (!inside_string)
                    inside_string = true;
                else
                    inside_string = false;
            }
            if (chars[i] == delimeter && !inside_string) {
                if (sb.length() > 0) {
                    list.add(sb.toString().trim());
                    sb = new StringBuilder();
                }
            } else {
                // Quote characters and newlines stay in the statement text.
                sb.append(chars[i]);
            }
        }

        // Keeps a last statement that has no closing semicolon.
        if (sb.length() > 0)
            list.add(sb.toString().trim());
        return list;
    }

}
