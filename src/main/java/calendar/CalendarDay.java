package calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One cell of the month grid: a day (month 0-based, as in {@link Calendar}) and its display state.
 * States: 0 not selectable in the shown month, 2 a day of the previous or next month, 3 selectable,
 * 4 schedule start, 5 inside the schedule range, 6 schedule end.
 */
public class CalendarDay {

    public static final int STATE_DISABLED = 0;
    public static final int STATE_OTHER_MONTH = 2;
    public static final int STATE_ENABLED = 3;
    public static final int STATE_SCHEDULE_START = 4;
    public static final int STATE_SCHEDULE_RANGE = 5;
    public static final int STATE_SCHEDULE_END = 6;

    private final int day;
    private final int month;
    private final int year;
    private final int state;
    private boolean today;

    public CalendarDay(int day, int month, int year, int state) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.state = state;
    }

    public CalendarDay(int day, int month, int year) {
        this(day, month, year, STATE_ENABLED);
    }

    public CalendarDay(Date date) {
        this(fieldOf(date, Calendar.DAY_OF_MONTH), fieldOf(date, Calendar.MONTH), fieldOf(date, Calendar.YEAR));
    }

    private static int fieldOf(Date date, int field) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(field);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getState() {
        return state;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    /** Midnight of this day in the default time zone. */
    public Calendar getCalendar() {
        return new GregorianCalendar(year, month, day);
    }

    public Date getDate() {
        return getCalendar().getTime();
    }
}
