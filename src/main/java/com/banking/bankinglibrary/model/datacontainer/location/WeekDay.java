/*
 * Pairs a day of the week with its opening-hours text, and maps each day to an Android string
 * resource for its label.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import com.banking.bankinglibrary.R;

public class WeekDay {

    private DAY_NAMES mDayName;

    private String mTiming;

    /**
     * This is timing text that callers may compare against; nothing in this class uses it.
     */
    public static final String DAY_TIMING_CLOSED = "closed";


    public enum DAY_NAMES {

        SUNDAY(R.string.location_hours_sunday), MONDAY(R.string.location_hours_monday),
        TUESDAY(R.string.location_hours_tuesday), WEDNESDAY(R.string.location_hours_wednesday),
        THURSDAY(R.string.location_hours_thursday), FRIDAY(R.string.location_hours_friday),
        SATURDAY(R.string.location_hours_saturday);

        private final int mStringId;

         /**
          * Each constant stores the resource id of its localized day label, which getStringId
          * returns.
          */
         DAY_NAMES(int stringId) {

             this.mStringId = stringId;
        }

        public int getStringId() {

            return mStringId;
        }

    }


    public WeekDay(DAY_NAMES dayName, String timing) {

        mDayName = dayName;
        mTiming = timing;
    }

    public final DAY_NAMES getDayName() {

        return mDayName;
    }

    public final String getTiming() {

        return mTiming;
    }


}
