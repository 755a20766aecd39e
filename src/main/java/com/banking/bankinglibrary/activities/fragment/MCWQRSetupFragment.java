package com.banking.bankinglibrary.activities.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.support.MobileCashUtils;
import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import events.ReceiptToggleEvent;
import events.ScanQrEvent;

/**
 * Fragment that gathers information pertinent to the Mobile Cash initiated transaction and also manages the QR code
 * scan trigger.
 */
public class MCWQRSetupFragment extends BaseBankingFragment
{
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_WITHDRAWAL_AMOUNT = "KEY_WITHDRAWAL_AMOUNT";

    public String accountId;
    public float withdrawalAmount;
    public MobileCashUtils withdrawalData;

    /**
     * Constructor.
     */
    public MCWQRSetupFragment()
    {
        // Created once per fragment instance; onCreateView reads the staged transaction and
        // receipt preference from it on every view build.
        withdrawalData = new MobileCashUtils();
    }

    /**
     * Called when the fragment instance should build and return its UI.
     * 
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.mcw_qr_setup_layout, container, false);

        // Fetch the transaction data (account number & amount). Should be in state object, but if not, we'll try to
        // recover it from the saved instance (e.g. device rotation).
        String acctId = null;
        float txn_amt = 0;
        // The staged transaction takes priority over the saved bundle, so a bundle restore is only
        // used when the staged data is reported invalid.
        if (withdrawalData.isStagedTransactionValid())
        {
            acctId = withdrawalData.getMcwId();
            txn_amt = withdrawalData.getMcwAmount();
        }
        else if (null != savedInstanceState)
        {
            acctId = savedInstanceState.getString(KEY_ACCOUNT_ID);
            // A missing key yields 0, which fails the positive-amount check below and hides both
            // text views.
            txn_amt = savedInstanceState.getFloat(KEY_WITHDRAWAL_AMOUNT);
        }

        // Generate the display strings but only if we have valid data.
        String acctDisplayText = null, txnAmtText = null;
        // Both values must be usable before anything is shown: an empty id or an amount of 0 or
        // less falls to the else branch.
        if (!TextUtils.isEmpty(acctId) && 0.f < txn_amt)
        {
            Account stagedAcct = withdrawalData.getAccountByIdentifier(acctId);
            TextView acctTextView = (TextView) findViewFromAny(R.id.account_name);
            if (stagedAcct != null)
            {
                // add the account info using MCW specific strings
                acctDisplayText = Utils.getFormattedString(R.string.mcw_withdraw_account_title, stagedAcct.getNickName(),
                        stagedAcct.getDisplayAccNumber());
                // accountId is assigned only here, so an unknown account leaves it null and
                // onSaveInstanceState then saves a null id.
                acctTextView.setText(acctDisplayText);

                // retain this only if known good
                accountId = acctId;
            }
            else
            {
                // ensure we don't display a bad account name
                acctTextView.setVisibility(View.INVISIBLE);
            }

            // add the amount info using MCW specific strings
            txnAmtText = Utils.getFormattedString(R.string.mcw_withdraw_amount, withdrawalData.formatAmount(txn_amt));
            // The amount is shown even when the account lookup failed, because only the account
            // line is hidden in that case.
            TextView amtTextView = (TextView) findViewFromAny(R.id.amount_text);
            amtTextView.setText(txnAmtText);

            // retain this only if known good
            withdrawalAmount = txn_amt;
        }
        else
        {
            // ensure we don't display bad data
            findViewFromAny(R.id.account_name).setVisibility(View.INVISIBLE);
            findViewFromAny(R.id.amount_text).setVisibility(View.INVISIBLE);
        }

        // Make the scan background respond to clicks
        View scanBkgnd = findViewFromAny(R.id.scan_qr_background);
        // One listener instance serves both the background and the icon, so either tap enters the
        // same scan state.
        ScanQrClickListener clickListener = new ScanQrClickListener();
        scanBkgnd.setOnClickListener(clickListener);

        // set the color of the scan icon to the theme button color and then make it respond to clicks
        ImageView scanForegnd = (ImageView) findViewFromAny(R.id.scan_qr_foreground);
        // The icon is optional in the layout; without it only the background is tappable.
        if (null != scanForegnd)
        {
            int buttonColor = BrandingColors.getButtonColor();
            scanForegnd.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP);
            scanForegnd.setOnClickListener(clickListener);
        }
        
        //make the switch to match user selected receipt preference
        Switch printReceiptSwitch = (Switch) findViewFromAny(R.id.receipt_switch);
        if (null != printReceiptSwitch)
        {
            boolean printReceipt=withdrawalData.getPrintReceiptPreference();
            printReceiptSwitch.setChecked(printReceipt);
            ReceiptSwitchListener receiptSwitchListener=new ReceiptSwitchListener();
            // A click listener rather than a change listener, so only user taps post a
            // ReceiptToggleEvent; setChecked above does not.
            printReceiptSwitch.setOnClickListener(receiptSwitchListener);            
        }

        return fragmentView;
    }

    /**
     * Restores the scan UI to its clickable state.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Reset on every resume so that returning from a scan leaves the scan views tappable
        // again, undoing ScanQrClickListener.
        enableScanQr();
    }

    /**
     * Save the account ID and amount of the user's withdrawal. These values may be useful to restore if the device is
     * rotated.
     * 
     * @see Fragment#onSaveInstanceState(Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Without a super call, only these two values are written to the bundle here.
        outState.putString(KEY_ACCOUNT_ID, accountId);
        outState.putFloat(KEY_WITHDRAWAL_AMOUNT, withdrawalAmount);
    }

    /**
     * Sets the UI and user-interaction to the 'scan' state.
     */
    public final void enableScanQr()
    {
        // Unlike onCreateView, this assumes both scan views exist and would throw if the icon were
        // missing from the layout.
        findViewFromAny(R.id.scan_qr_foreground).setClickable(true);

        View scanQrBg = findViewFromAny(R.id.scan_qr_background);
        scanQrBg.setSelected(false);
        scanQrBg.setClickable(true);
    }

    /**
     * Listens for user selection of the switch text view which determines receipt printing preference. Fires a
     * {@link ReceiptToggleEvent} to enact the result.
     */
    public class ReceiptSwitchListener implements View.OnClickListener
    {

        /**
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v)
        {
            Switch receiptSwitch = (Switch) v;
            // Reads the state after the tap has toggled it, so the event carries the new
            // preference.
            Utils.getSharedCache().post(new ReceiptToggleEvent(receiptSwitch.isChecked()));
        }
    }
    
    /**
     * Listens for user selection of the scan text view. Disables the scan interaction and fires a
     * {@link ScanQrEvent}.
     */
    public class ScanQrClickListener implements View.OnClickListener
    {

        /**
         * Post the event for both text and image to the parent.
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v)
        {
            // Enter the scan state
            findViewFromAny(R.id.scan_qr_foreground).setClickable(false);
            // Disabling clicks before posting stops repeated taps from posting several
            // ScanQrEvents; onResume re-enables them.
            View scanQrBkgnd = findViewFromAny(R.id.scan_qr_background);
            scanQrBkgnd.setSelected(true);
            scanQrBkgnd.setClickable(false);

            // The event is posted last so that subscribers see the views already in the scan
            // state.
            Utils.getSharedCache().post(new ScanQrEvent());
        }
    }
}
