/*
 * Drives a transfer screen: the user picks a source and a destination in bottom sheets (accounts,
 * or recipients for the destination), enters an amount, and optionally a loan payment type and a
 * memo. The transfer button validates the input and sends a first request, through a command
 * object when Utils.isEpoxyEnabled() is true and a request object otherwise. Results come back
 * through the listener callbacks, which store data containers and call dismissAndContinue, and
 * through onNotificationPending, which branches on AppSession's recorded request type to show the
 * confirmation dialog, resubmit, reload accounts or open the detail screen. Selection fields,
 * amountText and transferInProgress are shared by all of these steps and are saved across
 * recreation. A main-looper TransferHandler and the inner RecipientLoadManager keep the recipient
 * list and its sheet in step.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.adapters.TransferAccountsAdapter;
import com.banking.bankinglibrary.adapters.transfer.RowTrackingStruct;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.SwipeDragCallback;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FdicUI;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.DeleteSingleRecipientCommand;
import com.banking.core.commands.GetAccountsCommand;
import com.banking.core.commands.GetRecipientsCommand;
import com.banking.core.commands.GetSingleRecipientCommand;
import com.banking.core.commands.PostTestTransferMoneyCommand;
import com.banking.core.commands.PostTransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.DeleteSingleRecipientResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.RecipientModel;
import com.banking.core.models.response.RecipientsResponseModel;
import com.banking.core.models.response.TransferResponseModel;

import tracking.AnalyticsTracker;
import app.bridge.ConfigReader;
import app.bridge.FeatureConfigLookup;
import app.credentials.CredentialKeysKt;
import events.RecipientIdEvent;
import app.transfer.ui.TransferListItem;
import app.headers.RequestHeaderData;
import app.data.AppSession;
import text.LabelResolver;
import app.support.AccessibilityHelper;
import app.support.AccountDisplayUtils;
import app.support.AccountHelper;
import app.support.AccountsLauncher;
import app.support.AlertDialogUtils;
import app.support.CipherUtils;
import app.support.ConfigCache;
import app.support.FdicHelper;
import app.support.SharedPrefsHelper;
import app.theme.BrandingColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * fragment to allow user to select transfer accounts and transfer amount
 */
public class TransferAmountFragment extends HiltTransferAmountBaseFragment implements
		TransferAccountsAdapter.TransferListener, SwipeDragCallback.ChildDrawListener, GetSingleRecipientCommand.GetSingleRecipientCommandListener,
		DeleteSingleRecipientCommand.DeleteSingleRecipientCommandListener, PostTransferMoneyCommand.PostTransferMoneyCommandListener, PostTestTransferMoneyCommand.PostTestTransferMoneyCommandListener,
		GetAccountsCommand.GetAccountsCommandListener
{
	/**
	 * Carries a string-resource title id and a ready-made message for an error dialog;
	 * buildErrorDialogInfo creates it and handleErrorMessage passes both parts to
	 * handleErrorStatus.
	 */
	public static class ErrorDialogInfo {
		public final int title;
		public final String message;

		public ErrorDialogInfo(int title, String message) {
			this.title = title;
			this.message = message;
		}

		public String getMessage() {
			return this.message;
		}

		public int getTitle() {
			return this.title;
		}
	}

	/**
	 * Static, so one value is shared by every instance in the process. onSubscriptionEditConfirmed
	 * sets it before launching the subscription editor, and onResume clears it when its cutoff
	 * check runs.
	 */
	public static boolean subscriptionEditPending;

    /*
	 * indicate the show or hide the to account selection
     */
	public boolean toAccountSelected = false;

    /*
	 * indicate the show or hide the from account selection
     */
	public boolean fromAccountSelected = false;

    /*
	 * indicate the show or hide the amount entered
     */
	public boolean amountEntered = false;

	/**
	 * Set by onRowClicked when the chosen source row's account type equals HOME_EQUITY_LOAN, and
	 * restored from the bundle. Together with a non-null TransferUtils.getHelocWarning() it
	 * controls the warning view and the extra text in the amount row's accessibility summary.
	 */
	public boolean helocSelected = false;

	/**
	 * Numeric copy of the amount field, refreshed on every text change by AmountClickListener.
	 * Requests are built from amountText, not from this value.
	 */
	public double enteredAmount = 0.0;
	/*
	 * data info of the from account
     */
	public Account fromAccount = null;

	/**
	 * Read in setupViews. getMemoText dereferences it, so any request built before setupViews runs
	 * would fail.
	 */
	public TransferConfiguration.TransferMemoConfiguration memoConfiguration;

    /*
	 * data info of the to account
     */
	public Account toAccount = null;
	// recipient looked up for removal
	public IntraFIRecipientBaseDataContainer selectedRecipient;
	/*
	 * selected from Account item index
     */
	public int fromItemIndex = -1;

	/*
	 * selected To account item index
     */
	public int toItemIndex = -1;

	/**
	 * Records which sheet is open: 0 for none, 100 for the source list, 101 for the destination
	 * list, 102 for the payment-type list. setupViews reopens the matching sheet after recreation.
	 * onRecipientSelected, onCollapsed, clearRecipientSelection, refreshToAccounts and
	 * findSelectedRow act only when it is 101.
	 */
	public int bottomSheetType;

	/**
	 * A single sheet dialog reused by showBottomSheet. dismissListener sets it back to null when
	 * it closes, so the next showBottomSheet builds a fresh one.
	 */
	public ExpandedBottomSheetDialog mobile_sheetDialog;

	/**
	 * Rows and adapter of the sheet that is currently open. createAccountListSheet sets them and
	 * dismissSheetAndReset clears them. Code that finds them null treats the list sheet as closed.
	 */
	public List<TransferListItem> accountRowList;
	public TransferAccountsAdapter accountListAdapter;

	/**
	 * The recipient row the user last acted on in the destination sheet. It is saved under
	 * DELETE_TARGET_KEY and read back in onCreateView. onCollapsed, clearRecipientSelection,
	 * deleteRecipient and the subscription branch of onNotificationPending read it, and each of
	 * the first two ends by setting it to null.
	 */
	public RowTrackingStruct selectedRow;
	/**
	 * The row that was marked for removal when the destination sheet was saved. addRecipientRows
	 * marks the matching new row and then clears this field, so it applies to one rebuild only.
	 */
	public RowTrackingStruct pendingRemoveRow;

	/**
	 * Chooses the check in isAmountOutOfRange: the source balance when true, the fixed maximum
	 * resource when false. It is also passed to AccountHelper.filterTransferAccounts when the row
	 * lists are built.
	 */
	public boolean verifySourceFunds;
	/**
	 * Receives CallSignHelper's journey id just before either transfer command runs, when that
	 * helper is enabled and has a non-empty id.
	 */
	public RequestHeaderData callSignSession;

	/**
	 * Stores the amount, then updates the amount row's content description and the HELOC warning
	 * visibility.
	 */
	public void setEnteredAmount(double amount) {
		this.enteredAmount = amount;
		updateAmountDisplay();
	}

	/**
	 * On a successful delete, drops the looked-up recipient and the cached subscriptions before
	 * continuing the loading flow.
	 */
	@Override
	public void onRecipientDeleted(DeleteSingleRecipientResponseModel response)
	{
		selectedRecipient.getNickName();
		this.selectedRecipient = null;
		TransferUtils.clearSubscriptions();
		dismissAndContinue();
	}

	/**
	 * Clears the pending recipient first, so a later delete attempt has to look it up again
	 * through removeRecipientById.
	 */
	@Override
	public void onRecipientDeleteError(ErrorResponse errorResponse)
	{
		selectedRecipient = null;
		this.handleErrorResponse(errorResponse, "IntraFI Epoxy Error");
	}

	/**
	 * The response is converted to an EpoxyTransferResponse and stored in AppSession, keyed by
	 * class name, where loadTransferFee and loadPayOffAmount later read it. A null response stores
	 * nothing and does not continue.
	 */
	@Override
	public void onTransferMoneySuccess(TransferResponseModel response)
	{
		if(response != null)
		{
			EpoxyTransferResponse transferResp = toEpoxyTransferResponse(response);
			AppSession.getInstance().addDataContainer(transferResp);
			dismissAndContinue();
		}
	}

	/**
	 * Handles the test command the same way as the real one. Both results land in the same
	 * container type, so later steps cannot tell which command produced it.
	 */
	@Override
	public void onTestTransferMoneySuccess(TransferResponseModel response)
	{
		if(response != null)
		{
			EpoxyTransferResponse transferResp = toEpoxyTransferResponse(response);
			AppSession.getInstance().addDataContainer(transferResp);
			dismissAndContinue();
		}
	}

	/**
	 * Both transfer error callbacks pass through handleErrorResponse with the same log label.
	 */
	@Override
	public void onTransferMoneyError(ErrorResponse errorResponse)
	{
		this.handleErrorResponse(errorResponse, "Transfer Money Error");
	}

	@Override
	public void onTestTransferMoneyError(ErrorResponse errorResponse)
	{
		this.handleErrorResponse(errorResponse, "Transfer Money Error");
	}

	/**
	 * Stores the single recipient returned by GetSingleRecipientCommand as a data container before
	 * continuing.
	 */
	@Override
	public void onRecipientLoaded(RecipientModel response)
	{
		if (response != null)
		{
			EpoxyIntraFIRecipientResponse recipientResponse = new EpoxyIntraFIRecipientResponse(response);
			AppSession.getInstance().addDataContainer(recipientResponse);
			dismissAndContinue();
		}
	}


	/**
	 * Runs on the main looper so list refreshes and announcements posted from callbacks touch
	 * views on the UI thread. The fragment is held weakly, so a message still queued does not keep
	 * a destroyed fragment alive.
	 */
	public static class TransferHandler extends Handler {
		public WeakReference<TransferAmountFragment> fragmentRef;

		public TransferHandler()
		{
			super(Looper.getMainLooper());
		}

		public void setFragment(WeakReference<TransferAmountFragment> reference)
		{
			this.fragmentRef = reference;
		}

		@Override
		public void handleMessage(Message message)
		{
			// setFragment must be called before any message arrives, otherwise fragmentRef is null
			// here. onCreateView does this right after creating the handler. Messages that arrive
			// after the fragment has been collected are dropped.
			TransferAmountFragment transferAmountFragment = this.fragmentRef.get();
			if (transferAmountFragment != null)
			{
				Bundle bundle;
				// Codes by sender: 1 from sendRefreshMessage, 2 from sendReloadMessage, 3 and 5
				// from onCollapsed, 6 from sendNewRecipientMessage, and 99 from announceText. Code
				// 3 also clears the destination, because the removed recipient was the selected
				// one.
				switch (message.what) {
					case 1:
					case 2:
					case 5:
						transferAmountFragment.refreshToAccounts();
						return;
					case 3:
						transferAmountFragment.refreshToAccounts();
						transferAmountFragment.resetToRecipient();
						return;
					case 6:
						bundle = message.getData();
						if (bundle != null) {
							transferAmountFragment.selectRecipientById(bundle.getInt(NEW_RECIPIENT_TYPE_KEY), bundle.getString(NEW_RECIPIENT_ID_KEY));
						}
						return;
					case 99:
						bundle = message.getData();
						if (bundle != null) {
							transferAmountFragment.announceForAccessibilityText(bundle.getString(ACCESSIBILITY_STRING_KEY));
						}
						return;
					default:
						return;
				}
			}
		}
	}

	@Override
	public void onAccountsSuccess(AccountsResponseModel accountsResponseModel)
	{
		// A successful account fetch is written into shared storage with Utils.storeAccounts
		// before the flow continues. A null model is ignored.
		if(accountsResponseModel != null)
		{
			Utils.storeAccounts(accountsResponseModel);
			this.dismissAndContinue();
		}
	}

	@Override
	public void onAccountsError(ErrorResponse errorResponse)
	{
		this.handleErrorResponse(errorResponse, " Epoxy error while retrieving Accounts for transfers.");
	}

	/**
	 * Created in onCreateView and set to null in onDestroy. announceText and
	 * sendNewRecipientMessage check it for null before posting.
	 */
	public TransferHandler transferHandler;

	public LinearLayout fromAccountRow;
	public LinearLayout toAccountRow;
	public ConstraintLayout amountRow;
	public LinearLayout transferTypeRow;
	public View transferTypeTopBorder;

	public TextView helocWarningView;

	public LinearLayout contextMessageRow;

	public ImageView contextMessageIcon;

	public LinearLayout memoRow;

	public MyEditText memoEditText;

	public Button transferButton;

	/**
	 * Guard that stops submitTransfer and submitRecipientTransfer from sending a second request
	 * while one is outstanding. It is reset in loadPayOffAmount, in launchStepUpAuthentication, in
	 * the two onNotificationPending branches that handle a transfer result, and on unhandled
	 * errors.
	 */
	public boolean transferInProgress;
	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreateView, restoreState8 and
	 * setupViews. LOAD_MANAGER_STATE_KEY is also the lock object in RecipientLoadManager; as an
	 * interned string literal, that monitor is shared by every instance.
	 */
	private static final String FROM_ITEM_SELECTED_BOOL = "FROM_ITEM_SELECTED_BOOL";

	private static final String TO_ITEM_SELECTED_BOOL = "TO_ITEM_SELECTED_BOOL";
	private static final String FROM_ITEM_SELECTED = "FROM_ITEM_SELECTED";
	private static final String TO_ITEM_SELECTED = "TO_ITEM_SELECTED";
	private static final String VERIFY_SOURCE_FUND_BOOL = "VERIFY_SOURCE_FUND_BOOL";
	private static final String TRANSFER_OVERPAYMENT_TYPE = "TRANSFER_OVERPAYMENT_TYPE";
	private static final String SELECTED_TO_ACCOUNT_TYPE = "SELECTED_TO_ACCOUNT_TYPE";
	private static final String SHOW_OVERPAYMENT_ROW = "SHOW_OVERPAYMENT_ROW";
	private static final String TRANSFER_AMOUNT = "TRANSFER_AMOUNT";
	private static final String AMOUNT_ENTERED = "AMOUNT_ENTERED";
	private static final String TRANSFER_FEE_KEY = "TRANSFER_FEE";
	private static final String TRANSFER_BUTTON_ENABLED_KEY = "TRANSFER_BUTTON_ENABLED_KEY";
	private static final String BOTTOM_SHEET_TYPE_KEY = "BOTTOM_SHEET_TYPE_KEY";
	private static final String BOTTOM_SHEET_REMOVE_ROW = "BOTTOM_SHEET_REMOVE_ROW";
	private static final String DELETE_TARGET_KEY = "DELETE_TARGET_KEY";
	private static final String TRANSFER_IN_PROGRESS_KEY = "TRANSFER_IN_PROGRESS_KEY";
	private static final String ACCESSIBILITY_STRING_KEY = "ACCESSIBILITY_STRING_KEY";
	private static final String NEW_RECIPIENT_TYPE_KEY = "NEW_RECIPIENT_TYPE_KEY";
	private static final String NEW_RECIPIENT_ID_KEY = "NEW_RECIPIENT_ID_KEY";
	private static final String LOAD_MANAGER_STATE_KEY = "LOAD_MANAGER_STATE_KEY";

	private static final String HELOC_SELECTED = "IS_HELOC_SELCTED_BOOL";
	private static final String ENTERED_AMOUNT = "ENTERED_AMOUNT";

	/**
	 * view control for transferring amount
	 */
    public MoneyControl amountControl;
	
	/**
	 * Mirrors the visibility of the payment-type row. setTransferTypeVisible keeps the two in
	 * step, and setupViews reapplies the saved value.
	 */
	public boolean overpaymentRowVisible = false;
	/**
	 * True when the destination is a recipient row rather than an account row; bindSelectedRow
	 * sets it on each selection.
	 */
	public boolean toRecipientSelected = false;
	/**
	 * Mirrors the button's enabled state so it survives recreation; bindTransferButton applies it
	 * to the new button.
	 */
	public boolean transferButtonEnabled;
	
	/**
	 * Overpayment and Transfer and Payoff fields
	 */
	public TransferUtils.LoanOverpaymentDisplayOption overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
	
	/**
	 * Formatted payoff amount set by loadPayOffAmount. getInsufficientAmountMessage puts it in the
	 * balance error when a pay-in-full option is chosen.
	 */
	public String overpaymentAmountText;

	/**
	 * RequestId passed to backend services
	 */
	public String requestId;

	/**
	 * True while the step-up activity is open. onActivityResult and onResume clear it, and
	 * onResume also dismisses the dialog that is still showing.
	 */
	public boolean stepUpPending = false;
	/**
	 * The amount string that requests send. It starts as "0.00". Pay-in-full sets a "0.01"
	 * placeholder, loadPayOffAmount replaces that with the payoff amount, and otherwise
	 * onTransferButtonClicked copies the control's text here.
	 */
	public String amountText = null;
	/**
	 * Formatted fee shown in the confirmation dialog, or null for no fee row. It is cleared before
	 * each submission so a stale fee never appears.
	 */
	public String transferFee = null;
	/**
	 * Data containers from backend service calls
	 */
	public AccountDetailsDataContainer accountDetailsContainer;

	/**
	 * Account type of the row chosen last. createOverpaymentSheet uses it to choose which
	 * payment-type options to list.
	 */
	public String selectedToAccountType;

	public void loadVerifySourceFundsSetting()
	{
		// Parsed with Boolean.parseBoolean, so only a case-insensitive "true" enables the check. A
		// missing settings container or a null config value leaves it false.
		if(AppSettingsDataContainer.getInstance() != null
				&& ConfigCache.getRegDDString(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null)
		{
			verifySourceFunds = Boolean.parseBoolean(ConfigCache.getRegDDString(R.bool.default_verify_source_funds, "transferVerifySourceFunds"));
		}
		else
		{
			verifySourceFunds = false;
		}
	}

	/*
	 * Information Dialog for transfers close to the FI's end-of-day cutoff time
     */
	public boolean firstResumePending = true;
	public final void showInformationDialog()
	{
		// The cutoff message has its "${HH:mm}" token replaced with
		// TransferUtils.cutoffRemainingTime. The dialog can't be cancelled, so the user must press
		// a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setTitle(R.string.Dialog_Information_Title).setMessage(LabelResolver.replace(TransferUtils.getCutoffMessage(), "${HH:mm}", TransferUtils.cutoffRemainingTime)).setCancelable(false);
		// With SRT enabled the user can continue to the subscription editor; otherwise only an OK
		// button is offered.
		if(TransferUtils.isSrtEnabled())
		{
			builder.setNegativeButton(R.string.AlertButton_Dismiss, (dialog, id) -> onInfoDismissed(dialog, id)).setPositiveButton(R.string.AlertButton_Continue, (dialog, id) -> onSubscriptionEditConfirmed(dialog, id));
		}
		else
			builder.setNegativeButton(R.string.AlertButton_OK, (dialog, id) -> onInfoOk(dialog, id));
		builder.create().show();
	}

	private void onInfoOk(DialogInterface d, int id) {
		dismissDialog();
	}

	private void onInfoDismissed(DialogInterface d, int id) {
		dismissDialog();
	}

	/**
	 * Launched through activityResultLauncher, so the editor's result comes back in onSubmitResult
	 * rather than in onActivityResult.
	 */
	private void onSubscriptionEditConfirmed(DialogInterface d, int id) {
		subscriptionEditPending = true;
		Intent intent = new Intent(context, SRTEditSubscriptionActivity.class);
		activityResultLauncher.launch(intent);
	}

	public final void updateTransferTypeLabel() {
		((TextView) findViewFromAny(R.id.tr_transfer_type_input)).setText(overpaymentOption.toString());
		// Announces the new label with its prefix through announceText, which does nothing unless
		// accessibility is on.
		this.announceText(Utils.getStringOrNull(R.string.transfer_type_prefix) + overpaymentOption.toString());
	}

	private void onOverpaymentSelected(AdapterView<?> parent, View v, int pos, long id)
	{
		// The previous option is kept before it is overwritten so updateOverpaymentVisibility can
		// tell when the user leaves a pay-in-full option.
		TransferUtils.LoanOverpaymentDisplayOption prevSelectedOption = overpaymentOption;
		overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption) parent.getItemAtPosition(pos);
		updateTransferTypeLabel();
		dismissSheetAndReset();
		updateOverpaymentVisibility(prevSelectedOption);
	}

	/**
	 * For pay-in-full the amount row is hidden and amountText becomes "0.01" with amountEntered
	 * true, so validateAndSubmit gets past its amount-entered step before the real payoff is
	 * known. Leaving pay-in-full resets the amount: for example REGULAR, then pay-in-full, then
	 * another option gives "0.01" and then "0.00" with amountEntered false, so the user must type
	 * an amount again.
	 */
	private void updateOverpaymentVisibility(TransferUtils.LoanOverpaymentDisplayOption prevSelectedOption) {
		if (TransferUtils.isPayInFullOption(overpaymentOption)) {
			amountRow.setVisibility(View.GONE);
			transferTypeTopBorder.setVisibility(View.GONE);
			amountText = "0.01";
			amountEntered = true;
		} else {
			if (TransferUtils.isPayInFullOption(prevSelectedOption)) {
				amountText = "0.00";
				amountControl.setAmount("0.00");
				amountEntered = false;
			}
			transferTypeTopBorder.setVisibility(View.VISIBLE);
			amountRow.setVisibility(View.VISIBLE);
		}
	}
	
	private AdapterView.OnItemClickListener createOverpaymentItemClickListener() {
		return (AdapterView.OnItemClickListener) (parent, v, pos, id) -> onOverpaymentSelected(parent, v, pos, id);
	}

	/**
	 * Uses the source row as the announcing view. It does nothing before setupViews assigns that
	 * row, or for empty text.
	 */
	private void announceForAccessibilityText(String text)
	{
		if(fromAccountRow == null || TextUtils.isEmpty(text))
			return;
		fromAccountRow.announceForAccessibility(text);
	}

	/**
	 * Opens the payment-type sheet. createOverpaymentSheet sets bottomSheetType to 102, so an open
	 * sheet is restored after recreation.
	 */
	private void onFromTypeClicked(View v)
	{
		v.requestFocus();
		View sheet = createOverpaymentSheet();
		showBottomSheet(sheet);
	}	

	private View.OnClickListener createTypeClickListener()
	{
		return (View.OnClickListener) v -> onFromTypeClicked(v);
	}

	public final void applyMinimumPayment(Account account)
	{
		// The minimum payment wins over the next payment, and "0.00" is used when both are empty.
		// For example, min "" and next "125.00" give 125.00 with amountEntered true. When both are
		// empty amountEntered is left unchanged. Only the control is set; amountText picks the
		// value up when the button is pressed.
		String min = account.getMinimumPaymentAmount();
		String next = account.getNextPayment();
		String amount = "0.00";
		if(!TextUtils.isEmpty(min))
		{
			amountEntered = true;
			amount = min;
		}
		else if(!TextUtils.isEmpty(next))
		{
			amountEntered = true;
			amount = next;
		}
		amountControl.setVisibility(View.VISIBLE);
		amountControl.setAmount(amount);
	}
	
	public void hideTransferButton()
	{
		// INVISIBLE keeps the button's layout space, and the false flag is what
		// onSaveInstanceState stores.
		transferButton.setVisibility(View.INVISIBLE);
		transferButtonEnabled = false;
	}

	private void onTransferButtonClicked(View v)
	{
		// The fee is cleared before the cutoff check so an earlier attempt's fee can't reach the
		// confirmation dialog.
		transferFee = null;
		AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER);
		InputMethodManager imm = (InputMethodManager)getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);

		// Inside the cutoff window the information dialog replaces the submission and no request
		// is sent. Clearing firstResumePending stops onNotificationPending from showing the same
		// dialog a second time.
		if (TransferUtils.isWithinCutoffWindow()) {
			firstResumePending = false;
			showInformationDialog();
			return;
		}

		if(!validateAndSubmit())
		{
			return;
		}

		// The button is disabled only after validation passes. Failed validation leaves it usable
		// so the user can correct the input.
		setTransferButtonEnabled(false);

		// Pay-in-full first asks for the payoff amount with code 11. The payoff reply is handled
		// in onNotificationPending, which validates again and then shows the confirmation.
		if (TransferUtils.isPayInFullOption(overpaymentOption)) {
			requestPayoffAmount();
		} else {
			amountText = amountControl.getAmountString();
			submitAnyTransferOrFalse();
		}
	}
	
	public boolean submitAnyTransferOrFalse() {
		// An account destination takes precedence over a recipient. The result is false, and
		// nothing is sent, when neither is set.
		transferFee = null;

		if (toAccount != null) {
			submitTransfer(12);
		} else if (intraFiRecipient != null) {
			submitRecipientTransfer(14);
		} else {
			return false;
		}
		return true;
	}

	// asks the backend for the payoff amount of the selected account
	private void requestPayoffAmount()
	{
		// Only account destinations get here. selectRecipientRow resets the option to REGULAR and
		// hides the type row, so a recipient destination can't have a pay-in-full option.
		if (toAccount != null) {
			submitTransfer(11);
		}
	}

	private void submitDefaultTransfer()
	{
		// The final submission, with code 10 for accounts and 15 for recipients. onConfirmYes
		// reaches it through generateRequestId, and a successful step-up result in
		// onActivityResult calls it directly.
		if (toAccount != null){
			submitTransfer(10);
		}
		else if (intraFiRecipient != null){
			submitRecipientTransfer(15);
		}
	}
	
	private void generateRequestId()
	{
		// A new id is made only when the user confirms, so each confirmed transfer gets its own
		// id. A resubmission after step-up reuses the id from the confirmation.
		requestId = UUID.randomUUID().toString();
		submitDefaultTransfer();
	}

	public final void sendReloadMessage()
	{
		// Posts code 2, which makes the handler rebuild the destination rows if that sheet is
		// open.
		transferHandler.sendEmptyMessage(2);
	}

	public final void sendRefreshMessage()
	{
		// Posts code 1, which rebuilds the destination rows in the same way as code 2.
		transferHandler.sendEmptyMessage(1);
	}

	public final void submitRecipientTransfer(int requestCode)
	{
		// If a request is already outstanding the call is silently ignored. The recipient's id is
		// passed both as the destination account and as the recipient id of the command body.
		if(!transferInProgress)
		{
			transferInProgress = true;
			if (Utils.isEpoxyEnabled())
			{
				TransferMoneyRequestBody request = buildTransferRequest(requestCode,
						intraFiRecipient.getId(),
						intraFiRecipient.getId());

				dispatchTransfer(request, requestCode);
			}
			else
			{
				TransferUtils.getTransferType(requestCode, overpaymentOption);

				// The request-object path needs fromAccount to be set; validateAndSubmit ensures
				// this by refusing to continue without a source selection.
				IntraFITransferMoneyInfoObj reqInfo = buildIntraFITransferRequest(requestCode,
						fromAccount.getAcctIdentifier(), intraFiRecipient.getId());
				startLoadingRequest(reqInfo);
			}

		}
	}

	private void submitTransfer(int requestCode)
	{
		// Same guard as the recipient path. unknownClient is true when the destination's payment
		// rule is UNKNOWN_TO_CLIENT, and it changes the payment option name written into the
		// request.
		if (!transferInProgress) {
			transferInProgress = true;
			if (Utils.isEpoxyEnabled()) {
				TransferMoneyRequestBody request = buildTransferRequest(requestCode,
						toAccount.getAcctIdentifier(), null);

				dispatchTransfer(request, requestCode);
			} else {
				TransferUtils.getTransferType(requestCode, overpaymentOption);

				TransferMoneyInfoObj reqInfo = buildTransferMoneyInfo(requestCode,
						fromAccount.getAcctIdentifier(), toAccount.getAcctIdentifier(),
						toAccount.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT);
				startLoadingRequest(reqInfo);
			}
		}
	}

	private void dispatchTransfer(TransferMoneyRequestBody request, int requestCode)
	{
		// requestType and loadingMessage come from the request code, and TransferUtils.isTestType
		// on the derived transfer type chooses which command to run.
		int requestType = TransferUtils.mapTransferTypeToCode(requestCode);
		int loadingMessage = TransferUtils.getLoadingMessageResId(requestCode);
		TransferUtils.TransferType transferType = TransferUtils.getTransferType(requestCode, overpaymentOption);
		if (TransferUtils.isTestType(transferType)) {
			transferType.name();
			executeTestTransferCommand(requestType, loadingMessage, request);
		} else {
			transferType.name();
			executeTransferCommand(requestType, loadingMessage, request);
		}
	}

	private void executeTransferCommand(int requestType, int loadingMessage, TransferMoneyRequestBody request)
	{
		// Only the real transfer command carries requestId. The CallSign session id is refreshed
		// just before running it.
		PostTransferMoneyCommand command = new PostTransferMoneyCommand(requireContext(), "true", requestId, request, this);
		CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
		if (callSignHelper.isEnabled() && !TextUtils.isEmpty(callSignHelper.getJourneyId())) {
			callSignSession.setSessionId(callSignHelper.getJourneyId());
		}
		executeCommand(command, loadingMessage, requestType);
	}

	private void executeTestTransferCommand(int requestType, int loadingMessage, TransferMoneyRequestBody request)
	{
		// The test command takes no request id; apart from that it is set up the same way as the
		// real command.
		PostTestTransferMoneyCommand command = new PostTestTransferMoneyCommand(requireContext(), "true", request, this);
		CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
		if (callSignHelper.isEnabled() && !TextUtils.isEmpty(callSignHelper.getJourneyId())) {
			callSignSession.setSessionId(callSignHelper.getJourneyId());
		}
		executeCommand(command, loadingMessage, requestType);
	}

	public final TransferMoneyInfoObj buildTransferMoneyInfo(int requestCode, String acctFrom,
			String acctTo,
			boolean unknownClient)
	{
		TransferMoneyInfoObj reqInfo = new TransferMoneyInfoObj(requestCode);
		reqInfo.setAmount(getAmountText());
		reqInfo.setFromAccount(acctFrom);
		reqInfo.setToAccount(acctTo);
		reqInfo.setUserId(AppSession.getInstance().getCustomerGuid());

		reqInfo.setTransferType(TransferUtils.getTransferType(requestCode, overpaymentOption).name());
		// The payment option type is set for the seven listed options only. Any other option, such
		// as the pay-in-full ones, sends no payment option type.
		switch (overpaymentOption) {
			case REGULAR:
			case PRINCIPAL_ONLY:
			case INTEREST_ONLY:
			case ESCROW_ONLY:
			case FEES_ONLY:
			case EXCESS_TO_PRINCIPAL:
			case EXCESS_TO_INTEREST:
				String fmtOption = TransferUtils.getPaymentOptionTypeName(unknownClient, overpaymentOption);
				reqInfo.setPaymentOptionType(fmtOption);
				break;
			default:
				break;
		}
		// The memo is added only when non-empty, so a disabled or blank memo leaves the field
		// unset.
		String memo = getMemoText();
		if (!memo.isEmpty()) {
			reqInfo.setTransferMemo(memo);
		}
		return reqInfo;
	}

	public final IntraFITransferMoneyInfoObj buildIntraFITransferRequest(int requestCode, String acctFrom, String toRecipientId)
	{
		// Same as buildTransferMoneyInfo but with a recipient id in place of a destination
		// account, and without a payment option type.
		IntraFITransferMoneyInfoObj reqInfo = new IntraFITransferMoneyInfoObj(requestCode);
		reqInfo.setAmount(getAmountText());
		reqInfo.setFromAccount(acctFrom);
		reqInfo.setUserId(AppSession.getInstance().getCustomerGuid());
		reqInfo.setTransferType(TransferUtils.getTransferType(requestCode, overpaymentOption).name());
		reqInfo.setToRecipientId(toRecipientId);
		String memo = getMemoText();
		if (!memo.isEmpty()) {
			reqInfo.setTransferMemo(memo);
		}

		return reqInfo;
	}

	private TransferMoneyRequestBody buildTransferRequest(int requestCode, String acctTo, String recipientId)
	{
		// The amount goes through Double.parseDouble. For example, amountText "$1,234.50" with a
		// currency string of "$" becomes "1234.50" and then 1234.5. A null amountText gives "",
		// which makes parseDouble throw.
		TransferUtils.TransferType transferType = TransferUtils.getTransferType(requestCode, overpaymentOption);

		int fmtOption = TransferUtils.getPaymentOptionCode(
				TransferUtils.toPaymentOptionType(overpaymentOption));

		return new TransferMoneyRequestBody(
				Double.parseDouble(getAmountText()),
				fromAccount.getAcctIdentifier(), getMemoText(),
				TransferUtils.isLocPaydownType(transferType),
				fmtOption,
				TransferUtils.isPayoffType(transferType),
				acctTo,
				recipientId);
	}

	private EpoxyTransferResponse toEpoxyTransferResponse(TransferResponseModel model)
	{
		// Copies every field from the response's nested transfer record, which must be present. A
		// null model gives null.
		if (model != null) {
			TransferResponseModel.TransferResponse transferResponse = model.getTransferResponse();
			return new EpoxyTransferResponse.Builder(transferResponse.getFromAccountId(),
					transferResponse.getToAccountId())
					.fromAccountAvailableBalance(transferResponse.getFromAccountAvailableBalance())
					.toAccountBalance(transferResponse.getToAccountBalance())
					.fromAccountBalance(transferResponse.getFromAccountBalance()).regE(transferResponse.getRegE())
					.toAccountAvailableBalance(transferResponse.getToAccountAvailableBalance())
					.toAcctPayOffAmount(transferResponse.getToAcctPayOffAmount())
					.transferFee(transferResponse.getTransferFee()).transferStatus(transferResponse.getTransferStatus())
					.build();
		}
		return null;
	}

	private String getInsufficientAmountMessage()
	{
		// The message includes the payoff amount only when pay-in-full is chosen and
		// loadPayOffAmount has already filled it in.
		if (TransferUtils.isPayInFullOption(overpaymentOption) && !TextUtils.isEmpty(overpaymentAmountText)) {
			return Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, overpaymentAmountText);
		}
		return Utils.getStringOrNull(R.string.dialog_insufficient_amount);
	}
	
	private String getAmountText()
	{
		String amount;
		
		if(amountText != null)
		{
			// Removes the currency string and grouping commas and then trims, so formatted text
			// can be parsed as a number. A null amountText gives "".
			amount = amountText.replace(Utils.getCurrencyFormat(), "").replace(",", "").trim();
		}
		else
		{
			amount = "";
		}
		
		return amount;
	}

	public final View.OnClickListener createAmountClickListener()
	{
		return v -> onTransferButtonClicked(v);
	}

	public void sendCompleteMessage()
	{
		// Dialog id 104 becomes the confirmation dialog in createDialogFor.
		showDialogWithCaller(104);
	}

	private void announceText(CharSequence text)
	{
		// The announcement goes through the handler as message 99, so it runs after the current
		// main-thread work, for example after a sheet has been shown. It is skipped when
		// accessibility is off, the handler is gone, or the text is empty.
		if (AccessibilityHelper.isAccessibilityEnabled(context) && transferHandler != null && !TextUtils.isEmpty(text)) {
			Bundle data = new Bundle();
			data.putString(ACCESSIBILITY_STRING_KEY, text.toString());
			Message msg = new Message();
			msg.what = 99;
			msg.setData(data);
			transferHandler.sendMessage(msg);
		}
	}
		
	/*
	 * Requesting an FdicUI model for the current account(s) to be transferred
	 * Precondition: fromAccount and toAccount have been previously set
	 * Postcondition: FdicUI is applied to the view, based on the result of the request
	 */
	private void logFdicPageIfReady()
	{
		// Requires both ends to be accounts. A recipient destination leaves toAccount null, so no
		// FDIC tagging is done for it.
		if (toAccount != null && fromAccount != null) {
			applyFdicUi(FdicHelper.getFdicUi(toAccount, fromAccount));
		}
	}
	
	/*
	 * Tagging the view with FdicUI based on the given model
	 */
	private void applyFdicUi(FdicUI ui)
	{
		FdicHelper.applyFdicUi(fragmentView, FdicPages.TRANSFER, ui);
	}

	/**
	 * Open the transfer detail screen and close the host
	 */
	public final void openTransferDetail()
	{
		Intent intent = new Intent(context, TransferDetailActivity.class);
		// The recipient nickname is added whenever a recipient is set. The destination extras use
		// toAccount when present and the recipient otherwise.
		intent.putExtra("from Account", TransferUtils.getAccountDisplayName(fromAccount));
		intent.putExtra("Transfer Account", amountText);
		intent.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());

		if(intraFiRecipient != null)
		{
			intent.putExtra("RECIPIENTNICKNAME", intraFiRecipient.getNickName());
		}

		if(toAccount != null)
		{
			intent.putExtra("to Account", TransferUtils.getAccountDisplayName(toAccount));
			intent.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
		}
		else if(intraFiRecipient != null)
		{
			intent.putExtra("to Account", intraFiRecipient.getIntraFIRecipientName());
			intent.putExtra("displayToAccNumber", intraFiRecipient.getDisplayAccountNumber());
		}

		startActivity(intent);

		// The host is finished right after starting the detail screen, so back navigation does not
		// return to this form.
		finishHost();
	}
	
	/**
	 * Convert the account array from the response data container to a list
	 * @param container accountDetails response
	 * @return list of accounts details or null if the container is null
	 */
	public final List<Account> toAccountList(AccountDetailsDataContainer container)
	{
		if (container != null)
		{
			// The sorted list comes from the container; a null container gives null, which callers
			// treat the same as no accounts.
			return container.getSortedList();
		}
		return null;
	}

	public final boolean isSameAccount()
	{
		// Compares with Account.equals. It is false while no source is chosen.
		return fromAccount != null && fromAccount.equals(toAccount);
	}

    /**
     * Checks for validity of the transfer amount and shows information dialogs for errors
     */
	public boolean validateAndSubmit()
	{
		// Checks run in order and stop at the first failure: source chosen, destination chosen,
		// amount entered, minimum, range or balance, same account, recipient limit. A missing
		// selection opens its sheet or the amount field through performClick instead of showing an
		// error. Nothing is submitted here.
		String tranferAmount = getTransferAmountForRequest();

		boolean status = false;
		boolean parsed = false;
		float tranferAmountInt;
		try {
			// A non-numeric amount becomes 0 and then goes through the minimum check. status still
			// stays false because parsed is false.
			tranferAmountInt = Float.parseFloat(tranferAmount);
			parsed = true;
		} catch (Exception e) {
			tranferAmountInt = 0F;
		}
		if (!fromAccountSelected) {
			fromAccountRow.performClick();
		} else if (!toAccountSelected) {
			toAccountRow.performClick();
		} else if(!amountEntered) {
			amountRow.performClick();
		} else if (TextUtils.isEmpty(tranferAmount) || (tranferAmountInt < Float.parseFloat(Utils.getStringOrNull(R.string.transfer_min_amount)))) {
			String minTransferAmount = Utils.formatCurrency(Utils.getStringOrNull(R.string.transfer_min_amount));
			showErrorDialog(Utils.getFormattedString(R.string.Invalid_ammount_filled, minTransferAmount), R.string.Dialog_Information_Title);

		} else {
			if(!isAmountOutOfRange(tranferAmountInt)){
				if (isSameAccount()) {
					showErrorMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title);
				} else {
					// The limit breach is logged with the English text of the message, the source
					// account number and the amount.
					if (isLimitExceeded(tranferAmountInt)) {
						int errorResourceId = R.string.transfer_limit_exceeds;
						showErrorMessage(errorResourceId, R.string.Dialog_Information_Title);
						TransferUtils.logTransferEvent(TransferUtils.getEnglishString(errorResourceId), fromAccount.getDisplayAccNumber(), getTransferAmountForRequest());
					} else {
						status = parsed;
					}
				}
			}
		}
		return status;

	}

	public final boolean isLimitExceeded(float amount){
			// Applies only to recipient transfers when TIN is off and intra-FI transfers are
			// enabled; account-to-account transfers never hit this limit.
			return (!AppSession.getInstance().isTinEnabled()
					&& IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()
					&& toAccount == null
					&& intraFiRecipient != null
					&& TransferUtils.exceedsIntraFiTransferLimit(amount));

	}

	public final boolean isAmountOutOfRange(float amount)
	{
		if (verifySourceFunds) {

			// Uses the available balance unless it is null or exactly "0.00", then the current
			// balance under the same rule, and otherwise 0. For example, available "0.00" and
			// current "250.00" give 250, so an amount of 300 shows the insufficient-funds dialog.
			float avlbalance = fromAccount.getAvailableBalance() == null || fromAccount.getAvailableBalance().equalsIgnoreCase("0.00")? fromAccount.getCurrentBalance() == null || fromAccount.getCurrentBalance().equalsIgnoreCase("0.00") ? 0F : Float.parseFloat(fromAccount.getCurrentBalance()): Float.parseFloat(fromAccount.getAvailableBalance());

				if (amount > avlbalance) {
					showErrorDialog(getInsufficientAmountMessage(), R.string.Dialog_Information_Title);
					return true;
				}
		} else {
			int maxAmountErrorResourceId = R.string.tranfer_max_amount;
			// Without the source-funds check only the fixed maximum resource applies. This method
			// shows the dialog itself as well as returning true.
			if (amount > Float.parseFloat(Utils.getStringOrNull(maxAmountErrorResourceId))) {
				String fmtMaxAmount = Utils.formatCurrency(Utils.getStringOrNull(maxAmountErrorResourceId));
				showErrorDialog(Utils.getFormattedString(R.string.Invalid_max_ammount_filled, fmtMaxAmount), R.string.Dialog_Information_Title);
				return true;
			}
		}
		return false;
	}

	/**
	 * Handling the Transfer Amount for request
	 * Postcondition: The request amount according to the type of overpayment is formatted and returned
	 */
	public String getTransferAmountForRequest()
	{
		String amount;
		
		// Pay-in-full reads amountText, which is "0.01" before the payoff arrives and the payoff
		// amount after loadPayOffAmount. Other options read the control's live text.
		if (TransferUtils.isPayInFullOption(overpaymentOption)) {
			amount = amountText.replace(Utils.getCurrencyFormat(), "").replace(",", "").trim();
		} else {
			amount = getAmountString();
		}
		
		return amount;
	}
	
	/**
	 * Populate the FROM or TO row with the selected list item
	 * @param row selected row
	 * @param type FROM or TO
	 */
	public final void bindSelectedRow(TransferListItem row, int type)
	{
		// Row type 0 carries an Account, and type 1, a recipient, is accepted only for the
		// destination side (101). Any other side value returns early without touching any
		// selection.
		if (row.getType() == 0) {
			Account from;
			TextView fromRegDLine = (TextView) findViewFromAny(R.id.tr_from_regd_line);
			TextView regulationAmountLabel = (TextView) findViewFromAny(R.id.tr_to_payoff_amount_line);
			TextView line1;
			TextView line2;
			TextView line3;

			switch (type) {
				case 100:
					line1 = (TextView) findViewFromAny(R.id.tr_from_top_line);
					line2 = (TextView) findViewFromAny(R.id.tr_from_middle_line);
					line3 = (TextView) findViewFromAny(R.id.tr_from_bottom_line);
					break;
				case 101:
					line1 = (TextView) findViewFromAny(R.id.tr_to_top_line);
					line2 = (TextView) findViewFromAny(R.id.tr_to_middle_line);
					line3 = (TextView) findViewFromAny(R.id.tr_to_bottom_line);
					break;
				default:
					return;
			}
			String toAccountMessage = row.getDisplayName();
			line1.setVisibility(View.VISIBLE);
			line1.setText(toAccountMessage);
			line1.setContentDescription(toAccountMessage);
			// row.getTarget() is cast to Account for both sides; the variable name "from" is also
			// used for the destination.
			from = (Account) row.getTarget();
			AccountDisplayUtils.populateAccountViews(from, type, line1, line2, line3, regulationAmountLabel);
			String prefix;
			if (100 == type) {
				findViewFromAny(R.id.tr_from_layout).setVisibility(View.VISIBLE);
				fromAccount = from;
				// The index is found in a freshly built source list using TransferListItem.equals.
				// A row not found gives -1, which also leaves the selection flag false. setupViews
				// relies on this index after recreation.
				fromItemIndex = indexOfRow(getFromRows(), row);
				fromAccountSelected = -1 != fromItemIndex;
				updateSelectionState();

				// hyper link for RegD text
				fromRegDLine.setVisibility(View.GONE);
				if (AccountHelper.hasRegD(from)) {
					String text = AccountHelper.buildRegDText(from);
					if (!TextUtils.isEmpty(text)) {
						fromRegDLine.setText(text);
						fromRegDLine.setVisibility(View.VISIBLE);
					}
				}
				prefix = Utils.getStringOrNull(R.string.from_account_prefix);
			} else {
				// An account destination and a recipient are mutually exclusive: choosing one
				// clears the other and swaps which layout is shown.
				toRecipientSelected = false;
				findViewFromAny(R.id.tr_to_layout).setVisibility(View.VISIBLE);
				findViewFromAny(R.id.tr_to_recipient_layout).setVisibility(View.GONE);

				toAccount = from;
				intraFiRecipient = null;
				toItemIndex = indexOfRow(getToRows(), row);
				toAccountSelected = -1 != toItemIndex;
				updateSelectionState();
				prefix = Utils.getStringOrNull(R.string.to_account_prefix);
				String cm = TransferUtils.getContextualMessage(from.getAccountType());
				// The context message row appears only when TransferUtils has a message for the
				// destination's account type.
				if (cm == null) {
					contextMessageRow.setVisibility(View.GONE);
				} else {
					contextMessageRow.setVisibility(View.VISIBLE);
					((TextView) findViewFromAny(R.id.transfer_context_msg_label)).setText(cm);
					contextMessageIcon.setContentDescription(cm);
				}
			}

			// The announcement is the side prefix followed by whatever text the populated lines
			// currently show.
			prefix += AccountDisplayUtils.getVisibleText(line1, line2, line3, regulationAmountLabel);
			announceText(prefix);
		} else if (101 == type && 1 == row.getType()) {
			toRecipientSelected = true;
			findViewFromAny(R.id.tr_to_layout).setVisibility(View.GONE);
			findViewFromAny(R.id.tr_to_recipient_layout).setVisibility(View.VISIBLE);

			// update the view with recipient information
			contextMessageRow.setVisibility(View.GONE);
			TextView recipientNameLine = (TextView) findViewFromAny(R.id.tr_to_recipient_line);
			String toAccountName = row.getDisplayName();
			recipientNameLine.setText(toAccountName);
			recipientNameLine.setContentDescription(toAccountName);

			// set the object data
			intraFiRecipient = (IntraFIRecipientBaseDataContainer) row.getTarget();
			// Selecting a recipient clears toAccount, which also stops FDIC tagging and makes
			// requests use the recipient paths.
			toAccount = null;
			toItemIndex = indexOfRow(getToRows(), row);
			toAccountSelected = -1 != toItemIndex;
			updateSelectionState();
			announceText(Utils.getStringOrNull(R.string.to_recipient_prefix) + row.getDisplayName());
		}
		// Runs after every successful bind, but only applies FDIC when both ends are accounts.
		logFdicPageIfReady();
	}

	public final int indexOfRow(List<TransferListItem> rows, TransferListItem target)
	{
		// Linear scan; the first row that is equal wins, and -1 means not found.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).equals(target)) {
				return i;
			}
		}
		return -1;
	}

	public final void selectRecipientRow(int type, TransferListItem row)
	{
		// After binding, the amount row is shown, the payment option goes back to REGULAR and the
		// payment-type row is hidden for recipients.
		bindSelectedRow(row, type);
		amountRow.setVisibility(View.VISIBLE);
		selectedToAccountType = row.getFiAccountType();
		overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
		setTransferTypeVisible(false);
	}
	
	public final void selectFromRow(int type, TransferListItem row)
	{
		// Called with 101 by onRowClicked and restoreArgumentSelection. Each new destination
		// resets the amount to "0.00" and the option to REGULAR.
		bindSelectedRow(row, type);
		amountText = "0.00";
		amountControl.setAmount("0.00");
		amountRow.setVisibility(View.VISIBLE);
		selectedToAccountType = row.getFiAccountType();
		overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
		Account account = (Account)row.getTarget();
		// The payment-type row appears only for accounts that
		// TransferUtils.isLoanOverpaymentEligible accepts.
		if (TransferUtils.isLoanOverpaymentEligible(account)) {
			setTransferTypeVisible(true);
		} else {
			setTransferTypeVisible(false);
		}
	}

	public String getAmountString()
	{
		return amountControl.getAmountString();
	}

	public boolean isHelocWarningVisible() {
		// True only when a HELOC source is selected and a warning text is configured.
		return (helocSelected && TransferUtils.getHelocWarning() != null);
	}

	public void updateAmountDisplay() {
		amountRow.setContentDescription(buildAccessibilitySummary());
		if (isHelocWarningVisible()) {
			helocWarningView.setText(TransferUtils.getHelocWarning());
			helocWarningView.setContentDescription(TransferUtils.getHelocWarning());
			helocWarningView.setVisibility(View.VISIBLE);
		}else{
			helocWarningView.setVisibility(View.GONE);
		}
	}

	public CharSequence buildAccessibilitySummary()
	{
		// The summary is the label, a carriage return, and the amount formatted by
		// AccessibilityHelper.formatBalance, with the HELOC warning appended directly after it
		// when shown.
		StringBuilder summary = new StringBuilder(Utils.getStringOrNull(R.string.Transfer_amount) + "\r" + AccessibilityHelper.formatBalance(getAmountString()));
		if (isHelocWarningVisible()) {
			summary.append(TransferUtils.getHelocWarning());
		}
		return summary.toString();
	}

	public final List<Account> getEligibleAccounts(int route)
	{
		AccountDetailsDataContainer data = (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
		// Accounts are read from AppSession each time and filtered by side (100 or 101) and by
		// verifySourceFunds; a missing container passes null to the filter.
		return AccountHelper.filterTransferAccounts(toAccountList(data), route, verifySourceFunds);
	}

	public List<TransferListItem> getFromRows()
	{
		List<TransferListItem> rtn;
		List<Account> eligibleAccounts = getEligibleAccounts(100);
		rtn = new ArrayList<>(eligibleAccounts.size());
		TransferUtils.addAccountItems(rtn, eligibleAccounts, 100);
		// A labelled placeholder row of type 91 is added when no account qualifies, so the sheet
		// is never empty.
		if (rtn.isEmpty()) {
			TransferUtils.addLabeledItem(rtn, 91, Utils.getStringOrNull(R.string.no_eligible_account));
		}
		return rtn;
	}

	public List<TransferListItem> getToRows()
	{
		List<Account> eligibleAccounts = getEligibleAccounts(101);
		List<TransferListItem> rtn = new ArrayList<>(eligibleAccounts.size());
		// Account rows (or the placeholder) come first and recipient rows are appended after them,
		// so recipient row indexes depend on how many accounts qualify.
		TransferUtils.addAccountItems(rtn, eligibleAccounts, 101);
		if (rtn.isEmpty()) {
			TransferUtils.addLabeledItem(rtn, 91, Utils.getStringOrNull(R.string.no_eligible_account));
		}
		addRecipientRows(rtn);
		return rtn;
	}

	public void addRecipientRows(List<TransferListItem> rows)
	{
		if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {
			// Three cases: loaded, which appends recipients and applies any pending removal mark;
			// failed, which adds an error row of type 92; still loading or not started, which adds
			// only a separator.
			if (recipientLoadManager.isLoadFinished() && !recipientLoadManager.isLoadFailed()) {
				IntraFIRecipientsUtils.INSTANCE.addRecipientsToTransferList(rows);
				if (pendingRemoveRow != null) {
					markSelectedRow(rows, pendingRemoveRow);
					pendingRemoveRow = null;
				}
			} else if (recipientLoadManager.isLoadFailed()) {
				String errText = Utils.getStringOrNull(R.string.intra_fi_error_recipients);
				TransferUtils.addLabeledItem(rows, 92, errText);
			} else {
				TransferUtils.addSeparatorItem(rows);
			}
		}

	}

	public final void markSelectedRow(List<TransferListItem> rows, RowTrackingStruct rowData)
	{
		if (rowData != null) {
			Iterator<TransferListItem> rowItr = rows.iterator();
			TransferListItem row;
			boolean selectedMarked = false;
			// Stops at the first row whose type and id both match. Rows that do not match are left
			// unchanged.
			while (!selectedMarked && rowItr.hasNext()) {
				row = rowItr.next();
				if (row.getType() == rowData.getRowType() && row.getId().equals(rowData.getRowId())) {
					selectedMarked = true;
					row.setMarkedForRemoval(true);
				}
			}
		}
	}

	/**
	 * Empty hook called after every selection change in bindSelectedRow; subclasses can override
	 * it.
	 */
	public void updateSelectionState()
	{
	}

	private void onConfirmYes(DialogInterface dialog, int which)
	{
		// The button is enabled again right after the final submission starts. transferInProgress
		// still blocks a second request.
		dismissDialog();
		generateRequestId();
		setTransferButtonEnabled(true);
	}

	private void onTransferCancelled(DialogInterface dialog, int which)
	{
		// Cancelling the confirmation sends nothing and gives the button back to the user.
		dismissDialog();
		setTransferButtonEnabled(true);
	}

	private void onBackendErrorDismissed(DialogInterface dialog, int which) {
		dismissDialog();
		// Both dismissal handlers clear the pending recipient selection and undo the swipe mark on
		// its row.
		clearRecipientSelection();
	}

	private void onRecipientBlockAcknowledged(DialogInterface dialog, int which) {
		dismissDialog();
		clearRecipientSelection();
	}

	private void onDeleteRecipientConfirmed(DialogInterface dialog, int which) {
		dismissDialog();
		// Only collapses the expanded row. The recipient itself is removed in onCollapsed.
		refreshAccountAdapter();
	}

	private void onDeleteRecipientCancelled(DialogInterface dialog, int which) {
		dismissDialog();
		clearRecipientSelection();
	}

	/**
	 * The recipient destination; it is never set together with toAccount.
	 */
	public IntraFIRecipientBaseDataContainer intraFiRecipient = null;
	/**
	 * Created in onCreateView, before savedInstanceState is applied to it.
	 */
	public RecipientLoadManager recipientLoadManager;

	@Override
	public void onActivityResult(int a, int b, Intent intent)
	{
		// Request 100 is the step-up activity started by launchStepUpAuthentication. Result 101
		// resubmits the confirmed transfer, a cancel only dismisses the dialog, and any other
		// result shows the backend error.
		if (100 == a) {
			stepUpPending = false;
			if (101 == b) {
				submitDefaultTransfer();
			} else if (Activity.RESULT_CANCELED != b) {
				showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
			} else {
				dismissDialog();
			}
		} else {
			super.onActivityResult(a, b, intent);
		}
	}

	/**
	 * Registered during field initialisation because registerForActivityResult must be called
	 * before the fragment is started.
	 */
	public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(), this::onSubmitResult);

	private void onSubmitResult(ActivityResult result) {
		// Result codes 103, 104 and 105 set returningFromSubmit so the subscription reply that
		// follows does not change the button state or show a dialog.
		if (103 == result.getResultCode() ||
			104 == result.getResultCode() ||
			105 == result.getResultCode()) {
			returningFromSubmit = true;
			loadRecipientsIfNeeded();
		}
	}


	@Override
	@SuppressLint("ClickableViewAccessibility")
	public View onCreateView(LayoutInflater inflater0, ViewGroup parent0, Bundle savedInstanceState0)
	{
		// The handler and load manager are created before the saved state is read, because
		// restoreState writes into the manager.
		LayoutInflater inflater = inflateWithFactory(inflater0);
		fragmentView = inflater.inflate(R.layout.transfer_amount_layout,
				parent0, false);

		bottomSheetType = 0;
		transferHandler = new TransferHandler();
		transferHandler.setFragment(new WeakReference<>(this));
		recipientLoadManager = new RecipientLoadManager();
		selectedRow = null;
		pendingRemoveRow = null;
		transferInProgress = false;

		contextMessageRow = (LinearLayout) fragmentView.findViewById(R.id.tr_context_msg_row);
		contextMessageIcon = (ImageView) fragmentView.findViewById(R.id.context_msg_icon);

		MemoClickListener memoListener = new MemoClickListener();
		memoRow  = (LinearLayout) fragmentView.findViewById(R.id.tr_memo_row);
		memoRow.setOnClickListener(memoListener);
		memoRow.setOnTouchListener(memoListener);

		memoEditText  = (MyEditText) fragmentView.findViewById(R.id.tr_memo_text);
		// The memo watcher gets the row as its accessibility parent only when accessibility is
		// enabled; otherwise it updates no description.
		View accessibleTextViewParent = AccessibilityHelper.isAccessibilityEnabled(requireContext()) ? memoRow : null;
		memoEditText.addTextChangedListener(new MemoTextWatcher(memoEditText, accessibleTextViewParent));

		if (savedInstanceState0 != null)
		{
			// Restoring the manager's state before load() lets a saved loaded state with a cached
			// list skip the network fetch.
			recipientLoadManager.restoreState(savedInstanceState0);
			selectedRow = (RowTrackingStruct) savedInstanceState0.getParcelable(DELETE_TARGET_KEY);
			transferInProgress = savedInstanceState0.getBoolean(TRANSFER_IN_PROGRESS_KEY);
		}
		// Starts the recipient load on every creation. load() does nothing when intra-FI transfers
		// are disabled.
		recipientLoadManager.load();
		return fragmentView;
	}

	public final void restoreArgumentSelection()
	{
		Bundle args = this.getArguments();
		if (args != null) {
			// A non-empty argument under this key preselects that row as the destination and fills
			// in its minimum payment. It runs after setupViews, so it overrides any restored
			// destination.
			String payToToAccount = args.getString("pay button to Transfer", "");
			if (!TextUtils.isEmpty(payToToAccount)) {
				TransferListItem row = findRowById(payToToAccount);
				if (row != null) {
					selectFromRow(101, row);
					applyMinimumPayment((Account) row.getTarget());
				}
			}
		}
	}

	public void setHelocSelected(boolean v) {
		helocSelected = v;
		updateAmountDisplay();
	}

	@Override
	public void onDestroy()
	{
		// Setting the field to null stops new posts from announceText and sendNewRecipientMessage;
		// messages already queued hold only a weak reference to the fragment.
		transferHandler = null;
		if (mobile_sheetDialog != null) {
			dismissSheetAndReset();
		}
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		try {
			// The cutoff dialog is shown on resume either when intra-FI transfers are disabled or
			// once the first resume has already passed. Before that, onNotificationPending shows
			// it after the first reply. Any exception in this block is ignored so the rest of
			// onResume still runs.
			if (!IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled() || !firstResumePending) {
				subscriptionEditPending = false;
				Fragment f = (TransferAmountFragment) getParentFragmentManager().findFragmentByTag("f0");
				if (f != null && !f.isHidden() && TransferUtils.isWithinCutoffWindow()) {
					firstResumePending = false;
					showInformationDialog();
				}
			}
		} catch (Exception e) {
		}
		// A pending step-up means the user came back without a result, so the loading dialog is
		// closed.
		if (stepUpPending) {
			dismissDialog();
			stepUpPending = false;
		}
		// Registration here is paired with the unregister in onPause, so the cache notifies this
		// fragment only while it is resumed.
		Utils.getSharedCache().register(this);
		showNoAccountIfEmpty();
		SharedPrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_transfers);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		Utils.getSharedCache().unregister(this);
		super.onPause();
	}

	@Override
	public boolean onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

		// A swipe further than 100 pixels in either direction flags the row's recipient; the
		// method always returns true.
		if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE && Math.abs(dX) > 100){
			((TransferAccountsAdapter.RowViewHolder) viewHolder).updateRecipientFlag();
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState0)
	{
		savedInstanceState0.putBoolean(FROM_ITEM_SELECTED_BOOL, fromAccountSelected);
		savedInstanceState0.putBoolean(TO_ITEM_SELECTED_BOOL, toAccountSelected);
		savedInstanceState0.putInt(FROM_ITEM_SELECTED, fromItemIndex);
		savedInstanceState0.putInt(TO_ITEM_SELECTED, toItemIndex);
		savedInstanceState0.putBoolean(VERIFY_SOURCE_FUND_BOOL, verifySourceFunds);
		savedInstanceState0.putSerializable(TRANSFER_OVERPAYMENT_TYPE, overpaymentOption);
		savedInstanceState0.putString(SELECTED_TO_ACCOUNT_TYPE, selectedToAccountType);
		savedInstanceState0.putBoolean(SHOW_OVERPAYMENT_ROW, overpaymentRowVisible);
		savedInstanceState0.putBoolean(TRANSFER_BUTTON_ENABLED_KEY, transferButtonEnabled);
		savedInstanceState0.putBoolean(TRANSFER_IN_PROGRESS_KEY, transferInProgress);
		savedInstanceState0.putBoolean(HELOC_SELECTED,helocSelected);
		savedInstanceState0.putDouble(ENTERED_AMOUNT,enteredAmount);
		// The sheet type is saved only while the sheet is actually showing; otherwise restore
		// reads the default 0 and no sheet is reopened.
		if (mobile_sheetDialog != null && mobile_sheetDialog.isShowing()) {
			savedInstanceState0.putInt(BOTTOM_SHEET_TYPE_KEY, bottomSheetType);
		}
		// update the entered amount
		String amount = "0.00";
		if (amountControl != null) {
			String entered = amountControl.getAmountString();
			if (!LabelResolver.isBlank(entered)) {
				amount = entered;
			}
		}
		savedInstanceState0.putString(TRANSFER_AMOUNT, amount);
		savedInstanceState0.putBoolean(AMOUNT_ENTERED, amountEntered);
		savedInstanceState0.putString(TRANSFER_FEE_KEY, transferFee);
		if (selectedRow != null) {
			savedInstanceState0.putParcelable(DELETE_TARGET_KEY, selectedRow);
		}
		if (recipientLoadManager != null) {
			recipientLoadManager.saveState(savedInstanceState0);
		}
		// findSelectedRow returns a row only for the destination sheet, so only a recipient marked
		// for removal is carried over.
		if (bottomSheetType > 0) {
			RowTrackingStruct selected = findSelectedRow();
			if (selected != null) {
				savedInstanceState0.putParcelable(BOTTOM_SHEET_REMOVE_ROW, selected);
			}
		}
		super.onSaveInstanceState(savedInstanceState0);
	}

	@Override
	public void onViewCreated(View arg0, Bundle savedInstanceState0)
	{
		super.onViewCreated(arg0, savedInstanceState0);
		// The setup runs here only, after a subclass has bound its own views in onViewCreated.
		requestDialog(0);
		// restoreState8 must run before setupViews, which reads the restored indexes, flags and
		// amountText. restoreArgumentSelection comes last so a preselected destination wins.
		restoreState8(savedInstanceState0);
		setupViews(savedInstanceState0);
		restoreArgumentSelection();
		if (Utils.isEpoxyEnabled()) {
			CallSignHelper.start();
		}
	}


	public void restoreState8(Bundle savedInstanceState) {
		// A fresh start clears both selections, sets the amount to "0.00" and enables the button.
		// Only this branch reads the verify-funds setting again; a restore reuses the saved value.
		if (savedInstanceState == null) {
			toItemIndex = -1;
			fromItemIndex = -1;
			toAccountSelected = false;
			fromAccountSelected = false;
			amountText = "0.00";
			transferFee = null;
			bottomSheetType = 0;
			transferButtonEnabled = true;
			loadVerifySourceFundsSetting();
		} else {
			// Keys that are missing come back as 0, false or null. A missing sheet-type key gives
			// 0, meaning no sheet.
			toItemIndex = savedInstanceState.getInt(TO_ITEM_SELECTED);
			fromItemIndex = savedInstanceState.getInt(FROM_ITEM_SELECTED);
			verifySourceFunds = savedInstanceState.getBoolean(VERIFY_SOURCE_FUND_BOOL);
			toAccountSelected = savedInstanceState.getBoolean(TO_ITEM_SELECTED_BOOL);
			fromAccountSelected = savedInstanceState.getBoolean(FROM_ITEM_SELECTED_BOOL);
			amountEntered = savedInstanceState.getBoolean(AMOUNT_ENTERED);
			amountText = savedInstanceState.getString(TRANSFER_AMOUNT);
			transferFee = savedInstanceState.getString(TRANSFER_FEE_KEY);
			bottomSheetType = savedInstanceState.getInt(BOTTOM_SHEET_TYPE_KEY);
			transferButtonEnabled = savedInstanceState.getBoolean(TRANSFER_BUTTON_ENABLED_KEY);
			helocSelected = savedInstanceState.getBoolean(HELOC_SELECTED);
			enteredAmount = savedInstanceState.getDouble(ENTERED_AMOUNT);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void setupViews(Bundle savedInstanceState)
	{
		if (savedInstanceState != null) {
			overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption) savedInstanceState.getSerializable(TRANSFER_OVERPAYMENT_TYPE);
			selectedToAccountType = savedInstanceState.getString(SELECTED_TO_ACCOUNT_TYPE);
			overpaymentRowVisible = savedInstanceState.getBoolean(SHOW_OVERPAYMENT_ROW);
		}

		transferButton = (Button) findViewFromAny(R.id.Btn_TransferAmt);
		// Touches are ignored while another window covers the button.
		transferButton.setFilterTouchesWhenObscured(true);
		fromAccountRow = (LinearLayout) findViewFromAny(R.id.tr_from_row);
		toAccountRow =  (LinearLayout) findViewFromAny(R.id.tr_to_row);
		amountRow = (ConstraintLayout) findViewFromAny(R.id.tr_amount_row);
		transferTypeRow = (LinearLayout) findViewFromAny(R.id.tr_transfer_type);
		transferTypeTopBorder = findViewFromAny(R.id.transfer_type_row_top_border);

		amountControl = (MoneyControl) findViewFromAny(R.id.tfrAmntEditTxt);

		helocWarningView = (TextView) findViewFromAny(R.id.heloc_warning_textview_id);

		FromAccountClickListener fromListener = new FromAccountClickListener();
		fromAccountRow.setOnClickListener(fromListener);
		fromAccountRow.setOnTouchListener(fromListener);

		ToAccountClickListener toListener = new ToAccountClickListener();
		toAccountRow.setOnClickListener(toListener);
		toAccountRow.setOnTouchListener(toListener);

		AmountClickListener amountListener = new AmountClickListener();
		amountRow.setOnClickListener(amountListener);
		amountRow.setOnTouchListener(amountListener);
		// The same object handles clicks, touches and text changes. When accessibility is enabled
		// it is added a second time and the description is set at once.
		amountControl.addTextChangedListener(amountListener);
		if (AccessibilityHelper.isAccessibilityEnabled(requireContext())) {
			amountControl.addTextChangedListener(amountListener);
			amountRow.setContentDescription(buildAccessibilitySummary());

		}
			
		transferTypeRow.setOnClickListener(createTypeClickListener());
		
		// ADJUST_PAN shifts the window to keep the focused field visible, and STATE_UNCHANGED
		// keeps the keyboard as it was; dismissSheetAndReset later resets to ADJUST_PAN alone.
		getHostWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		// The control's input is limited to the range from 0 to the maximum resource, the same
		// maximum that isAmountOutOfRange checks.
		amountControl.setMinMaxFilter("0", Utils.getStringOrNull(R.string.tranfer_max_amount));
		accountDetailsContainer = (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
		bindTransferButton();
		List<Account> data = toAccountList(accountDetailsContainer);
		// With no accounts, the amount control is made non-editable and the button hidden. The
		// empty-state layout is shown only on a fresh start, because onResume handles it later as
		// well.
		if (data == null || data.isEmpty()){
			if(savedInstanceState == null) {
				showNoAccountIfEmpty();
			}
			amountControl.setClickable(false);
			amountControl.setOnEditorActionListener(null);
			amountControl.setEnabled(false);
			amountControl.setKeyListener(null);
			hideTransferButton();
		} else  {
			if (fromAccountSelected ) {
				// Saved indexes are used against freshly built row lists; an index that no longer
				// fits the list clears the selection.
				List<TransferListItem> fromRows = getFromRows();
				if (fromItemIndex >= 0 && fromItemIndex < fromRows.size()) {
					bindSelectedRow(fromRows.get(fromItemIndex), 100);
				} else {
					fromAccountSelected = false;
					fromItemIndex = -1;
				}
			}
			if (toAccountSelected) {
				List<TransferListItem> toRows = getToRows();
				if (toItemIndex >= 0 && toItemIndex < toRows.size()) {
					bindSelectedRow(toRows.get(toItemIndex), 101);
				} else {
					toAccountSelected = false;
					toItemIndex = -1;
				}
			}
		}
		// A restored state without an entered amount falls back to "0.00" before the control is
		// filled.
		if(amountEntered) {
			amountControl.setVisibility(View.VISIBLE);
		}else {
			amountText = "0.00";
		}

		amountControl.setAmount(amountText);
		setTransferTypeVisible(overpaymentRowVisible);
		switch (bottomSheetType)
		{
			case 100:
				showBottomSheet(createAccountListSheet(100));
				break;
			case 101:
				// The marked row is restored before showToAccountSheet rebuilds the rows, so
				// addRecipientRows can mark it again.
				if (savedInstanceState != null) {
					pendingRemoveRow = (RowTrackingStruct) savedInstanceState.getParcelable(BOTTOM_SHEET_REMOVE_ROW);
				}
				showToAccountSheet();
				break;
			case 102:
				showBottomSheet(createOverpaymentSheet());
				break;
			default:
				break;
		}
		memoConfiguration = TransferUtils.getTransferMemoConfiguration();
		// The memo row is only ever shown here. When the memo is disabled it keeps its layout
		// visibility and getMemoText returns "".
		if (memoConfiguration.isTransferMemoEnabled()) {
			memoRow.setVisibility(View.VISIBLE);
		}
	}

	public void setMemoText(String text)
	{
		if(memoEditText!=null && !TextUtils.isEmpty(text))
			memoEditText.setText(text);
	}

	public void setTransferTypeVisible(boolean visible) {
		// Showing the row also refreshes and announces the type label; the flag is kept in step
		// for saving.
		if (visible) {
			transferTypeRow.setVisibility(View.VISIBLE);
			updateTransferTypeLabel();
			overpaymentRowVisible = true;
		} else {
			transferTypeRow.setVisibility(View.GONE);
			overpaymentRowVisible = false;
		}
	}

	public void bindTransferButton() {
		// Applies the saved enabled state and attaches the click handler that starts the transfer
		// flow.
		transferButton.setEnabled(transferButtonEnabled);
		transferButton.setOnClickListener(createAmountClickListener());
	}

	public void setTransferButtonEnabled(boolean v)
	{
		transferButton.setEnabled(v);
		transferButtonEnabled = v;
	}

	public final void refreshAccountAdapter()
	{
		// Asks the open sheet's adapter to collapse its expanded row; it does nothing when no
		// sheet is open.
		if (accountListAdapter != null) {
			accountListAdapter.collapseExpandedRow();
		}
	}

	public void dismissSheetAndReset()
	{
		// State is cleared before dismissing. dismissListener then sets mobile_sheetDialog to
		// null.
		bottomSheetType = 0;
		this.accountRowList = null;
		this.accountListAdapter = null;
		ExpandedBottomSheetDialog dialog = mobile_sheetDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onNotificationPending()
	{
		// Branches on the request type recorded in AppSession. Both account reload paths in
		// setFingerprintCheck use 1002, whose branch opens the detail screen, so a completed
		// transfer passes through 1005 or 1064, then 1002, then the detail screen.
		int id = AppSession.getInstance().getAccountType();

		if (id == 1002) {
			SharedPrefsHelper.putBoolean("updateAcc", false);
			openTransferDetail();
		} else if (id == 1005 || id == 1064) {
			transferInProgress = false;
			SharedPrefsHelper.putBoolean("updateAcc", true);
			Utils.refreshAccounts();
			// Reloads account data, choosing the command or the request object depending on
			// whether the accounts home page is active.
			setFingerprintCheck();
		} else if (id == 1045) {
			// The payoff reply is loaded and validated again with the real amount before the
			// confirmation is shown.
			handleAccountResult(loadPayOffAmount());
		} else if (id == 1061) {
			recipientLoadManager.reload();
		} else if (id == 1062) {
			recipientLoadManager.onNewRecipientAdded();
		} else if (id == 1065 || id == 1066) {
			// The first request's reply ends the in-progress state so the confirmed submission can
			// run, loads the fee and opens the confirmation dialog.
			transferInProgress = false;
			loadTransferFee();
			sendCompleteMessage();
		} else if (id == 1067) {
			// Reply to the subscription lookup from loadRecipientsIfNeeded. With a selected
			// recipient, dialog 99 (delete confirmation) is shown only when it has no unexpired
			// transfer subscriptions, and otherwise dialog 98 (blocking message). Without a
			// selection, dialog 98 is shown.
			if (returningFromSubmit) {
				returningFromSubmit = false;
			} else {
				boolean noScheduledTransfers = true;
				if (selectedRow != null) {
					Subscriptions subscriptions = TransferUtils.getCachedSubscriptions();
					if (subscriptions != null && subscriptions.getUnexpiredSubscriptionCountForRecipientTransfer(TransferUtils.TransferType.LUCKY_TRANSFER.name(), selectedRow.getRowId()) != 0) {
						noScheduledTransfers = false;
					}
				} else {
					noScheduledTransfers = false;
				}
				setTransferButtonState(noScheduledTransfers);
			}
		}
		// The cutoff dialog is shown at most once this way, because the flag is cleared after the
		// first notification.
		if (firstResumePending && TransferUtils.isWithinCutoffWindow()) {
			showInformationDialog();
		}
		firstResumePending = false;
	}

	@Override
	public void onRecipientError(ErrorResponse errorResponse)
	{
		this.handleErrorResponse(errorResponse, "IntraFI Epoxy Error");
	}

	@Override
	public void onRecipientSelected(TransferListItem selected)
	{
		// Only acts while the destination sheet is open. Without SRT, or with SRT on the command
		// path, the delete confirmation is shown at once. Otherwise cached subscriptions decide,
		// and with no cache a lookup is started and onNotificationPending decides.
		if (101 == bottomSheetType && accountRowList != null && accountListAdapter != null) {
			selectedRow = new RowTrackingStruct(selected.getType(), selected.getId(), selected.getDisplayName());
			if(!TransferUtils.isSrtEnabled()){
				setTransferButtonState(true);
			}else if(TransferUtils.isSrtEnabled() && Utils.isEpoxyEnabled()){
				setTransferButtonState(true);
			}else {
				Subscriptions subscriptions = TransferUtils.getCachedSubscriptions();
				if (subscriptions != null) {
					setTransferButtonState(subscriptions.getUnexpiredSubscriptionCountForRecipientTransfer(TransferUtils.TransferType.LUCKY_TRANSFER.name(), selected.getId()) == 0);
				} else {
					loadRecipientsIfNeeded();
				}
			}
		}
	}

	@Override
	public void onCollapsed()
	{
		// Works out whether the collapsed row is the current destination recipient before anything
		// is removed, because removal changes the list.
		if (selectedRow != null) {
			boolean found = false;
			boolean isCurrentRecipient = false;
			if (101 == bottomSheetType && accountRowList != null) {
				Iterator<TransferListItem> rowItr = accountRowList.iterator();
				while (!found && rowItr.hasNext()) {
					TransferListItem row = rowItr.next();
					if (row.getType() == selectedRow.getRowType() && row.getId().equals(selectedRow.getRowId())) {
						selectedRow.getRowId();
						if (intraFiRecipient != null && row.getId().equals(intraFiRecipient.getId())) {
							isCurrentRecipient = true;
						}
						found = true;
					}
				}
			}
			RecipientLoadManager manager = recipientLoadManager;
			// The local removal also sets selectedRecipient, which the command path of
			// deleteRecipient needs, so the two calls must stay in this order. Only recipient rows
			// (type 1) are deleted remotely.
			if (manager != null && manager.removeRecipientById(selectedRow.getRowType(), selectedRow.getRowId()) && 1 == selectedRow.getRowType()) {
				deleteRecipient(selectedRow.getRowId());
			}
			selectedRow = null;
			// Message 3 also clears the destination because the removed recipient was selected.
			// Message 5 only rebuilds the list.
			if (found) {
				if (isCurrentRecipient) {
					transferHandler.sendEmptyMessage(3);
				} else {
					transferHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	public final void setTransferButtonState(boolean enable) {
		// Despite its name, this only chooses a dialog: 99 asks to confirm the recipient delete,
		// and 98 shows the blocking message.
		if (enable) {
			showDialogWithCaller(99);
		} else {
			showDialogWithCaller(98);
		}
	}

	public final void selectRecipientById(int type, String id)
	{
		if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {
			// Builds the destination rows fresh and takes the first row whose type and id match,
			// then acts as if that row had been tapped.
			Iterator<TransferListItem> it = getToRows().iterator();
			TransferListItem row = null;
			boolean found = false;
			while (!found && it.hasNext()) {
				row = it.next();
				if (row.getType() == type && row.getId().equals(id)) {
					found = true;
				}
			}
			if (found) {
				onRowClicked(101, row);
			}
		}
	}

	@Override
	public void onRowClicked(int type, TransferListItem row)
	{
		// The sheet is dismissed first, so bottomSheetType is 0 by the time the row is applied.
		dismissSheetAndReset();
		int rowType = row.getType();
		if (rowType == 0) {
			if (type == 100) {
				bindSelectedRow(row, type);
				// The HELOC flag compares the row's account type with the HOME_EQUITY_LOAN enum
				// name.
				setHelocSelected(row.getAccountType().equals(Account.AccountTypeEnum.HOME_EQUITY_LOAN.name()));
			} else if (type == 101) {
				selectFromRow(type, row);
			}
		} else if (rowType == 1) {
			selectRecipientRow(type, row);
		}
	}

	public final boolean loadPayOffAmount()
	{
		// The in-progress guard is cleared before the payoff is read, so later submissions aren't
		// blocked even when no payoff is found.
		transferInProgress = false;
		if (Utils.isEpoxyEnabled()) {
			EpoxyTransferResponse transferResponse = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
			// Which container is read depends on the same command-versus-request switch used to
			// send the request. amountText gets the raw payoff and overpaymentAmountText the
			// formatted one; a missing container or empty payoff returns false.
			if (!(transferResponse == null || TextUtils.isEmpty(transferResponse.getToAcctPayOffAmount()))) {
				amountText = transferResponse.getToAcctPayOffAmount();
				overpaymentAmountText = Utils.formatCurrency(transferResponse.getToAcctPayOffAmount());
				return true;
			}
			return false;
		}
		TransferDetailDataContainer dc = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
		if (!(dc == null || TextUtils.isEmpty(dc.getToAcctPayOffAmount()))) {
			amountText = dc.getToAcctPayOffAmount();
			overpaymentAmountText = Utils.formatCurrency(dc.getToAcctPayOffAmount());
			return true;
		}
		return false;
	}

	public final void handleAccountResult(boolean payOffLoaded)
	{
		if (payOffLoaded) {
			// Validation runs again with the payoff amount in amountText, so balance and range
			// checks see the real figure before the confirmation opens. The button is enabled
			// again in either case.
			if (validateAndSubmit()) {
				sendCompleteMessage();
			}
		} else {
			showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
		}
		setTransferButtonEnabled(true);
	}

	@Override
	public void handleErrorMessage(Message msg)
	{
		ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);
		int requestType = AppSession.getInstance().getAccountType();
		boolean handled = false;

		// Type 1002 opens the detail screen even on error, because the transfer already went
		// through and only the account reload failed.
		if (requestType == 1002) {
			dismissDialog();
			openTransferDetail();
		} else if (requestType == 1067) {
			// For most types an unauthorized error is left to the superclass. Otherwise the
			// recipient-related errors go to the load manager or to dialog 97.
			if (!isUnauthorized(errorDataContainer)) {
				dismissDialog();
				showDialogWithCaller(97);
				handled = true;
			}
		} else if (requestType == 1061) {
			if (!isUnauthorized(errorDataContainer)) {
				recipientLoadManager.onRecipientsLoadError(msg.arg1, errorDataContainer);
				handled = true;
			}
		} else if (requestType == 1062) {
			if (!isUnauthorized(errorDataContainer)) {
				recipientLoadManager.onRecipientLoadError(msg.arg1, AppSession.getInstance().getError(msg.arg2));
				handled = true;
			}
		} else if (requestType == 1063) {
			if (!isUnauthorized(errorDataContainer)) {
				recipientLoadManager.onDeleteRecipientError(msg.arg1, AppSession.getInstance().getError(msg.arg2));
				handled = true;
			}
		} else {
			if (requestType == 1005 || requestType == 1064) {
				if (!isUnauthorized(errorDataContainer)) {
					// Two markers in the transfer error message have their own handling: the first
					// shows the configured risk-advice message in the current locale, and the
					// second starts step-up authentication.
					if (errorDataContainer.getErrorMessage().contains("TFR_10071")) {
						transferInProgress = false;
						FISpecificConfiguration fiSpecificConfiguration = ConfigReader.getConfig(FISpecificConfiguration.class);
						String errorMessage = fiSpecificConfiguration.getStepUpAuth().getRiskAdvice().getErrorMessage().getStringForLocale(Utils.getSupportedLocale());
						showErrorDialog(errorMessage, R.string.AlertTitle_Sorry);
						handled = true;
					} else if (errorDataContainer.getErrorMessage().contains("TFR_10072")) {
						launchStepUpAuthentication();
						handled = true;
					}
				}
			}
			if (!handled) {
				transferInProgress = false;
				// For message 2008, a code found in the error text through
				// TransferUtils.ERROR_CODE_MAP takes priority over the container's own error code
				// when choosing the localized message.
				if (2008 == msg.arg1 && errorDataContainer != null && !isUnauthorized(errorDataContainer)) {
					String strErroKey = TransferUtils.findMatchingErrorCode(errorDataContainer.getErrorMessage(), TransferUtils.ERROR_CODE_MAP);
					ErrorDialogInfo info = buildErrorDialogInfo(strErroKey == null ? errorDataContainer.getErrorCode() : strErroKey);
					if (info != null) {
						handleErrorStatus(info.getMessage(), info.getTitle());
						handled = true;
					}
				}
			}
		}
		if (!handled) {
			super.handleErrorMessage(msg);
		}
		// The button is enabled again after every error, handled here or not.
		setTransferButtonEnabled(true);
	}

	public final ErrorDialogInfo buildErrorDialogInfo(String errorKey)
	{
		if (!TextUtils.isEmpty(errorKey)) {
			String errorMessage = getLocalizedError(errorKey);
			if (!TextUtils.isEmpty(errorMessage)) {
				// Codes listed in the overpay_error_codes array get the overpayment title; all
				// others get the generic one. An empty key or no localized text gives null.
				int title = Arrays.asList(getResources().getStringArray(R.array.overpay_error_codes)).contains(errorKey)
						? R.string.overpayment_error_amount_incorrect_dialog_title : R.string.AlertTitle_Sorry;
				return new ErrorDialogInfo(title, errorMessage);
			}
		}
		return null;
	}

	public final View createOverpaymentSheet() {
		// The type is recorded before the view is built so a save during display restores this
		// sheet.
		bottomSheetType = 102;
		String title = Utils.getStringOrNull(R.string.overpayment_selection_popup_title);
		View rtn = View.inflate(requireContext(), R.layout.transfer_overpayment_layout, null);
		ListView lv = rtn.findViewById(R.id.list);
		TextView title0 = (TextView) rtn.findViewById(R.id.title);
		title0.setText(title);
		title0.setContentDescription(title);
		title0.setBackgroundColor(BrandingColors.getDialogHeaderColor());

		// The options depend on the destination's account type, and each row's content description
		// is its display text.
		ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption> adapter = new ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(requireActivity(), R.layout.transfer_overpayment_row, TransferUtils.getOverpaymentDisplayOptions(selectedToAccountType)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TransferUtils.LoanOverpaymentDisplayOption op = getItem(position);
				if (op != null) {
					view.setContentDescription(op.toString());
				}
				return view;
			}

		};
		lv.setAdapter(adapter);
		AdapterView.OnItemClickListener listener = createOverpaymentItemClickListener();
		lv.setOnItemClickListener(listener);
		boolean announceTitle = AccessibilityHelper.isAccessibilityEnabled(requireContext());
		if (announceTitle) {
			title0.setClickable(true);
			announceText(title0.getText());
		}
		return rtn;
	}

	private String getMemoText()
	{
		// Returns "" when the memo is disabled or empty. The request-object builders then leave
		// the memo unset; buildTransferRequest passes it as it is.
		return  (memoConfiguration.isTransferMemoEnabled() && !TextUtils.isEmpty(memoEditText.getText()))?  getEditableText(memoEditText.getText()): "" ;
	}

	private String getEditableText(Editable editable)
	{
		return getEditableText(editable, "");
	}

	private String getEditableText(Editable editable, String defaultText)
	{
		// A null Editable gives the default text instead of throwing.
		if (editable == null) {
			return defaultText;
		}
		return editable.toString();
	}

	public final void clearRecipientSelection()
	{
		// Only with the destination sheet open: the first matching row has its swiped and removal
		// flags cleared and is handed back to the adapter. selectedRow is cleared in every case.
		if (selectedRow != null && 101 == bottomSheetType && accountRowList != null) {
			Iterator<TransferListItem> rowItr = accountRowList.iterator();
			boolean selectedMarked = false;
			TransferListItem row;
			while (!selectedMarked && rowItr.hasNext()) {
				row = rowItr.next();
				if (row.getType() == selectedRow.getRowType() && row.getId().equals(selectedRow.getRowId())) {
					selectedMarked = true;
					row.setSwiped(false);
					row.setMarkedForRemoval(false);
					selectedRow.getRowId();
					accountListAdapter.handleRowTap(row);
				}
			}

		}
		selectedRow = null;
	}

	@Override
	public void onAddRecipientClicked()
	{
		dismissSheetAndReset();
		Intent intent = new Intent(this.getAppContext(), AddIntraFIRecipientActivity.class);
		// Started from the host activity with request code 99, so the result goes to the activity,
		// not to this fragment's onActivityResult.
		this.requireActivity().startActivityForResult(intent, 99);
	}

	public void loadRecipient(RecipientIdEvent event)
	{
		String id = event.getRecipientId();
		// An empty id does nothing. Both paths fetch the one recipient under request type 1062.
		if (!TextUtils.isEmpty(id)) {
			if (Utils.isEpoxyEnabled())
			{
				this.executeCommand(
							new GetSingleRecipientCommand(this.requireContext(), id, this),
							R.string.loading_recipient_message, 1062);
			}
			else
			{
				IntraFIRecipientInfoObj reqInfo = new IntraFIRecipientInfoObj(1062);
				reqInfo.setFIID(Utils.getStringOrNull(R.string.fiid));
				reqInfo.setFICustomerId(AppSession.getInstance().getCustomerGuid());
				reqInfo.setRecipientId(id);

				startRequest(reqInfo, false);
			}
		}
	}

	public final Map<String, String> buildRecipientParams(EpoxyIntraFIRecipientResponse response)
	{
		Map<String, String> params = new HashMap<>();
		// Copies four fields of the recipient response into the parameters for the delete command.
		// A null response gives an empty map.
		if (response != null) {
			params.put("recipientId", response.getId());
			params.put("recipientAccountNumber", response.getAccountId());
			params.put("recipientNickname", response.getNickName());
			params.put("recipientLastname", response.getPassCode());
		}
		return params;
	}

  	public final void deleteRecipient(String id)
	{
		if (!TextUtils.isEmpty(id)) {
			if(Utils.isEpoxyEnabled())
			{
				// The command path needs selectedRecipient, set by removeRecipientById, and casts
				// it to the response type. The request-object path sends selectedRow's id rather
				// than the id argument.
				if (selectedRecipient != null)
				{
					this.executeCommand(
							new DeleteSingleRecipientCommand(this.requireContext(), this.buildRecipientParams((EpoxyIntraFIRecipientResponse)selectedRecipient), this),
							R.string.deleting_recipient_message, 1063);
				}
			}
			else
			{
				IntraFIRecipientInfoObj reqInfo = new IntraFIRecipientInfoObj(1063);
				reqInfo.setFIID(Utils.getStringOrNull(R.string.fiid));
				reqInfo.setFICustomerId(AppSession.getInstance().getCustomerGuid());
				reqInfo.setRecipientId(selectedRow.getRowId());
				startRequest(reqInfo, true);
			}
			// Analytics Event
			AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_REMOVED);
		}
	}

	public void loadTransferFee() {
		String fee = null;
		if(Utils.isEpoxyEnabled())
		{
			EpoxyTransferResponse dataContainer = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
			if (dataContainer != null) {
				// On the command path the numeric fee is turned into text and any non-positive
				// value becomes "". For example, a fee of 0.0 gives "0.0", which is not positive,
				// so transferFee ends up null and no fee row appears.
				fee = String.valueOf(dataContainer.getTransferFee());
				if (!Utils.isPositiveAmount(fee)) {
					fee = "";
				}
			}
		}
		else
		{
			TransferDetailDataContainer dataContainer = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
			if (dataContainer != null) {
				fee = dataContainer.getTransferFee();
			}
		}
		if (!TextUtils.isEmpty(fee)) {
			transferFee = Utils.formatCurrency(fee);
		} else {
			transferFee = null;
		}
	}

	public void showTransferFee(View v, Context ctx) {
		// The fee row appears only with a fee. Its text is rendered as HTML, and the alert icon is
		// tinted with the transfer alert colour.
		if (!TextUtils.isEmpty(transferFee)) {
			TextView tf = (TextView) v.findViewById(R.id.transfer_fee_text);
			Drawable alert_icon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alert_transfer_fee, null);
			if (alert_icon != null) {
				alert_icon.setColorFilter(ContextCompat.getColor(ctx, R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);
			}
			tf.setCompoundDrawablesWithIntrinsicBounds(alert_icon, null, null, null);
			tf.setText(Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee), Html.FROM_HTML_MODE_LEGACY));
			v.findViewById(R.id.transfer_fee_row).setVisibility(View.VISIBLE);
		}
		String confirmationMessage = TransferUtils.getConfirmationMessage();
		if (!TextUtils.isEmpty(confirmationMessage)) {
			TextView confirmation = (TextView) v.findViewById(R.id.confirmation_message_text);
			confirmation.setText(confirmationMessage);
			confirmation.setVisibility(View.VISIBLE);
			// The confirmation scroll container is shown only in portrait; in landscape the
			// message view alone is made visible.
			if (!Utils.isLandscape()) {
				v.findViewById(R.id.confirmation_message_scroll).setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("InflateParams")
	public final Dialog createTransferConfirmDialog()
	{
		Context context = requireContext();

		AlertDialog.Builder builderInstance = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.transfer_dialog, null);

		((TextView)view.findViewById(R.id.Txt_DialogFrom)).setText(TransferUtils.getAccountDisplayName(fromAccount));
		((TextView)view.findViewById(R.id.txt_fromAccNumber)).setText(fromAccount.getDisplayAccNumber());

		if (toAccount != null) {
			TextView toNumber = (TextView) view.findViewById(R.id.txt_toAccNumber);
			toNumber.setVisibility(View.VISIBLE);
			toNumber.setText(toAccount.getDisplayAccNumber());
			((TextView) view.findViewById(R.id.Txt_DialogTo)).setText(TransferUtils.getAccountDisplayName(toAccount));
		} else {
			if (intraFiRecipient != null) {
				TextView toNumber = (TextView) view.findViewById(R.id.txt_toAccNumber);
				toNumber.setVisibility(View.VISIBLE);
				toNumber.setText(intraFiRecipient.getDisplayAccountNumber());
				((TextView) view.findViewById(R.id.Txt_DialogTo)).setText(intraFiRecipient.getNickName());
			}
		}
		// A null amountText falls back to the control's current text.
		if (amountText == null){
			amountText = getAmountString();
		}
		((TextView) view.findViewById(R.id.Txt_DialogAmount)).setText(Utils.formatCurrency(amountText));
		// The payment-type row is shown only when the option is not REGULAR.
		if (overpaymentOption != TransferUtils.LoanOverpaymentDisplayOption.REGULAR) {
			((TextView) view.findViewById(R.id.transfer_type_value)).setText(overpaymentOption.toString());
			view.findViewById(R.id.transfer_confirmation_type_row).setVisibility(View.VISIBLE);
		}
		showTransferFee(view, context);


		builderInstance.setView(view);
		builderInstance.setCancelable(false)
				.setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_Yes), (dialog, id) -> onConfirmYes(dialog, id))
				.setNegativeButton(Utils.getStringOrNull(R.string.AlertButton_No), (dialog, id) -> onTransferCancelled(dialog, id));

		builderInstance.setTitle(Utils.getStringOrNull(R.string.transfer_confirmation_dialog_title));

		return builderInstance.create();
	}

	public final Dialog createDeleteConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
		builder.setMessage(R.string.intra_fi_block_delete_recipient_message);
		builder.setCancelable(false)
				.setNegativeButton(R.string.AlertButton_OK, (d, id) -> onRecipientBlockAcknowledged(d, id));
		return builder.create();
	}

	public final Dialog createDeleteRecipientDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
		builder.setMessage((selectedRow != null) ?
				Utils.getFormattedString(R.string.intra_fi_delete_recipient_remove_message, selectedRow.getRowText()) :
				Utils.getStringOrNull(R.string.intra_fi_delete_recipient_message));
		builder.setCancelable(false)
				.setPositiveButton(Utils.getStringOrNull(R.string.intra_fi_remove_positive_button),
						(d, id) -> onDeleteRecipientConfirmed(d, id))
				.setNegativeButton(Utils.getStringOrNull(R.string.intra_fi_remove_negative_button),
						(d, id) -> onDeleteRecipientCancelled(d, id));

		return builder.create();
	}

	public final Dialog createBackendErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
		builder.setMessage(R.string.AlertMessage_BackendServerError);
		builder.setCancelable(false)
				.setNegativeButton(R.string.AlertButton_OK, (d, id) -> onBackendErrorDismissed(d, id));
		return builder.create();
	}

	@Override
	public Dialog createDialogFor(int id)
	{
		// The id is recorded before the dialog is built. 104 is the confirmation, 97 the backend
		// error, 98 the delete-block message and 99 the delete confirmation; other ids go to the
		// superclass.
		setDialogId(id);
		switch (id) {
			case 104:
				return createTransferConfirmDialog();
			case 97:
				return createBackendErrorDialog();
			case 98:
				return createDeleteConfirmDialog();
			case 99:
				return createDeleteRecipientDialog();
			default:
				return super.createDialogFor(id);
		}
	}

	public final void showNoAccountIfEmpty()
	{
		List<Account> list = toAccountList(accountDetailsContainer);
		// The empty state is also shown when the only account has status "CLOSED"
		// (case-insensitive).
		if (list == null || list.isEmpty()
				|| list.size() == 1 && list.get(0).getAccountStatus().equalsIgnoreCase("CLOSED")) {
			View noAccountLayout = findViewFromAny(R.id.no_account_layout);
			TextView firstLine = (TextView) noAccountLayout.findViewById(R.id.no_data_line_1);
			((TextView) noAccountLayout.findViewById(R.id.no_data_line_2)).setText(Utils.getStringOrNull(R.string.no_account_found));
			firstLine.setVisibility(View.GONE);
			findViewFromAny(R.id.transfer_container).setVisibility(View.GONE);
			noAccountLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void showToAccountSheet() {
		// load() runs before the rows are built, so a cached recipient list can mark the state as
		// loaded and the recipients appear in this sheet.
		recipientLoadManager.load();
		View sheet = createAccountListSheet(101);
		showBottomSheet(sheet);
	}

	public final void showBottomSheet(final View dialogLayout) {
		// The existing dialog is reused if one is showing. Its content and dismiss listener are
		// replaced each time.
		if (mobile_sheetDialog == null) {
			mobile_sheetDialog = new ExpandedBottomSheetDialog(this.requireContext());
		}
		mobile_sheetDialog.setContentView(dialogLayout);
		mobile_sheetDialog.setOnDismissListener(dismissListener);
		mobile_sheetDialog.show();
	}

	/**
	 * Clears the field when the sheet closes, so showBottomSheet builds a new one next time.
	 */
	public final DialogInterface.OnDismissListener dismissListener = (DialogInterface dialog) -> mobile_sheetDialog = null;

	public final void sendNewRecipientMessage(int type, String id)
	{
		// Posts message 6 so the new recipient is selected on the main thread, after the current
		// notification has finished.
		if (transferHandler != null && !TextUtils.isEmpty(id)) {
			Message msg = new Message();
			msg.what = 6;
			Bundle data = new Bundle();
			data.putInt(NEW_RECIPIENT_TYPE_KEY, type);
			data.putString(NEW_RECIPIENT_ID_KEY, id);
			msg.setData(data);
			transferHandler.sendMessage(msg);
		}
	}

	public final TransferListItem findRowById(String accountId)
	{
		// Only destination rows are searched; rows with a null id are skipped.
		List<TransferListItem> rows = getToRows();
		TransferListItem row;
		for (int i = 0; i < rows.size(); i++) {
			row = rows.get(i);
			if (row.getId() != null && row.getId().equals(accountId)) {
				return row;
			}

		}
		return null;
	}

	public final void resetToRecipient() {
		// Hides both destination layouts and clears every destination field, leaving no
		// destination chosen.
		findViewFromAny(R.id.tr_to_layout).setVisibility(View.GONE);
		findViewFromAny(R.id.tr_to_recipient_layout).setVisibility(View.GONE);
		intraFiRecipient = null;
		toAccount = null;
		toAccountSelected = false;
		toItemIndex = -1;
	}

	public final void refreshToAccounts() {
		// Rebuilds the rows only when the destination sheet is open with its adapter. The expanded
		// row height is restored first.
		if (101 == bottomSheetType && accountListAdapter != null && accountRowList != null) {
			accountListAdapter.restoreExpandedHeight();
			accountListAdapter.setItems(getToRows());
		}
	}

	/**
	 * Set by onSubmitResult and consumed by the next subscription reply in onNotificationPending.
	 */
	public boolean returningFromSubmit = false;

	public final void loadRecipientsIfNeeded()
	{
		// Requests scheduled-transfer subscriptions as type 1067, and only when SRT is enabled.
		// The cache is cleared first so an answer can't come from stale data.
		if(TransferUtils.isSrtEnabled()) {
			ScheduledTransferInfoObj reqInfo = new ScheduledTransferInfoObj(1067);
			reqInfo.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
			reqInfo.setFICustomerId(AppSession.getInstance().getCustomerGuid());
			TransferUtils.clearSubscriptions();
			startRequest(reqInfo, false);
		}
	}

	public final RowTrackingStruct findSelectedRow()
	{
		RowTrackingStruct selected = null;
		// Returns the first row marked for removal in the open destination sheet. A row with an
		// empty id gives null.
		if (101 == bottomSheetType && accountRowList != null) {
			Iterator<TransferListItem> rowItr = accountRowList.iterator();
			int rowType = -1;
			String rowId = null;
			String rowText = null;
			while (-1 == rowType && rowItr.hasNext()) {
				TransferListItem row = rowItr.next();
				if (row.isMarkedForRemoval()) {
					rowType = row.getType();
					rowId = row.getId();
					rowText = row.getDisplayName();
				}
			}
			if (-1 != rowType && !TextUtils.isEmpty(rowId)) {
				selected = new RowTrackingStruct(rowType, rowId, rowText);
			}
		}
		return selected;
	}

	public class ToAccountClickListener implements View.OnClickListener, View.OnTouchListener {
		public ToAccountClickListener() {
		}

		@Override
		public void onClick(View v) {
			v.requestFocus();
			showToAccountSheet();
		}

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Action 1 is ACTION_UP. A finished tap becomes one performClick, and returning true
			// stops the view's own click handling from firing a second time.
			if (1 == ev.getAction()) {
				v.performClick();
				return true;
			}
			return false;
		}
	}

	public class FromAccountClickListener implements View.OnClickListener, View.OnTouchListener {
		public FromAccountClickListener() {
		}

		@Override
		public void onClick(View v) {
			v.requestFocus();
			View sheet = createAccountListSheet(100);
			showBottomSheet(sheet);
		}

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Same touch-to-click conversion as the destination listener, but it opens the source
			// sheet.
			if (1 == ev.getAction()) {
				v.performClick();
				return true;
			}
			return false;
		}
	}

	public class AmountClickListener implements View.OnClickListener, View.OnTouchListener, TextWatcher {
		public AmountClickListener() {
		}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence cs, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			amountRow.setContentDescription(buildAccessibilitySummary());
			try {
				// Text that does not parse as a number is ignored, keeping the previous
				// enteredAmount.
				setEnteredAmount(Double.parseDouble(s.toString()));
			} catch (NumberFormatException e) {
				e.toString();
			}

		}

		@Override
		public void onClick(View v) {
			amountRow.setContentDescription(buildAccessibilitySummary());
			v.requestFocus();

			if(amountControl.getVisibility() != View.VISIBLE)
			{
				amountControl.setVisibility(View.VISIBLE);
			}

			InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);

		  	// Focus and the keyboard are requested 100 ms later so the control, just made visible,
		  	// can take input.
		  	amountControl.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					amountControl.requestFocus();
					imm.showSoftInput(amountControl, 0);
				}
			}, 100L);

			// Tapping the row counts as entering an amount even before anything is typed;
			// validateAndSubmit then moves on to the amount value checks.
			amountEntered = true;
		}

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			if (1 == ev.getAction()) {
				amountRow.setContentDescription(buildAccessibilitySummary());
				v.performClick();
				return true;
			}
			return false;
		}
	}


	public class MemoClickListener implements View.OnTouchListener, View.OnClickListener
	{

		public MemoClickListener()
		{
		}
		
		@Override
		public void onClick(View v)
		{
			v.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
			
			// Like the amount row, the memo field gets focus and the keyboard after a 100 ms
			// delay.
			memoEditText.postDelayed(new Runnable()
	  		{   
	  			@Override
	  			public void run()
	  			{
	  				memoEditText.requestFocus();
	  				imm.showSoftInput(memoEditText, 0);
	  			}
	  	    }, 100L);       
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.performClick();
				return true;
			}
			return false;
		}
	}

	/**
	 * This Managers State, Behavior and Notification of IntraFI Recipients for the
	 * transfer dialog box.
	 */
	public final class RecipientLoadManager implements GetRecipientsCommand.GetRecipientsCommandListener
	{
		// 0 = not loaded, 1 = loading, 2 = loaded, 3 = load failed
		public int state = 0;

		@Override
		public void onRecipientsSuccess(RecipientsResponseModel response)
		{
			if(response != null)
			{
				// The recipient list is stored as a data container, so a later load() finds the
				// cached list.
				EpoxyIntraFIRecipientsResponse epoxyIntraFIRecipientsResponse = IntraFIRecipientsUtils.INSTANCE.createIntraFIRecipientsResponse(response.getRecipientsList());
				AppSession.getInstance().addDataContainer(epoxyIntraFIRecipientsResponse);
				TransferAmountFragment.this.dismissAndContinue();
			}
		}

		@Override
		public void onRecipientsError(ErrorResponse errorResponse)
		{
			TransferAmountFragment.this.handleErrorResponse(errorResponse, "IntraFI Epoxy Error");
		}

		/**
		 * Load IntraFI recipients if they are not loaded yet.
		 */
		public void load()
		{
			// Works under the shared lock. States 0 and 2 use a cached non-empty list, otherwise
			// they fetch. State 1 (loading) is marked loaded without fetching. State 3 keeps its
			// failed state when a list exists, otherwise it fetches again.
			if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled())
			{
				List<?> list = IntraFIRecipientsUtils.INSTANCE.getIntraFIRecipientsList();
			    synchronized(LOAD_MANAGER_STATE_KEY) {
					switch (state) {
						case 0:
						case 2:
							if (list.size() > 0) {
								state = 2;
								list.size();
								return;
							}
							fetchRecipients();
							return;
						case 1:
							list.size();
							state = 2;
							return;
						case 3:
							if (list.size() != 0) {
								return;
							}
							fetchRecipients();
							return;
						default:
							return;
					}
				}
			}
		}

		/**
		 * Fetch recipients from the server.
		 */
		public final void fetchRecipients()
		{
			// The state becomes 1 before the request starts, so a second load() call doesn't start
			// another fetch.
			if (Utils.isEpoxyEnabled()) {
				state = 1;
				GetRecipientsCommand command = new GetRecipientsCommand(TransferAmountFragment.this.requireContext(), this);
				TransferAmountFragment.this.executeCommand(command, R.string.loading_recipients_message, 1061);
			}
			else
			{
				IntraFIRecipientInfoObj reqInfo = new IntraFIRecipientInfoObj(1061);
				reqInfo.setFIID(Utils.getStringOrNull(R.string.fiid));
				reqInfo.setFICustomerId(AppSession.getInstance().getCustomerGuid());
				state = 1;
				TransferAmountFragment.this.startRequest(reqInfo, true);
			}
		}

		public boolean isLoadFinished()
		{
			// A failed load counts as finished, so addRecipientRows shows an error row instead of
			// the separator.
			return 2 == state || 3 == state;
		}

		public boolean isLoadFailed()
		{
			return 3 == state;
		}

		public void reload()
		{
			// Called when the recipients reply arrives: marks the list loaded and posts a refresh
			// for an open destination sheet.
			if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {

				synchronized (LOAD_MANAGER_STATE_KEY) {
					state = 2;
					IntraFIRecipientsUtils.INSTANCE.getIntraFIRecipientsList().size();
				}
				sendRefreshMessage();
			}
		}

		/**
		 * Complete adding a new recipient
		 */
		public void onNewRecipientAdded()
		{
			IntraFIRecipientBaseDataContainer recipient = (IntraFIRecipientBaseDataContainer) IntraFIRecipientsUtils.INSTANCE.getNewIntraFIRecipient();
			boolean addNewRecipient = false;

			// A new recipient is added and selected only when the list is loaded. The select
			// message is posted after the lock has been released.
			if (recipient != null) {

				synchronized (LOAD_MANAGER_STATE_KEY) {
					if (2 == state) {

						if (!IntraFIRecipientsUtils.INSTANCE.addRecipient(recipient)) {
							recipient.getId();
						}
						addNewRecipient = true;
					}
				}
			}
			if (addNewRecipient) {
				sendNewRecipientMessage(1, recipient.getId());
			}
		}

		/**
		 * Notify when the recipients retrieval service returns an error
		 *
		 * @param msgId   the messageID representing the service
		 * @param dataErr the error data
		 */
		public void onRecipientsLoadError(int msgId, ErrorDataContainer dataErr)
		{
			if (dataErr != null) {
				dataErr.getErrorType();
				dataErr.getHttpStatusCode();
				dataErr.getErrorCode();
				dataErr.getErrorMessage();
				dataErr.getStatusMessage();
			}
			// The failed state and the removed container mean the next load() fetches again, and
			// the reload message shows the error row in an open sheet.
			synchronized (LOAD_MANAGER_STATE_KEY) {
				state = 3;
				AppSession.getInstance().removeDataContainer(IntraFIRecipientsDataContainer.class.getName());
			}
			sendReloadMessage();
		}

		public boolean removeRecipientById(int recipientType, String id)
		{
			boolean removeSuccess;
			synchronized (LOAD_MANAGER_STATE_KEY) {
				// Works only when loaded and only for recipient rows. The found recipient is kept
				// in selectedRecipient for deleteRecipient.
				if (2 == state && 1 == recipientType) {
					selectedRecipient = IntraFIRecipientsUtils.INSTANCE.findRecipient(id);
					removeSuccess = IntraFIRecipientsUtils.INSTANCE.removeRecipient(selectedRecipient);
				} else {
					removeSuccess = false;
				}
			}
			return removeSuccess;
		}

		/**
		 * Notify when the recipient retrieval service returns an error.
		 *
		 * @param msgId   the messageID
		 * @param dataErr the error data
		 */
		public void onRecipientLoadError(int msgId, ErrorDataContainer dataErr)
		{
			if (dataErr != null) {
				dataErr.getErrorType();
				dataErr.getHttpStatusCode();
				dataErr.getErrorCode();
				dataErr.getErrorMessage();
				dataErr.getStatusMessage();
			}
			// A failed single-recipient fetch closes the loading dialog and shows an alert,
			// without changing the list state.
			TransferAmountFragment.this.dismissDialog();
			AlertDialogUtils.showAlert(TransferAmountFragment.this.getActivity(), R.string.AlertTitle_Sorry, R.string.intra_fi_unable_to_load_recipient, null);
		}

		/**
		 * Notify when the delete recipient service returns an error.
		 * @param msgId the messageID
		 * @param dataErr the error data
		 */
		public void onDeleteRecipientError(int msgId, ErrorDataContainer dataErr)
		{
			if (dataErr != null) {
				dataErr.getErrorType();
				dataErr.getHttpStatusCode();
				dataErr.getErrorCode();
				dataErr.getErrorMessage();
				dataErr.getStatusMessage();
			}
			TransferAmountFragment.this.dismissDialog();
			AlertDialogUtils.showAlert(TransferAmountFragment.this.getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
			// The list is fetched again after a failed delete so it matches the server, since the
			// row was already removed locally.
			fetchRecipients();
		}

		public void saveState(Bundle savedState)
		{
			synchronized (LOAD_MANAGER_STATE_KEY) {
				savedState.putInt(LOAD_MANAGER_STATE_KEY, state);
			}
		}

		public void restoreState(Bundle savedState)
		{
			// A missing key gives 0, meaning not loaded.
			state = savedState.getInt(LOAD_MANAGER_STATE_KEY);
		}
	}

	/**
	 * Set the list of accounts in the bottom pop up dialog
	 * @param type FROM or TO
	 * @return the sheet content view, or null if no inflater is available
	 */
	@SuppressLint("InflateParams")
	public final View createAccountListSheet(int type)
	{
		// Side 100 gets the source title; any other value gets the destination title.
		String title = type == 100 ? getString(R.string.transfer_sheet_title_from)
				: getString(R.string.transfer_sheet_title_to);
		LayoutInflater inflater = (LayoutInflater) this.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rtn = null;
		// Returns null when no inflater is available, and then no state is changed.
		if (inflater != null) {
			rtn = inflater.inflate(R.layout.transfers_account_list_layout, null);
			final RecyclerView lv = (RecyclerView) rtn.findViewById(R.id.list);

			lv.setHasFixedSize(false);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
			mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			lv.setLayoutManager(mLayoutManager);
			lv.addItemDecoration(new DividerItemDecoration(lv.getContext(),
					mLayoutManager.getOrientation()));
			TextView title0 = (TextView) rtn.findViewById(R.id.title);
			title0.setText(title);
			title0.setBackgroundColor(BrandingColors.getDialogHeaderColor());
			// The sheet type is recorded before the rows are built.
			bottomSheetType = type;
			List<TransferListItem> rows;
			if (100 == type) {
				rows = getFromRows();
			} else {
				rows = getToRows();
			}
			// The rows are kept so onCollapsed, clearRecipientSelection and findSelectedRow can
			// search the same list the adapter shows.
			accountRowList = rows;
			accountListAdapter = new TransferAccountsAdapter(this.context, this, rows, type);

			lv.setAdapter(accountListAdapter);

			// Swipe is enabled and long-press drag disabled; swipe progress reaches onChildDraw
			// through the callback.
			SwipeDragCallback itemTouchHelperCallback = new SwipeDragCallback(accountListAdapter, this);

			itemTouchHelperCallback.setSwipeEnabled(true);
			itemTouchHelperCallback.setLongPressDragEnabled(false);

			// swipe to remove a recipient row
			ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
			touchHelper.attachToRecyclerView(lv);
			// Lets the list's children take focus first, so accessibility and key navigation reach
			// the rows.
			lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			boolean announceTitle = AccessibilityHelper.isAccessibilityEnabled(getAppContext());
			if (announceTitle) {
				title0.setClickable(true);
				announceText(title0.getText());
			}
		}
		return rtn;
	}
	
	/*
	 * Reload the account data, through the accounts command or the account details request
	 */
	public final void setFingerprintCheck()
	{
		// Both paths reload accounts under request type 1002; which one runs depends on whether
		// the accounts home page is active.
		if (AccountsLauncher.isAccountsHomePageActive()) {
			requestRetrieveAccountInfo();
		} else {
			requestAccountDetails();
		}
	}

	public final void requestAccountDetails() {
		AccountDetailsInfoObj reqInfo = new AccountDetailsInfoObj();
		reqInfo.setFIID(Utils.getStringOrNull(R.string.fiid));
		reqInfo.setFICustomerId(AppSession.getInstance().getCustomerGuid());
		// The request-object path sets type 1002 explicitly; requestRetrieveAccountInfo passes it
		// to executeCommand.
		reqInfo.setRequestType(1002);
		startLoadingRequest(reqInfo);
	}

	public final void requestRetrieveAccountInfo()
	{
		// The command's reply comes back through onAccountsSuccess or onAccountsError.
		GetAccountsCommand getAccountsCommand = new GetAccountsCommand(requireContext(),"true",true,false, true, this);
		executeCommand(getAccountsCommand, R.string.Loading_Ret_AccInfo_Message, 1002);
	}

	public final void launchStepUpAuthentication()
	{
		// The in-progress guard is cleared so the transfer can be resent after step-up succeeds.
		transferInProgress = false;

		Intent sIntent = new Intent(this.getAppContext(), StepUpAuthenticationActivity.class);
		String url = ((UserConfigurationDataContainer) AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName())).getStepUpAuthenticationTransferUrl();
		sIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getStringOrNull(R.string.NavBarTitle_Step_Up_Authentication));
		sIntent.putExtra("KEY_SSO_REQUEST_URL", url);
		stepUpPending = true;
		// Request code 100 matches the check in onActivityResult, and stepUpPending lets onResume
		// close the dialog if the user returns another way.
		startActivityForResult(sIntent, 100);
	}

	public static class MemoTextWatcher implements TextWatcher {
		public CharSequence previousText;
		public final EditText editText;
		public final View layout;
		public final String label;

		public MemoTextWatcher(EditText editText, View layout0) {
			this.editText = editText;
			this.layout = layout0;
			// The label is loaded only when a layout is given, because the content description is
			// only written then.
			this.label = layout0 != null ? Utils.getStringOrNull(R.string.transfer_memo_label): "";
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps the text from before each edit so an edit that fails validation can be undone.
			previousText = s.toString();
		}

		public final boolean isValidMemo (CharSequence input) {
			TransferConfiguration transferConfiguration = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
			TransferConfiguration.TransferMemoConfiguration memoConfiguration = transferConfiguration.getTransferMemoConfiguration();
			List<TransferConfiguration.ValidatorConfiguration> validators = memoConfiguration.getValidators();
			boolean matches = true;
			// Every non-empty pattern must match the whole input. For example, a pattern allowing
			// only letters and spaces rejects "rent #3", and an empty list accepts anything.
			if(validators !=null && !validators.isEmpty()){
				for(int i =0; i< validators.size(); i++){
					String pattern = validators.get(i).getValidatorPattern();
					if(!TextUtils.isEmpty(pattern)) {
						if (!Pattern.compile(pattern).matcher(input).matches()) {
							matches = false;
						}
					}
				}
			}
			return matches;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The watcher removes itself while rewriting the text; otherwise setText and append
			// would call it again.
			editText.removeTextChangedListener(this);
			// An invalid non-empty edit is undone by restoring the earlier text. Clearing the
			// field is always accepted.
			if(!isValidMemo(s) && !TextUtils.isEmpty(s.toString())){
				editText.setText("");
				editText.append(previousText);
			}
			if(layout != null){
				layout.setContentDescription(label + "\r" + editText.getText());
			}
			editText.addTextChangedListener(this);
		}
	}
}
