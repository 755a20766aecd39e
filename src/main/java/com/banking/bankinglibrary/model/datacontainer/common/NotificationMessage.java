/*
 * A dated notification on top of BaseMessage. The constructor turns an ISO-8601 timestamp with
 * offset into a short local date, or the today text, and stores it as the section header. It also
 * holds dialog title, text and button text plus alert actions. Parceling writes only the three
 * dialog strings after the base fields, so a parceled copy keeps the formatted section but loses
 * the raw date and the alert actions.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationMessage extends BaseMessage {

    private static final String NOTIFICATION_LOG_TAG = "Notifications";
    private String notificationDate;
    private ArrayList<String> notificationAlertActions;
    private String mNotificationDialogTitle;
    private String mNotificationDialogText;
    private String mNotificationDialogActionButtonText;

    public NotificationMessage(AppConstants.MessageTypeEnum messageTypeEnum, String notificationDate) {
        super(messageTypeEnum);
        this.notificationDate = notificationDate;
        // The section is worked out once, here. A message formatted as a plain date keeps that
        // text even after its day becomes today.
        setSection(getNotificationDate());
    }

    /**
     * Reads the base fields first, then the three dialog strings in writeToParcel's order.
     * notificationDate stays null and the section is not recalculated.
     */
    public NotificationMessage(Parcel in) {
        super(in);
        mNotificationDialogTitle = in.readString();
        mNotificationDialogText = in.readString();
        mNotificationDialogActionButtonText = in.readString();
    }

    private String getNotificationDate() {
        // The display pattern is a local variant of a weekday, month and day skeleton, so its
        // field order depends on the device locale.
        String datePattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(), "EEE, MMM d");
        return makeDateString(
            datePattern,
            notificationDate);
    }

    private static String makeDateString(String providedDatePattern,
        String inputDateString) {
        String datePattern = providedDatePattern;
        // XXX accepts an offset such as Z or -05:00, so a value like yyyy-MM-ddT14:30:00-05:00
        // parses and is shown in the device time zone.
        String inputDatePattern = "yyyy-MM-dd'T'HH:mm:ssXXX";
        String outputDateString = "";

        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputDatePattern, Utils.getSupportedLocale());
            SimpleDateFormat outputDateFormat = new SimpleDateFormat(datePattern, Utils.getSupportedLocale());
            // The input must be non-null, because only ParseException is caught. Unparseable text
            // leaves the result as an empty string, which becomes the section header.
            Date datePlaced = inputDateFormat.parse(inputDateString);
            if (datePlaced != null) {
                outputDateString = outputDateFormat.format(datePlaced);

                // show today's date as the "today" text
                Calendar calendar = Calendar.getInstance();
                // Today is detected by comparing formatted strings, so any time on the current
                // local day matches, whatever its hour.
                String currentDayString = outputDateFormat.format(calendar.getTimeInMillis());
                if (outputDateString.equals(currentDayString)) {
                    outputDateString = Utils.getAppContext().getResources().getString(R.string.today_text);
                }
            }
        } catch (ParseException ex) {
            Utils.logDebug(NOTIFICATION_LOG_TAG, "Notifications date - ParseException " + ex.toString());
        }

        return outputDateString;
    }

    /**
     * Stays null until the setter is called.
     */
    public ArrayList<String> getNotificationAlertActions() {
        return notificationAlertActions;
    }

    public String getNotificationDialogActionButtonText() {
        return mNotificationDialogActionButtonText;
    }

    public String getNotificationDialogText() {
        return mNotificationDialogText;
    }

    public String getNotificationDialogTitle() {
        return mNotificationDialogTitle;
    }

    public void setNotificationAlertActions(ArrayList<String> notificationAlertActions) {
        this.notificationAlertActions = notificationAlertActions;
    }

    public void setNotificationDialogActionButtonText(String notificationDialogActionButtonText) {
        mNotificationDialogActionButtonText = notificationDialogActionButtonText;
    }

    public void setNotificationDialogText(String notificationDialogText) {
        mNotificationDialogText = notificationDialogText;
    }

    public void setNotificationDialogTitle(String notificationDialogTitle) {
        mNotificationDialogTitle = notificationDialogTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mNotificationDialogTitle);
        dest.writeString(mNotificationDialogText);
        dest.writeString(mNotificationDialogActionButtonText);
    }
}
