package app.support;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date parsing, formatting and arithmetic for the screens and requests. Patterns are
 * SimpleDateFormat patterns in the US locale; the service dates are ISO days ("yyyy-MM-dd").
 * A text that does not parse gives null.
 */
public final class DateTimeUtils {

    public static final String ISO_DATE = "yyyy-MM-dd";
    public static final String US_DATE = "MM/dd/yyyy";
    public static final String MONTH_DAY_YEAR = "MMM dd, yyyy";
    public static final String SHORT_MONTH_DAY = "MMM d";
    public static final String US_DATE_TIME = "MM/dd/yyyy hh:mm a";
    public static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss";

    private DateTimeUtils() {
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Re-writes a date text from one pattern into another; "" when it does not parse. */
    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        return formatDate(parseDate(text, fromPattern), toPattern);
    }

    public static Date parseIsoDate(String text) {
        return parseDate(text, ISO_DATE);
    }

    public static String formatIsoDateOnly(Date date) {
        return formatDate(date, ISO_DATE);
    }

    /** An ISO day written in the given pattern. */
    public static String formatIsoDate(String isoDate, String pattern) {
        return convertDateFormat(isoDate, ISO_DATE, pattern);
    }

    /** An ISO day written as a US date (MM/dd/yyyy). */
    public static String convertIsoToUs(String isoDate) {
        return formatIsoDate(isoDate, US_DATE);
    }

    public static String formatUsDate(Date date) {
        return formatDate(date, US_DATE);
    }

    public static String formatMonthDayYear(Date date) {
        return formatDate(date, MONTH_DAY_YEAR);
    }

    public static String getCurrentDateFormatted(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /** Now, as the service's timestamp. */
    public static String getCurrentTimestamp() {
        return formatDate(new Date(), TIMESTAMP);
    }

    /** The device locale's order of the fields named by the skeleton (e.g. "EEE, MMM d"). */
    public static String getLocalDatePattern(Context context, String skeleton) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return DateFormat.getBestDateTimePattern(locale, skeleton);
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static Date getDateYearsFromNow(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /** Midnight at the start of today. */
    public static Date getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getTomorrowStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getTodayStart());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** Whole days from one instant to the other, whichever comes first. */
    public static long daysBetween(long fromMillis, long toMillis) {
        return TimeUnit.MILLISECONDS.toDays(Math.abs(toMillis - fromMillis));
    }

    /** Whole minutes from one instant to the other, whichever comes first. */
    public static long minutesBetween(long fromMillis, long toMillis) {
        return TimeUnit.MILLISECONDS.toMinutes(Math.abs(toMillis - fromMillis));
    }
    // The same formats under the names the screens call them by.

    public static String formatDateWithPattern(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String dateDisplayFormat(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String reformatDate(String text, String fromPattern, String toPattern) {
        return convertDateFormat(text, fromPattern, toPattern);
    }

    public static String formatIsoToUsDate(String isoDate) {
        return convertIsoToUs(isoDate);
    }

    /** "Jan 5". */
    public static String formatShortMonthDay(Date date) {
        return formatDate(date, SHORT_MONTH_DAY);
    }

    public static String formatMonthDay(Date date) {
        return formatShortMonthDay(date);
    }

    /** "01/05/2024 03:07 PM". */
    public static String formatUsDateTime(Date date) {
        return formatDate(date, US_DATE_TIME);
    }

    public static int daysBetweenDates(Date from, Date to) {
        return (int) daysBetween(from.getTime(), to.getTime());
    }

    public static long getDaysBetween(Date from, Date to) {
        return daysBetween(from.getTime(), to.getTime());
    }
}
