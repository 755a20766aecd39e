/*
 * Each test starts the bank server through AppCalls, signs in with accounts, launches
 * AccountDetailActivity through one AppHost, clicks the row showing "EVERYDAY CHECKING" and
 * proceeds to that account's history. The tests then search the history, open a check's and a
 * deposit's images, compare an account's view model with one built from a copy lacking its number
 * and display flag, and check that a back step asked of the stopped history leaves the check image
 * in place after a turn. The row helpers lay a RecyclerView out in a fixed box and walk its
 * children for shown text. The field screen always holds the activity the last step reached.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.NativeAccountAttributeKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alerts.AccountViewModel;
import app.support.AccountHelper;
import server.AppCalls;
import server.BankServer;

/** On home, the checking account's row opens its history, which is searched; a check's and a deposit's rows open their images. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {
    /**
     * The launch, proceed and turn calls all go through this one AppHost, so each step follows the
     * screens this host started.
     */
    private final AppHost host = new AppHost();
    private BankServer server;
    /**
     * Reassigned after every step that changes screen; descriptions, rowShowing and text all
     * search whatever it holds.
     */
    private Activity screen;

    @Before
    public void openCheckingHistory() throws Exception {
        // A new server for each test, stopped in stop(), so no test sees another's calls.
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class));
        rowShowing(R.id.listAccountList, "EVERYDAY CHECKING").performClick();
        // Without this reassignment the history's list would be searched for on the account list's
        // screen.
        screen = host.proceed();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void historySearchLeavesTheMatchingTransactions() {
        // The account's four transactions, its opening deposit among them, on the history alone over the account list.
        assertEquals(4, descriptions().size());
        HomeTest.coversTheList(screen.findViewById(R.id.transaction_recycler_view));
        ((SearchView) screen.findViewById(R.id.transaction_search_view)).setQuery("grocery", true);
        // Runs what the query queued on the main looper before the rows are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Grocery market"), descriptions());
    }

    @Test
    public void checkAndDepositRowsOpenTheirImages() throws Exception {
        rowShowing(R.id.transaction_recycler_view, "Check 1042").performClick();
        screen = host.proceed();

        assertTrue(screen instanceof CheckImageDisplayActivity);
        // Only the first space-separated word is compared, e.g. "-" plus the formatted 120.00, so
        // the rest of the detail line may change freely.
        assertEquals("-" + Utils.formatCurrency("120.00"), text(R.id.txt_chkDetail).split(" ")[0]);
        ImageViewTouch image = screen.findViewById(R.id.img_checkImage);
        assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(screen.getString(R.string.Txt_view_back_check), text(R.id.txt_chkSide));
        // Tapping the side switch flips its label from the back-of-check text to the front.
        screen.findViewById(R.id.chkSideParent).performClick();
        assertEquals(screen.getString(R.string.Txt_view_front_check), text(R.id.txt_chkSide));

        screen.onBackPressed();
        // Back returns to the history, so the deposit row below is searched on that list again.
        screen = host.proceed();
        rowShowing(R.id.transaction_recycler_view, "Payroll deposit").performClick();
        screen = host.proceed();
        assertTrue(screen instanceof DepositSlipImageActivity);
        // The deposit's amount carries no leading minus, unlike the check's.
        assertEquals(Utils.formatCurrency("1850.00"), text(R.id.txt_deposit_detail).split(" ")[0]);
        // The slip's line and its side switch are laid out under the picture; the switch, tapped there, offers the other side.
        assertTrue(AppHost.onScreen(screen.findViewById(R.id.txt_deposit_detail)) && AppHost.onScreen(screen.findViewById(R.id.txt_deposit_side)));
        assertEquals(screen.getString(R.string.Txt_view_back_check), text(R.id.txt_deposit_side));
        AppHost.tap(screen.findViewById(R.id.deposit_side_parent));
        assertEquals(screen.getString(R.string.Txt_view_front_check), text(R.id.txt_deposit_side));
    }

    /** The checking account as sent without its account number and display flag: its row's title and balances as before. */
    @Test
    public void anAccountWithoutNumberOrDisplayFlagShowsItsTitleAndBalances() {
        // The first deposit account of the sorted list; get() throws if the sign-in gave none.
        Account checking = AccountHelper.getAccountDetailsContainer().getSortedList().stream()
                .filter(account -> account.getAccountCategoryEnum() == Account.AccountCategoryEnum.DEPOSIT).findFirst().get();
        // The Parcel round trip gives a separate Account, so clearing its number and flag leaves
        // checking as sent; setDataPosition(0) rewinds before reading back.
        Parcel parcel = Parcel.obtain();
        checking.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Account bare = Account.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        bare.setAccountNumber(null);
        bare.setDisplayFlag(null);

        AccountViewModel shown = new AccountViewModel(checking);
        AccountViewModel model = new AccountViewModel(bare);
        assertEquals(shown.buildAccountTitle(), model.buildAccountTitle());
        assertEquals(types(shown.getSummaryItems()), types(model.getSummaryItems()));
        assertTrue(types(model.getSummaryItems()).contains(NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT));
    }

    @Test
    public void aPendingBackOfTheScreenBelowStaysWithIt() throws Exception {
        // The history, stopped under a check's image, is told to go back (its session timed out): that step waits for the
        // history, so the check's image, turned with the device and shown again, stays.
        Activity history = screen;
        rowShowing(R.id.transaction_recycler_view, "Check 1042").performClick();
        screen = host.proceed();
        assertTrue(screen instanceof CheckImageDisplayActivity);
        // handleBack(2) must return true for every BaseBankingFragment of the history, which lies
        // stopped under the image.
        for (Fragment fragment : ((FragmentActivity) history).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseBankingFragment) {
                assertTrue(((BaseBankingFragment) fragment).handleBack(2));
            }
        }
        // "+land" turns the device to landscape; the screen returned is what the host shows after
        // the turn.
        screen = host.turn("+land");
        assertTrue(String.valueOf(screen), screen instanceof CheckImageDisplayActivity);
    }

    /**
     * Keeps the items' order, so the equality check above also compares their order.
     */
    private static List<NativeAccountAttributeKey> types(List<AccountViewModel.AccountAttributeItem> items) {
        List<NativeAccountAttributeKey> types = new ArrayList<>();
        for (AccountViewModel.AccountAttributeItem item : items) {
            types.add(item.getType());
        }
        return types;
    }

    /** The descriptions of the history's transaction rows. */
    private List<String> descriptions() {
        // A RecyclerView only has child views for rows that fit its height, so rows past 1920
        // pixels are not counted.
        RecyclerView list = laidOut(screen.findViewById(R.id.transaction_recycler_view));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView description = list.getChildAt(i).findViewById(R.id.txt_description);
            // Children without a shown txt_description are skipped.
            if (description != null && description.isShown()) {
                shown.add(description.getText().toString());
            }
        }
        return shown;
    }

    /** The row of the list with a text that holds the words. */
    private View rowShowing(int listId, String words) {
        RecyclerView list = laidOut(screen.findViewById(listId));
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row holding the words wins; a later row with the same words is never
            // reached.
            if (shows(list.getChildAt(i), words)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + words);
    }

    private static boolean shows(View view, String words) {
        // contains, so "Check 1042" also matches a longer line; isShown needs the view and all its
        // ancestors visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(words)) {
            return true;
        }
        // The instanceof test in the loop condition ends the walk at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exactly 1080 wide and at most 1920 high, then laid out in that box, whatever size the
        // screen gave the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
