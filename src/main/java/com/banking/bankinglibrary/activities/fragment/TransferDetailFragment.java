/*
 * Displays the confirmation screen for a finished transfer. onActivityCreated calls
 * bindTransferDetails, which reads the source, destination, recipient nickname and amount from the
 * host intent's extras, takes the confirmation text from a session data container, and wires two
 * buttons: one opens a fresh TransferActivity and finishes the host, the other opens the account
 * detail screen through AccountsLauncher. When app ratings are enabled in FISpecificConfiguration,
 * a transfer event is recorded on first creation and the fragment registers as the rater's
 * listener so its prompt is shown through createDialogFor; a pending prompt is cancelled in
 * onDestroy.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.ConfigReader;
import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.navigation2.Navigator;
import app.support.AccountsLauncher;
import app.support.SharedPrefsHelper;

import listeners.RatingListener;

/**
 * Shows the details of a completed money transfer.
 */
public class TransferDetailFragment extends HiltTransferDetailBaseFragment implements RatingListener {
    /**
     * Not assigned in this class; goToSummary hands it to AccountsLauncher.openAccounts together
     * with the intent from createAccountDetailIntent.
     */
    public Navigator transferController;

    private void goToSummary(View view) {
        AccountsLauncher.openAccounts(transferController, getActivity(), createAccountDetailIntent());
    }

    /**
     * SINGLE_TOP with REORDER_TO_FRONT brings an existing AccountDetailActivity forward instead of
     * stacking another copy; the ACCOUNTS_CLICKED extra is always true.
     */
    public final Intent createAccountDetailIntent() {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("ACCOUNTS_CLICKED", true);
        return intent;
    }

    public final View.OnClickListener makeTransferClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransferActivity.class);
                startActivity(intent);
                // The host is finished only after the new transfer screen has been started.
                finishHost();
            }
        };
    }

    public final View.OnClickListener gotoSummaryClickListener() {
        // Accounts are refreshed when the listener is built during bindTransferDetails, not when
        // the button is tapped.
        Utils.refreshAccounts();
        return v -> goToSummary(v);
    }

    public void bindTransferDetails() {
        // Stores the refreshAccounts flag as true each time the details are bound.
        SharedPrefsHelper.putBoolean("refreshAccounts", true);

        requestDialog(0);
        String from_account_nickname = null;
        String transfer_amount = null;
        String to_account_nickname = null;
        String to_nickname = null;
        // Extras are read only when both the host intent and its extras exist; otherwise all four
        // values stay null and are passed on as null to the views and to formatCurrency.
        if (getHostIntent() != null && getHostIntent().getExtras() != null) {
            from_account_nickname = getHostIntent().getExtras().getString("from Account");
            to_account_nickname = getHostIntent().getExtras().getString("to Account");
            transfer_amount = getHostIntent().getExtras().getString("Transfer Account");
            to_nickname = getHostIntent().getExtras().getString("RECIPIENTNICKNAME");
        }
        final Button Btn_MakeTransfer = (Button) findViewFromAny(R.id.Btn_MakeTransfer);
        final Button Btn_GotoSummary = (Button) findViewFromAny(R.id.Btn_GotoSummary);
        Btn_MakeTransfer.setOnClickListener(makeTransferClickListener());
        Btn_GotoSummary.setOnClickListener(gotoSummaryClickListener());
        String message = null;
        // The Epoxy flag picks the source of the confirmation text: the RegE text of
        // EpoxyTransferResponse, or the message of TransferDetailDataContainer; either way a
        // period is appended.
        if (Utils.isEpoxyEnabled()) {
            message = ((EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName())).getRegE() + ".";
        } else {
            TransferDetailDataContainer dataContainer = (TransferDetailDataContainer) AppSession
                    .getInstance().getDataContainer(
                            TransferDetailDataContainer.class.getName());
            message = dataContainer.getMessage() + ".";
        }
        final TextView transfer_conf = (TextView) findViewFromAny(R.id.transfer_conf);
        final TextView transfer_from_account = (TextView) findViewFromAny(R.id.transfer_from_account);
        final TextView transfer_to_account = (TextView) findViewFromAny(R.id.transfer_to_account);
        final TextView transfer_amount_textview = (TextView) findViewFromAny(R.id.transfer_amount);
        final TextView transfer_msg = (TextView) findViewFromAny(R.id.transfer_msg);
        transfer_conf.setText(message);
        transfer_from_account.setText(from_account_nickname);
        // A recipient nickname, when present, is shown in place of the destination account
        // nickname.
        if (to_nickname != null) {
            transfer_to_account.setText(to_nickname);
        } else {
            transfer_to_account.setText(to_account_nickname);
        }
        transfer_amount_textview.setText(Utils.formatCurrency(transfer_amount));

        // The success message comes from TransferConfiguration; msg_container is made visible only
        // when that text is non-empty, otherwise it keeps its layout visibility.
        String successMessage = FeatureConfigLookup
                .getFeatureConfig(TransferConfiguration.class).getSuccessMessage().getString();
        if (!TextUtils.isEmpty(successMessage)) {
            transfer_msg.setText(successMessage);
            findViewFromAny(R.id.msg_container).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Registers and then records the EVENT_TRANSFER event with AppRater, only when app ratings are
     * enabled.
     */
    public final void logTransferRatingEvents() {
        FISpecificConfiguration configuration = ConfigReader.getConfiguration(FISpecificConfiguration.class);
        if (configuration.getAppRatings().isEnabled()) {
            // register Transfer event
            AppRater.getInstance(context).registerEvent("EVENT_TRANSFER");
            // record event
            AppRater.getInstance(context).recordEvent("EVENT_TRANSFER");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindTransferDetails();
        // savedInstanceState is null only on first creation, so a recreated fragment rebinds its
        // new views but does not record the transfer event a second time.
        if (savedInstanceState == null) {
            logTransferRatingEvents();
        }
        FISpecificConfiguration configuration = ConfigReader.getConfiguration(FISpecificConfiguration.class);
        if (configuration.getAppRatings().isEnabled()) {
            // Registering this fragment and its activity lets the rater call onRatingDialogReady
            // here.
            AppRater.getInstance(context).setListener(this);
            AppRater.getInstance(context).setActivityContext(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater customInflater = inflateWithFactory(inflater);
        fragmentView = customInflater.inflate(R.layout.transfer_detail_layout, null);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        FISpecificConfiguration configuration = ConfigReader.getConfiguration(FISpecificConfiguration.class);
        if (configuration.getAppRatings().isEnabled()) {
            // A pending rating prompt is cancelled before the base class tears down.
            AppRater.getInstance(context).cancelPendingPrompt();
        }
        super.onDestroy();
    }

    @Override
    public void onRatingDialogReady(int id) {
        showDialogWithCaller(id);
    }

    @Override
    public Dialog createDialogFor(int dialogId) {
        // Dialog id 1 maps to the rater's dialog; every other id is left to the base class.
        if (dialogId == 1) {
            return AppRater.getInstance(context).getDialog();
        }
        return super.createDialogFor(dialogId);
    }
}
