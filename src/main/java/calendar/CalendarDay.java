package calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One cell of the bill pay month grid: a day of the month, its 0-based Calendar month, its year,
 * and the state CalendarControl.populateDays gives it (0 a day that cannot be picked, 2 a day of
 * the month before or after, 3 a day that can be picked, 4 the schedule start, 5 a day inside the
 * schedule, 6 the schedule end).
 */
public class CalendarDay {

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

	/** A day used only to compare dates; it counts as a day that can be picked. */
	public CalendarDay(int day, int month, int year) {
		this(day, month, year, 3);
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

	/** A new calendar at local midnight of this day on every call, so callers may change it. */
	public Calendar getCalendar() {
		return new GregorianCalendar(year, month, day);
	}

	public Date getDate() {
		return getCalendar().getTime();
	}
}
