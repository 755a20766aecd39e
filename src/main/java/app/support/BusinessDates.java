package app.support;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

import app.data.AppSession;
import calendar.CalendarDay;

/**
 * The bill pay business dates the server sent, keyed by the local midnight of the day a payment
 * is sent on or delivered by, whichever the bill pay payment model uses.
 */
public final class BusinessDates {
    /** getBusinessDate keys for the last and the first business date. */
    public static final long LAST_DATE = -1L;
    public static final long FIRST_DATE = -2L;

    /** getDateError codes. */
    public static final int NO_ERROR = -1;
    public static final int ERROR_BEFORE_FIRST_DATE = 0;
    public static final int ERROR_AFTER_LAST_DATE = 1;
    public static final int ERROR_NOT_BUSINESS_DAY = 2;

    private BusinessDates() {
    }

    /** Send-on unless the bill pay configuration names deliver-by. */
    public static BillPayConfiguration.BillPayPaymentModel getPaymentModel() {
        BillPayConfiguration config = BillPayUtils.getBillPayConfiguration();
        String model = config == null ? null : config.getPaymentDateModel();
        return BillPayConfiguration.BillPayPaymentModel.DELIVER_BY.name().equalsIgnoreCase(model)
                ? BillPayConfiguration.BillPayPaymentModel.DELIVER_BY
                : BillPayConfiguration.BillPayPaymentModel.SEND_ON;
    }

    public static boolean isDeliverByOnly() {
        return getPaymentModel() == BillPayConfiguration.BillPayPaymentModel.DELIVER_BY;
    }

    /** In date order; null before the dates are loaded. */
    public static TreeMap<Long, BusinessDate> getBusinessDates() {
        BusinessDateDataContainer container = (BusinessDateDataContainer) AppSession.getInstance()
                .getDataContainer(BusinessDateDataContainer.class.getName());
        if (container == null) return null;
        Map<Long, BusinessDate> dates = container.getBusinessDateList();
        return dates instanceof TreeMap ? (TreeMap<Long, BusinessDate>) dates : new TreeMap<>(dates);
    }

    /**
     * The business date on the day of the given time, or with FIRST_DATE and LAST_DATE the first
     * and last one; null when there is none.
     */
    public static BusinessDate getBusinessDate(long time) {
        TreeMap<Long, BusinessDate> dates = getBusinessDates();
        if (dates == null || dates.isEmpty()) return null;
        if (time == FIRST_DATE) return dates.firstEntry().getValue();
        if (time == LAST_DATE) return dates.lastEntry().getValue();
        return dates.get(startOfDay(new Date(time)));
    }

    public static boolean isValidDate(Date date) {
        return getDateError(date) == NO_ERROR;
    }

    /** NO_ERROR for a business day, else why the day cannot be picked. */
    public static int getDateError(Date date) {
        TreeMap<Long, BusinessDate> dates = getBusinessDates();
        if (dates == null || dates.isEmpty()) return ERROR_NOT_BUSINESS_DAY;
        long day = startOfDay(date);
        if (day < dates.firstKey()) return ERROR_BEFORE_FIRST_DATE;
        if (day > dates.lastKey()) return ERROR_AFTER_LAST_DATE;
        return dates.containsKey(day) ? NO_ERROR : ERROR_NOT_BUSINESS_DAY;
    }

    /** Whether day lies between start and end, both days included. */
    public static boolean isInRange(CalendarDay end, CalendarDay start, CalendarDay day) {
        long time = startOfDay(day.getDate());
        return startOfDay(start.getDate()) <= time && time <= startOfDay(end.getDate());
    }

    private static long startOfDay(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
