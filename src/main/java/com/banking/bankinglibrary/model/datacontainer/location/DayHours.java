/*
 * Reads a location's opening hours, one optional text element per weekday. After parsing, it turns
 * the non-empty entries into an ordered WeekDay list.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "dayHours", strict = false)
class DayHours {

    @Element(name = "monday", required = false)
    private String mMonday;

    @Element(name = "sunday", required = false)
    private String mSunday;

    @Element(name = "tuesday", required = false)
    private String mTuesday;

    @Element(name = "wednesday", required = false)
    private String mWednesday;

    @Element(name = "thursday", required = false)
    private String mThursday;

    @Element(name = "friday", required = false)
    private String mFriday;

    @Element(name = "saturday", required = false)
    private String mSaturday;


    private List<WeekDay> mWeekDays = new ArrayList<>();

    /**
     * Simple XML calls this once the fields are filled. Days are added Monday through Sunday in
     * that fixed order, whatever their order in the XML or in the DAY_NAMES enum, which starts at
     * Sunday. A null or empty day is left out, so hours given only for weekdays yield five
     * entries.
     */
    @Commit
    private void build() {

        if (!TextUtils.isEmpty(mMonday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.MONDAY, mMonday));
        }
        if (!TextUtils.isEmpty(mTuesday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.TUESDAY, mTuesday));
        }
        if (!TextUtils.isEmpty(mWednesday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.WEDNESDAY, mWednesday));
        }
        if (!TextUtils.isEmpty(mThursday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.THURSDAY, mThursday));
        }
        if (!TextUtils.isEmpty(mFriday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.FRIDAY, mFriday));
        }
        if (!TextUtils.isEmpty(mSaturday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.SATURDAY, mSaturday));
        }
        if (!TextUtils.isEmpty(mSunday)) {
            mWeekDays.add(new WeekDay(WeekDay.DAY_NAMES.SUNDAY, mSunday));
        }
    }

    /**
     * The empty constructor lets the XML binder create the object.
     */
    public DayHours() {

    }

    /**
     * Returns the internal list itself, which stays empty until build has run.
     */
    public List<WeekDay> getWorkingHours() {

        return mWeekDays;
    }
}
