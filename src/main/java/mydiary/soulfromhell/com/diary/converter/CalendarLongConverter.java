package mydiary.soulfromhell.com.diary.converter;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;

// Stores calendars as epoch milliseconds.
public class CalendarLongConverter implements ColumnAdapter {

    /**
     * Turns stored milliseconds into a Calendar in the default time zone. A null value throws when
     * it is unboxed.
     */
    @Override
    public Object decode(Object longValue) {
        return longToCalendar((Long) longValue);
    }

    /**
     * This is the inverse of decode: it returns the Calendar's epoch milliseconds.
     */
    @Override
    public Object encode(Object calendar) {
        return calendarToLong((Calendar) calendar);
    }


    public Calendar longToCalendar(Long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }


    public Long calendarToLong(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

}
