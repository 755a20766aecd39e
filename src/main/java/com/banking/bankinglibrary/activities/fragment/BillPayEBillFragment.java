/*
 * Runs the bill-pay form for a payee and adds eBill prefill, an unpaid-bills banner and a choice
 * of expedited electronic or overnight check delivery. Choosing a payee clears the form and then
 * prefills the amount from an unpaid bill or eBill, or requests one. Tapping the date row can open
 * a delivery-method sheet; an overnight check first needs an address screen, and its values stay
 * pending until that screen returns OK. The pay button validates input and opens dialog 1001,
 * whose rows fillPaymentDetails writes; confirming routes by delivery method to the standard or
 * the expedited submit. Network replies and errors, keyed by msg.arg2, clear the request guard
 * flags and update the shared form state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alerts.EBillPaymentAmountOptions;
import alerts.PaymentOptionsProvider;
import alerts.UnpaidBillsHelper;

import app.data.AppSession;
import app.support.BillPayUtils;
import app.support.BusinessDates;
import app.support.ContextUtils;
import app.support.DateTimeUtils;
import app.theme.BrandingColors;
import tracking.AnalyticsTracker;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayConfirmationActivity;
import com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.adapters.EBillAdapter;
import com.banking.bankinglibrary.adapters.PaymentOptionAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod;
import com.banking.bankinglibrary.components.BannerLayout;
import com.banking.bankinglibrary.components.SheetViewFactory;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import payments.PaymentDetailItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bill pay fragment that adds eBill, unpaid bill and expedited delivery handling.
 */
public class BillPayEBillFragment extends BillPayFragment implements BillPayActivity.PaymentListener, BillPayActivity.PayeeResultListener {

    /**
     * Holds a delivery-method display label, not an enum; parseDeliveryMethod maps it back by
     * case-insensitive comparison, so labels from string resources and from PaymentDetailItem text
     * must match exactly apart from case.
     */
    public String paymentType;
    /**
     * Fee text shown in _dateInfoView and sent to the confirmation screen as "bill fee amount";
     * setBusinessDate and refreshDate reset it to empty.
     */
    public String paymentFee;
    /**
     * Expected in "MMM dd, yyyy" form, because submitSelectedPayment parses it with that pattern
     * to get the scheduled date.
     */
    public String expeditedPaymentDate;
    public String expeditedDeliveryDate;
    /**
     * The pending fields keep an overnight-check choice until the address screen returns OK;
     * onActivityResult then copies them into the committed fields, so a cancelled address screen
     * leaves the earlier choice untouched.
     */
    private String pendingPaymentDate;
    private String pendingDeliveryDate;
    private String pendingFee;
    public TextView feesLabel;
    public ImageView paymentOptionIcon;
    public BannerLayout banner;
    /**
     * Wraps the shared container at construction; the 1085 reply replaces it with a new helper
     * built from the current container.
     */
    public UnpaidBillsHelper unpaidBills = new UnpaidBillsHelper(BillPayUtils.getUnpaidBillsContainer());
    /**
     * Stops a second 1085 request while one is out; it is set in requestUnpaidBills and cleared on
     * the reply, on an error and on restore.
     */
    public boolean unpaidBillsRequested = false;
    /**
     * Guards against repeated eBill requests for a payee; it is cleared on both success and
     * error for 1079.
     */
    public boolean eBillRequested = false;
    /**
     * Created lazily, and only on devices below Android R, where applyAmountInput shows the
     * keyboard through a posted message.
     */
    public FocusHandler focusHandler = null;

    @Override
    public void onAttach(Activity activity) {
        // Registers for both callbacks only when the host is a BillPayActivity; any other host
        // never calls back into this fragment.
        super.onAttach(activity);
        if (activity instanceof BillPayActivity) {
            ((BillPayActivity) activity).setPaymentListener(this);
            ((BillPayActivity) activity).setPayeeResultListener(this);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters both listeners so the activity stops calling back into a detached fragment.
        super.onDetach();
        if (getActivity() instanceof BillPayActivity) {
            ((BillPayActivity) getActivity()).clearPaymentListener();
            ((BillPayActivity) getActivity()).clearPayeeResultListener();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before restoring because restoreState4 redraws the date row through
        // setPaymentDetails, which uses feesLabel and paymentOptionIcon.
        bindViews(fragmentView);
        if (savedInstanceState != null) {
            restoreState4(savedInstanceState);
        } else {
            selectDefaultAccount();
        }
    }

    @Override
    public void bindViews(View view) {
        // The pay button is forced visible here, and the banner action opens the unpaid-bills
        // sheet.
        super.bindViews(view);
        View payButton = view.findViewById(R.id.bill_pay_button);
        payButton.setVisibility(View.VISIBLE);
        payButton.setOnClickListener(payButtonListener);
        feesLabel = (TextView) view.findViewById(R.id.bill_pay_delivery_payment_fees_label);
        paymentOptionIcon = (ImageView) view.findViewById(R.id.payment_option_icon);
        banner = (BannerLayout) view.findViewById(R.id.banner);
        banner.setBannerActionLabel(Utils.getStringOrNull(R.string.bill_pay_unpaid_bills_action));
        banner.setBannerActionListener(bannerActionListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, the code openCheckAddressScreen uses; the address
        // activities started with 102 and 109 are started from the activity, so their results do
        // not arrive here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
            ExpeditedCheckPaymentAddress paymentAddress = (ExpeditedCheckPaymentAddress) data.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
            // The address is stored per payee id, so later calls to getExpeditedAddress for the
            // same payee return it.
            BillPayUtils.saveExpeditedAddress(_selectedPayee.getPayeeId(), paymentAddress);
            expeditedDeliveryDate = pendingDeliveryDate;
            expeditedPaymentDate = pendingPaymentDate;
            paymentFee = pendingFee;
            // This label comes from the same resource parseDeliveryMethod compares against, so
            // paymentType resolves to OVERNIGHT_CHECK afterwards.
            String overnightLabel = Utils.getStringOrNull(PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());
            String deliveryDate = getSelectedDeliveryDate();
            // The date is empty when the payment model is neither DELIVER_BY nor SEND_ON; the
            // fields are still committed but the date row is not redrawn.
            if (!TextUtils.isEmpty(deliveryDate)) {
                setPaymentDetails(deliveryDate, paymentFee, overnightLabel);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pending values are saved as well, so an address result that arrives after recreation can
        // still promote them.
        outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", expeditedPaymentDate);
        outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", expeditedDeliveryDate);
        outState.putString("bill_pay_payment_fee_selected", paymentFee);
        outState.putString("bill_pay_payment_type", paymentType);
        outState.putString("bill_pay_pending_payment_date", pendingPaymentDate);
        outState.putString("bill_pay_pending_delivery_date", pendingDeliveryDate);
        outState.putString("bill_pay_pending_fee", pendingFee);
    }

    @Override
    public void restoreState4(Bundle savedInstanceState) {
        super.restoreState4(savedInstanceState);
        // Committed values fall back to "" when missing, while the pending ones may come back
        // null.
        expeditedPaymentDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", "");
        expeditedDeliveryDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", "");
        paymentFee = savedInstanceState.getString("bill_pay_payment_fee_selected", "");
        paymentType = savedInstanceState.getString("bill_pay_payment_type", "");
        pendingPaymentDate = savedInstanceState.getString("bill_pay_pending_payment_date");
        pendingDeliveryDate = savedInstanceState.getString("bill_pay_pending_delivery_date");
        pendingFee = savedInstanceState.getString("bill_pay_pending_fee");
        refreshDateSelection();
        // A reply to a request sent before recreation never reaches this new instance, so no
        // request counts as in flight.
        unpaidBillsRequested = false;
        eBillRequested = false;
    }

    /**
     * Builds the confirmation intent from the current account, payee, amount and fee; an overnight
     * check also carries the stored address for the payee.
     */
    public final void openBillPayConfirmation() {
        Intent intent = new Intent(context, BillPayConfirmationActivity.class);
        intent.putExtra("from Account", _selectedAccount.getNickName());
        intent.putExtra("to Account", _selectedPayee.getPayeeName());
        intent.putExtra("displayToAccNumber", _selectedPayee.getPayeeAccNumber());
        intent.putExtra("displayFromAccNumber", _selectedAccount.getProviderAccountNumber());
        intent.putExtra("bill amount", _amountControl.getText().toString());
        intent.putExtra("bill fee amount", paymentFee);
        PaymentDeliveryMethod paymentDeliveryMethod = parseDeliveryMethod(paymentType);
        if (PaymentDeliveryMethod.OVERNIGHT_CHECK == paymentDeliveryMethod) {
            ExpeditedCheckPaymentAddress paymentAddress = BillPayUtils.getExpeditedAddress(_selectedPayee.getPayeeId());
            intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", paymentAddress);
        }
        // Started on the activity with code 102, and the form is reset right after, so the
        // fragment does not keep the submitted values.
        requireActivity().startActivityForResult(intent, 102);
        resetForm();
    }

    @Override
    public void setBusinessDate(BusinessDate date) {
        super.setBusinessDate(date);
        feesLabel.setVisibility(View.GONE);
        paymentOptionIcon.setVisibility(View.GONE);
        paymentFee = "";
        paymentType = buildStandardPaymentOption().getDeliveryMethod();
        updateMemoVisibility();
    }

    /**
     * Redraws the date row from the restored type. Expedited or overnight repeats
     * setPaymentDetails with the saved fee; standard reapplies the business date only if the user
     * had picked a date; UNKNOWN leaves the row as the base class drew it.
     */
    public void refreshDateSelection() {
        switch (parseDeliveryMethod(paymentType)) {
            case EXPEDITED_ELECTRONIC:
            case OVERNIGHT_CHECK:
                String datePayment = getSelectedDeliveryDate();
                if (!TextUtils.isEmpty(datePayment)) {
                    setPaymentDetails(datePayment, paymentFee, paymentType);
                }
                break;
            case STANDARD_ELECTRONIC:
                if (_dateSelected) {
                    setBusinessDate(BusinessDates.getBusinessDate(_businessDate));
                }
                break;
        }
    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        paymentType = "";
        paymentFee = "";
        feesLabel.setVisibility(View.GONE);
        paymentOptionIcon.setVisibility(View.GONE);
    }

    @Override
    public void schedulePayment(String fromAccountId,
                                String toPayeeName,
                                String amount,
                                Date date,
                                String memo,
                                String paymentType) {
        // Empty payment type and memo are passed on as null rather than as empty strings; the date
        // is formatted as an ISO date with no time part.
        if (TextUtils.isEmpty(paymentType)) {
            paymentType = null;
        }
        if (TextUtils.isEmpty(memo)) {
            memo = null;
        }

        SchedulePaymentInfoObj info =
                new SchedulePaymentInfoObj(fromAccountId,
                        toPayeeName,
                        amount,
                        DateTimeUtils.formatIsoDateOnly(date),
                        memo,
                        paymentType);
        startLoadingRequest(info);
    }

    @Override
    public AdapterView.OnItemClickListener createPickerItemListener(final int requestId) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The base listener runs first, then picker 1002 also applies the tapped eBill
                // amount option.
                BillPayEBillFragment.super.createPickerItemListener(requestId).onItemClick(parent, view, position, id);

                // 1002: eBill amount picker
                if (requestId == 1002) {
                    applyAmountInput(getEBillOptionAt(position));
                }
            }
        };
    }

    /**
     * Writes the date text and shows the fee views only for a non-empty fee. It clears
     * _eBillPayment, so a later 1019 reply is tracked as an ordinary payment, and stores the type
     * last.
     */
    public void setPaymentDetails(String datePayment, String fee, String type) {

        _dateValueView.setText(datePayment);
        _dateInfoView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(fee)) {
            paymentFee = fee;
            _dateInfoView.setText(paymentFee);
            feesLabel.setVisibility(View.VISIBLE);
            _dateInfoView.setVisibility(View.VISIBLE);
            paymentOptionIcon.setVisibility(View.VISIBLE);
        }

        updateMemoVisibility();

        _eBillPayment = false;

        paymentType = type;
    }

    @Override
    public void onPayeeResult(String payeeId) {
        loadPayee(payeeId);
    }

    public final void applyAmountInput(EBillPaymentAmountOptions.PaymentAmountOption option) {
        String amount = option.getNumber();
        // An option that carries a number reveals the amount control if it is hidden, marks the
        // amount as entered and fills it in.
        if (!TextUtils.isEmpty(amount)) {
            if (_amountControl.getVisibility() != View.VISIBLE) {
                _amountControl.setVisibility(View.VISIBLE);
                _amountEntered = true;
            }
            _amountControl.setAmount(amount);
        } else {
            _amountControl.requestFocus();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                _amountControl.getWindowInsetsController().show(WindowInsets.Type.ime());
            } else {
                if (focusHandler == null) {
                    focusHandler = new FocusHandler();
                }
                focusHandler.focusView(_amountControl);
            }
        }
    }

    @Override
    public View.OnClickListener createDateClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delivery-method sheet opens only when expedited options are both supported
                // and loaded; otherwise the base date picker opens.
                if (BillPayUtils.isExpeditedPaymentOptionsSupported() && BillPayUtils.hasExpeditedPaymentOptions()) {
                    showDeliveryMethodDialog();
                } else {
                    BillPayEBillFragment.super.createDateClickListener().onClick(v);
                }
            }
        };
    }

    @Override
    public void setPayee(Payee payee) {
        // A null payee is ignored, so the previous payee and form state stay as they were.
        if (payee != null) {
            super.setPayee(payee);
            handlePayeeEBillStatus(payee);
        }
    }

    /**
     * Clears amount and eBill state, then acts only for ACTIVE eBill payees. If any unpaid bills
     * are loaded, only this payee's unpaid bill is used; otherwise a cached eBill is used if it is
     * UNPAID, or a 1079 request is sent.
     */
    public final void handlePayeeEBillStatus(Payee payee) {

        resetPaymentState();

        if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
            if (hasUnpaidBills()) {
                // When the unpaid list holds bills for other payees only, nothing is selected and
                // no eBill lookup or request follows.
                if (unpaidBills.findBillByPayeeId(_selectedPayee.getPayeeId()) != null) {
                    selectEBill(unpaidBills.findBillByPayeeId(_selectedPayee.getPayeeId()));
                }
            } else {
                if (hasEBill(_selectedPayee.getPayeeId())) {
                    EBill eb = BillPayUtils.findEBillByPayeeId(_selectedPayee.getPayeeId());
                    // The status check compares the enum's toString with the stored status,
                    // ignoring case.
                    if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(eb.getPaymentStatus())) {
                        selectEBill(eb);
                    }
                } else {
                    // Uses _selectedPayee, which super.setPayee has just set, rather than the
                    // payee argument.
                    requestEBillInfo(_selectedPayee.getPayeeId());
                }
            }
        }
    }

    public final boolean hasUnpaidBills() {
        // Null-safe, so a missing helper counts as having no unpaid bills.
        return unpaidBills != null && !unpaidBills.getBills().isEmpty();
    }

    public final boolean hasEBill(String payeeId) {
        return BillPayUtils.findEBillByPayeeId(payeeId) != null;
    }

    /**
     * A null eBill changes nothing. Setting _eBillPayment makes the 1019 reply track the eBill
     * event and invalidate the eBill caches.
     */
    public final void selectEBill(EBill eBill) {
        if (eBill != null) {
            this._eBill = eBill;
            _eBillPayment = true;

            BillPayEBillViewModel viewModel = new BillPayEBillViewModel(eBill);
            setAmount(viewModel.getAmountDue());
        }
    }

    /**
     * Tapping a bill in the unpaid-bills sheet opens its manage screen.
     */
    public final EBillAdapter.OnEBillClickListener billClickListener = bill -> openManageEBill(bill);

    private void openManageEBill(EBill eBill) {
        // The sheet is dismissed first; the manage screen starts from the activity with code 109,
        // so its result goes to the activity.
        dismissSheet();
        Intent intent = new Intent(getAppContext(), BillPayManageEBillActivity.class);
        intent.putExtra("PAYEE_ID", eBill.getPayeeId());
        intent.putExtra("PAYEE_DISPLAY_NAME", eBill.getPayeeName());
        intent.putExtra("UNPAID_BILL", eBill);
        requireActivity().startActivityForResult(intent, 109);
    }

    public final void showUnpaidBillsSheet() {

        final View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_with_title, null);
        TextView sheetTitle = (TextView) sheetView.findViewById(R.id.bottom_sheet_title);
        sheetTitle.setBackgroundColor(BrandingColors.getFiColor());
        sheetTitle.setText(Utils.getStringOrNull(R.string.bill_pay_unpaid_ebills_label));
        RecyclerView sheetContent = (RecyclerView) sheetView.findViewById(R.id.bottom_sheet_content);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(sheetContent.getContext(), llm.getOrientation());
        sheetContent.setHasFixedSize(true);
        sheetContent.setLayoutManager(llm);
        sheetContent.addItemDecoration(itemDecoration);
        // The adapter lists the helper's current bills, so a later 1085 reply needs the sheet
        // reopened to show new data.
        sheetContent.setAdapter(new EBillAdapter(unpaidBills.getBills(), billClickListener));

        // 1003: unpaid bills sheet
        _sheetType = 1003;
        showSheet(sheetView);
    }

    /**
     * Standard delivery goes back to the date picker. Expedited electronic commits its date and
     * fee at once, while overnight check keeps them pending until an address is confirmed.
     */
    public PaymentOptionAdapter.OnPaymentOptionClickListener eBillSelectListener = new PaymentOptionAdapter.OnPaymentOptionClickListener() {
        @Override
        public void onPaymentOptionClicked(PaymentDetailItem detailItem) {

            BillPayEBillFragment.this.dismissSheet();

            PaymentDeliveryMethod deliveryMethod = parseDeliveryMethod(detailItem.getDeliveryMethodText());

            switch (deliveryMethod) {
                case STANDARD_ELECTRONIC:
                    showDatePicker();
                    break;
                case EXPEDITED_ELECTRONIC:
                    expeditedDeliveryDate = detailItem.getExpectedDeliveryText();
                    expeditedPaymentDate = detailItem.getDateText();
                    paymentFee = detailItem.getFeeText();

                    // Which of the two dates is shown depends on the payment model; see
                    // getSelectedDeliveryDate.
                    String deliveryDate = getSelectedDeliveryDate();
                    if (!TextUtils.isEmpty(deliveryDate)) {
                        setPaymentDetails(deliveryDate, detailItem.getFeeText(), detailItem.getDeliveryMethodText());
                    }
                    break;
                case OVERNIGHT_CHECK:
                    pendingDeliveryDate = detailItem.getExpectedDeliveryText();
                    pendingPaymentDate = detailItem.getDateText();
                    pendingFee = detailItem.getFeeText();

                    // The address screen's OK result in onActivityResult is what turns the pending
                    // values into the committed ones.
                    openCheckAddressScreen();
                    break;
            }
        }
    };

    /**
     * Prefills a previously saved address for this payee, and starts from the fragment with code 1
     * so onActivityResult here receives the result.
     */
    public final void openCheckAddressScreen() {
        Intent intent = new Intent(getAppContext(), BillPayExpeditedCheckPaymentAddressActivity.class);
        ExpeditedCheckPaymentAddress paymentAddress = BillPayUtils.getExpeditedAddress(_selectedPayee.getPayeeId());
        if (paymentAddress != null) {
            intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", paymentAddress);
        }
        startActivityForResult(intent, 1);
    }

    public final void fillCheckAddress(View dialog, PaymentDeliveryMethod deliveryMethod) {
        // Only overnight check shows the address row, filled from the address stored for the
        // current payee.
        if (PaymentDeliveryMethod.OVERNIGHT_CHECK == deliveryMethod) {
            LinearLayout addressLayout = (LinearLayout) dialog.findViewById(R.id.bill_pay_dialog_payee_check_address);
            TextView addressTextView = (TextView) addressLayout.findViewById(R.id.bill_pay_payee_formatted_check_address);
            addressLayout.setVisibility(View.VISIBLE);
            ExpeditedCheckPaymentAddress address = BillPayUtils.getExpeditedAddress(_selectedPayee.getPayeeId());
            String formattedAddress = address.getFormattedAddress();
            addressTextView.setText(formattedAddress);
            addressTextView.setContentDescription(formattedAddress);
        }
    }

    /**
     * Fills the pay dialog. The date label is always set; expedited and overnight add address,
     * fee, date, type row and alert; standard shows the formatted business date; UNKNOWN sets only
     * the label.
     */
    public void fillPaymentDetails(View dialog) {
        PaymentDeliveryMethod deliveryMethod = parseDeliveryMethod(paymentType);

        setViewText(dialog, R.id.bill_pay_dialog_date_label, getDateLabel());

        switch (deliveryMethod) {
            case EXPEDITED_ELECTRONIC:
            case OVERNIGHT_CHECK:
                fillCheckAddress(dialog, deliveryMethod);
                fillFeesRow(dialog, paymentFee);
                // DELIVER_BY shows the delivery date as the main value, while SEND_ON shows the
                // payment date there and adds the delivery date as a deliver-by line.
                if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BusinessDates.getPaymentModel()) {
                    if (!TextUtils.isEmpty(expeditedDeliveryDate)) {
                        setViewText(dialog, R.id.bill_pay_dialog_date_value, expeditedDeliveryDate);
                    }
                } else if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDates.getPaymentModel()) {
                    if (!TextUtils.isEmpty(expeditedPaymentDate)) {
                        setViewText(dialog, R.id.bill_pay_dialog_date_value, expeditedPaymentDate);
                    }
                    if (!TextUtils.isEmpty(expeditedDeliveryDate)) {
                        setDeliverByDate(dialog, expeditedDeliveryDate);
                    }
                }
                fillPaymentTypeRow(dialog, deliveryMethod, paymentType);
                fillAlertMessage(dialog, deliveryMethod);
                break;
            case STANDARD_ELECTRONIC:
                setViewText(dialog, R.id.bill_pay_dialog_date_value, _dateInfo.getFormattedDate());
                break;
        }
    }

    /**
     * Example: DELIVER_BY returns expeditedDeliveryDate and SEND_ON returns expeditedPaymentDate;
     * any other model returns "", which callers treat as nothing to show.
     */
    public final String getSelectedDeliveryDate() {
        if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BusinessDates.getPaymentModel()) {
            return expeditedDeliveryDate;
        } else if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDates.getPaymentModel()) {
            return expeditedPaymentDate;
        }
        return "";
    }

    public final void fillFeesRow(View dialog, String fee) {
        // With an empty fee the fees row keeps its layout visibility, which this method does not
        // change.
        if (!TextUtils.isEmpty(fee)) {
            LinearLayout feesLayout = (LinearLayout) dialog.findViewById(R.id.bill_pay_dialog_payment_method_fees_row);
            feesLayout.setVisibility(View.VISIBLE);
            setViewText(dialog, R.id.bill_pay_dialog_fees_value, fee);
        }
    }

    public final void fillAlertMessage(View dialog, PaymentDeliveryMethod deliveryMethod) {
        // The icon is tinted and placed at the text start. The callers here pass only
        // EXPEDITED_ELECTRONIC or OVERNIGHT_CHECK, so one of the two messages is always set.
        Drawable alertMessageIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alert_transfer_fee, null);
        FrameLayout alertMessageLayout = (FrameLayout) dialog.findViewById(R.id.bill_pay_dialog_payment_alert_message_row);
        TextView alertMessage = (TextView) dialog.findViewById(R.id.bill_pay_dialog_payment_alert_message_text);
        alertMessageIcon.setColorFilter(ContextCompat.getColor(ContextUtils.resolveContext(getActivity()), R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);
        alertMessage.setCompoundDrawablesWithIntrinsicBounds(alertMessageIcon, null, null, null);

        if (PaymentDeliveryMethod.EXPEDITED_ELECTRONIC == deliveryMethod) {
            alertMessage.setText(R.string.bill_pay_payment_details_delivery_method_expedited_electronic_alert_message);
        } else if (PaymentDeliveryMethod.OVERNIGHT_CHECK == deliveryMethod) {
            alertMessage.setText(R.string.bill_pay_payment_details_delivery_method_overnight_check_alert_message);
        }

        alertMessageLayout.setVisibility(View.VISIBLE);
    }

    public final void fillPaymentTypeRow(View dialog, PaymentDeliveryMethod deliveryMethod, String deliveryMethodLabel) {

        String unknownDeliveryMethod = Utils.getStringOrNull(PaymentDeliveryMethod.UNKNOWN.getStringResId());
        // The row appears only for a non-empty label that is not the UNKNOWN label, and the text
        // shown comes from the enum's own resource, not from the label passed in.
        if (!TextUtils.isEmpty(deliveryMethodLabel) && !unknownDeliveryMethod.equalsIgnoreCase(deliveryMethodLabel)) {

            LinearLayout deliveryMethodLayout = (LinearLayout) dialog.findViewById(R.id.bill_pay_dialog_payment_method_type_row);
            deliveryMethodLayout.setVisibility(View.VISIBLE);

            setViewText(dialog, R.id.bill_pay_dialog_type_value, Utils.getStringOrNull(deliveryMethod.getStringResId()));
        }
    }

    /**
     * Matches the standard label first, then the expedited and overnight resource strings, all
     * ignoring case. Empty, null or unmatched text gives UNKNOWN; for example, the overnight label
     * set in onActivityResult gives OVERNIGHT_CHECK.
     */
    public final PaymentDeliveryMethod parseDeliveryMethod(String deliveryMethod) {

        if (!TextUtils.isEmpty(deliveryMethod)) {
            String expedited = Utils.getStringOrNull(PaymentDeliveryMethod.EXPEDITED_ELECTRONIC.getStringResId());
            String overnight = Utils.getStringOrNull(PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());

            if (deliveryMethod.equalsIgnoreCase(buildStandardPaymentOption().getDeliveryMethod())) {
                return PaymentDeliveryMethod.STANDARD_ELECTRONIC;
            } else if (deliveryMethod.equalsIgnoreCase(expedited)) {
                return PaymentDeliveryMethod.EXPEDITED_ELECTRONIC;
            } else if (deliveryMethod.equalsIgnoreCase(overnight)) {
                return PaymentDeliveryMethod.OVERNIGHT_CHECK;
            }
        }

        return PaymentDeliveryMethod.UNKNOWN;
    }

    public final void showDeliveryMethodDialog() {
        // 1004: delivery method options sheet
        this._sheetType = 1004;

        PaymentOptionsProvider provider = new PaymentOptionsProvider();
        SheetViewFactory sheetFactory = new SheetViewFactory(getActivity());
        // The options come from PaymentOptionsProvider with the standard option passed in, shown
        // under an empty title.
        View sheetView = sheetFactory.createBottomSheetView(
                "",
                new PaymentOptionAdapter(provider.buildPaymentOptionItems(buildStandardPaymentOption()), eBillSelectListener));

        showSheet(sheetView);
    }

    /**
     * The standard label is paired with the business date derived from _businessDate, so both
     * change whenever _businessDate does.
     */
    public final StandardPaymentOption buildStandardPaymentOption() {
        String label = Utils.getStringOrNull(R.string.bill_pay_payment_details_delivery_method_standard_label);
        return new StandardPaymentOption(label, BusinessDates.getBusinessDate(_businessDate));
    }

    /**
     * UNKNOWN maps to null, and the 1019 handler then skips tracking.
     */
    public final IfsAppEvent eventForMethod(PaymentDeliveryMethod deliveryMethod) {
        IfsAppEvent event;
        switch (deliveryMethod) {
            case STANDARD_ELECTRONIC:
                event = IfsAppEvent.SCHEDULE_BILL_PAY;
                break;
            case EXPEDITED_ELECTRONIC:
                event = IfsAppEvent.TRACK_EXPEDITED_ELECTRONIC_PAYMENT;
                break;
            case OVERNIGHT_CHECK:
                event = IfsAppEvent.TRACK_OVERNIGHT_CHECK_PAYMENT;
                break;
            default:
                event = null;
                break;
        }
        return event;
    }

    public final void scheduleExpeditedPayment(String fromAccountId,
                                               String toPayeeName,
                                               String amount,
                                               Date date,
                                               String memo,
                                               PaymentDeliveryMethod deliveryMethod) {
        // The payment type argument is sent as null; the enum name is set as the delivery method
        // instead.
        if (TextUtils.isEmpty(memo)) {
            memo = null;
        }

        SchedulePaymentInfoObj info =
                new SchedulePaymentInfoObj(fromAccountId,
                        toPayeeName,
                        amount,
                        DateTimeUtils.formatIsoDateOnly(date),
                        memo,
                        null);

        if (deliveryMethod != null) {
            info.setDeliveryMethod(deliveryMethod.name());
        }

        // An overnight check carries the stored address and its phone number when one exists for
        // the payee; without one, only the delivery method is added.
        if (PaymentDeliveryMethod.OVERNIGHT_CHECK == deliveryMethod) {
            ExpeditedCheckPaymentAddress paymentAddress = BillPayUtils.getExpeditedAddress(_selectedPayee.getPayeeId());
            if (paymentAddress != null) {
                info.setAddress(paymentAddress.toAddress());

                SchedulePaymentInfoObj.PhoneNumber phoneNumber = new SchedulePaymentInfoObj.PhoneNumber();
                phoneNumber.setNumber(paymentAddress.getPhone());
                info.setPhoneNumber(phoneNumber);
            }
        }
        startLoadingRequest(info);
    }

    /**
     * Standard goes to the base submitPayment. Both expedited methods parse expeditedPaymentDate,
     * whatever the payment model; UNKNOWN submits nothing.
     */
    public final void submitSelectedPayment() {
        String amount = _amountControl.getText().toString();
        PaymentDeliveryMethod paymentDeliveryMethod = parseDeliveryMethod(paymentType);
        switch (paymentDeliveryMethod) {
            case STANDARD_ELECTRONIC:
                submitPayment();
                break;
            case EXPEDITED_ELECTRONIC:
            case OVERNIGHT_CHECK:
                Date paymentDate = DateTimeUtils.parseDate(expeditedPaymentDate, "MMM dd, yyyy");
                scheduleExpeditedPayment(_accountInfo.getFundingAccountId(),
                        _payeeInfo.getPayeeId(),
                        amount,
                        paymentDate,
                        _memoEntry.getText().toString(),
                        paymentDeliveryMethod);
                break;
        }
    }

    @Override
    public DialogInterface.OnClickListener createConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the request starts.
                dismissDialog();
                submitSelectedPayment();
            }
        };
    }

    @Override
    public void onDialogClosed(int dialogCode, Dialog dialog) {
        // For dialog 1001 the rows are filled by searching the window's root view, where the
        // dialog's custom rows are found.
        if (dialogCode == 1001) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            View payDialog = alertDialog.getWindow().getDecorView().getRootView();
            if (payDialog != null) {
                fillPaymentDetails(payDialog);
            }
        }
    }

    @Override
    public void onScheduledPaymentRequested(String payeeId, String accountId) {
        // Both callbacks rebuild the form for the given payee; accountId is not used.
        reloadBills(payeeId, accountId);
    }

    @Override
    public void onMakePaymentRequested(String payeeId, String accountId) {
        reloadBills(payeeId, accountId);
    }

    public final void reloadBills(String payeeId, String accountId) {
        // Resets the form, then setPayee runs the eBill prefill logic before business dates are
        // requested again for the payee.
        super.resetForm();

        setPayee(BillPayUtils.findPayeeById(payeeId));
        startLoadingRequest(createBusinessDateRequest(payeeId, AppSession.getInstance()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the manage or confirmation screens rechecks the
        // banner.
        checkUnpaidBillsState();
    }

    public final void checkUnpaidBillsState() {
        // Nothing happens without payees. With no unpaid bills the banner is hidden and a 1085
        // request is sent, which the guard flag limits to one in flight.
        if (BillPayUtils.hasPayees()) {
            if (unpaidBills.hasNoBills()) {
                hideBanner();

                requestUnpaidBills();
            } else {
                refreshBanner();
            }
        }
    }

    public final void refreshBanner() {
        // The banner shows only when the helper holds bills, using the helper's message.
        if (unpaidBills.hasBills()) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerMessage(unpaidBills.getMessage());
        } else {
            hideBanner();
        }
    }

    public final void refreshUnpaidBanner() {
        // Post-processes the shared container and updates the message only while the banner is
        // visible; a hidden banner stays hidden.
        if (BillPayUtils.getUnpaidBillsContainer() != null) {
            BillPayUtils.getUnpaidBillsContainer().postProcess();

            if (banner != null && banner.getVisibility() == View.VISIBLE) {
                banner.setBannerMessage(unpaidBills.getMessage());
            }
        }
    }

    public final void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    public View.OnClickListener payButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation dialog opens only after validateInput passes; its rows are filled
            // in onDialogClosed.
            if (validateInput()) {
                showDialogWithCaller(1001);
            }
        }
    };

    public View.OnClickListener bannerActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showUnpaidBillsSheet();
        }
    };

    public final void requestExpeditedOptions(String payeeId) {
        // An empty payee id sends nothing; otherwise cached expedited options are cleared before
        // request 1090 is sent with priority 1.
        if (!TextUtils.isEmpty(payeeId)) {
            BillPayUtils.clearExpeditedPaymentOptions();

            BillPayBaseInfoObj info = new BillPayExpeditedOptionsInfoObj(
                    1090,
                    payeeId);
            info.setPriority(1);

            startLoadingRequest(info);
        }
    }

    public final void requestUnpaidBills() {
        // Unlike the other requests, this one uses startRequest with true instead of
        // startLoadingRequest; the flag is set after the request starts.
        if (!unpaidBillsRequested) {
            BillPayBaseInfoObj info = new BillPayEBillInfoObj(
                    1085,
                    buildBillQuery(null));
            info.setPriority(1);

            startRequest(info, true);
            unpaidBillsRequested = true;
        }
    }

    public final void requestEBillInfo(String payeeId) {
        // Needs both the guard flag clear and a non-empty payee id; the flag is cleared by the
        // 1079 reply or error.
        if (!eBillRequested) {
            if (!TextUtils.isEmpty(payeeId)) {

                BillPayBaseInfoObj info = new BillPayEBillInfoObj(
                        1079,
                        buildBillQuery(payeeId));
                info.setPriority(1);

                startLoadingRequest(info);
                eBillRequested = true;
            }
        }
    }

    public final BillQuery buildBillQuery(String payeeId) {
        BillQuery billQuery = new BillQuery();
        BillQuery.Filter filter = new BillQuery.Filter();
        // A null or empty payee id leaves the filter without payee ids, as in the 1085 request;
        // otherwise the list holds the selected payee's id.
        if (!TextUtils.isEmpty(payeeId)) {
            List<BillQuery.Filter.Id> ids = new ArrayList<>();
            ids.add(new BillQuery.Filter.Id(_selectedPayee.getPayeeId()));
            filter.setPayeeIds(ids);
        }
        billQuery.setFilter(filter);
        return billQuery;
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        // Any open dialog is closed before the reply is handled; only arg1 of 2002 is dispatched
        // here by arg2, and everything else goes to the base class.
        dismissDialog();

        if (msg.arg1 == 2002) {
            if (1007 == msg.arg2) {
                // Funding accounts are reloaded and the default selected only when any exist.
                if (hasFundingAccounts()) {
                    loadFundingAccounts();
                    selectDefaultAccount();
                }
            } else if (1031 == msg.arg2) {
                // With expedited support, the delivery method is cleared and options are
                // requested; without it, the standard business date is applied directly.
                _businessDate = -2L;
                if (BillPayUtils.isExpeditedPaymentOptionsSupported()) {
                    refreshDate();

                    requestExpeditedOptions(_selectedPayee.getPayeeId());
                } else if (!BillPayUtils.isExpeditedPaymentOptionsSupported()) {
                    setBusinessDate(BusinessDates.getBusinessDate(_businessDate));
                }
            } else if (1019 == msg.arg2) {

                // An ordinary payment is tracked by delivery method, while an eBill payment is
                // tracked as SCHEDULE_EBILL_PAY and clears eBill state and the payee's unpaid
                // bills.
                if (!_eBillPayment) {
                    IfsAppEvent event = eventForMethod(parseDeliveryMethod(paymentType));
                    if (event != null) {
                        AnalyticsTracker.trackEvent(event);
                    }
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.SCHEDULE_EBILL_PAY);

                    resetPaymentState();
                    BillPayUtils.invalidateUnpaidBillsForPayee(_selectedPayee.getPayeeId());
                    if (BillPayUtils.findEBillByPayeeId(_selectedPayee.getPayeeId()) != null) {
                        // The cached eBills container is dropped only when this payee had an
                        // eBill, so the next lookup no longer finds it.
                        AppSession.getInstance().removeDataContainer(EBillsDataContainer.class.getName());
                    }
                }

                // Scheduled bills are invalidated on both paths before the confirmation screen
                // opens.
                BillPayUtils.invalidateScheduledBills();
                openBillPayConfirmation();

            } else if (1085 == msg.arg2) {

                unpaidBillsRequested = false;
                // The helper is rebuilt from the container as it is now, then the banner is
                // redrawn from it.
                unpaidBills = new UnpaidBillsHelper(BillPayUtils.getUnpaidBillsContainer());

                refreshBanner();
            } else if (1079 == msg.arg2) {

                eBillRequested = false;
                // The eBill is applied only when the reply leaves an UNPAID eBill for the selected
                // payee.
                EBill eBill = BillPayUtils.findEBillByPayeeId(_selectedPayee.getPayeeId());
                if (eBill != null) {
                    if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(eBill.getPaymentStatus())) {
                        selectEBill(eBill);
                    }
                }
            } else if (1083 == msg.arg2) {
                // The payee from the container replaces the cached one, then the banner text is
                // refreshed; a null container or payee is skipped.
                BillPayPayeeDataContainer payeeContainer = BillPayUtils.getBillPayPayeeContainer();
                if (payeeContainer != null) {
                    Payee payee = payeeContainer.getPayee();
                    if (payee != null) {
                        BillPayUtils.replacePayee(payee);
                        refreshUnpaidBanner();
                    }
                }
            }

        } else {
            super.handleNetworkMessage(msg);
        }
    }

    @Override
    public void showPendingPicker() {
        // Rebuilds whichever sheet was open before recreation: 1003 and 1004 are rebuilt here,
        // other positive types by createPickerView, and 0 or less shows nothing.
        if (_sheetType > 0) {
            if (1003 == _sheetType) {
                showUnpaidBillsSheet();
            } else if (1004 == _sheetType) {
                showDeliveryMethodDialog();
            } else {
                View sheetView = createPickerView(_sheetType);
                showSheet(sheetView);
            }
        }
    }

    public final void resetPaymentState() {
        _eBill = null;
        // Hiding the amount control pairs with clearing _amountEntered, so applyAmountInput shows
        // the control again the next time.
        _amountControl.setVisibility(View.GONE);
        _eBillPayment = false;
        _amountEntered = false;
    }

    @Override
    public void handleErrorMessage(Message msg) {
        AppSession.getInstance().getError(msg.arg2);
        // 1083 errors are ignored and 1085 errors only clear the flag, so background banner
        // requests never show an error.
        switch (msg.arg2) {
            case 1083:
                break;
            case 1085:
                unpaidBillsRequested = false;
                break;
            case 1079:
                eBillRequested = false;
                super.handleErrorMessage(msg);
                break;
            case 1090:
                // A failed 1090 request falls back to the standard business date when business
                // dates exist; otherwise the base class reports the error.
                if (BillPayUtils.hasBusinessDates()) {
                    setBusinessDate(BusinessDates.getBusinessDate(_businessDate));
                } else {
                    super.handleErrorMessage(msg);
                }
                break;
            case 1031:
                // A 1031 error with expedited support takes the same path as success; without that
                // support nothing is shown.
                if (BillPayUtils.isExpeditedPaymentOptionsSupported()) {
                    refreshDate();
                    requestExpeditedOptions(_selectedPayee.getPayeeId());
                }
                break;
            default:
                super.handleErrorMessage(msg);
        }
    }

    /**
     * Requests focus for a view and shows the keyboard on the next message loop pass.
     */
    public static class FocusHandler extends Handler {

        /**
         * Held weakly, so a queued message does not keep the view alive; it is cleared once the
         * keyboard is shown.
         */
        public WeakReference<View> viewRef;

        public FocusHandler() {
        }

        /**
         * A null view is ignored. Focus is requested at once, and the keyboard follows when
         * message 101 is handled on this handler's looper.
         */
        public void focusView(View view) {
            if (view != null) {
                viewRef = new WeakReference<>(view);
                view.requestFocus();
                Message msg = new Message();
                msg.what = 101;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has already been collected, the message does nothing.
            if (101 == msg.what) {
                View view = null;
                if (viewRef != null) {
                    view = viewRef.get();
                }
                if (view != null) {
                    Utils.showKeyboard(view);
                    viewRef = null;
                }
            }
        }
    }
}
