/*
 * Lets the user edit a repeating schedule (frequency, start date, the day or days it repeats on,
 * and when it ends) and returns the result to the host activity. The SRTConfigurationData comes
 * from the host intent or saved state, or is built with defaults, and every edit is written into
 * it while updateRepeatViews shows or hides rows for the chosen frequency. Frequency and day picks
 * go through one bottom sheet whose contents and result handling depend on the bottomSheetType
 * field set just before it opens. The start date uses a date picker bounded in onDialogClosed, and
 * the end rule is edited in a separate activity whose result arrives in onActivityResult. Done
 * checks the twice-monthly days and returns the config with RESULT_OK, while back returns
 * RESULT_CANCELED.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionEndsConfigurationActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.adapters.ConfigOptionAdapter;
import com.banking.bankinglibrary.components.DividerItemDecoration;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DateTimeUtils;
import app.theme.BrandingColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class SRTCreateSubscriptionConfigurationFragment extends
		BaseBankingFragment implements ConfigOptionAdapter.ConfigOptionListener {

	/**
	 * Layout inflated in onCreateView; the other view fields are looked up in bindViews.
	 */
	public View rootView;

	public LinearLayout dateRow;

	public RelativeLayout endConfigurationRow;

	public RelativeLayout repeatOnRow;

	public RelativeLayout repeatAndRow;

	public ConstraintLayout repeatFrequencyRow;

	public TextView endsValue;

	public TextView repeatOnValue;

	public TextView repeatAndValue;

	public TextView repeatFrequencyValue;

	public TextView dateLabel;

	public TextView dateValue;

	public Button doneButton;

	public ExpandedBottomSheetDialog bottomSheetDialog;

	/**
	 * Working configuration that every edit writes into and that Done sends back under
	 * "CONFIGKEY"; it is also saved across recreation in onSaveInstanceState.
	 */
	public SRTConfigurationData configData;

	/**
	 * Read by updateRepeatViews to fill the day rows; assigned in restoreState before the first
	 * render.
	 */
	public SRTRepeatsConfigurationData repeatsConfigData;

	/**
	 * End rule shown in the ends row; replaced by the ends activity result and reset to "no end
	 * date" when one-time is chosen.
	 */
	public SRTEndConfigurationData endConfigData;

	/**
	 * Set before showBottomSheet and read again in onOptionSelected, so it decides both which list
	 * the sheet shows and where a pick is stored.
	 */
	public BottomSheetTypes bottomSheetType;

	// Set when the day-of-month sheet was opened for the second ("and") day
	public boolean dayOfMonthPending = false;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views must be bound before the listeners are attached and before restoreState renders
		// into them.
		bindViews();

		dateRow.setOnClickListener(startDateClickListener);
		doneButton.setOnClickListener(doneClickListener);
		endConfigurationRow.setOnClickListener(endConfigClickListener);
		repeatOnRow.setOnClickListener(repeatOnClickListener);
		repeatAndRow.setOnClickListener(repeatAndClickListener);
		repeatFrequencyRow.setOnClickListener(frequencyClickListener);

        // On first creation the config comes from the host intent, if it has one; after recreation
        // the copy saved in onSaveInstanceState wins.
        if(savedInstanceState == null)
        {
            Intent startingIntent = getHostIntent();
            if(startingIntent.hasExtra("CONFIGKEY"))
            {
                configData = (SRTConfigurationData)startingIntent.getParcelableExtra("CONFIGKEY");
            }
        }
        else
        {
            configData = savedInstanceState.getParcelable("SAVE_CONFIG_DATA_KEY");
        }

        restoreState();
    }

    public final void restoreState()
    {
        // With no config from the intent or saved state, the screen starts from defaults instead
        // of failing on null.
        if(configData == null)
        {
            configData = createDefaultConfig();
        }

        RepeatFrequency frequency = configData.getRepeatFrequency();
        repeatFrequencyValue.setText(frequency.value);

        // These two fields must be set before updateRepeatViews, which reads both of them.
        repeatsConfigData = configData.getRepeatsConfig();
        endConfigData = configData.getEndConfig();
        updateRepeatViews(frequency);
    }

    /**
     * Default schedule: one-time, starting tomorrow, with no end date. The start date is stored as
     * text in the "MMM dd, yyyy" pattern that onDialogClosed later parses back.
     */
    public final SRTConfigurationData createDefaultConfig()
    {
        SRTConfigurationData baseConfig = new SRTConfigurationData();
        SRTRepeatsConfigurationData repeatsConfig = new SRTRepeatsConfigurationData();
        SRTEndConfigurationData endConfig = new SRTEndConfigurationData();

        baseConfig.setRepeatFrequency(SubscriptionFrequencyCondition.RepeatFrequency.ONETIME);
        baseConfig.setStartDate(DateTimeUtils.formatDate(DateTimeUtils.getTomorrowStart(), "MMM dd, yyyy"));
        endConfig.setEndsConfigKey(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
        endConfig.setEndsConfigValue(Utils.getStringOrNull(R.string.srt_when_cancel_label));

        baseConfig.setRepeatsConfig(repeatsConfig);
        baseConfig.setEndConfig(endConfig);

        return baseConfig;
    }

	public final void bindViews()
	{
        endsValue = (TextView)findViewFromAny(R.id.ends_value);
        repeatOnValue = (TextView)findViewFromAny(R.id.repeat_on_value);
        repeatAndValue = (TextView)findViewFromAny(R.id.repeat_and_value);

		doneButton = (Button) findViewFromAny(R.id.srt_config_done_button);

		dateLabel = (TextView) findViewFromAny(R.id.srt_config_date_label);
		dateValue = (TextView) findViewFromAny(R.id.srt_config_date_value);
        repeatFrequencyValue = (TextView)findViewFromAny(R.id.repeat_frequency_value);

        dateRow = (LinearLayout)findViewFromAny(R.id.srt_config_date_row);
        repeatOnRow = (RelativeLayout)findViewFromAny(R.id.repeat_on_row);
        repeatAndRow = (RelativeLayout)findViewFromAny(R.id.repeat_and_row);
        repeatFrequencyRow = (ConstraintLayout)findViewFromAny(R.id.repeat_frequency_row);
        endConfigurationRow = (RelativeLayout)findViewFromAny(R.id.end_configuration_row);

    }

	/**
	 * Opens the ends editor with request code 1, which onActivityResult matches; the start date is
	 * passed along with the current end rule.
	 */
	public final View.OnClickListener endConfigClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0)
		{
			Intent intent = new Intent(requireActivity(), SRTCreateSubscriptionEndsConfigurationActivity.class);
			intent.putExtra("ENDCONFIGKEY", endConfigData);
			intent.putExtra("STARTDATE", configData.getStartDate());
			startActivityForResult(intent, 1);
		}
	};

	public final View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0)
		{
			// This local shadows the field of the same name; it is the copy written back into
			// configData below.
			SRTRepeatsConfigurationData repeatsConfigData = configData.getRepeatsConfig();

			if (configData.getRepeatFrequency() == SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE) {
				// Both day labels are turned into day numbers so they can be compared and ordered;
				// parseIntOrDefault handles text that is not a number.
				int on = Utils.parseIntOrDefault(SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfigData.getRepeatsOnValue()));
				int and = Utils.parseIntOrDefault(SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfigData.getRepeatsAndValue()));

				// Two equal days would make the twice-monthly schedule a monthly one, so an
				// information dialog is shown and the screen stays open.
				if(on == and)
				{
					ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstanceWithIcon(
							Utils.getStringOrNull(R.string.Dialog_Information_Title),
							-1,
							Utils.getStringOrNull(R.string.srt_monthly_twice_equal_message),
							null
					);

					dialog.showDialog(
							getFragmentManager(),
							this.getClass().getName()
					);

					return;
				}

				// Keep the earlier day of the month first
				if(on > and)
				{
					int temp = and;
					and = on;
					on = temp;
				}

				// Example: on = 20 and and = 5 are swapped, so "on" is stored as day 5 and "and"
				// as day 20.
				repeatsConfigData.setRepeatsOnValue(SubscriptionFrequencyCondition.dayOfMonthToString(on));
				repeatsConfigData.setRepeatsAndValue(SubscriptionFrequencyCondition.dayOfMonthToString(and));
			}

			else
			{
				// Frequencies without a day row drop their "on" value; weekly and monthly keep it.
				// Every frequency other than twice-monthly drops the "and" value.
				if(isUnrepeatedFrequency(configData.getRepeatFrequency()))
				{
	                repeatsConfigData.setRepeatsOnValue("");
	            }

	            repeatsConfigData.setRepeatsAndValue("");
			}

            configData.setRepeatsConfig(repeatsConfigData);

			Intent result = new Intent();
			result.putExtra("CONFIGKEY", configData);
			// The full config goes back to the caller under the same key it was read from in
			// onActivityCreated.
			getActivity().setResult(Activity.RESULT_OK, result);

			finishHost();
		}
	};

	public final View.OnClickListener frequencyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0)
		{
			bottomSheetType = BottomSheetTypes.FREQUENCY;

			showBottomSheet();
		}
	};

	public final View.OnClickListener repeatOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0)
		{
			// Clearing the flag makes a day-of-month pick from this row go to the "on" value in
			// onOptionSelected.
			dayOfMonthPending = false;
			bottomSheetType = resolveBottomSheetType();

			showBottomSheet();
		}
	};

	public final View.OnClickListener repeatAndClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0)
		{
		    // The flag routes the next day-of-month pick to the "and" value; onOptionSelected
		    // clears it once that pick is stored.
		    dayOfMonthPending = true;
		    bottomSheetType = BottomSheetTypes.DAYOFMONTH;

			showBottomSheet();
		}
	};

	public final View.OnClickListener startDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view)
		{
			// Dialog id 100 is the one createDialogFor builds the date picker for and
			// onDialogClosed sets its range for.
			showDialogWithCaller(100);
		}
	};

	/**
	 * Picks the list for the "on" row from the current frequency: daily and the week-based
	 * frequencies get days of the week; monthly, twice-monthly and every other frequency get days
	 * of the month.
	 */
	public final BottomSheetTypes resolveBottomSheetType()
	{
        BottomSheetTypes type;

        RepeatFrequency freq = configData.getRepeatFrequency();

        switch(freq)
		{
            case DAILY:
                type = BottomSheetTypes.DAYOFWEEK;
                break;
            case WEEKLY:
            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS:
                type = BottomSheetTypes.DAYOFWEEK;
                break;
            case MONTHLY:
                type = BottomSheetTypes.DAYOFMONTH;
                break;
            case MONTHLYTWICE:
                type = BottomSheetTypes.DAYOFMONTH;
                break;
			default:
				type = BottomSheetTypes.DAYOFMONTH;
		}

		return type;
	}

	/**
	 * Called by ConfigOptionAdapter when a row in the sheet is tapped. The switch uses the
	 * bottomSheetType field set when the sheet opened, not the second argument.
	 */
	@Override
	public void onOptionSelected(String value, BottomSheetTypes bottomSheetType2)
	{
		// The dismiss listener in showBottomSheet nulls this field, so the check avoids dismissing
		// a sheet that is already closed.
		if (bottomSheetDialog != null) {
			bottomSheetDialog.dismiss();
		}

		SRTRepeatsConfigurationData repeatsData = configData.getRepeatsConfig();

		switch(bottomSheetType)
		{
		case DAYOFWEEK:

			repeatsData.setRepeatsOnValue(value);
            repeatOnValue.setText(value);

			break;
		case DAYOFMONTH:
            // Only twice-monthly has two day rows, so only then does the pending flag choose
            // between the "and" and "on" values.
            if(configData.getRepeatFrequency() == SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE) {
                if (dayOfMonthPending) {
                    dayOfMonthPending = false;
                    repeatsData.setRepeatsAndValue(value);
                    repeatAndValue.setText(value);
                } else {
                    repeatsData.setRepeatsOnValue(value);
                    repeatOnValue.setText(value);
                }
            }
            else
            {
                repeatsData.setRepeatsOnValue(value);
                repeatOnValue.setText(value);
            }

			break;
		case FREQUENCY:

			// The tapped label is mapped back to its frequency, and the rows are re-rendered for
			// it before configData is updated below.
			RepeatFrequency freqValue = RepeatFrequency.frequencyFromValue(value);

			updateRepeatViews(freqValue);

			// updateRepeatViews has just shown the day texts stored in repeatsConfigData; these
			// cases overwrite them with defaults for the new frequency, so an earlier day pick
			// does not carry over to a different frequency.
			switch (freqValue)
			{
			case ONETIME:
			case DAILY:
			case QUARTERLY:
			case SEMIANNUALLY:
			case ANNUALLY:
				break;
			case WEEKLY:
			case BIWEEKLY:
			case EVERY4WEEKS:
			case EVERY8WEEKS:
				// Setting the sheet type here keeps it matched to the new frequency; the "on" row
				// listener recomputes it anyway before opening.
				bottomSheetType = BottomSheetTypes.DAYOFWEEK;
                repeatOnValue.setText(Utils.getStringOrNull(R.string.srt_default_day));
				repeatsData.setRepeatsOnValue(Utils.getStringOrNull(R.string.srt_default_day));

                break;
			case MONTHLY:
				bottomSheetType = BottomSheetTypes.DAYOFMONTH;
                repeatOnValue.setText(Utils.getStringOrNull(R.string.srt_on_default_value));
                repeatsData.setRepeatsOnValue(Utils.getStringOrNull(R.string.srt_on_default_value));

				break;
            case MONTHLYTWICE:
                bottomSheetType = BottomSheetTypes.DAYOFMONTH;
                repeatOnValue.setText(Utils.getStringOrNull(R.string.srt_on_default_value));
                repeatAndValue.setText(Utils.getStringOrNull(R.string.srt_and_default_value));
                repeatsData.setRepeatsOnValue(Utils.getStringOrNull(R.string.srt_on_default_value));
                repeatsData.setRepeatsAndValue(Utils.getStringOrNull(R.string.srt_and_default_value));

                break;

			}

			repeatFrequencyValue.setText(value);
            configData.setRepeatFrequency(freqValue);

            break;
		}

		// The edited repeat values are written back, so any copy configData hands out is replaced
		// with the edited one.
		configData.setRepeatsConfig(repeatsData);
	}

    /**
     * Renders the date label, the day rows and the ends row for a frequency. It reads the day
     * texts from the repeatsConfigData field and the end rule from endConfigData, so both must be
     * set first.
     */
    public final void updateRepeatViews(RepeatFrequency freq)
    {
        // Defaults for repeating schedules; the one-time case below overrides the label and hides
        // the ends row.
        dateLabel.setText(Utils.getStringOrNull(R.string.srt_starts_label));
        dateValue.setText(configData.getStartDate());
        endConfigurationRow.setVisibility(View.VISIBLE);

        switch(freq)
		{
		case ONETIME:
            repeatOnRow.setVisibility(View.GONE);
            repeatAndRow.setVisibility(View.GONE);
			endConfigurationRow.setVisibility(View.GONE);
            dateLabel.setText(Utils.getStringOrNull(R.string.srt_date_label));

            // A one-time schedule has no end rule, so any end chosen earlier is replaced with "no
            // end date" and its label.
            endConfigData.setEndsConfigKey(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
            endConfigData.setEndsConfigValue(Utils.getStringOrNull(R.string.srt_when_cancel_label));

            break;
		case DAILY:
            repeatOnRow.setVisibility(View.GONE);
            repeatAndRow.setVisibility(View.GONE);

			break;
		case WEEKLY:
        case BIWEEKLY:
        case EVERY4WEEKS:
        case EVERY8WEEKS:
            repeatOnRow.setVisibility(View.VISIBLE);
            repeatAndRow.setVisibility(View.GONE);

            repeatOnValue.setText(repeatsConfigData.getRepeatsOnValue());

            break;
        case MONTHLY:
            repeatOnRow.setVisibility(View.VISIBLE);
            repeatAndRow.setVisibility(View.GONE);

            repeatOnValue.setText(repeatsConfigData.getRepeatsOnValue());

            break;
        case MONTHLYTWICE:
            repeatOnRow.setVisibility(View.VISIBLE);
            repeatAndRow.setVisibility(View.VISIBLE);

            repeatOnValue.setText(repeatsConfigData.getRepeatsOnValue());
            repeatAndValue.setText(repeatsConfigData.getRepeatsAndValue());

            break;
		// Quarterly, semiannual, annual and any other frequency without its own case show no day
		// rows.
		default:
            repeatOnRow.setVisibility(View.GONE);
            repeatAndRow.setVisibility(View.GONE);
        }

        updateEndsText(endConfigData);
    }

    /**
     * True for the five frequencies with no day to choose: one-time and daily, whose cases in
     * updateRepeatViews hide the day rows, and quarterly, semiannual and annual, which fall to its
     * default case that does the same. Done uses it to clear the stored "on" value for these.
     */
    public final boolean isUnrepeatedFrequency(RepeatFrequency freq)
    {
        return (RepeatFrequency.ONETIME == freq
                || RepeatFrequency.DAILY == freq
                || RepeatFrequency.QUARTERLY == freq
                || RepeatFrequency.SEMIANNUALLY == freq
                || RepeatFrequency.ANNUALLY == freq);
    }

    public final void showBottomSheet()
    {
        // Raw List because the items differ by sheet: RepeatFrequency values, DayOfWeek values or
        // day-of-month strings, all handed to one ConfigOptionAdapter.
        List items = null;
        String header = "";

        switch(bottomSheetType)
        {
            case FREQUENCY:
                header = Utils.getStringOrNull(R.string.srt_repeats_label);
                items = loadRepeatFrequencies();

                break;
            case DAYOFWEEK:
                header = Utils.getStringOrNull(R.string.srt_on_label);
                items = Arrays.asList(SubscriptionFrequencyCondition.DayOfWeek.values());

                break;
            case DAYOFMONTH:
                header = Utils.getStringOrNull(R.string.srt_on_label);
                items = buildDayOfMonthOptions();

                break;
        }

        // A new sheet is built on each call; the field keeps it so onOptionSelected can dismiss
        // it.
        bottomSheetDialog = new ExpandedBottomSheetDialog(getActivity());

        View view = getLayoutInflater().inflate(R.layout.srt_config_bottomsheet, null);
        TextView headerTitleView = (TextView)view.findViewById(R.id.srt_config_sheet_header);
        headerTitleView.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        headerTitleView.setText(header);

        RecyclerView listViewRC = (RecyclerView) view.findViewById(R.id.srt_config_sheet_list);
        listViewRC.setHasFixedSize(true);
        listViewRC.setLayoutManager(new LinearLayoutManager(getActivity()));
        listViewRC.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.recyclerview_divider));
        // The fragment is passed as the listener, so a tap comes back through onOptionSelected
        // together with the sheet type.
        listViewRC.setAdapter(new ConfigOptionAdapter(items, this, bottomSheetType));

        bottomSheetDialog.setContentView(view);
		bottomSheetDialog.show();

		// Clearing the field on dismiss, whether after a pick or when the user closes the sheet,
		// marks that no sheet is open.
		bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				bottomSheetDialog = null;
			}
		});
	}

	/**
	 * Builds the frequency list. If TransferUtils returns no frequencies, every RepeatFrequency
	 * value is offered. Otherwise one-time comes first, followed by each returned key mapped
	 * through frequencyFromKey in order, so two keys give three options.
	 */
	public final List<RepeatFrequency> loadRepeatFrequencies()
	{
		List<String> frequencies = TransferUtils.getFrequencies();

		List<RepeatFrequency> freqValues;

		if(frequencies == null || frequencies.isEmpty())
		{
			freqValues = java.util.Arrays.asList(SubscriptionFrequencyCondition.RepeatFrequency.values());
		}
		else
		{
			freqValues = new ArrayList<>();
			freqValues.add(RepeatFrequency.ONETIME);

			Iterator<String> it = frequencies.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				freqValues.add(RepeatFrequency.frequencyFromKey(key));
			}
		}

		return freqValues;
	}

	/**
	 * Always offers days 1 to 31, whatever the month length, as labels made by dayOfMonthToString.
	 */
	public final List<String> buildDayOfMonthOptions()
	{
		List<String> result = new ArrayList<>();

		for (int i = 1; i <= 31; i++)
		{
			result.add(SubscriptionFrequencyCondition.dayOfMonthToString(i));
		}

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflateWithFactory(
				inflater).inflate(R.layout.srt_configuration_fragment_layout, container,
				false);
		return rootView;
	}

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Read back in onActivityCreated under the same key, so edits survive recreation.
        outState.putParcelable("SAVE_CONFIG_DATA_KEY", configData);
    }

	@Override
	public Dialog createDialogFor(int dialogId)
	{
        // Records the requested id before building, for the base class's dialog handling.
        setDialogId(dialogId);

        switch(dialogId)
        {
            case 100:
                return createDatePickerDialog();
        }

		// Ids other than 100 are handled by the base class.
		return super.createDialogFor(dialogId);
	}

	@Override
	public void onDialogClosed(int dialogCode, Dialog dialog)
	{
		// Sets the picker's range and shown date for dialog 100 from the current config.
		// createDatePickerDialog opens on today, and this moves it to the stored start date.
		switch(dialogCode)
		{
			case 100:
				DatePickerDialog dpDialog = (DatePickerDialog)dialog;

				Calendar calendar = Calendar.getInstance();
				// The stored start date text is parsed back with the pattern it was written in.
				// Calendar's month is zero-based like DatePicker's, so the fields pass straight
				// through.
				calendar.setTimeInMillis(DateTimeUtils.parseDate(configData.getStartDate(), "MMM dd, yyyy").getTime());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

				dpDialog.getDatePicker().setMinDate(0);
				// The earliest date is the start of tomorrow, the same day the default config
				// uses.
				dpDialog.getDatePicker().setMinDate(DateTimeUtils.getTomorrowStart().getTime());

				// With an end-date rule the stored end date caps the picker, so the start cannot
				// fall after the end; otherwise the cap is one year from now.
				if(endConfigData.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value))
				{
					dpDialog.getDatePicker().setMaxDate(DateTimeUtils.getDateYearsFromNow(1).getTime());

					Date endDate = DateTimeUtils.parseDate(endConfigData.getEndsConfigValue(), "MMM dd, yyyy");

					dpDialog.getDatePicker().setMaxDate(endDate.getTime());
				}
				else
				{
					dpDialog.getDatePicker().setMaxDate(DateTimeUtils.getDateYearsFromNow(1).getTime());
					dpDialog.getDatePicker().setMaxDate(dpDialog.getDatePicker().getMaxDate());
				}

				dpDialog.getDatePicker().updateDate(year,
						month,
						dayOfMonth);

				break;
		}
	}

	public final DatePickerDialog createDatePickerDialog()
	{
		Calendar calendar = new GregorianCalendar();
		Date currentDate = new Date();
		calendar.setTime(currentDate);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		// Return a new instance of DatePickerDialog with today as default
		return new DatePickerDialog(getActivity(), dateSetListener, year, month, dayOfMonth);
	}

	public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
		{
			Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);

			Date selectedDate = calendar.getTime();


			// A new GregorianCalendar with these fields is midnight local time, so picking
			// tomorrow equals the minimum (the start of tomorrow) and is accepted, and picking the
			// end day itself equals a midnight end-date cap and also passes the check below.
			if(calendar.getTimeInMillis() < view.getMinDate())
			{
				ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstanceWithIcon(
						Utils.getStringOrNull(R.string.Dialog_Information_Title),
						-1,
						Utils.getStringOrNull(R.string.invalid_date_message),
						new DialogConfirmationEvent()
				);

				dialog.showDialog(getFragmentManager(), this.getClass().getName());

				return;
			}

			if(calendar.getTimeInMillis() > view.getMaxDate())
			{
				ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstanceWithIcon(
						Utils.getStringOrNull(R.string.Dialog_Information_Title),
						-1,
						Utils.getStringOrNull(R.string.invalid_date_message),
						new DialogConfirmationEvent()
				);

				dialog.showDialog(getFragmentManager(), this.getClass().getName());

				return;
			}

			// Stored in the same "MMM dd, yyyy" pattern that onDialogClosed parses, so the next
			// opening shows this date.
			String selectedDateAsString = DateTimeUtils.formatDate(selectedDate, "MMM dd, yyyy");

			dateValue.setText(selectedDateAsString);
			configData.setStartDate(selectedDateAsString);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		// Request code 1 comes from endConfigClickListener; a cancelled result leaves the current
		// end rule unchanged.
		case 1:
			if(resultCode == Activity.RESULT_OK)
			{
                endConfigData = (SRTEndConfigurationData) data.getParcelableExtra("ENDCONFIGKEY");

                updateEndsText(endConfigData);

                configData.setEndConfig(endConfigData);
			}

			break;
		}
	}

	/**
	 * For an after-N-transfers rule the value is a count, used both to pick the plural form and as
	 * the format argument, so "3" gives the plural text for 3 with 3 filled in. Any other rule's
	 * value is shown as it is stored.
	 */
	public final void updateEndsText(SRTEndConfigurationData endConfigData)
    {
        if(endConfigData.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString()))
        {
            int value = Utils.parseIntOrDefault(endConfigData.getEndsConfigValue());
            endsValue.setText(Utils.getQuantityFormattedString(R.plurals.srt_after_num_of_transfers_text, value, Integer.valueOf(value)));
        }
        else
        {
            endsValue.setText(endConfigData.getEndsConfigValue());
        }
    }

	/**
	 * Delivered through the shared bus only between onResume and onPause; it reopens the date
	 * picker, dialog id 100.
	 */
	@com.squareup.otto.Subscribe
	public void onConfirmationEvent(DialogConfirmationEvent event)
	{
		showDialogWithCaller(100);
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event)
	{
		// Back cancels editing: the caller gets RESULT_CANCELED with no config, and the event is
		// consumed by returning true.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			getActivity().setResult(Activity.RESULT_CANCELED, new Intent());

			finishHost();

			return true;
		}

		return super.handleKeyEvent(keyCode, event);
	}

	@Override
	public void onResume() {
		// Registers with the shared bus so onConfirmationEvent gets events while the fragment is
		// resumed; onPause unregisters.
		Utils.getSharedCache().register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		Utils.getSharedCache().unregister(this);
		super.onPause();
	}

	/**
	 * Which list the bottom sheet shows and how onOptionSelected stores the pick: as the
	 * frequency, as the "on" day of the week, or as an "on" or "and" day of the month.
	 */
	public enum BottomSheetTypes
    {
        FREQUENCY,
        DAYOFWEEK,
        DAYOFMONTH
    }
}
