/*
 * Models a notification condition driven by a repeat frequency, plus an optional weekday for
 * week-based frequencies and a list of days for monthly ones. Stored conditions arrive as
 * key/value pairs through initialize, one key per call. makeEventConditions turns the state back
 * into Entry lists, either building a new list for an account or updating an existing one.
 * getEditorValue renders localized display text, and writeToParcel and the Parcel constructor must
 * write and read fields in the same order. The nested enums supply the entry keys and values, the
 * frequency and life-type lookups, and the numeric weekday codes.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import android.os.Parcel;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The Subscription Frequency Condition represents the condition
 * used to build a notification rule regarding the operation of this
 * condition based on the frequency (DAILY, WEEKLY, MONTHLY, ONETIME)
 */
public class SubscriptionFrequencyCondition extends SubscriptionCondition {
    // TRACE TAG
    private static final String TAG = "PN:SubscriptionFrequencyCondition";

    /**
     * Any day at or above this value is shown as the last day of the month, and stringToDayOfMonth
     * maps the last-day text back to this value.
     */
    private static final String END_OF_MONTH = "31";

    private FrequencyTypeEnum mFrequency;
    /**
     * Read by the week-based frequencies (WEEKLY, BIWEEKLY, EVERY4WEEKS, EVERY8WEEKS). Null
     * otherwise.
     */
    private DayOfWeek mDayOfWeek;
    /**
     * Holds the MONTHLY days, one or two for display. Null when none were set or parsing failed.
     */
    private int[] mDaysOfMonth;
    private int mMonthlyOccurence;


    /**
     * Constructor.
     */
    public SubscriptionFrequencyCondition(final FrequencyTypeEnum pFrequency) {
        mFrequency = pFrequency;
        mDayOfWeek = null;
        mDaysOfMonth = null;
        // The start date, an inherited field, defaults to the moment of construction, so a new
        // ONETIME condition can be formatted right away.
        mStartDate = new DateTime();
    }


    /**
     * The copy constructor.
     *
     * @param pOther The original condition
     */
    public SubscriptionFrequencyCondition(SubscriptionCondition pOther) {
        super(pOther);

        // pOther must really be a SubscriptionFrequencyCondition, or this cast throws
        // ClassCastException after the superclass part is already copied.
        SubscriptionFrequencyCondition typedOther = (SubscriptionFrequencyCondition) pOther;
        mFrequency = typedOther.mFrequency;
        mDayOfWeek = typedOther.mDayOfWeek;
        if (typedOther.mDaysOfMonth != null) {
            // The days array is copied so that editing the copy does not change the original's
            // days.
            mDaysOfMonth = Arrays.copyOf(typedOther.mDaysOfMonth, typedOther.mDaysOfMonth.length);
        }
        else {
            mDaysOfMonth = null;
        }
    }


    /**
     * The Parcelable constructor.
     *
     * @param pIn The parcel
     */
    public SubscriptionFrequencyCondition(Parcel pIn) {
        super(pIn);

        // Reads in exactly the order writeToParcel writes: superclass fields, then frequency name,
        // weekday name or null, day count, day values.
        mFrequency = FrequencyTypeEnum.valueOf(pIn.readString());
        // The day of week is only set for weekly based frequencies
        final String lDayOfWeek = pIn.readString();
        mDayOfWeek = (lDayOfWeek != null) ? DayOfWeek.valueOf(lDayOfWeek) : null;

        // A count of zero gives a null array, the same state writeToParcel records as zero.
        int lNumOfDays = pIn.readInt();
        if (lNumOfDays > 0) {
            mDaysOfMonth = new int[lNumOfDays];
            // readIntArray fills the preallocated array, so its length must equal the length
            // stored in the parcel.
            pIn.readIntArray(mDaysOfMonth);
        }
        else {
            mDaysOfMonth = null;
        }
    }


    /**
     * Builds a new list starting with the account and the frequency. The weekday or month days
     * follow only when the frequency uses them, then the start date if set, then the life type.
     * The execution count is added only when the life type is NUMBEROFEXECUTIONS.
     */
    @Override
    public List<Entry> makeEventConditions(String pAccountKey) {
        // Build the condition entries based on the frequency type
        List<Entry> lConditions = new ArrayList<>();

        lConditions.add(new Entry("ACCOUNT", pAccountKey));
        lConditions.add(new Entry(EventConditionKeyEnum.FREQUENCY.name(), mFrequency.name()));

        if (FrequencyTypeEnum.WEEKLY.equals(mFrequency) || FrequencyTypeEnum.BIWEEKLY.equals(mFrequency) ||
                FrequencyTypeEnum.EVERY4WEEKS.equals(mFrequency) || FrequencyTypeEnum.EVERY8WEEKS.equals(mFrequency)) {
            // mDayOfWeek must be set for these four frequencies, or this throws
            // NullPointerException. For example, a weekly Friday condition adds DAYOFWEEK "5".
            lConditions.add(new Entry(EventConditionKeyEnum.DAYOFWEEK.name(), mDayOfWeek.value));
        }
        else if (FrequencyTypeEnum.MONTHLY.equals(mFrequency)) {
            // Only MONTHLY adds days here. For example, days {1, 15} become "1,15". MONTHLYTWICE
            // adds neither days nor a weekday.
            lConditions.add(new Entry(EventConditionKeyEnum.DAYSOFMONTH.name(),
                    daysOfMonthToString(mDaysOfMonth)));
        }

        if (mStartDate != null) {
            lConditions.add(new Entry(EventConditionKeyEnum.STARTDATE.name(),
                    mStartDate.toString(SubscriptionCondition.DATE_FORMAT)));
        }
        lConditions.add(new Entry(EventConditionKeyEnum.LIFETYPE.name(), mLifeType));

        if (EventConditionValueEnum.NUMBEROFEXECUTIONS.name().equals(mLifeType)) {
            lConditions.add(new Entry(EventConditionKeyEnum.NUMBEROFEXECUTIONS.name(),
                    Integer.toString(mNumberOfExecutions)));
        }

        return lConditions;
    }


    /**
     * Unlike the account overload, this calls updateEntry for every key regardless of frequency,
     * passing "" when a value is absent, and returns the same list it was given. The ACCOUNT entry
     * is left untouched.
     */
    @Override
    public List<Entry> makeEventConditions(List<Entry> pConditions) {
        updateEntry(pConditions, EventConditionKeyEnum.FREQUENCY.name(), mFrequency.name());

        // An empty string stands for no weekday, since the enum value is not available when the
        // field is null.
        final String dayOfWeek = (mDayOfWeek != null) ? mDayOfWeek.value : "";
        updateEntry(pConditions, EventConditionKeyEnum.DAYOFWEEK.name(), dayOfWeek);

        updateEntry(pConditions, EventConditionKeyEnum.DAYSOFMONTH.name(),
                daysOfMonthToString(mDaysOfMonth));

        final String lStartDate = (mStartDate != null) ?
                mStartDate.toString(SubscriptionCondition.DATE_FORMAT) : "";
        updateEntry(pConditions, EventConditionKeyEnum.STARTDATE.name(), lStartDate);

        updateEntry(pConditions, EventConditionKeyEnum.LIFETYPE.name(), mLifeType);

        // The count is written only for the NUMBEROFEXECUTIONS life type. For any other life type,
        // "" is passed.
        updateEntry(pConditions, EventConditionKeyEnum.NUMBEROFEXECUTIONS.name(),
                (EventConditionValueEnum.NUMBEROFEXECUTIONS.name().equals(mLifeType)) ?
                        Integer.toString(mNumberOfExecutions) : "");

        return pConditions;
    }


    /**************************
     * Getters and Setters
     **************************/

    /**
     * Gets the frequency.
     *
     * @return The frequency
     */
    public FrequencyTypeEnum getFrequency() {
        return mFrequency;
    }


    /**
     * Always false, consistent with setEditorValue doing nothing.
     */
    @Override
    public boolean isEditable() {
        return false;
    }


    /**
     * Builds an ordinal label from a day number and a localized suffix. For example, 1 takes the
     * first suffix, 22 the second, 23 the third, and 11 or 5 the fourth. Any value of 31 or more
     * becomes the last-day text instead.
     */
    public static String dayOfMonthToString(int pDay) {
        final String lStringDay;
        if (pDay >= Integer.parseInt(END_OF_MONTH)) {
            lStringDay = Utils.getStringOrNull(R.string.notification_last_day_of_month);
        }
        else {
            final String lDay = Integer.toString(pDay);
            // The 11, 12 and 13 endings are tested before the single-digit endings, so they take
            // the fourth suffix rather than first, second or third.
            if (lDay.endsWith("11") || lDay.endsWith("12") || lDay.endsWith("13")) {
                lStringDay = lDay.concat(Utils.getStringOrNull(R.string.notification_fourth));
            }
            else if (lDay.endsWith("1")) {
                lStringDay = lDay.concat(Utils.getStringOrNull(R.string.notification_first));
            }
            else if (lDay.endsWith("2")) {
                lStringDay = lDay.concat(Utils.getStringOrNull(R.string.notification_second));
            }
            else if (lDay.endsWith("3")) {
                lStringDay = lDay.concat(Utils.getStringOrNull(R.string.notification_third));
            }
            else {
                lStringDay = lDay.concat(Utils.getStringOrNull(R.string.notification_fourth));
            }
        }
        return lStringDay;
    }


    /**
     * Reverses dayOfMonthToString and returns the number as a string. The last-day text becomes
     * "31", otherwise the matching suffix is removed.
     */
    public static String stringToDayOfMonth(String pDay) {
        final String lNumberDay;
        if (pDay.equals(Utils.getStringOrNull(R.string.notification_last_day_of_month))) {
            lNumberDay = END_OF_MONTH;
        }
        else {
            if (pDay.endsWith(Utils.getStringOrNull(R.string.notification_first))) {
                // replace removes every occurrence of the suffix, not only the trailing one.
                lNumberDay = pDay.replace(Utils.getStringOrNull(R.string.notification_first), "");
            }
            else if (pDay.endsWith(Utils.getStringOrNull(R.string.notification_second))) {
                lNumberDay = pDay.replace(Utils.getStringOrNull(R.string.notification_second), "");
            }
            else if (pDay.endsWith(Utils.getStringOrNull(R.string.notification_third))) {
                lNumberDay = pDay.replace(Utils.getStringOrNull(R.string.notification_third), "");
            }
            else {
                // Fallback branch. If the fourth suffix is absent too, the input comes back
                // unchanged.
                lNumberDay = pDay.replace(Utils.getStringOrNull(R.string.notification_fourth), "");
            }
        }
        return lNumberDay;
    }


    /**
     * Joins days with commas and no spaces. A null or empty array gives "". For example, {5, 20}
     * gives "5,20".
     */
    private static String daysOfMonthToString(final int[] pDaysOfMonth) {
        StringBuilder lDaysOfMonthStringBuilder = new StringBuilder();
        if (pDaysOfMonth != null) {
            for (int lDayOfMonth : pDaysOfMonth) {
                if (lDaysOfMonthStringBuilder.length() > 0) {
                    lDaysOfMonthStringBuilder.append(',');
                }
                lDaysOfMonthStringBuilder.append(lDayOfMonth);
            }
        }
        return lDaysOfMonthStringBuilder.toString();
    }


    @Override
    public boolean hasNoCondition() {
        // There is always a frequency and therefore the condition is defined
        return false;
    }


    /**
     * Keys are matched ignoring case, and an unrecognised key is ignored. Each call sets at most
     * one field.
     */
    @Override
    public void initialize(String pKey, String pValue) {
        if (EventConditionKeyEnum.STARTDATE.name().equalsIgnoreCase(pKey)) {
            // A malformed date is not caught here, unlike the numeric keys below.
            mStartDate = DateTime.parse(pValue, SubscriptionCondition.DATE_FORMAT);
        }
        else if (EventConditionKeyEnum.LIFETYPE.name().equalsIgnoreCase(pKey)) {
            mLifeType = pValue;
        }
        else if (EventConditionValueEnum.NUMBEROFEXECUTIONS.name().equalsIgnoreCase(pKey)) {
            try {
                mNumberOfExecutions = Integer.parseInt(pValue);
            }
            catch (Throwable e) {
                // An unparsable count falls back to zero and is only logged.
                mNumberOfExecutions = 0;
                Utils.logDebug(TAG, "Invalid number of executions: " + pValue);
            }
        }
        else if (EventConditionKeyEnum.DAYOFWEEK.name().equalsIgnoreCase(pKey)) {
            // dayFromValue maps any unknown code to SUNDAY, so this never sets null.
            mDayOfWeek = DayOfWeek.dayFromValue(pValue);
        }
        else if (EventConditionKeyEnum.DAYSOFMONTH.name().equalsIgnoreCase(pKey)) {
            try {
                // An empty value splits into an empty array, which gives an empty day list rather
                // than null.
                String[] days = TextUtils.split(pValue, ",");
                mDaysOfMonth = new int[days.length];
                int i = 0;
                for (String day : days) {
                    mDaysOfMonth[i++] = Integer.parseInt(day);
                }
            }
            catch (Throwable e) {
                // One bad element discards all days. For example, "1,x" leaves the field null.
                mDaysOfMonth = null;
                Utils.logDebug(TAG, "Invalid days of month: " + pValue);
            }
        }
    }


    @Override
    public void setEditorValue(String pDate) {
        // Frequency conditions are not editable
    }


    /**
     * Picks a localized template by frequency. Date-based frequencies need mStartDate, week-based
     * ones need mDayOfWeek, and MONTHLY needs mDaysOfMonth non-null, or a NullPointerException
     * follows.
     */
    @Override
    public String getEditorValue() {
        String subscriptionValue;

        switch (mFrequency) {
            case ONETIME:
                subscriptionValue = Utils.getFormattedString(R.string.notification_one_time,
                        mStartDate.toString(SubscriptionCondition.DATE_FORMAT));
                break;

            case DAILY:
                subscriptionValue = Utils.getStringOrNull(R.string.notification_daily);
                break;

            case WEEKLY:
                subscriptionValue = Utils.getFormattedString(R.string.notification_weekly,
                        Utils.getStringOrNull(mDayOfWeek.displayResourceId));
                break;

            case BIWEEKLY:
                subscriptionValue = Utils.getFormattedString(R.string.notification_biweekly,
                        Utils.getStringOrNull(mDayOfWeek.displayResourceId));
                break;

            case EVERY4WEEKS:
                subscriptionValue = Utils.getFormattedString(R.string.notification_fourweeks,
                        Utils.getStringOrNull(mDayOfWeek.displayResourceId));
                break;

            case EVERY8WEEKS:
                subscriptionValue = Utils.getFormattedString(R.string.notification_eightweeks,
                        Utils.getStringOrNull(mDayOfWeek.displayResourceId));
                break;

            case MONTHLY:
                if (1 == mDaysOfMonth.length) {
                    int dayOfMonth = mDaysOfMonth[0];
                    // Days up to 30 use the plain monthly template, and 31 or more use the
                    // month-end template. The argument for 31 is already the last-day text from
                    // dayOfMonthToString.
                    subscriptionValue = (30 >= dayOfMonth) ?
                            Utils.getFormattedString(R.string.notification_monthly,
                                    dayOfMonthToString(dayOfMonth)) :
                            Utils.getFormattedString(R.string.notification_monthly_end,
                                    dayOfMonthToString(dayOfMonth));
                }
                else if (2 == mDaysOfMonth.length) {
                    subscriptionValue = Utils.getFormattedString(R.string.notification_twice_monthly,
                            dayOfMonthToString(mDaysOfMonth[0]),
                            dayOfMonthToString(mDaysOfMonth[1]));
                }
                else {
                    // Zero days or three or more days produce no display text.
                    subscriptionValue = null;
                }
                break;

            case QUARTERLY:
                subscriptionValue = Utils.getFormattedString(R.string.notification_quarterly,
                        mStartDate.toString(SubscriptionCondition.DATE_FORMAT));
                break;

            case SEMIANNUALLY:
                subscriptionValue = Utils.getFormattedString(R.string.notification_semiannually,
                        mStartDate.toString(SubscriptionCondition.DATE_FORMAT));
                break;

            case ANNUALLY:
                subscriptionValue = Utils.getFormattedString(R.string.notification_annually,
                        mStartDate.toString(SubscriptionCondition.DATE_FORMAT));
                break;

            // Reached by MONTHLYTWICE, which has no case of its own, so it displays as null.
            default:
                subscriptionValue = null;
        }

        return subscriptionValue;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(mFrequency.name());
        // null marks a missing weekday, and the Parcel constructor checks for null before calling
        // valueOf.
        out.writeString((mDayOfWeek != null) ? mDayOfWeek.name() : null);

        int numOfDays = (mDaysOfMonth != null) ? mDaysOfMonth.length : 0;
        // The count is written even when zero so the reader knows whether an array follows.
        out.writeInt(numOfDays);
        if (mDaysOfMonth != null) {
            out.writeIntArray(mDaysOfMonth);
        }
    }


    /**
     * Built from the same four fields equals compares: frequency, start date, weekday and life
     * type. The days of month and the execution count are not included, so the hash stays
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = mFrequency.hashCode();
        result = 31 * result + (mStartDate != null ? mStartDate.hashCode() : 0);
        result = 31 * result + (mDayOfWeek != null ? mDayOfWeek.hashCode() : 0);
        result = 31 * result + (mLifeType != null ? mLifeType.hashCode() : 0);
        return result;
    }


    @Override
    public boolean equals(Object pOther) {
        if (this == pOther)
            return true;
        // instanceof rather than a class check lets a subclass instance compare equal.
        if (!(pOther instanceof SubscriptionFrequencyCondition))
            return false;

        SubscriptionFrequencyCondition other = (SubscriptionFrequencyCondition) pOther;

        // Frequency is dereferenced directly and must be non-null, while the other three fields
        // are compared null-safely.
        if (mDayOfWeek != null ? !mDayOfWeek.equals(other.mDayOfWeek) : other.mDayOfWeek != null)
            return false;
        if (!mFrequency.equals(other.mFrequency))
            return false;
        if (mStartDate != null ? !mStartDate.equals(other.mStartDate) : other.mStartDate != null)
            return false;
        return mLifeType != null ? mLifeType.equals(other.mLifeType) : other.mLifeType == null;
    }


    /**
     * True only for the PRSNL and PERBAL event types.
     */
    @Override
    public boolean matchesEventType(EventTypeEnum pEventType) {
        EventTypeEnum lPersonalEventType = EventTypeEnum.PRSNL;
        EventTypeEnum lBalanceEventType = EventTypeEnum.PERBAL;
        return (lPersonalEventType == pEventType || lBalanceEventType == pEventType);
    }


    /**
     * The value strings have the same text as the EventConditionValueEnum names, so a stored
     * LIFETYPE entry can be mapped to a constant.
     */
    public enum RepeatFrequencyLifeType {
        SUBSCRIPTION_LIFETYPE_NO_ENDDATE("NOENDDATE"),
        SUBSCRIPTION_LIFETYPE_ENDDATE("ENDDATE"),
        SUBSCRIPTION_LIFETYPE_TRANSACTIONS("NUMBEROFEXECUTIONS");

        public final String value;

        RepeatFrequencyLifeType(String pLifeType) {
            value = pLifeType;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Case-sensitive exact match. Any other text falls back to NO_ENDDATE, and a null pValue
         * throws NullPointerException.
         */
        public static RepeatFrequencyLifeType lifeTypeFromValue(final String pValue) {
            // Return NO END DATE by default
            RepeatFrequencyLifeType lifeType = RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE;

            if (pValue.equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.value)) {
                lifeType = RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE;
            }
            else if (pValue.equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value)) {
                lifeType = RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE;
            }
            else if (pValue.equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.value)) {
                lifeType = RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS;
            }

            return lifeType;
        }
    }


    public enum TransferActionAttributeKeyEnum {
        TOACCT,
        FROMACCT,
        TXNAMOUNT,
        MEMO,
        PAYMENTOPTIONTYPE,
        RECIPIENTID
    }


    /**
     * These names, taken through name(), are the keys written to and read from Entry lists, so
     * renaming a constant changes the stored key.
     */
    public enum EventConditionKeyEnum {
        DAYSOFMONTH,
        LIFETYPE,
        LASTTRANSFERDATE,
        STARTDATE,
        FREQUENCY,
        LASTTRANSFERSTATUS,
        NUMBEROFEXECUTIONS,
        ENDDATE,
        DAYOFWEEK
    }


    public enum EventConditionValueEnum {
        NOENDDATE,
        ENDDATE,
        NUMBEROFEXECUTIONS
    }


    /**
     * Constant names are written to entries and parcels and read back with valueOf, so renaming
     * one breaks reading older data.
     */
    public enum FrequencyTypeEnum {
        ONETIME,
        WEEKLY,
        MONTHLY, // Monthly occurring once a month
        MONTHLYTWICE, // Monthly occurring twice a month
        QUARTERLY,
        SEMIANNUALLY,
        ANNUALLY,
        DAILY,
        BIWEEKLY,
        EVERY4WEEKS,
        EVERY8WEEKS
    }


    /**
     * Each constant pairs a lowercase key token with a string resource id, and toString returns
     * the localized text.
     */
    public enum RepeatFrequency {
        ONETIME("onetime", R.string.srt_repeat_frequency_default_value),
        DAILY("daily", R.string.srt_frequency_daily),
        WEEKLY("weekly", R.string.srt_frequency_weekly),
        BIWEEKLY("biweekly", R.string.srt_frequency_bi_weekly),
        EVERY4WEEKS("every4weeks", R.string.srt_frequency_4_weeks),
        EVERY8WEEKS("every8weeks", R.string.srt_frequency_8_weeks),
        MONTHLY("monthly", R.string.srt_frequency_monthly),
        MONTHLYTWICE("twicemonthly",  R.string.srt_frequency_twice_monthly),
        QUARTERLY("quarterly", R.string.srt_frequency_quarterly),
        SEMIANNUALLY("semiannually", R.string.srt_frequency_semi_annually),
        ANNUALLY("annually", R.string.srt_frequency_annually);

        public final String key;
        public final int value;

        RepeatFrequency(String pKeyValue, int pTextValue) {
            key = pKeyValue;
            value = pTextValue;
        }

        @Override
        public String toString() {
            return Utils.getStringOrNull(value);
        }

        /**
         * An unmatched key, including null or "onetime", returns ONETIME.
         */
        public static RepeatFrequency frequencyFromKey(final String pKey) {
            // Return ONETIME by default
            RepeatFrequency period = ONETIME;

            if (DAILY.key.equals(pKey)) {
                period = DAILY;
            }
            else if (WEEKLY.key.equals(pKey)) {
                period = WEEKLY;
            }
            else if (BIWEEKLY.key.equals(pKey)) {
                period = BIWEEKLY;
            }
            else if (MONTHLY.key.equals(pKey)) {
                period = MONTHLY;
            }
            else if (MONTHLYTWICE.key.equals(pKey)) {
                period = MONTHLYTWICE;
            }
            else if (QUARTERLY.key.equals(pKey)) {
                period = QUARTERLY;
            }
            else if (SEMIANNUALLY.key.equals(pKey)) {
                period = SEMIANNUALLY;
            }
            else if (ANNUALLY.key.equals(pKey)) {
                period= ANNUALLY;
            }
            else if (EVERY4WEEKS.key.equals(pKey)) {
                period = EVERY4WEEKS;
            }
            else if (EVERY8WEEKS.key.equals(pKey)) {
                period = EVERY8WEEKS;
            }

            return period;
        }

        /**
         * Compares against the localized resource text, so the result depends on the current
         * locale's strings. An unmatched value returns ONETIME.
         */
        public static RepeatFrequency frequencyFromValue(final String pValue) {
            // Return ONETIME by default
            RepeatFrequency period = ONETIME;

            if (Utils.getStringOrNull(DAILY.value).equals(pValue)) {
                period = DAILY;
            }
            else if (Utils.getStringOrNull(WEEKLY.value).equals(pValue)) {
                period = WEEKLY;
            }
            else if (Utils.getStringOrNull(BIWEEKLY.value).equals(pValue)) {
                period = BIWEEKLY;
            }
            else if (Utils.getStringOrNull(MONTHLY.value).equals(pValue)) {
                period = MONTHLY;
            }
            else if (Utils.getStringOrNull(MONTHLYTWICE.value).equals(pValue)) {
                period = MONTHLYTWICE;
            }
            else if (Utils.getStringOrNull(QUARTERLY.value).equals(pValue)) {
                period = QUARTERLY;
            }
            else if (Utils.getStringOrNull(SEMIANNUALLY.value).equals(pValue)) {
                period = SEMIANNUALLY;
            }
            else if (Utils.getStringOrNull(ANNUALLY.value).equals(pValue)) {
                period = ANNUALLY;
            }
            else if (Utils.getStringOrNull(EVERY4WEEKS.value).equals(pValue)) {
                period = EVERY4WEEKS;
            }
            else if (Utils.getStringOrNull(EVERY8WEEKS.value).equals(pValue)) {
                period = EVERY8WEEKS;
            }

            return period;
        }

        /**
         * Matches the uppercase constant names, not the lowercase keys. The results are BIWEEKLY
         * 2, EVERY4WEEKS 4, EVERY8WEEKS 8, QUARTERLY 3 and SEMIANNUALLY 6. Every other name,
         * including ONETIME, DAILY, WEEKLY, MONTHLY, MONTHLYTWICE and ANNUALLY, gives -1.
         */
        public static int cycleFromName(String pName) {
            int cycle = -1;

            if (BIWEEKLY.name().equals(pName)) {
                cycle = 2;
            }
            else if (EVERY4WEEKS.name().equals(pName)) {
                cycle = 4;
            }
            else if (EVERY8WEEKS.name().equals(pName)) {
                cycle = 8;
            }
            else if (QUARTERLY.name().equals(pName)) {
                cycle = 3;
            }
            else if (SEMIANNUALLY.name().equals(pName)) {
                cycle = 6;
            }
            return cycle;
        }
    }


    /**
     * The day of the week.
     */
    public enum DayOfWeek {
        /**
         * Codes run from "1" for Monday to "7" for Sunday. These codes are what DAYOFWEEK entries
         * carry.
         */
        MONDAY("1", R.string.notification_monday),
        TUESDAY("2", R.string.notification_tuesday),
        WEDNESDAY("3", R.string.notification_wednesday),
        THURSDAY("4", R.string.notification_thursday),
        FRIDAY("5", R.string.notification_friday),
        SATURDAY("6", R.string.notification_saturday),
        SUNDAY("7", R.string.notification_sunday);

        public final String value;
        public final int displayResourceId;

        /**
         * The Constructor.
         *
         * @param pValue    The value
         * @param pResource The displayable resource for the value
         */
        DayOfWeek(String pValue, int pResource) {
            value = pValue;
            displayResourceId = pResource;
        }

        /**
         * SUNDAY is the default, so "7" and any unknown or null code both return SUNDAY.
         */
        public static DayOfWeek dayFromValue(String pDay) {
            DayOfWeek day = SUNDAY;

            if (MONDAY.value.equals(pDay)) {
                day = MONDAY;
            }
            else if (TUESDAY.value.equals(pDay)) {
                day = TUESDAY;
            }
            else if (WEDNESDAY.value.equals(pDay)) {
                day = WEDNESDAY;
            }
            else if (THURSDAY.value.equals(pDay)) {
                day = THURSDAY;
            }
            else if (FRIDAY.value.equals(pDay)) {
                day = FRIDAY;
            }
            else if (SATURDAY.value.equals(pDay)) {
                day = SATURDAY;
            }

            return day;
        }

        /**
         * Compares against the localized names from toString. Unmatched text returns SUNDAY.
         */
        public static DayOfWeek dayFromString(String pDay) {
            DayOfWeek day = SUNDAY;

            if (MONDAY.toString().equals(pDay)) {
                day = MONDAY;
            }
            else if (TUESDAY.toString().equals(pDay)) {
                day = TUESDAY;
            }
            else if (WEDNESDAY.toString().equals(pDay)) {
                day = WEDNESDAY;
            }
            else if (THURSDAY.toString().equals(pDay)) {
                day = THURSDAY;
            }
            else if (FRIDAY.toString().equals(pDay)) {
                day = FRIDAY;
            }
            else if (SATURDAY.toString().equals(pDay)) {
                day = SATURDAY;
            }

            return day;
        }

        @Override
        public String toString() {
            return Utils.getStringOrNull(displayResourceId);
        }
    }

}
