/*
 * Lets the user choose how a scheduled transfer ends (when cancelled, on a chosen date, or after a
 * number of transfers) and hands that choice back to the launching activity. onActivityCreated
 * wires the rows, reads the current SRTEndConfigurationData and an optional start date from the
 * host intent, and shows the stored choice. Every selection goes through saveResult, which writes
 * into that same data object, returns it with RESULT_OK and finishes the host, while the back key
 * returns RESULT_CANCELED instead. Date picking uses dialog id 100, built with date bounds in
 * createDialogFor. The fragment listens on the shared event bus only between onResume and onPause,
 * so that dismissing the invalid-date notice can reopen the picker.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import numrange.NumberRangeInputFilter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.squareup.otto.Subscribe;

public class SRTCreateSubscriptionEndsConfigurationFragment extends BaseBankingFragment
{


	public TextView endDateValue;
	public RelativeLayout endDateRow;
	public RelativeLayout whenCancelRow;
	public RelativeLayout noOfTransfersRow;
	public MyEditText noOfTransfersValue;
	/**
	 * Start date text in "MMM dd, yyyy" form from the STARTDATE extra; when it is null the
	 * picker's earliest date falls back to the start of tomorrow.
	 */
	public String startDate;
	/**
	 * Passed to NumberRangeInputFilter in onActivityCreated as the allowed range for the typed
	 * transfer count.
	 */
	public final int minTransfers = 1, maxTransfers = 99;
	/**
	 * Read from the host intent; saveResult mutates and returns this same object, so it must be
	 * set (as onActivityCreated does) before any choice is saved.
	 */
	public SRTEndConfigurationData endsConfigData;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.srt_end_configuration_fragment_layout, null);

		return fragmentView;
	};

	@Override
	public void onPause()
	{
		// Stop receiving events
		Utils.getSharedCache().unregister(this);

		super.onPause();
	}

	@Override
	public void onResume()
	{
		// Start receiving events
		Utils.getSharedCache().register(this);

		super.onResume();
	}

	/**
	 * Every selection path ends here: key and value go into endsConfigData, which is returned as
	 * RESULT_OK under the same "ENDCONFIGKEY" extra it arrived in, and the host is then closed.
	 */
	public final void saveResult(String endsConfigKey, String endsConfigValue)
	{
		// Return to parent to update UI
		final Intent result = new Intent();

		endsConfigData.setEndsConfigKey(endsConfigKey);
		endsConfigData.setEndsConfigValue(endsConfigValue);
		result.putExtra("ENDCONFIGKEY", endsConfigData);

		getActivity().setResult(Activity.RESULT_OK, result);

		finishHost();
	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		// The no-end-date choice needs no input, so it saves at once with the localized label as
		// its display value.
		if (viewId == R.id.when_cancel_row)
		{
			// When cancel config is selected
			saveResult(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString(), Utils.getStringOrNull(R.string.srt_when_cancel_label));
		}
		else if (viewId == R.id.no_of_transfers_row)
		{
			// Tapping the row only focuses the count field and forces the soft keyboard; the value
			// is saved later by transfersEditorActionListener.
			InputMethodManager inputManager = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);

			noOfTransfersValue.requestFocus();
			inputManager.showSoftInput(noOfTransfersValue, InputMethodManager.SHOW_FORCED);
		}
		else
		{
			// For all other cases, do nothing
		}
	}

	/**
	 * Seeds the picker with today's date and wires it to dateSetListener; createDialogFor sets the
	 * min and max bounds afterwards.
	 */
	public final DatePickerDialog createDatePickerDialog()
	{
		DatePickerDialog dialog;
		Date date = new Date();
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		dialog = new DatePickerDialog(getActivity(), dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	@Override
	public Dialog createDialogFor(int dialogId)
	{
		// Make sure to set the proper dialog id so
		// we can hide it later if need be
		setDialogId(dialogId);

		// Do some magic to determine what type
		// of dialog is being created
		switch (dialogId)
		{
			// Id 100 is the end-date picker, shown from endDateClickListener and again from
			// onConfirmationEvent.
			case 100:
				DatePickerDialog dialog = createDatePickerDialog();
				
				// The earliest selectable day is the transfer's start date when one was given,
				// otherwise the start of tomorrow; the latest is one year from now.
				if (startDate != null)
					dialog.getDatePicker().setMinDate(DateTimeUtils.parseDate(startDate, "MMM dd, yyyy").getTime());
				else
					dialog.getDatePicker().setMinDate(DateTimeUtils.getTomorrowStart().getTime());

				dialog.getDatePicker().setMaxDate(DateTimeUtils.getDateYearsFromNow(1).getTime());

				return dialog;

			default:
				return super.createDialogFor(dialogId);
		}
	}

	@Override
	public void onDialogClosed(int dialogId, Dialog dialog)
	{
		if (dialogId == 100)
		{
			DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
			// Only when the stored choice is already an end date is its "MMM dd, yyyy" text parsed
			// back into the picker's year, month and day; other choices leave the picker at its
			// current date.
			if (endsConfigData.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value))
			{
				Calendar calendar = Calendar.getInstance();

				calendar.setTimeInMillis(DateTimeUtils.parseDate(endsConfigData.getEndsConfigValue(), "MMM dd, yyyy").getTime());

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				datePickerDialog.getDatePicker().updateDate(year, month, day);
			}
		}
	}

	public final void applyEndsConfig(SRTEndConfigurationData endsConfigData)
	{
		// Restores the field matching the incoming choice; the no-end-date choice has no field and
		// falls to default.
		RepeatFrequencyLifeType endsConfigType = RepeatFrequencyLifeType.lifeTypeFromValue(endsConfigData.getEndsConfigKey());
		switch (endsConfigType)
		{
			case SUBSCRIPTION_LIFETYPE_ENDDATE:
				endDateValue.setText(endsConfigData.getEndsConfigValue());
				break;

			case SUBSCRIPTION_LIFETYPE_TRANSACTIONS:
				noOfTransfersValue.setText(endsConfigData.getEndsConfigValue());
				noOfTransfersValue.clearFocus();
				break;

			default:
				break;
		}

	}

	public final View.OnClickListener endDateClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{

			showDialogWithCaller(100);
		}
	};

	public final android.widget.TextView.OnEditorActionListener transfersEditorActionListener = new android.widget.TextView.OnEditorActionListener()
	{
		public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event)
		{
		 	// The event is null for plain IME actions, so it is checked before its key code is
		 	// read.
		 	if ( (actionId == EditorInfo.IME_ACTION_DONE) || 
		 				(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) )
			{
				// Empty text saves nothing and returns false, so the action is not consumed; the 1
				// to 99 range is already enforced by the input filter while typing.
				String transfersValue = noOfTransfersValue.getText().toString();
				if (!TextUtils.isEmpty(transfersValue))
				{
					saveResult(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString(), transfersValue);
					hideKeyboard();

					return true;
				}

				return false;
			}

			return false;
		}
	};

	public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		// Called when a date has been picked
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// The picker's month is zero-based, as GregorianCalendar expects; the calendar lands
			// on local midnight of the picked day, and that is compared with the picker's minimum.
			Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
			Date newDate = calendar.getTime();
			
			if (calendar.getTimeInMillis() < view.getMinDate())
			{
				// Shows an information notice instead of saving; onConfirmationEvent reopens the
				// picker when a DialogConfirmationEvent is posted on the shared bus.
				ConfirmationDialogFragment.newInstanceWithIcon(Utils.getStringOrNull(R.string.Dialog_Information_Title), -1,
						Utils.getStringOrNull(R.string.invalid_date_message), new DialogConfirmationEvent()).showDialog(getFragmentManager(), getClass().getName());
			}
			else
			{
				// Uses the same "MMM dd, yyyy" pattern that createDialogFor and onDialogClosed
				// parse, so the saved value can be read back later.
				String endDate = DateTimeUtils.formatDate(newDate, "MMM dd, yyyy");
				endDateValue.setText(endDate);
				saveResult(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString(), endDate);
			}
		}
	};

	@Override
	public boolean handleKeyEvent(int mDialogId, KeyEvent event)
	{
		// Back returns RESULT_CANCELED with an empty intent and skips saveResult, so
		// endsConfigData is left unchanged; other keys go to the base class.
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Return to parent
			getActivity().setResult(Activity.RESULT_CANCELED, new Intent());

			finishHost();
			return true;
		}

		return super.handleKeyEvent(mDialogId, event);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Get view references
		whenCancelRow = (RelativeLayout) findViewFromAny(R.id.when_cancel_row);
		// The when-cancel and transfer-count rows share this fragment's onClick, while the
		// end-date row has its own listener.
		whenCancelRow.setOnClickListener(this);

		endDateValue = (TextView) findViewFromAny(R.id.end_date_value);

		endDateRow = (RelativeLayout) findViewFromAny(R.id.end_date_row);
		endDateRow.setOnClickListener(endDateClickListener);

		noOfTransfersRow = (RelativeLayout) findViewFromAny(R.id.no_of_transfers_row);
		noOfTransfersRow.setOnClickListener(this);

		noOfTransfersValue = (MyEditText) findViewFromAny(R.id.no_of_transfers_value);
		noOfTransfersValue.setFilters(new InputFilter[] { new NumberRangeInputFilter(minTransfers, maxTransfers) });
		
		noOfTransfersValue.clearFocus();
		noOfTransfersValue.setOnEditorActionListener(transfersEditorActionListener);

		//Get data from the intent
		Intent intent = getHostIntent();
		// applyEndsConfig below and saveResult both dereference this, so the launching intent has
		// to carry it.
		endsConfigData = (SRTEndConfigurationData) intent.getParcelableExtra("ENDCONFIGKEY");
		
		//Fetch start date if one was provided
		if (intent.hasExtra("STARTDATE"))
		{
			startDate = intent.getStringExtra("STARTDATE");
		}
		//apply config data to UI
		applyEndsConfig(endsConfigData);
	}

	/**
	 * Only delivered while registered, between onResume and onPause.
	 */
	@Subscribe
	public void onConfirmationEvent(DialogConfirmationEvent dialogConfirmationEvent)
	{
		showDialogWithCaller(100);
	}

}
