/*
 * Runs a bill payment form. The user picks a payee and a funding account from bottom sheet
 * pickers, enters an amount (or, for an eBill payment, picks an amount option) and picks a date,
 * then confirms in a dialog that starts a schedule-payment request. Payees and funding accounts
 * are read from AppSession data containers, and funding accounts are requested from the backend
 * when the session holds none. Choosing a payee discards cached business dates and requests new
 * ones for that payee. createConfirmationDialog copies the current selections into _payeeInfo,
 * _accountInfo and _dateInfo, and submitPayment reads those copies, so the dialog must be built
 * before a payment is sent.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.BannerLayout;
import com.banking.bankinglibrary.components.BillPayDatePicker;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.SheetViewFactory;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.model.request.beans.FundingAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccessibilityHelper;
import app.support.BillPayUtils;
import app.support.BusinessDates;
import app.support.ContextUtils;
import app.support.DateTimeUtils;

import alerts.BillPayDateDisplay;
import alerts.EBillPaymentAmountOptions;
import alerts.EBillPaymentAmountOptions.PaymentAmountOption;
import alerts.FundingAccountOption;
import alerts.PayeeOption;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.lookup.ServiceLocator;

import app.picker.PickerListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BillPayFragment extends BaseBankingFragment
{
    /**
     * The places that a bottom sheet picker may be requesting data from.
     */
    private static final int NO_PENDING_PICKER = 0;
    /**
     * Picker codes are all above zero, so showPendingPicker can treat any value above
     * NO_PENDING_PICKER as a sheet to reopen. The codes also tell createPickerItemListener which
     * list a tapped position indexes.
     */
    private static final int PENDING_PAYEE_PICKER = 1000;
    private static final int PENDING_FUNDING_ACCOUNT_PICKER = NO_PENDING_PICKER + 1001;
    private static final int PENDING_EBILL_AMOUNT = NO_PENDING_PICKER + 1002;

    /**
     * Dialog ids handled by createDialogFor.
     */
    private static final int CONFIRMATION_DIALOG = 1001;
    /**
     * These dialog ids share the values 1001 and 1002 with two picker codes. Dialog ids only reach
     * createDialogFor and picker codes only reach createPickerView and createPickerItemListener.
     */
    private static final int INVALID_AMOUNT_DIALOG = 1002;

    public View _memoRow;
    public EditText _memoEntry;
    public TextView _payeeNameView;
    public MoneyControl _amountControl;
    public TextView _payeeAccountNumberView;
    public TextView _fromAccountNameView;
    public TextView _dateValueView;
    public TextView _dateInfoView;
    public TextView _fromAccountNumberView;
    public ImageView _iconView;
    public View _dateRow;
    public ExpandedBottomSheetDialog _bottomSheet;
    /**
     * The chosen payee. validateInput treats null as "no payee yet", and snapshotState wraps it
     * for the confirmation dialog.
     */
    public Payee _selectedPayee;
    public View _amountRow;
    public View _payeeRow;
    /**
     * Read from the session's PayeeDataContainer by loadPayees. Picker positions index straight
     * into this list because createPickerView builds the options in the same order.
     */
    public List<Payee> _payees;
    public View _fromRow;
    public BannerLayout _bannerLayout;
    /**
     * Set once the amount control has been revealed or filled. It is cleared only by resetForm, so
     * a revealed control at "0.00" counts as entered and is left to the minimum amount check.
     */
    public boolean _amountEntered;
    public boolean _dateSelected;
    public FundingAccount _selectedAccount;
    /**
     * Epoch milliseconds of the picked date, set from the date listener and restored from the
     * saved state. It defaults to 0 when nothing was saved.
     */
    public long _businessDate;
    public List<FundingAccount> _fundingAccounts;
    public EBill _eBill;
    /**
     * Saved only while the bottom sheet is showing. When it is absent from the Bundle, getInt
     * returns 0, which equals NO_PENDING_PICKER.
     */
    public int _sheetType;
    /**
     * Snapshots of the selections. setPayee also sets _payeeInfo, while snapshotState refreshes
     * all three for the confirmation dialog and for submitPayment.
     */
    public PayeeOption _payeeInfo;
    public FundingAccountOption _accountInfo;
    public BillPayDateDisplay _dateInfo;
    /**
     * When true, the amount row opens the eBill amount picker instead of the keyboard, and
     * submitPayment attaches the eBill's bill id.
     */
    public boolean _eBillPayment = false;
    /**
     * Holds the single memo watcher currently attached, so updateMemoVisibility can detach it
     * before attaching a new one.
     */
    private TextWatcher _memoWatcher;

    // Listener Objects
    public View.OnClickListener _payeeRowListener = new View.OnClickListener()
    {
        @Override public void onClick(View view)
        {
            // Show the payee picker
            showSheet(createPickerView(PENDING_PAYEE_PICKER));
        }
    };

    public View.OnClickListener _fromRowListener = new View.OnClickListener()
    {
        @Override public void onClick(View view)
        {
            // Show the from picker
            showSheet(createPickerView(PENDING_FUNDING_ACCOUNT_PICKER));
        }
    };

    public View.OnClickListener _amountRowListener = new View.OnClickListener()
    {
        @Override public void onClick(View view)
        {
            // A plain payment uses the money control with the keyboard, while an eBill payment
            // uses a picker sheet of amount options.
            if (!_eBillPayment)
            {
                // The first tap reveals the control at "0.00" and marks the amount as entered.
                // Later taps only refocus it and keep the typed value.
                if (_amountControl.getVisibility() != View.VISIBLE)
                {
                    _amountControl.setVisibility(View.VISIBLE);
                    _amountEntered = true;
                    _amountControl.setAmount("0.00");
                }

                _amountControl.requestFocus();
                Utils.showKeyboard(_amountControl);
            }
            else
            {
                // Hide the keyboard and show the eBill amount picker
                Utils.hideKeyboard(_amountControl.getWindowToken());
                showSheet(createPickerView(PENDING_EBILL_AMOUNT));
            }
        }
    };

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        requestDialog(0);
        // Clears any leftover picker code so a fresh form does not reopen a sheet.
        _sheetType = NO_PENDING_PICKER;
        // Funding accounts may start a network request, but payees are only read from the session
        // cache. If no PayeeDataContainer exists, _payees stays null and the payee picker opens
        // empty.
        loadAccountsIfNeeded();
        loadPayees();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater viewInflater = inflateWithFactory(inflater);
        fragmentView = viewInflater.inflate(R.layout.bill_pay_layout, container, false);
        return fragmentView;
    }

    /**
     * Finds every row and value view and wires the row click listeners. It must run before any
     * setter here, since they all write to these views.
     */
    public void bindViews(View view) {
        _memoRow = view.findViewById(R.id.bill_pay_memo_row);
        _memoEntry = view.findViewById(R.id.bill_pay_memo_entry);
        _payeeNameView = view.findViewById(R.id.bill_pay_to_payee_name);
        _amountControl = view.findViewById(R.id.bill_pay_amount_entry);
        _fromAccountNameView = view.findViewById(R.id.bill_pay_from_account_name);
        _payeeAccountNumberView = view.findViewById(R.id.bill_pay_payee_to_account_number);
        _fromAccountNumberView = view.findViewById(R.id.bill_pay_from_account_number);
        TextView dateLabel = view.findViewById(R.id.bill_pay_date_label);
        _dateValueView = view.findViewById(R.id.bill_pay_date_value);
        _dateInfoView = view.findViewById(R.id.bill_pay_date_information);
        _iconView = view.findViewById(R.id.image_icon);

        // The amount control is bounded below by "0" and above by the configured maximum. The
        // configured minimum is checked separately in validateInput.
        _amountControl.setMinMaxFilter("0", getMaximumAmount());
        dateLabel.setText(getDateLabel());

        _payeeRow = view.findViewById(R.id.bill_pay_to_row);
        _amountRow = view.findViewById(R.id.bill_pay_amount_row);
        _fromRow = view.findViewById(R.id.bill_pay_from_row);
        _dateRow = view.findViewById(R.id.bill_pay_date_row);

        _bannerLayout = view.findViewById(R.id.banner);
        _bannerLayout.setBannerActionLabel(Utils.getStringOrNull(R.string.bill_pay_unpaid_bills_action));

        // Set view listeners
        _amountRow.setOnClickListener(_amountRowListener);
        _payeeRow.setOnClickListener(_payeeRowListener);
        _fromRow.setOnClickListener(_fromRowListener);
        // The date row gets a fresh listener that opens the date picker dialog.
        _dateRow.setOnClickListener(createDateClickListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // These keys are read back by restoreState4. The payee and account are saved as ids, so
        // they can only be restored once the lists are loaded again.
        outState.putBoolean("bill_pay_date_selected", _dateSelected);
        outState.putBoolean("bill_pay_amount_entered", _amountEntered);
        outState.putString("bill_pay_amount", _amountControl.getAmountString());
        outState.putLong("bill_pay_business_date", _businessDate);
        outState.putBoolean("is_eBill_payment", _eBillPayment);

        if (_selectedPayee != null)
        {
            outState.putString("bill_pay_to_id", _selectedPayee.getPayeeId());
        }

        if (_selectedAccount != null)
        {
            outState.putString("bill_pay_from_id", _selectedAccount.getFundingAccId());
        }

        // The sheet type is written only while the sheet is visible, so a dismissed sheet is not
        // reopened after recreation.
        if (_bottomSheet != null && _bottomSheet.isShowing())
        {
            outState.putInt("bottom_sheet_type", _sheetType);
        }
    }

    /**
     * Rebuilds the form from a Bundle written by onSaveInstanceState. The payee and account lists
     * must already be loaded, or the saved ids resolve to null and those selections are skipped.
     */
    public void restoreState4(Bundle savedInstanceState)
    {
        String amount = savedInstanceState.getString("bill_pay_amount", "");
        String payeeId = savedInstanceState.getString("bill_pay_to_id", "");
        String fundingAccountId = savedInstanceState.getString("bill_pay_from_id", "");

        _dateSelected = savedInstanceState.getBoolean("bill_pay_date_selected", false);
        boolean amountEntered = savedInstanceState.getBoolean("bill_pay_amount_entered", false);
        _eBillPayment = savedInstanceState.getBoolean("is_eBill_payment", false);

        _businessDate = savedInstanceState.getLong("bill_pay_business_date", 0);
        _sheetType = savedInstanceState.getInt("bottom_sheet_type");

        // An empty saved payee id finds nothing, and setPayee ignores null, so the payee row stays
        // blank.
        Payee payee = findPayeeById(payeeId);
        setPayee(payee);

        // An empty saved account id makes findAccountById fall back to the default account.
        FundingAccount account = findAccountById(fundingAccountId);
        setFundingAccount(account);

        // The amount is restored only if it had been entered, so a control that was never revealed
        // stays hidden.
        if (amountEntered)
        {
            setAmount(amount);
        }

        showPendingPicker();

        // A date picker dialog kept by the fragment manager is given a listener bound to this
        // fragment instance, so later picks update the current views and _businessDate.
        BillPayDatePicker datePicker = (BillPayDatePicker) getFragmentManager().findFragmentByTag(BillPayDatePicker.class.getSimpleName());
        if (datePicker != null)
        {
            datePicker.setDateChangedListener(createDateListener());
        }
    }

    @Override public Dialog createDialogFor(int dialogId)
    {
        // The id is recorded before the dialog is built. Unknown ids go to the base class.
        setDialogId(dialogId);
        Dialog dialog;
        switch (dialogId)
        {
            case CONFIRMATION_DIALOG:
                dialog = createConfirmationDialog();
                break;
            case INVALID_AMOUNT_DIALOG:
                dialog = createInvalidAmountDialog();
                break;
            default:
                dialog = super.createDialogFor(dialogId);
                break;
        }

        return dialog;
    }

    /**
     * Returns null for any position outside the options list, including every position when there
     * is no eBill.
     */
    public PaymentAmountOption getEBillOptionAt(int pos)
    {
        PaymentAmountOption selectedOption = null;

        List<PaymentAmountOption> options = getEBillOptions();

        if (options != null && pos >= 0 && pos < options.size())
        {
            selectedOption = options.get(pos);
        }

        return selectedOption;
    }

    /**
     * With no eBill this returns an empty list rather than null, so callers can iterate it
     * directly.
     */
    public ArrayList<PaymentAmountOption> getEBillOptions()
    {
        ArrayList<PaymentAmountOption> options = new ArrayList<>();

        if (_eBill != null)
        {
            options = new EBillPaymentAmountOptions(_eBill).getPaymentAmountOptions();
        }

        return options;
    }

    /**
     * Reopens the sheet that was showing before the fragment was recreated, using the restored
     * _sheetType.
     */
    public void showPendingPicker()
    {
        if (_sheetType > 0)
        {
            View sheetView = createPickerView(_sheetType);
            showSheet(sheetView);
        }
    }

    /**
     * The memo is cleared on every payee change. The previous watcher is removed first, so at most
     * one watcher is attached to the field.
     */
    public void updateMemoVisibility()
    {
        // The old watcher is detached before the text is cleared, so clearing the field never
        // triggers its revert logic.
        _memoEntry.removeTextChangedListener(_memoWatcher);
        _memoWatcher = null;
        _memoEntry.setText("");
        _memoRow.setVisibility(View.GONE);

        // The memo row is shown only for payees whose eBill support flag is set. For all others
        // the memo stays hidden and empty.
        if ((_payeeInfo != null) && _payeeInfo.isEbillSupported())
        {
            _memoRow.setVisibility(View.VISIBLE);
            _memoWatcher = createAmountWatcher();
            _memoEntry.addTextChangedListener(_memoWatcher);
        }
    }

    /**
     * Load the data on the backend for what "From Accounts" the user has
     * to populate those fields
     */
    public void loadAccountsIfNeeded()
    {
        // If the session holds no accounts, or an empty list, a backend request is started and
        // _fundingAccounts stays unset here. Otherwise the cached list is copied in straight away.
        if (!hasFundingAccounts())
        {
            FundingAccountsInfoObj accountRequest = new FundingAccountsInfoObj();
            startLoadingRequest(accountRequest);
        }
        else
        {
            loadFundingAccounts();
        }
    }

    public void loadPayees()
    {
        AppSession session = AppSession.getInstance();
        PayeeDataContainer container =
                (PayeeDataContainer) session.getDataContainer(PayeeDataContainer.class.getName());
        // A missing container leaves _payees as it was; no request is made from here.
        boolean needsPayees = (null == container) ? true : false;
        if (!needsPayees)
        {
            _payees = container.getPayeeList();
        }
    }

    /**
     * Maps a picker position to an account and returns null when the position is out of range or
     * the list is not loaded.
     */
    public FundingAccount getAccountAt(int pos)
    {
        FundingAccount selectedAccount = null;

        if (_fundingAccounts != null && pos >= 0 && pos < _fundingAccounts.size())
        {
            selectedAccount = _fundingAccounts.get(pos);
        }

        return selectedAccount;
    }

    /**
     * Returns null when the account list is not loaded or no account has the given id. A null or
     * empty id asks for the default account instead.
     */
    public FundingAccount findAccountById(String accountId)
    {
        FundingAccount selectedAccount = null;
        if (_fundingAccounts != null)
        {
            // If we don't have one passed in, we'll try to retrieve the default
            // account.  If the default account doesn't exist, we'll just stay
            // with no account selected
            if (TextUtils.isEmpty(accountId))
            {
                selectedAccount = getDefaultAccount();
            }
            else
            {
                // This is a linear search on the funding account id, and the first match wins.
                for (FundingAccount account : _fundingAccounts)
                {
                    String fundingId = account.getFundingAccId();
                    if(accountId.equals(fundingId))
                    {
                        selectedAccount = account;
                        break;
                    }
                }
            }
        }

        return selectedAccount;
    }

    /**
     * Despite its name, this returns the memo watcher that guards memo edits. updateMemoVisibility
     * attaches it.
     */
    public TextWatcher createAmountWatcher()
    {
        memo_TextWatcher memoWatcher = new memo_TextWatcher();
        return memoWatcher;

    }

    /**
     * @return the only funding account if there is just one, otherwise the first default
     * account; null if there is none
     */
    public FundingAccount getDefaultAccount()
    {
        FundingAccount account = null;

        // With exactly one account, that account is returned whether or not it is flagged default.
        // With an empty list the loop finds nothing and null is returned.
        if ( _fundingAccounts != null )
        {
            // If there's only one account take that, if there are more, we look for the first default.
            if ( 1 == _fundingAccounts.size() )
            {
                account = _fundingAccounts.get(0);
            }
            else
            {
                for ( FundingAccount a : _fundingAccounts )
                {
                    if (a.isDefault())
                    {
                        account = a;
                        break;
                    }
                }
            }
        }

        return account;
    }

    /**
     * Checks validity of BillPay.
     * If invalid, opens the corresponding field.
     *
     * @return true if all valid
     */
    public boolean validateInput()
    {
        // The checks run in a fixed order and stop at the first failure, opening that field for
        // the user. For example, with a payee and account chosen but no amount, only the amount
        // row is clicked.
        if (_selectedPayee == null)
        {
            _payeeRow.performClick();
            return false;
        }

        if (_selectedAccount == null)
        {
            _fromRow.performClick();
            return false;
        }

        if (!_amountEntered)
        {
            _amountRow.performClick();
            return false;
        }

        // Both sides go through Utils.parseAmount. For example, a minimum of "1.00" against an
        // entered "0.50" compares 1.0 > 0.5, so the invalid amount dialog is shown.
        if (Utils.parseAmount(getMinimumAmount()) > Utils.parseAmount(_amountControl.getAmountString()))
        {
            showDialogWithCaller(BillPayFragment.INVALID_AMOUNT_DIALOG);
            return false;
        }

        if (!isDateValid())
        {
            _dateRow.performClick();
            return false;
        }
        return true;
    }

    /**
     * A missing date counts as invalid only when expedited payment options are supported.
     * Otherwise an empty date field passes.
     */
    public final boolean isDateValid()
    {
        boolean dateValid = true;
        if (BillPayUtils.isExpeditedPaymentOptionsSupported() && TextUtils.isEmpty(_dateValueView.getText()))
        {
            dateValid = false;
        }

        return dateValid;

    }

    /**
     * Maps a payee picker position to a payee and returns null for any position outside the list.
     */
    public Payee getPayeeAt(int pos)
    {
        Payee selectedAccount = null;

        if (_payees != null && pos >= 0 && pos < _payees.size())
        {
            selectedAccount = _payees.get(pos);
        }

        return selectedAccount;
    }

    @Override
    public void handleErrorMessage(Message msg)
    {
        // msg.arg2 selects the stored error data and msg.arg1 carries the network status code. The
        // error handler combines the two into one status.
        ErrorDataContainer errorData = AppSession.getInstance().getError(msg.arg2);
        BaseErrorHandler errorHandler = ServiceLocator.lookup(BaseErrorHandler.class);
        ErrorStatus errorStatus = errorHandler.toErrorStatus(NetworkEventListener.Status.fromCode(msg.arg1), errorData);
        // A session timeout navigates back instead of showing an error dialog.
        if(errorStatus.getAction() == ErrorStatus.Action.SESSION_TIMEOUT)
        {
            handleBack(2);
        }
        else
        {
            ErrorDialogFragment.newInstance(errorStatus, null)
                    .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Returns null when the payee list is not loaded, the id is null or empty, or no payee has
     * that id.
     */
    public Payee findPayeeById(String payeeId)
    {
        Payee selectedPayee = null;
        if (_payees != null && !TextUtils.isEmpty(payeeId))
        {
            for (Payee payee : _payees)
            {
                if(payeeId.equals(payee.getPayeeId()))
                {
                    selectedPayee = payee;
                    break;
                }
            }
        }

        return selectedPayee;
    }

    /**
     * Float.toString renders 100000000f as "1.0E8". That string is the upper bound whenever the
     * configuration has no payment rules.
     */
    public String getMaximumAmount()
    {
        String maximumAmount = Float.toString(100000000f);

        BillPayConfiguration userPaymentConfig = FeatureConfigLookup.getFeatureConfig(
                BillPayConfiguration.class);
        BillPayConfiguration.BillPaymentRulesConfig paymentRules = userPaymentConfig.getRules();

        if (paymentRules != null)
        {
            maximumAmount = paymentRules.getMaximum();
        }

        return maximumAmount;
    }

    /**
     * Without payment rules the minimum is "0", so validateInput accepts any amount that is not
     * negative.
     */
    public String getMinimumAmount()
    {
        String minAmount = "0";

        BillPayConfiguration userPaymentConfig = FeatureConfigLookup.getFeatureConfig(
                BillPayConfiguration.class);
        BillPayConfiguration.BillPaymentRulesConfig paymentRules = userPaymentConfig.getRules();

        if (paymentRules != null)
        {
            minAmount = paymentRules.getMinimum();
        }

        return minAmount;
    }

    /**
     * The label reads "deliver by" only for the DELIVER_BY payment model and "send on" for every
     * other model.
     */
    public String getDateLabel()
    {
        String dateLabel = Utils.getStringOrNull(R.string.billpay_sendon);
        if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BusinessDates.getPaymentModel())
        {
            dateLabel = Utils.getStringOrNull(R.string.billpay_deliverby);
        }

        return dateLabel;
    }

    /**
     * Builds the sheet content for one picker code, with a click listener bound to that code. An
     * unknown code returns null, which showSheet ignores.
     */
    public View createPickerView(int pendingPicker)
    {
        View popup = null;
        SheetViewFactory factory = new SheetViewFactory(getActivity());
        AdapterView.OnItemClickListener clickListener = createPickerItemListener(pendingPicker);
        factory.setItemClickListener(clickListener);

        switch (pendingPicker)
        {
            case PENDING_FUNDING_ACCOUNT_PICKER:
            {
                // Load the available funding accounts
                ArrayList<PickerListItem> accountOptions = new ArrayList<PickerListItem>();
                if (_fundingAccounts != null)
                {
                    for (FundingAccount account : _fundingAccounts)
                    {
                        accountOptions.add(new FundingAccountOption(account));
                    }
                }

                popup = factory.createPickerView(Utils.getStringOrNull(R.string.bill_pay_from), R.layout.bill_pay_account_picker_layout, accountOptions);
                break;
            }
            case PENDING_PAYEE_PICKER:
            {
                // Load the available payees
                ArrayList<PickerListItem> payeeOptions = new ArrayList<PickerListItem>();
                if (_payees != null)
                {
                    for (Payee payee : _payees)
                    {
                        payeeOptions.add(new PayeeOption(payee));
                    }
                }

                popup = factory.createPickerView(Utils.getStringOrNull(R.string.bill_pay_to), R.layout.bill_pay_payee_picker_layout, payeeOptions);
                break;
            }
            case PENDING_EBILL_AMOUNT:
            {
                // Load the available eBill options
                List<PaymentAmountOption> eBillOptions = getEBillOptions();
                ArrayList<PickerListItem> options = new ArrayList<PickerListItem>();
                // The eBill amount options already are picker items, so they are copied into the
                // list unchanged.
                for (PaymentAmountOption option : eBillOptions)
                {
                    options.add(option);
                }

                popup = factory.createPickerView(null, R.layout.bill_pay_amount_picker_layout, options);
                break;
            }
            default:
                break;
        }

        return popup;
    }

    /**
     * The listener captures the picker code, so one tap handler serves every sheet. Taps on the
     * eBill amount sheet only dismiss it.
     */
    public AdapterView.OnItemClickListener createPickerItemListener(final int pendingPicker)
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long itemId)
            {
                // The sheet is dismissed before the selection is applied.
                dismissSheet();

                if (pendingPicker == PENDING_FUNDING_ACCOUNT_PICKER)
                {
                    FundingAccount account = getAccountAt(pos);
                    setFundingAccount(account);
                }
                else if (pendingPicker == PENDING_PAYEE_PICKER)
                {
                    Payee payee = getPayeeAt(pos);
                    setPayee(payee);

                    // Choosing a payee starts a business date request scoped to that payee.
                    String payeeId = payee.getPayeeId();
                    AppSession session = AppSession.getInstance();
                    startLoadingRequest(createBusinessDateRequest(payeeId, session));
                }
            }
        };
    }

    /**
     * Builds a business date request for one payee. The range runs from the current day to the
     * same day one calendar year later, both formatted as ISO dates without a time.
     */
    public BillPayBaseInfoObj createBusinessDateRequest(String payeeId, AppSession session)
    {
        String rangeStart = null;
        String rangeEnd = null;
        BillPayBaseInfoObj request = null;

        // Clear previous results, we don't want old ones on screen
        if (session.getDataContainer(BusinessDateDataContainer.class.getName()) != null)
        {
            // Dropping the cached container means no date from a previous payee can be read while
            // the new request is in flight.
            session.removeDataContainer(BusinessDateDataContainer.class.getName());
        }

        // Request business dates from today through one year ahead
        GregorianCalendar lastYear = new GregorianCalendar();
        rangeStart = DateTimeUtils.formatIsoDateOnly(lastYear.getTime());
        lastYear.add(Calendar.YEAR, 1);
        rangeEnd = DateTimeUtils.formatIsoDateOnly(lastYear.getTime());

        request = new BusinessDateInfoObj(payeeId, rangeStart, rangeEnd);

        return request;
    }

    // Helper Methods
    public void showSheet(View popUp)
    {
        if (popUp != null)
        {
            if (_bottomSheet == null)
            {
                _bottomSheet = new ExpandedBottomSheetDialog(getActivity());
            }

            // Set the content view
            _bottomSheet.setContentView(popUp);

            // Show
            _bottomSheet.show();
        }
    }

    /**
     * Safe to call before any sheet was created, because a null sheet is skipped.
     */
    public void dismissSheet()
    {
        ExpandedBottomSheetDialog bottomSheet = _bottomSheet;
        if (bottomSheet != null)
        {
            bottomSheet.dismiss();
        }
    }

    /**
     * The picker opens on the current business date's display date. Its bounds come from
     * BusinessDates for the fixed arguments -2 and -1.
     */
    public void showDatePicker()
    {
        BusinessDate currentDate = BusinessDates.getBusinessDate(_businessDate);
        Date currentSelectedDate = new BillPayDateDisplay(currentDate).getDisplayDate();

        long minDate = new BillPayDateDisplay(BusinessDates.getBusinessDate(-2L)).getDisplayDate().getTime();
        long maxDate = new BillPayDateDisplay(BusinessDates.getBusinessDate(-1L)).getDisplayDate().getTime();

        BillPayDatePicker datePicker = BillPayDatePicker.newInstance(minDate, maxDate, currentSelectedDate,
                createDateListener());

        datePicker.show(getActivity().getSupportFragmentManager(), BillPayDatePicker.class.getSimpleName());
    }

    /**
     * Each call returns a new listener. restoreState4 uses this to rebind a date picker that
     * survived recreation.
     */
    public DatePicker.OnDateChangedListener createDateListener()
    {
        return new DatePicker.OnDateChangedListener()
        {
            @Override public void onDateChanged(DatePicker datePicker, int year, int month, int day)
            {
                // GregorianCalendar takes a zero-based month, the same form the DatePicker
                // callback reports, so no adjustment is needed. The time is local midnight of the
                // picked day.
                GregorianCalendar cal = new GregorianCalendar(year, month, day);
                Date selectedDate = cal.getTime();
                _businessDate = selectedDate.getTime();
                BusinessDate businessDate = BusinessDates.getBusinessDate(_businessDate);
                setBusinessDate(businessDate);
            }
        };
    }

    /**
     * Replaces the shown date with the formatted business date and marks a date as selected. The
     * extra info line is shown only when the display text is not empty.
     */
    public void setBusinessDate(BusinessDate date)
    {
        clearDateViews();
        _dateSelected = true;
        BillPayDateDisplay dateDisplay = new BillPayDateDisplay(date);
        _dateValueView.setText(dateDisplay.getFormattedDate());

        // set/hide eta text
        _dateInfoView.setVisibility(View.GONE);
        String displayText = dateDisplay.getDisplayText();

        if (!TextUtils.isEmpty(displayText))
        {
            _dateInfoView.setText(displayText);
            _dateInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the icon, tints it with the branding color and sets its accessibility description.
     */
    public void setIconImage(final ImageView imageView, final int resId, final String contentDesc)
    {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
        imageView.setColorFilter(BrandingColors.getFiColor());
        imageView.setContentDescription(contentDesc);
    }

    /**
     * An empty amount is ignored, leaving both the control and _amountEntered unchanged.
     */
    public void setAmount(String amount)
    {
        if (!TextUtils.isEmpty(amount))
        {
            if (_amountControl.getVisibility() != View.VISIBLE)
            {
                _amountControl.setVisibility(View.VISIBLE);
            }

            _amountEntered = true;
            _amountControl.setAmount(amount);
        }
    }

    /**
     * Applies a payee choice: it shows the name and number, shows the eBill icon only for active
     * eBills, reveals the date row and resets the memo. A null payee changes nothing.
     */
    public void setPayee(Payee payee)
    {
        if (payee != null)
        {
            _selectedPayee = payee;

            _payeeInfo = new PayeeOption(payee);

            // Update displays
            _payeeNameView.setText(_payeeInfo.getName());
            _payeeAccountNumberView.setText(_payeeInfo.getNumber());

            // Handle icons
            if (_payeeInfo.isEbillActive())
            {
                setIconImage(_iconView, R.drawable.ebill, Utils.getStringOrNull(R.string.bill_pay_payee_options_e_bill));
            }
            else
            {
                _iconView.setVisibility(View.GONE);
            }

            _dateRow.setVisibility(View.VISIBLE);
            // The memo is cleared on every payee change, even when the new payee supports memos.
            updateMemoVisibility();

            String toString = Utils.getStringOrNull(R.string.bill_pay_to);
            toString += _payeeInfo.getName();

            // Initial announcement
            announce(_fromAccountNameView, toString);
        }
    }

    /**
     * Shows the chosen account. When there is at most one funding account, the From row is
     * disabled and faded because there is nothing else to choose. The list size is read from
     * _fundingAccounts, so that list must be loaded.
     */
    public void setFundingAccount(FundingAccount account)
    {
        if (account != null)
        {
            _selectedAccount = account;
            FundingAccountOption accountInfo = new FundingAccountOption(account);
            _fromAccountNameView.setText(accountInfo.getName());
            _fromAccountNumberView.setText(accountInfo.getNumber());
            if (1 >= _fundingAccounts.size())
            {
                // If there is only one account, we de-emphasize it. The user can't choose
                _fromRow.setEnabled(false);
                fadeText(_fromAccountNameView);
                fadeText(_fromAccountNumberView);

                // The From label is found through findViewFromAny, set again and faded along with
                // the value views.
                TextView label = (TextView) findViewFromAny(R.id.bill_pay_from_label);
                String labelText = Utils.getStringOrNull(R.string.bill_pay_from);
                label.setText(labelText);
                fadeText(label);
            }

            String toString = Utils.getStringOrNull(R.string.bill_pay_from);
            toString += accountInfo.getName();

            // Initial announcement
            announce(_fromAccountNameView, toString);

        }
    }

    /**
     * Re-applies the business date if one has been selected.
     */
    public void refreshDate()
    {
        // Nothing is drawn when no date has been picked, so an unset _businessDate of 0 is never
        // shown.
        if (_dateSelected)
        {
            setBusinessDate(BusinessDates.getBusinessDate(_businessDate));
        }
    }

    /**
     * Passing null makes findAccountById return the default account. If there is none,
     * setFundingAccount does nothing.
     */
    public void selectDefaultAccount()
    {
        FundingAccount account = findAccountById(null);
        setFundingAccount(account);
    }

    /**
     * True only when the session has a funding account container whose list is not empty.
     */
    public boolean hasFundingAccounts()
    {
        AppSession session = AppSession.getInstance();
        FundingAccountDataContainer container =
                (FundingAccountDataContainer) session.getDataContainer(FundingAccountDataContainer.class.getName());
        boolean hasAccounts = false;
        if (null != container)
        {
            hasAccounts = !container.getList().isEmpty();
        }

        return hasAccounts;
    }

    /**
     * Copies the session's funding account list if the container exists. Otherwise
     * _fundingAccounts keeps its previous value.
     */
    public void loadFundingAccounts()
    {
        AppSession session = AppSession.getInstance();
        FundingAccountDataContainer container =
                (FundingAccountDataContainer) session.getDataContainer(FundingAccountDataContainer.class.getName());
        if (container != null)
        {
            _fundingAccounts = container.getList();
        }
    }

    public void clearDateViews()
    {
        _dateValueView.setText("");
        _dateInfoView.setText("");
        _dateInfoView.setVisibility(View.GONE);
    }

    /**
     * An empty payee id is ignored. Otherwise a payee request is started with the id.
     */
    public void loadPayee(String payeeId)
    {
        if (!TextUtils.isEmpty(payeeId))
        {
            BillPayPayeeInfoObj payeeInfo = new BillPayPayeeInfoObj(1083, 2, payeeId);
            startLoadingRequest(payeeInfo);
        }
    }

    /**
     * Completely reset all data
     */
    public void resetForm()
    {
        // Nullify things
        _selectedPayee = null;

        // Set the textviews
        selectDefaultAccount();

        // Hide other views and clear them
        _payeeNameView.setText("");
        _payeeAccountNumberView.setText("");
        _iconView.setVisibility(View.GONE);
        _amountControl.setVisibility(View.GONE);
        _dateRow.setVisibility(View.GONE);
        _dateValueView.setText("");
        _memoRow.setVisibility(View.GONE);
        _memoEntry.setText("");

        // Other control Vars
        _eBillPayment = false;
        // With these flags cleared, the next amount tap shows the control at "0.00" again and
        // refreshDate draws nothing.
        _amountEntered = false;
        _dateSelected = false;
    }

    /**
     * Keeps the RGB channels and sets alpha to 128, about half opacity. For example, 0xFF336699
     * becomes 0x80336699.
     */
    public void fadeText(TextView textView)
    {
        int color = textView.getCurrentTextColor();
        color = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        textView.setTextColor(color);
    }

    /**
     * Builds the confirmation dialog from a fresh snapshot of the selections. The same snapshot
     * later feeds submitPayment.
     */
    public Dialog createConfirmationDialog()
    {
        Context dialogContext = ContextUtils.getThemedContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        LayoutInflater inflater = LayoutInflater.from(dialogContext);
        View contentView = inflater.inflate(R.layout.bill_pay_make_payment_confirmation_dialog, null);

        // Lock in the data to be displayed
        snapshotState();

        setViewText(contentView, R.id.bill_pay_dialog_to_payee_name, _payeeInfo.getName());
        setViewText(contentView, R.id.bill_pay_dialog_payee_to_account_number, _payeeInfo.getNumber());
        setViewText(contentView, R.id.bill_pay_dialog_from_account_name, _accountInfo.getName());
        setViewText(contentView, R.id.bill_pay_dialog_from_account_number, _accountInfo.getNumber());
        setViewText(contentView, R.id.bill_pay_dialog_date_value, _dateInfo.getFormattedDate());
        setViewText(contentView, R.id.bill_pay_dialog_date_label, getDateLabel());

        // The amount shown is read live from the control, not from the snapshot.
        String totalDue = _amountControl.getAmountString();
        setViewText(contentView, R.id.bill_pay_dialog_amount_value, totalDue);

        // Handle non-memo data
        String deliveryDate = _dateInfo.getDeliveryDateText();
        setDeliverByDate(contentView, deliveryDate);

        // Handle memo
        setMemoText(contentView);

        // Show standard, non wrapper elements
        builder.setView(contentView);
        builder.setTitle(Utils.getStringOrNull(R.string.bill_pay_confirmation_title));
        // The dialog cannot be cancelled, so it ends only through Yes, which submits, or No, which
        // just dismisses.
        builder.setCancelable(false);

        // Set positive and negative hooks
        String yes = Utils.getStringOrNull(R.string.AlertButton_Yes);
        String no = Utils.getStringOrNull(R.string.AlertButton_No);
        DialogInterface.OnClickListener yesListener = createConfirmListener();
        DialogInterface.OnClickListener noListener = createCancelListener();
        builder.setPositiveButton(yes, yesListener);
        builder.setNegativeButton(no, noListener);

        // Construct and present
        AlertDialog dialog = builder.create();

        return dialog;
    }

    public DialogInterface.OnClickListener createCancelListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                dismissDialog();
            }
        };
    }

    /**
     * The dialog is dismissed before the request starts.
     */
    public DialogInterface.OnClickListener createConfirmListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                dismissDialog();
                submitPayment();
            }
        };
    }

    /**
     * Tells the user the configured minimum. The minimum string is parsed to a float and
     * reformatted as currency. OK reopens the amount row for another try.
     */
    public Dialog createInvalidAmountDialog()
    {
        Context dialogContext = ContextUtils.getThemedContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

        builder.setTitle(Utils.getStringOrNull(R.string.Dialog_Information_Title));

        float minAmount = Utils.parseAmount(getMinimumAmount());
        String minAmount2 = Utils.formatCurrency(Float.toString(minAmount));
        String message = Utils.getFormattedString(R.string.Invalid_ammount_filled, minAmount2);

        builder.setMessage(message);
        builder.setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK),
                new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        dismissDialog();
                        _amountRow.performClick();
                    }
                });

        return builder.create();
    }

    /**
     * The view must contain a TextView with the given id.
     */
    public void setViewText(View view, int textviewId, String textviewText)
    {
        TextView textview = (TextView) view.findViewById(textviewId);
        textview.setText(textviewText);
    }

    /**
     * The deliver-by row is made visible only when there is delivery text. Otherwise it keeps its
     * layout visibility.
     */
    public void setDeliverByDate(View dialogView, String deliverByDate)
    {
        if (!TextUtils.isEmpty(deliverByDate))
        {
            LinearLayout layout = (LinearLayout) dialogView.findViewById(
                    R.id.bill_pay_dialog_deliver_by_date_row);
            layout.setVisibility(View.VISIBLE);
            setViewText(dialogView, R.id.bill_pay_dialog_deliver_by_date_value, deliverByDate);
        }
    }

    /**
     * The memo row is hidden first and shown only for a payee with eBill support whose memo is not
     * empty.
     */
    public void setMemoText(View dialogView)
    {
        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.bill_pay_dialog_memo_row);
        layout.setVisibility(View.GONE);

        String memoText = _memoEntry.getText().toString();
        if ((_payeeInfo != null) && _payeeInfo.isEbillSupported() && !TextUtils.isEmpty(memoText))
        {
            layout.setVisibility(View.VISIBLE);
            setViewText(dialogView, R.id.bill_pay_dialog_memo_text, memoText);
        }
    }

    /**
     * Sends the payment request with the date formatted as an ISO date without a time. An empty
     * memo or bill id is sent as null.
     */
    public void schedulePayment(final String fundingAccountId, final String payeeId,
            final String amount, final Date date, final String memo, final String billId)
    {
        SchedulePaymentInfoObj schedulePaymentInfoObj = new SchedulePaymentInfoObj(fundingAccountId,
                payeeId, amount, DateTimeUtils.formatIsoDateOnly(date), TextUtils.isEmpty(memo) ? null : memo,
                TextUtils.isEmpty(billId) ? null : billId);

        startLoadingRequest(schedulePaymentInfoObj);
    }

    /**
     * Reads the payee, account and date from the snapshot taken by createConfirmationDialog, and
     * reads the amount and memo from the live views.
     */
    public void submitPayment()
    {
        String amount = _amountControl.getAmountString();
        String payeeId = _payeeInfo.getPayeeId();
        String fromAccountId = _accountInfo.getFundingAccountId();
        Date date = _dateInfo.getDisplayDate();
        String memo = _memoEntry.getText().toString();
        String billId = "";

        // A bill id is attached only when this is an eBill payment and an eBill is loaded.
        // Otherwise the empty string becomes null in schedulePayment.
        if (_eBillPayment && _eBill != null)
        {
            billId = _eBill.getBillId();
        }

        schedulePayment(fromAccountId, payeeId, amount, date, memo, billId);
    }

    public View.OnClickListener createDateClickListener()
    {
        return new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                showDatePicker();
            }
        };
    }

    /**
     * Captures the current selections for the confirmation dialog and the payment request.
     */
    public final void snapshotState()
    {
        _payeeInfo = new PayeeOption(_selectedPayee);
        _accountInfo = new FundingAccountOption(_selectedAccount);
        _dateInfo = new BillPayDateDisplay(BusinessDates.getBusinessDate(_businessDate));
    }

    /**
     * Announces only when accessibility is enabled and the text is not empty.
     */
    public void announce(View viewToAnnounceFrom, CharSequence toAnnounce)
    {
        if (AccessibilityHelper.isAccessibilityEnabled(context) && !TextUtils.isEmpty(toAnnounce))
        {
            viewToAnnounceFrom.announceForAccessibility(toAnnounce);
        }
    }

    /**
     * Watches the memo entry and reverts any change that makes the memo invalid.
     */
    private class memo_TextWatcher implements TextWatcher
    {
        /**
         * The memo text as it was before the current edit, captured in beforeTextChanged.
         */
        public CharSequence lastText;

        public memo_TextWatcher()
        {
        }

        /**
         * An invalid edit is reverted to the previous text. The watcher detaches itself while it
         * rewrites the field, so its own setText and append do not call it again. Empty text is
         * always accepted.
         */
        public void afterTextChanged(Editable s)
        {
            String enteredText = s.toString();

            if (!TextUtils.isEmpty(enteredText))
            {
                if (!BillPayUtils.isMemoValid(enteredText))
                {
                    _memoEntry.removeTextChangedListener(this);
                    _memoEntry.setText("");
                    _memoEntry.append(lastText);
                    _memoEntry.addTextChangedListener(this);
                }
            }

        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {
            // This runs before every edit, so lastText always holds the value to fall back to.
            lastText = arg0.toString();
        }

        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {
            // Nothing we need to do here
        }
    }

}
