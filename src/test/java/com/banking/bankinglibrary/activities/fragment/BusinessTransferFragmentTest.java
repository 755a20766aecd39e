/*
 * Tests business (TIN) transfers and the life of their dialogs under Robolectric. The setup signs
 * in against a local bank server and sends three requests in order: the business customer, the
 * customer and the tax-id profiles. It then turns on the REST transfer configuration in the shared
 * AppSession. The transfer test picks the two accounts through the chooser dialog, enters an
 * amount, confirms, and checks the response stored in the session. The two recreate tests use a
 * bare FragmentActivity and check only that a dialog being shown is gone after the activity is
 * re-created.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmTransferDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceDialogFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import app.data.AppSession;
import server.AppCalls;
import server.BankServer;
import server.StartedServices;

/**
 * Over the REST API (epoxyForBma, which the stand-in's configuration leaves off; BusinessLoginTest runs the default
 * path from the login): a business (TIN) user moves money between the company's accounts from the Transfers tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTransferFragmentTest {
    /**
     * Each test starts its own server in signInAsBusiness; stop() ends it.
     */
    private BankServer server;
    /**
     * Set only by the transfer test, and read by choose() to find the chooser dialog and the
     * fragment.
     */
    private TransferActivity screen;

    @Before
    public void signInAsBusiness() throws Exception {
        server = AppCalls.start();
        // AppSession is a singleton, so the flags and data set here are what the screens read
        // later.
        AppSession session = AppSession.getInstance();
        // TIN must be on before the sign-in on the next line.
        session.setTinEnabled(true);
        AppCalls.signIn(server);
        // As LoginService asks after a business sign-in: the business customer, the customer, the tax-id profiles.
        AccountDetailsInfoObj business = new BusinessCustomerInfoObj();
        // The business request takes the normalized FIID and the device id, while the other two
        // take the plain FIID and the customer GUID from the sign-in.
        business.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        business.setAuthId(session.getDeviceId());
        AccountDetailsInfoObj customer = new FiCustomerInfoObj();
        customer.setFIID(Utils.getStringOrNull(R.string.fiid));
        customer.setFICustomerId(session.getCustomerGuid());
        TINAccountsInfoObj profiles = new TINAccountsInfoObj();
        profiles.setFIID(Utils.getStringOrNull(R.string.fiid));
        profiles.setFICustomerId(session.getCustomerGuid());
        // Sent in this order, and each reply's arg1 must be AppCalls.OK.
        for (BaseInfoObj request : new BaseInfoObj[]{business, customer, profiles}) {
            assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        }
        // This institution runs business transfers over the REST API.
        FIConfigurationDataContainer config = new FIConfigurationDataContainer();
        // A new configuration with only epoxyForBma enabled replaces the session's configuration.
        config.getEpoxyForBma().setEnabled(true);
        session.setFiConfiguration(config);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void transferMovesMoneyBetweenTheCompanysAccounts() throws Exception {
        screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // Idling lets the pending fragment transactions run, so the transfer fragment is the first
        // fragment in the manager.
        shadowOf(Looper.getMainLooper()).idle();
        BusinessTransferFragment transfer = (BusinessTransferFragment) screen.getSupportFragmentManager().getFragments().get(0);

        // Place 0 for the source and place 1 for the destination pick two different accounts of
        // the same company.
        Account operating = choose(transfer.fromAccountRow, 0);
        Account reserve = choose(transfer.toAccountRow, 1);
        transfer.amountControl.setAmount("125.00");
        transfer.transferButton.performClick();
        // The fee check (the test transfer) answers first; then the user confirms the transfer itself.
        StartedServices.runUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ConfirmTransferDialog") != null);
        // The confirmation comes only after the fee check answers, hence the wait on its tag
        // above.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ConfirmTransferDialog");
        ((AlertDialog) confirm.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedServices.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(TransferDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The finished transfer is stored in the session keyed by the response class's name.
        EpoxyTransferResponse done = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
        assertEquals(operating.getAcctIdentifier(), done.getFromAccountId());
        assertEquals(reserve.getAcctIdentifier(), done.getToAccountId());
        // Balances are display strings, so everything but digits and dots is stripped; for example
        // "$1,000.00" becomes 1000.00, and 1000.00 minus 125.00 must equal the new source balance,
        // 875.00.
        assertEquals(new BigDecimal(operating.getCurrentBalance().replaceAll("[^0-9.]", "")).subtract(new BigDecimal("125.00")),
                new BigDecimal(done.getFromAccountBalance().replaceAll("[^0-9.]", "")));
    }

    /** The confirmation as BusinessTransferFragment builds it, on a screen that the system re-creates while it shows. */
    @Test
    public void confirmationOpenWhenTheScreenIsRecreatedCloses() {
        // A bare FragmentActivity keeps the screen's own code out of the test, leaving only the
        // dialog and the fragment manager.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Empty accounts and no-op listeners are enough to build and show the dialog under the tag
        // the fragment uses.
        new ConfirmTransferDialog.Builder().withFromAccount(new Account()).withToAccount(new Account()).withTransferAmount("125.00")
                .withTransferFee("").withPaymentOption(TransferUtils.LoanOverpaymentDisplayOption.REGULAR)
                .withPositiveListener((dialog, which) -> { }).withNegativeListener((dialog, which) -> { })
                .build().show(controller.get().getSupportFragmentManager(), "ConfirmTransferDialog");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one from its saved state; the assertion
        // below expects the dialog not to come back with it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ConfirmTransferDialog"));
    }

    /** The account chooser as BusinessTransferFragment opens it, on a screen that the system re-creates while it shows. */
    @Test
    public void accountChooserOpenWhenTheScreenIsRecreatedCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Shown under the same tag that choose() looks for on the transfer screen.
        TinChoiceDialogFragment.newInstance(100, tin -> { }, (account, actionId) -> { })
                .show(controller.get().getSupportFragmentManager(), "TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG"));
    }

    /** Taps the row, then in the chooser the company (its accounts are fetched) and its account at that place in the list. */
    private Account choose(View row, int place) throws Exception {
        // Tapping the row opens the chooser; idling runs the transaction that adds it.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TinChoiceDialogFragment chooser = (TinChoiceDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        // Tapping the first company row starts the fetch of its accounts, so the account rows
        // appear only after the started requests run.
        item(chooser, R.id.tin_row_name_text_view, 0, "Miller Bakery").performClick();
        // The empty text matches any account row, because contains("") is always true.
        StartedServices.runUntil(() -> item(chooser, R.id.acct_row_name_text_view, place, "") != null);
        item(chooser, R.id.acct_row_name_text_view, place, "").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again after the choice, and then the row is compared by
        // identity to return the account set on that side.
        BusinessTransferFragment transfer = (BusinessTransferFragment) screen.getSupportFragmentManager().getFragments().get(0);
        return row == transfer.fromAccountRow ? transfer.fromAccount : transfer.toAccount;
    }

    /** The chooser's rows, laid out as on screen, that hold a text view with the text: the one at that place, or null. */
    private static View item(TinChoiceDialogFragment chooser, int textId, int place, String text) {
        RecyclerView list = chooser.requireView().findViewById(R.id.tin_choice_recycler_view);
        // Measures 1080 wide and at most 1920 high, then lays the list out, so the RecyclerView
        // creates the child views searched below. Rows beyond that height are never created and
        // are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            // place is decremented only for rows that match, so with place 1 the first match makes
            // it 0 and the second match is returned.
            if (label != null && label.getText().toString().contains(text) && place-- == 0) {
                return list.getChildAt(i);
            }
        }
        // Null lets runUntil keep waiting until enough matching rows exist.
        return null;
    }
}
