/*
 * Converts between Calendar values and JSON strings for Gson. serialize writes the time as text in
 * the first pattern of DATE_FORMATS, and deserialize passes the string to parseDate, which tries
 * each pattern in array order and returns a GregorianCalendar set from the first one that parses.
 * Both directions use the device's default time zone and write no offset.
 */
package mydiary.soulfromhell.com.diary.api;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarTypeAdapter  implements JsonDeserializer, JsonSerializer<Calendar> {

    /**
     * Ordered from most to least detailed, because SimpleDateFormat.parse may stop before the end
     * of the text; if "yyyy-MM-dd" came first it would accept a full timestamp and drop its time
     * part. Index 0 is also the pattern serialize writes.
     */
    private static final String[] DATE_FORMATS = new String[]{
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Typed as Object only because the raw JsonDeserializer interface is implemented; the
        // value is a Calendar or null.
        return parseDate(json, type, context);
    }

    public Calendar parseDate(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // An empty string yields null instead of an error; any other text must match one of the
        // patterns.
        if (!TextUtils.isEmpty(json.getAsString())) {
            GregorianCalendar calendar = new GregorianCalendar();
            Date date;
            for (String dateFormat : DATE_FORMATS) {
                try {
                    // A fresh formatter is built for each attempt, so no SimpleDateFormat
                    // instance, which is not thread-safe, is shared between calls.
                    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
                    // Input is read in the default zone, as serialize writes it.
                    date = formatter.parse(json.getAsString());
                    calendar.setTimeInMillis(date.getTime());
                    return calendar;
                } catch (ParseException ignored) {
                    // try the next format
                }
            }
            // Reached only when every pattern failed; the message lists all accepted patterns.
            throw new JsonParseException("Unparsable date: \"" + json.getAsString()
                    + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }
        return null;
    }

    @Override
    public JsonElement serialize(Calendar calendar, Type type, JsonSerializationContext context) {
        if (calendar == null) return null;
        // Default locale and zone, millisecond precision, no offset in the output.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMATS[0]);

        return new JsonPrimitive(formatter.format(calendar.getTime()));
    }
}
