/*
 * Writes GregorianCalendar values as text through two Gson routes: the streaming write method of
 * TypeAdapter and the tree-based serialize method of JsonSerializer, which both format with the
 * first entry of DATE_FORMATS.
 */
package mydiary.soulfromhell.com.diary.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class GregorianCalendarTypeAdapter extends TypeAdapter<GregorianCalendar>
        implements JsonSerializer<GregorianCalendar> {

    /**
     * Index 0 is the output pattern and matches the one CalendarTypeAdapter writes, so
     * CalendarTypeAdapter.parseDate can read these strings.
     */
    private static final String[] DATE_FORMATS = new String[]{
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    @Override
    public void write(JsonWriter out, GregorianCalendar calendar) throws IOException {
        // A null calendar becomes a JSON null in the stream instead of a string.
        if (calendar == null) out.nullValue();
        else {
            // Formats in the default zone and locale, so the text carries no offset.
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMATS[0]);
            out.value(formatter.format(calendar.getTime()));
        }

    }

    @Override
    public GregorianCalendar read(JsonReader in) throws IOException {
        return null;
    }

    @Override
    public JsonElement serialize(GregorianCalendar calendar, Type type, JsonSerializationContext context) {
        if (calendar == null) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMATS[0]);

        return new JsonPrimitive(formatter.format(calendar.getTime()));
    }
}
