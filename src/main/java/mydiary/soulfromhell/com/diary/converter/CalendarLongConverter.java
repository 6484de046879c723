package mydiary.soulfromhell.com.diary.converter;

import com.d.b.a_2;

import java.util.Calendar;

// Stores calendars as epoch milliseconds.
public class CalendarLongConverter implements a_2 {

    /**
     * Turns stored milliseconds into a Calendar in the default time zone. A null value throws when
     * it is unboxed.
     */
    @Override
    public Object a(Object longValue) {
        return longToCalendar((Long) longValue);
    }

    /**
     * This is the inverse of a: it returns the Calendar's epoch milliseconds.
     */
    @Override
    public Object b(Object calendar) {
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
