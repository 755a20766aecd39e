/*
 * Shows one scheduled recurring transfer, either as a success screen or as a details view, built
 * from an SRTDetailsViewModel. onActivityCreated takes the view models from saved state or from
 * the host intent and calls renderScreen, which fills three row containers from the view model's
 * maps according to the screen mode. The cancel/remove button opens confirmation dialog 100, whose
 * positive button starts deletion either through DeleteScheduledTransfersCommand or through a
 * request with code 1069. When the delete finishes, the host is closed with result 104. The edit
 * button starts an editing activity with request 102, and a 105 result replaces the models and
 * renders the screen again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.AppConstants.SRTScreenMode;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.SRTDetailsViewModel;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.DeleteScheduledTransfersCommand;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.support.AccountsLauncher;
import app.support.ContextUtils;

import kotlin.Unit;

import java.util.Map;

import app.navigation2.Navigator;
import app.data.AppSession;
import app.theme.BrandingColors;
import tracking.AnalyticsTracker;

public class SRTViewFragment extends SRTViewFragmentBase implements DeleteScheduledTransfersCommand.DeleteScheduledTransfersCommandListener
{

	/**
	 * Filled by the add* methods from the view model; clearEntries empties these containers before
	 * the screen is rendered again.
	 */
	public LinearLayout transactionEntries;
	public LinearLayout messageEntries;
	public LinearLayout buttonEntries;
	public SRTDetailsViewModel detailsViewModel;
	public ScheduledTransferViewModel scheduledTransferViewModel;
	/**
	 * Kept from onCreateView; every create* method inflates its template with it, so those methods
	 * may run only after onCreateView.
	 */
	public LayoutInflater layoutInflater;
	/**
	 * Passed to AccountsLauncher.openAccounts when a button's intent targets
	 * AccountDetailActivity.
	 */
	public Navigator navigator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.srt_view_fragment_layout, container, false);

		layoutInflater = inflater;

		return fragmentView;
	}

	/**
	 * The button's style is read from the BUTTON_BACKGROUND_DRAWABLE extra of the same intent it
	 * launches; touches are filtered while another window obscures it.
	 */
	public final LinearLayout createTerminalButton(ViewGroup parent, String caption, final Intent intent)
	{

		View item = layoutInflater.inflate(R.layout.terminal_view_button_template, parent, false);

		LinearLayout buttonContainer = (LinearLayout) item;

		IFSButton button = (IFSButton) buttonContainer.findViewById(R.id.terminal_button);
		button.setText(caption);

		IFSButton.ButtonStyle buttonStyle = (IFSButton.ButtonStyle) intent.getSerializableExtra("BUTTON_BACKGROUND_DRAWABLE");
		button.setButtonStyle(buttonStyle);

		button.setFilterTouchesWhenObscured(true);
		button.setOnClickListener(view -> launchIntent(intent, view));
		return buttonContainer;
	}

	public final LinearLayout createTerminalCancelButton(ViewGroup parent, SRTScreenMode screenMode)
	{

		View item = layoutInflater.inflate(R.layout.terminal_view_button_template, parent, false);

		LinearLayout buttonContainer = (LinearLayout) item;

		IFSButton button = (IFSButton) buttonContainer.findViewById(R.id.terminal_button);
		button.setTextAppearance(getActivity(), R.style.TS_ButtonStyle);

		button.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);

		// Expired transfers get a remove caption and every other mode a cancel caption; both open
		// confirmation dialog 100.
		button.setText(SRTScreenMode.EXPIRED == screenMode ? R.string.btn_scheduled_transfers_remove : R.string.btn_scheduled_transfers_cancel);

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showDialogWithCaller(100);
			}
		});

		return buttonContainer;
	}

	public final LinearLayout createMessageEntry(ViewGroup parent, LocalizationLabel labelData)
	{

		LinearLayout messageContainer = (LinearLayout) layoutInflater.inflate(R.layout.terminal_view_message_template, parent, false);

		TextView message = (TextView) messageContainer.findViewById(R.id.message_text);

		message.setText(labelData.getString());

		return messageContainer;
	}

	/**
	 * The secondary line is set to GONE when its text is null or empty, so it takes no space in
	 * the row.
	 */
	public final LinearLayout createTransactionEntry(ViewGroup parent, String label, String primaryValue, String secondaryValue)
	{

		LinearLayout transactionContainer = (LinearLayout) layoutInflater.inflate(R.layout.srt_view_transaction_entry_template, parent, false);

		TextView extendedValue;
		TextView entryLabel = (TextView) transactionContainer.findViewById(R.id.entry_label);

		entryLabel.setText(label);

		TextView entryValue = (TextView) transactionContainer.findViewById(R.id.entry_value);

		entryValue.setText(primaryValue);

		extendedValue = (TextView) transactionContainer.findViewById(R.id.extended_value);
		if (!TextUtils.isEmpty(secondaryValue))
		{
			extendedValue.setText(secondaryValue);
			extendedValue.setVisibility(View.VISIBLE);
		}
		else
		{
			extendedValue.setVisibility(View.GONE);
		}

		return transactionContainer;
	}

	private void launchIntent(Intent intent, View view)
	{
		// Intents aimed at AccountDetailActivity go through AccountsLauncher with the navigator,
		// and any other intent is started directly; in both cases the host is finished afterwards.
		if (intent.getComponent().getClassName().equalsIgnoreCase(AccountDetailActivity.class.getName()))
		{
			AccountsLauncher.openAccounts(navigator, getActivity(), intent);
		}
		else
		{
			startActivity(intent);
		}
		finishHost();

	}

	public final void renderScreen()
	{

		TextView header = (TextView) fragmentView.findViewById(R.id.header_text);

		// SUCCESS shows a fixed header plus the view model's own buttons, while the four detail
		// modes show the transfer date as the header and a single cancel/remove button. Nothing is
		// cleared here, so callers that render again must call clearEntries first, as
		// onActivityResult does.
		switch (detailsViewModel.getScreenMode())
		{
			case SUCCESS:
				header.setText(Utils.getStringOrNull(R.string.ts_success_text));
				addTransactionEntries();
				addMessageEntries();
				addTerminalButtons();
				break;

			case DETAILS:
			case UPDATED:
			case EXPIRED:
			case UNEDITABLE:
				header.setTextAppearance(getActivity(), R.style.srt_row_title);
				header.setTypeface(FontAttributeHelper.getTypefaceByIndex(context, 2));
				header.setText(detailsViewModel.getDate());

				addTransactionEntries();

				addMessageEntries();

				buttonEntries.addView(createTerminalCancelButton(buttonEntries, detailsViewModel.getScreenMode()));

				
				// Only DETAILS and UPDATED reveal the edit button; EXPIRED and UNEDITABLE leave it
				// as the layout defines it.
				if (SRTScreenMode.DETAILS == detailsViewModel.getScreenMode()
						 || SRTScreenMode.UPDATED == detailsViewModel.getScreenMode())
				{
					FloatingActionButton editBtn = fragmentView.findViewById(R.id.edit_transfer_btn);
					editBtn.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
					editBtn.setVisibility(View.VISIBLE);
					editBtn.setFilterTouchesWhenObscured(true);
					editBtn.setOnClickListener(editButtonListener);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Not cancelable, so it closes only through its buttons: positive dismisses and deletes the
	 * view model's id, negative only dismisses.
	 */
	public final Dialog createConfirmationDialog(SRTScreenMode screenMode)
	{
		final Context themedContext = ContextUtils.getThemedContext(getActivity());

		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

		builder.setTitle(SRTScreenMode.EXPIRED == screenMode ? R.string.srt_remove_title : R.string.srt_cancel_title);

		builder.setMessage(Utils.getStringOrNull(SRTScreenMode.EXPIRED == screenMode ? R.string.srt_remove_message : R.string.srt_cancel_message));

		builder.setCancelable(false).setPositiveButton(Utils.getStringOrNull(R.string.srt_cancel_positive_button), new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				dismissDialog();
				startDeletion(detailsViewModel.getId());
			}
		}).setNegativeButton(Utils.getStringOrNull(R.string.srt_cancel_negative_button), new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				dismissDialog();
			}
		});

		return builder.create();
	}

	public final View.OnClickListener editButtonListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Hands the current ScheduledTransferViewModel to the edit screen; onActivityResult
			// matches request code 102.
			Intent intent = new Intent(context, SRTEditSubscriptionActivity.class);
			intent.putExtra("EDIT_SUBSCRIPTION_KEY", scheduledTransferViewModel);
			startActivityForResult(intent, 102);
		}
	};

	@Override
	public Dialog createDialogFor(int dialogId)
	{

		// Make sure to set the proper dialog id so
		// we can hide it later if need be
		setDialogId(dialogId);

		// Do some magic to determine what type
		// of dialog is being created
		return 100 == dialogId ? createConfirmationDialog(detailsViewModel.getScreenMode()) : super
				.createDialogFor(dialogId);
	}

	@Override
	public void onSaveInstanceState(Bundle out)
	{
		super.onSaveInstanceState(out);
		// Both models are saved so that onActivityCreated can render again after recreation
		// without reading the intent.
		out.putParcelable("LAYOUT_DATA_KEY", detailsViewModel);
		out.putParcelable("EDIT_SUBSCRIPTION_KEY", scheduledTransferViewModel);

	}

	@Override
	public void handleErrorMessage(Message message)
	{
		super.handleErrorMessage(message);
	}

	public final void clearEntries()
	{
		if (transactionEntries.getChildCount() > 0)
		{
			transactionEntries.removeAllViews();
		}

		if (messageEntries.getChildCount() > 0)
		{
			messageEntries.removeAllViews();
		}

		if (buttonEntries.getChildCount() > 0)
		{
			buttonEntries.removeAllViews();
		}
	}

	public final void addTerminalButtons()
	{
		// Each map entry becomes one button: the key is the string resource for its caption and
		// the value is the intent it launches; the rising index keeps the map's iteration order in
		// the container.
		int index = 0;

		for (final Map.Entry<Integer, Intent> button : detailsViewModel.getButtonIntents().entrySet())
		{
			LinearLayout buttonLayout = createTerminalButton(buttonEntries, Utils.getStringOrNull(button.getKey()), button.getValue());
			buttonEntries.addView(buttonLayout, index++);
		}
	}

	public final void addMessageEntries()
	{
		int index = 0;

		// Keys are not used; each label's text becomes one message row, in map order.
		for (final Map.Entry<String, LocalizationLabel> label : detailsViewModel.getLabels().entrySet())
		{
			LinearLayout buttonLayout = createMessageEntry(messageEntries, label.getValue());
			messageEntries.addView(buttonLayout, index++);
		}
	}

	public final void addTransactionEntries()
	{
		int index = 0;

		// Keys are string resources for the row labels; each DataEntry supplies the primary value
		// and an optional secondary value.
		for (final Map.Entry<Integer, SRTDetailsViewModel.DataEntry> dataEntry : detailsViewModel.getDataEntries().entrySet())
		{
			SRTDetailsViewModel.DataEntry entry = dataEntry.getValue();

			LinearLayout row = createTransactionEntry(transactionEntries, Utils.getStringOrNull(dataEntry.getKey()), entry.getPrimary(),
					entry.getSecondary());
			transactionEntries.addView(row, index++);
		}
	}

	public final void cancelSubscription(String subscriptionId)
	{
		// Builds the delete request with code 1069, the same number onNotificationPending compares
		// with the session's account type, then fills it with the institution id from the fiid
		// resource, the session's customer GUID and the subscription id.
		ScheduledTransferInfoObj scheduledTransferInfo = new ScheduledTransferInfoObj(1069);

		String fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));

		String customerGUID = AppSession.getInstance().getCustomerGuid();

		scheduledTransferInfo.setFIID(fiid);
		scheduledTransferInfo.setFICustomerId(customerGUID);
		scheduledTransferInfo.setSubscriptionId(subscriptionId);
		startRequest(scheduledTransferInfo, false);

	}

	public final void deleteSubscriptionAsync(String subscriptionId)
	{
		// Used when Utils.isEpoxyEnabled() is true; the command reports back through
		// onDeleteSuccess or onDeleteError on this fragment, which is passed in as its listener.
		executeCommand(new DeleteScheduledTransfersCommand(requireContext(), true, subscriptionId, this), R.string.loading_delete_srt_message,
				1069);

	}

	public final void startDeletion(String subscriptionId)
	{
		// A null or empty id starts nothing; the confirmation dialog has already been dismissed by
		// then.
		if (!TextUtils.isEmpty(subscriptionId))
		{
			if (Utils.isEpoxyEnabled())
			{
				deleteSubscriptionAsync(subscriptionId);
			}
			else
			{
				cancelSubscription(subscriptionId);
			}
		}
	}

	@Override
	public void onDeleteError(ErrorResponse errorResponse)
	{
		// Errors from the command path go to the shared error handling with a fixed description.
		handleErrorResponse(errorResponse, "Epoxy delete ScheduledTransfers Error");

	}

	@Override
	public void onDeleteSuccess(Unit unit)
	{
		dismissAndContinue();
	}

	@Override
	public void onNotificationPending()
	{
		// Only handle completion of the subscription delete request
		int accountType = AppSession.getInstance().getAccountType();

		// Finishes only when the session's account type equals 1069: it tracks the delete event
		// and returns result 104 with an empty intent so the caller can update.
		if (1069 == accountType)
		{
			AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_DELETE);

			// Return to parent to update UI
			final Intent result = new Intent();

			getActivity().setResult(104, result);

			finishHost();
		}
	}

	@Override
	public boolean handleKeyEvent(int dialogId, KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		// Back in DETAILS, EXPIRED or UNEDITABLE finishes with no result set, and back in UPDATED
		// sets result 105 first so the caller sees the change; both return false after finishing.
		// SUCCESS mode, a null view model and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && (detailsViewModel != null))
		{
			if (SRTScreenMode.DETAILS == detailsViewModel.getScreenMode() || SRTScreenMode.EXPIRED == detailsViewModel.getScreenMode()
					|| SRTScreenMode.UNEDITABLE == detailsViewModel.getScreenMode())
			{
				// Return to parent
				finishHost();

				return false;
			}
			else if (SRTScreenMode.UPDATED == detailsViewModel.getScreenMode())
			{
				// Return to parent
				final Intent result = new Intent();

				getActivity().setResult(105, result);

				finishHost();

				return false;
			}
		}
		return super.handleKeyEvent(dialogId, event);
	}

	// Restores the saved state of the fragment instance,
	// or reads the screen data from the intent
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		transactionEntries = (LinearLayout) findViewFromAny(R.id.transaction_entries);
		messageEntries = (LinearLayout) findViewFromAny(R.id.message_entries);
		buttonEntries = (LinearLayout) findViewFromAny(R.id.button_entries);

		// Saved state wins over the intent, so a model replaced after an edit survives recreation.
		if (savedInstanceState != null)
		{
			scheduledTransferViewModel = (ScheduledTransferViewModel) savedInstanceState
					.getParcelable("EDIT_SUBSCRIPTION_KEY");

			detailsViewModel = (SRTDetailsViewModel) savedInstanceState.getParcelable("LAYOUT_DATA_KEY");

			renderScreen();
		}
		else
		{
			// Get data from intent
			Intent intent = getHostIntent();

			if (intent.hasExtra("EDIT_SUBSCRIPTION_MODE_KEY"))
			{
				// A missing or unknown mode name makes valueOf throw; the Throwable is caught here
				// and the screen stays unrendered.
				try
				{
					SRTScreenMode mode = SRTScreenMode.valueOf(intent.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY"));
					scheduledTransferViewModel = intent.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
					detailsViewModel = SRTDetailsViewModel.create(mode, scheduledTransferViewModel);
					renderScreen();
				}
				catch (Throwable t)
				{
					t.getMessage();
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a 105 result from the edit request rebuilds the screen. The new mode and model
		// replace the old ones, and the containers are cleared first so rows are not doubled.
		// Other results for 102 are ignored, and other request codes go to the base class.
		if (102 == requestCode)
		{
			if (105 == resultCode)
			{
				try
				{
					String dataSubscription = data.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY");
					SRTScreenMode mode = SRTScreenMode.valueOf(dataSubscription);
					scheduledTransferViewModel = data.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
					clearEntries();
					detailsViewModel = SRTDetailsViewModel.create(mode, scheduledTransferViewModel);
					renderScreen();
				}
				catch (Throwable t)
				{
					t.getMessage();
				}
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);

		}
	}
}
