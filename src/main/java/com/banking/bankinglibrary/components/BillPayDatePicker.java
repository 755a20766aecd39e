package com.banking.bankinglibrary.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.utils.Utils;

import app.support.BusinessDates;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Bill Pay date picker used to pick dates.
 * 
 */
public class BillPayDatePicker extends DialogFragment implements DatePicker.OnDateChangedListener
{
    /**
     * Bundle keys for the fragment arguments and the saved instance state.
     */
    private static final String MIN_DATE_KEY = "MIN_DATE_KEY";
    private static final String MAX_DATE_KEY = "MAX_DATE_KEY";
    private static final String INITIAL_DATE_KEY = "INITIAL_DATE_KEY";
    private static final String EXTRA_SELECTED_DATE_KEY = "EXTRA_SELECTED_DATE_KEY";
    
    private OnDateChangedListener dateChangedListener;
    private TextView additionalWarning;
    private TextView modelLabelText;
    private TextView modelDateText;
    private DatePicker datePicker;
    private TextView additionalInfoDate;
    private View additionalInfoRow;
    private View modelRow;
    private Date selectedDate;
    
    /**
     * Create a {@code DatePicker} with a min and max date. 
     * 
     * @param minDate The initial min date (in epoch format) for the date picker
     * @param maxDate The initial max date (in epoch format) for the date picker
     * @param selectedInitialDate The initial date that is selected.
     * @param listener When the user taps on the OK button, this listener is called.
     * @return The newly created {@code DatePicker}
     */
    public static BillPayDatePicker newInstance
    (
            long minDate,
            long maxDate,
            Date selectedInitialDate,
            OnDateChangedListener listener
    )
    {
        BillPayDatePicker datePicker = new BillPayDatePicker();
        // The listener is held only in a field, not in the arguments, so it is not restored if the
        // system recreates the fragment.
        datePicker.setDateChangedListener(listener);
        
        Bundle args = new Bundle();
        args.putLong(MIN_DATE_KEY, minDate);
        args.putLong(MAX_DATE_KEY, maxDate);
        // Date is Serializable, so the arguments carry it across fragment recreation.
        args.putSerializable(INITIAL_DATE_KEY, selectedInitialDate);
        datePicker.setArguments(args);
        
        return datePicker;
    }
    
    /**
     * Enables/disables the positive button.
     * @param enabled {@code true} to enable the button, {@code false} to disable it.
     */
    private void setOkButtonEnabled(boolean enabled)
    {
        // getDialog is null until the dialog exists, so updates made before then leave the button
        // unchanged.
        final AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null)
        {
            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setEnabled(enabled);
        }
    }
    
    /**
     * Creates a date from the supplied arguments.
     * 
     * @param year The year to use in the date
     * @param month The month to use in the date
     * @param day The day to use in the date
     * 
     * @return The newly created date for the supplied arguments.
     */
    private Date toDate(int year, int month, int day)
    {
        // month is zero-based as in Calendar, so 0 is January. The time is local midnight, which
        // matters when business dates are compared by epoch.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        return calendar.getTime();
    }
    
    /**
     * Search for the initial date in the supplied arguments.
     * 
     * @param args The arguments supplied to the fragment.
     * @return The initial date that the fragment should use.
     */
    private Date getInitialDate(Bundle args)
    {
        // Falls back to the current moment when no initial date was supplied.
        Date date = new Date();
        if (args != null && args.containsKey(INITIAL_DATE_KEY))
        {
            date = (Date)args.getSerializable(INITIAL_DATE_KEY);
        }
        
        return date;
    }
    
    /**
     * Searches the supplied argument for the max value of the date.
     * 
     * @param args The arguments supplied to the fragment.
     * @return The maximum date that the fragment would display.
     */
    private long getMaxDate(Bundle args)
    {
        // The default upper bound is one year after the current moment.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.add(Calendar.YEAR, 1);
        long date = calendar.getTime().getTime(); // One year from now.
        if (args != null && args.containsKey(MAX_DATE_KEY))
        {
            date = args.getLong(MAX_DATE_KEY);
        }
        
        return date;
    }
    
    /**
     * Searches the supplied argument for the minimum value of the date.
     * 
     * @param args The arguments supplied to the fragment.
     * @return The minimum date that the fragment would display.
     */
    private long getMinDate(Bundle args)
    {
        // The default lower bound is the current moment.
        long date = new Date().getTime();
        if (args != null && args.containsKey(MIN_DATE_KEY))
        {
            date = args.getLong(MIN_DATE_KEY);
        }        
        
        return date;
    }
    
    /**
     * Obtains the selected date from the saved instance state.
     * 
     * @param savedState The saved instance state to look for the selected date.
     * @return The current date if it can't be found else the selected date
     */
    private Date getSelectedDateArg(Bundle savedState)
    {
        // Falls back to the current moment when the saved state has no selected date.
        Date arg = new Date();
        if (savedState != null)
        {
            if (savedState.containsKey(EXTRA_SELECTED_DATE_KEY))
            {
                arg = (Date)savedState.getSerializable(EXTRA_SELECTED_DATE_KEY);
            }
        }

        return arg;
    }
    
    /**
     * Specify the date time listener to alert
     * 
     * @param listener The listener to alert when the date is changed.
     */
    public void setDateChangedListener(final OnDateChangedListener listener)
    {
        this.dateChangedListener = listener;
    }
    
    /**
     * Displays the model date (either the send on or the deliver by depending on the payment model).
     * @param businessDate The current business date for the selected day.
     */
    private void showBusinessDate(final BusinessDate businessDate)
    {
        // SEND_ON shows the send-on date in the model row and the deliver-by date in the
        // additional row. Any other model shows only the deliver-by date, in the model row.
        Date paymentDate = businessDate.getPaymentDate();
        
        // At this point since the bus date is valid, show the modelRow.
        modelRow.setVisibility(View.VISIBLE);
        Date expectedDate = businessDate.getExpectedDeliveryDate();
        if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDates.getPaymentModel())
        {
            // For Payment model specific - if SendOn or DeliverBy or both needs to be shown.
            if (paymentDate != null)
            {
                String sendOnTitle = Utils.getStringOrNull(R.string.bill_pay_send_on);
                DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale());
                String paySendOn = format.format(paymentDate);
                
                modelLabelText.setText(sendOnTitle);
                modelLabelText.setContentDescription(sendOnTitle);
                modelDateText.setText(paySendOn);
                modelDateText.setContentDescription(paySendOn);
            }
            
            if (expectedDate != null)
            {
                additionalInfoRow.setVisibility(View.VISIBLE);
                DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale());
                String deliverBy = format.format(expectedDate);
                
                additionalInfoDate.setText(deliverBy);
                additionalInfoDate.setContentDescription(deliverBy);
            }
        }
        else
        {
            if (expectedDate != null)
            {
                // Since there isn't an additionalInfoRow, show the deliver by date instead.
                String deliverByTitle = Utils.getStringOrNull(R.string.bill_pay_deliver_by);
                DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale());
                String deliverBy = format.format(expectedDate);
                
                modelLabelText.setText(deliverByTitle);
                modelLabelText.setContentDescription(deliverByTitle);
                modelDateText.setText(deliverBy);
                modelDateText.setContentDescription(deliverBy);
            }
        }
    }
    
    /**
     * Updates the date picker's UI for the new date.
     * @param date The new date for the picker.
     */
    private void updateForDate(Date date)
    {
        if (date != null)
        {
            selectedDate = date;
            // The business date is looked up by epoch milliseconds of local midnight.
            BusinessDate businessDate = BusinessDates.getBusinessDate(date.getTime());
            
            // Hide the model row, additional row and warning text by default. Show them as needed below.
            modelRow.setVisibility(View.GONE);
            additionalInfoRow.setVisibility(View.GONE);
            additionalWarning.setVisibility(View.GONE);
            
            // OK stays enabled only for valid business dates, so the listener never receives an
            // invalid one.
            if (BusinessDates.isValidDate(date))
            {
                setOkButtonEnabled(true);
                showBusinessDate(businessDate);
            }
            else
            {
                setOkButtonEnabled(false);
                
                // Show the business date warning instead.
                additionalWarning.setVisibility(View.VISIBLE);
                String warning = Utils.getStringOrNull(R.string.bill_pay_business_date_error);
                additionalWarning.setText(warning);
            }
        }
    }
    
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The default dialog from super is discarded and an AlertDialog is built instead.
        super.onCreateDialog(savedInstanceState);
        
        FragmentActivity parentActivity = getActivity();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(parentActivity);
        LayoutInflater factory = LayoutInflater.from(parentActivity);
        final View contentView = factory.inflate(R.layout.bill_pay_date_picker_layout, null);
        
        // All views are looked up here, so updateForDate must not run before onCreateDialog.
        datePicker = contentView.findViewById(R.id.date_picker_view);
        modelRow = contentView.findViewById(R.id.bill_pay_date_picker_model_row);
        additionalInfoRow = contentView.findViewById(R.id.bill_pay_date_picker_additional_info_row);
        additionalWarning = contentView.findViewById(R.id.bill_pay_date_picker_additional_warning);
        modelDateText = contentView.findViewById(R.id.bill_pay_date_picker_model_date);
        modelLabelText = contentView.findViewById(R.id.bill_pay_date_picker_model_label);
        additionalInfoDate = contentView.findViewById(R.id.bill_pay_date_picker_additional_info_date);
        
        Bundle args = getArguments();
        
        // Select the initial date:
        // If there is a saved instance state, use its selected date, or the current date if it isn't found.
        // Otherwise use the initial date key from the arguments, or the current date as a last resort.
        selectedDate = savedInstanceState != null ? getSelectedDateArg(savedInstanceState) : getInitialDate(args);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(selectedDate);
        
        // Initialize the date picker.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                BillPayDatePicker.this);
        
        // Set the date picker dates.
        datePicker.setMinDate(getMinDate(args));
        datePicker.setMaxDate(getMaxDate(args));
        
        // Add the click listeners for the ok and cancel buttons.
        builder.setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Alert the listener the date was changed when the ok button is pressed.
                if (dateChangedListener != null)
                {
                    // Reports the picker's current fields rather than selectedDate. They match
                    // because every change updates both.
                    dateChangedListener.onDateChanged
                    (
                            datePicker,
                            datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth()
                    );
                }
                
                BillPayDatePicker.this.dismiss();
            }
        });
        builder.setNegativeButton
        (
                Utils.getStringOrNull(R.string.bill_pay_date_picker_cancel_button),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        BillPayDatePicker.this.dismiss();
                    }
                }
        );
        
        builder.setView(contentView);
        // The dialog cannot be dismissed by back or an outside tap, so only the two buttons close
        // it.
        builder.setCancelable(false);
        setCancelable(false);
        
        return builder.create();
    }
    
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        updateForDate(toDate(year, monthOfYear, dayOfMonth));
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs once the dialog and its OK button exist, so the enabled state can be applied to the
        // initial date.
        updateForDate(selectedDate);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        // Save the selected date to the state. The selected date will be used when the fragment is resumed.
        outState.putSerializable(EXTRA_SELECTED_DATE_KEY, selectedDate);
    }
}
