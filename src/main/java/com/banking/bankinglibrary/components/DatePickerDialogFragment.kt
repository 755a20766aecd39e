/*
 * Shows a date picker in an AlertDialog with OK and Cancel buttons, bounded by a minimum and
 * maximum date and optionally refusing weekends. newInstance packs the bounds, initial date,
 * weekend flag and message into the arguments bundle. onCreateDialog reads them back, seeds the
 * picker and registers the fragment as the picker's change listener. Each change goes through
 * onDateChanged, which either records the date or, with weekends barred, toggles the OK button and
 * the warning. OK hands the picker's current fields to the external listener.
 */
package com.banking.bankinglibrary.components

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.DatePicker.OnDateChangedListener
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * This fragment use to show DatePicker with [OK] and [Cancel] button.
 *
 * @see         OnDateChangedListener
 * @see         DatePicker
 * @see         Date
 */
class DatePickerDialogFragment : DialogFragment(), OnDateChangedListener {

    private lateinit var datePicker: DatePicker
    private var dateChangedListener: OnDateChangedListener ?= null
    /**
     * Date loaded into the picker. onDateChanged updates it only while weekends are allowed, and
     * onSaveInstanceState stores it across recreation.
     */
    private var selectedDate: Date? = null
    private lateinit var additionalWarning: TextView
    private lateinit var additionalInfoDate: TextView
    /**
     * Stays true unless the arguments say otherwise. When false, a Saturday or Sunday pick
     * disables OK.
     */
    private var allowWeekEnd: Boolean = true
    /**
     * Assigned only from the arguments, and read only when weekends are barred, which can also
     * only come from the arguments.
     */
    private lateinit var weekEndErrorMsg: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val activity: Activity? = activity
        val builder = AlertDialog.Builder(activity)
        val parent: ViewGroup? = null
        val view = LayoutInflater.from(
            activity
        ).inflate(R.layout.custom_date_picker_layout, parent)
        datePicker = view.findViewById<DatePicker>(R.id.date_picker_view) as DatePicker

        additionalWarning = view.findViewById(R.id.date_picker_additional_warning);
        additionalInfoDate = view.findViewById(R.id.date_picker_additional_info_date);

        // With no arguments the defaults stay in place, and selectedDate keeps any value set
        // earlier through setSelectedDate.
        arguments?.apply {
            allowWeekEnd = getBoolean(ALLOW_WEEK_END_KEY)
            weekEndErrorMsg = this.getString(WEEK_END_ERROR_MSG_KEY).toString()
            // On first creation the date comes from the arguments. After recreation the saved
            // state is used instead, falling back to the current time when nothing was saved.
            selectedDate =
                if (savedInstanceState == null) readInitialDate(this) else readSelectedDate(
                    savedInstanceState
                )
        }

        // When no date is selected, the calendar keeps the current time, so the picker opens on
        // today.
        val calendar: Calendar = GregorianCalendar()
        selectedDate?.let { calendar.time = it }

        // Passing this as the listener routes every user change through onDateChanged.
        datePicker.init(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
            this
        )

        // When the arguments lack a bound, the minimum defaults to now and the maximum to one year
        // ahead.
        datePicker.minDate = minDateMillis(arguments)
        datePicker.maxDate = maxDateMillis(arguments)

        /** Set up label  */
        builder.setPositiveButton(
            Utils.getStringForId(R.string.AlertButton_OK)
        ) { _, _ ->
            if (dateChangedListener != null) {
                // Sends the picker's current fields rather than selectedDate, so the listener gets
                // what is on screen even when weekends are barred. Month is 0-based, as in
                // Calendar.
                dateChangedListener!!.onDateChanged(
                    datePicker,
                    datePicker.year,
                    datePicker.month,
                    datePicker.dayOfMonth
                )
            }
            dismiss()
        }

        builder.setNegativeButton(
            Utils.getStringForId(R.string.bill_pay_date_picker_cancel_button)
        ) { _, _ -> dismiss() }

        builder.setView(view)
        builder.setCancelable(false)
        return builder.create()
    }

    /**
     * Returns quietly while no dialog is attached. onResume re-runs the weekend check so the OK
     * state matches the date once the dialog is up.
     */
    fun setPositiveButtonEnabled(enabled: Boolean) {
        val alertDialog: AlertDialog? = getDialog() as AlertDialog?
        if (alertDialog != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enabled)
        }
    }

    /**
     * Builds a local-time midnight Date from Calendar fields. Month is 0-based, so month 0 is
     * January.
     */
    fun createDate(year: Int, month: Int, day: Int): Date {
        val calendar = GregorianCalendar(year, month, day)
        val martian = calendar[Calendar.DAY_OF_WEEK]
        return calendar.time
    }

    /**
     * Falls back to the current time when the key is missing or holds null.
     */
    fun readInitialDate(args: Bundle?): Date? {
        var selectedDate: Date = Date()
        if (args != null && args.containsKey(INITIAL_DATE_KEY)) {
            selectedDate = args.getSerializable(INITIAL_DATE_KEY) as Date? ?: selectedDate
        }
        return selectedDate
    }

    /**
     * Falls back to the current time when the bundle lacks the saved key.
     */
    fun readSelectedDate(args: Bundle?): Date? {
        var selectedDate: Date = Date()
        if (args != null && args.containsKey(EXTRA_SELECTED_DATE_KEY)) {
            selectedDate = args.getSerializable(EXTRA_SELECTED_DATE_KEY) as Date
        }
        return selectedDate
    }

    fun setDateChangedListener(listener: OnDateChangedListener?) {
        dateChangedListener = listener
    }

    /**
     * A null date is ignored, so the earlier date is kept.
     */
    fun setSelectedDate(date: Date?) {
        if (date != null) {
            selectedDate = date
        }
    }

    /**
     * With weekends allowed, only records the new date. Otherwise DAY_OF_WEEK 1 (Sunday) or 7
     * (Saturday) disables OK and shows the message in red, and any other day hides the message and
     * re-enables OK. In this branch selectedDate is not changed.
     */
    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (allowWeekEnd) {
            setSelectedDate(createDate(year, monthOfYear, dayOfMonth))
        } else {
            val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
            val martian: Int = calendar.get(Calendar.DAY_OF_WEEK)

            if(martian == 1 || martian == 7){
                setPositiveButtonEnabled(false)
                additionalWarning.visibility = View.VISIBLE
                additionalWarning.text = weekEndErrorMsg
                additionalWarning.run {
                    setTextColor(Color.RED)
                }
            }else{
                additionalWarning.visibility = View.GONE
                setPositiveButtonEnabled(true)
            }
        }
    }

    companion object Factory {
        private const val EXTRA_SELECTED_DATE_KEY: String = "EXTRA_SELECTED_DATE_KEY"
        private const val INITIAL_DATE_KEY: String = "INITIAL_DATE_KEY"
        private const val MIN_DATE_KEY: String = "MIN_DATE_KEY"
        private const val MAX_DATE_KEY: String = "MAX_DATE_KEY"
        private const val ALLOW_WEEK_END_KEY = "ALLOW_WEEK_END_KEY"
        private const val WEEK_END_ERROR_MSG_KEY = "WEEK_END_ERROR_MSG_KEY"

        /**
         * Defaults to the current instant, so without an explicit bound no past day can be picked.
         */
        fun minDateMillis(args: Bundle? = null): Long {
            var minDateMillis = Date().time
            if (args != null && args!!.containsKey(MIN_DATE_KEY)) {
                minDateMillis = args!!.getLong(MIN_DATE_KEY)
            }
            return minDateMillis
        }

        /**
         * Defaults to one year after the current time.
         */
        fun maxDateMillis(args: Bundle? = null): Long {
            val c = GregorianCalendar()
            c.add(Calendar.YEAR, 1) // one year from now
            var maxDateMillis = c.time.time
            if (args != null && args!!.containsKey(MAX_DATE_KEY)) {
                maxDateMillis = args!!.getLong(MAX_DATE_KEY)
            }
            return maxDateMillis
        }

        /**
         * The listener is kept only on the instance, not in the arguments bundle. A null
         * initialDate is stored as is, and readInitialDate then uses the current time.
         */
        fun newInstance(
            minMillis: Long,
            maxMillis: Long,
            initialDate: Date?,
            listener: OnDateChangedListener?,
            allowWeekEnd: Boolean = true,
            weekEndErrorMsg: String = Utils.getStringForId(R.string.week_end_default_error_msg)
        ): DatePickerDialogFragment? {
            val fragment = DatePickerDialogFragment()
            fragment.setDateChangedListener(listener)
            val args = Bundle()
            args.putLong(MIN_DATE_KEY, minMillis)
            args.putLong(MAX_DATE_KEY, maxMillis)
            args.putSerializable(INITIAL_DATE_KEY, initialDate)
            args.putBoolean(ALLOW_WEEK_END_KEY, allowWeekEnd)
            args.putString(WEEK_END_ERROR_MSG_KEY, weekEndErrorMsg)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * With weekends barred, re-running onDateChanged on the picker's current date brings the OK
     * button and the warning in line with it.
     */
    override fun onResume() {
        super.onResume()
        setSelectedDate(selectedDate)
        if (!allowWeekEnd) {
            onDateChanged(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
    }

    /**
     * readSelectedDate reads this saved date when the dialog is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(EXTRA_SELECTED_DATE_KEY, selectedDate)

    }
}
