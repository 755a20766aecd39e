/*
 * Wraps the platform DatePickerDialog in a fragment. The minimum and maximum dates, in
 * milliseconds, and the initial date travel in the arguments. The listener is held in a field and
 * passed straight to the platform dialog. On recreation, onCreateDialog restores the date saved in
 * instance state instead of the initial date. -1 stands for "no bound" on either limit.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment {

    private static final String MINIMUM_DATE = "minimum_date";
    private static final String MAXIMUM_DATE = "maximum_date";
    private static final String INITIAL_DATE = "initial_date";
    private static final String SELECTED_DATE = "selected_date";
    /**
     * Handed directly to DatePickerDialog, which calls it when the user sets a date; it is held
     * only in this field.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Assigned only in onCreateDialog, so the value saved in onSaveInstanceState is the date the
     * picker opened on.
     */
    public Date selectedDate;

    /**
     * Pass -1 for minDate or maxDate to leave that limit unset. A null initialDate is stored under
     * its key, so getInitialDate returns null and the calendar opens on today.
     */
    public static DatePickerDialogFragment newInstance(final long minDate, final long maxDate
            , final Date initialDate, final DatePickerDialog.OnDateSetListener dateSetListener) {
        final DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setDateSetListener(dateSetListener);

        final Bundle args = new Bundle();
        args.putLong(MINIMUM_DATE, minDate);
        args.putLong(MAXIMUM_DATE, maxDate);
        args.putSerializable(INITIAL_DATE, initialDate);
        fragment.setArguments(args);

        return fragment;
    }

    public void setDateSetListener(final DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final long minDate = this.getMinimumDate(args);
        final long maxDate = this.getMaximumDate(args);

        // A non-null saved state means the fragment is being recreated, so the saved date takes
        // the place of the initial date.
        if (savedInstanceState != null) {
            selectedDate = this.getSelectedDate(savedInstanceState);
        } else {
            selectedDate = this.getInitialDate(args);
        }

        return createDialog(minDate, maxDate, selectedDate);
    }

    public final Dialog createDialog(final long minDate, final long maxDate, final Date initialDate) {
        final FragmentActivity activity = this.getActivity();

        final Calendar calendar = Calendar.getInstance();
        // A null initial date leaves the calendar on the current date and time.
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        // Calendar.MONTH is zero-based, for example 0 for January, which is the same numbering
        // DatePickerDialog expects.
        final DatePickerDialog datePickerDialog =
                new DatePickerDialog(activity, dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

        // -1 is the "no bound" value returned by getMinimumDate when the key is missing.
        if (minDate != -1) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }

        if (maxDate != -1) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        // Sets an empty title on the picker dialog.
        datePickerDialog.setTitle("");

        return datePickerDialog;
    }

    /**
     * Returns -1 when there are no arguments or the key is absent, so createDialog leaves that
     * limit unset.
     */
    public final long getMinimumDate(final Bundle args) {
        if (args != null && args.containsKey(MINIMUM_DATE)) {
            return args.getLong(MINIMUM_DATE);
        }

        return -1;
    }

    public final long getMaximumDate(final Bundle args) {
        if (args != null && args.containsKey(MAXIMUM_DATE)) {
            return args.getLong(MAXIMUM_DATE);
        }

        return -1;
    }

    /**
     * Falls back to the current date when the key is absent; a key stored with a null value
     * returns null instead.
     */
    public final Date getInitialDate(final Bundle args) {
        if (args != null && args.containsKey(INITIAL_DATE)) {
            return (Date) args.getSerializable(INITIAL_DATE);
        }

        return new Date();
    }

    /**
     * Falls back to the current date when nothing was saved.
     */
    public final Date getSelectedDate(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_DATE)) {
            return (Date) savedInstanceState.getSerializable(SELECTED_DATE);
        }

        return new Date();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateDialog can reopen the picker on the same date after recreation.
        outState.putSerializable(SELECTED_DATE, selectedDate);
    }
}
