/*
 * Hosts bill pay as three tabs (pay, scheduled payments, payees) in a ViewPager, built only after
 * a startup request succeeds. A fresh start shows a progress dialog and asks BillPayManager to
 * start bill pay; the outcome arrives through the @Subscribe handlers, which either build the tabs
 * or send errors to registration, disclosures, a dialog or an embedded error state. The
 * startupFailed and startupComplete flags record that outcome and survive recreation through the
 * saved state. Child fragments register as listeners here, and onActivityResult and onNewIntent
 * turn results from other screens into tab switches and listener callbacks.
 */
package com.banking.bankinglibrary.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayPayeeFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayEBillFragment;
import com.banking.bankinglibrary.activities.fragment.ErrorStateFragment;
import com.banking.bankinglibrary.adapters.TabbedFragmentAdapter;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.BillPayManager;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import app.bridge.FeatureConfigLookup;
import events.BillPayRequestErrorEvent;
import events.BillPayRequestSuccessEvent;
import listeners.PayeeListenerRegistry;
import app.lookup.ServiceLocator;
import app.data.AppSession;
import app.support.DialogFactory;
import app.theme.BrandingColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the PayeeListenerRegistry through which fragments subscribe to payee changes.
 */
public class BillPayActivity extends IFSActivityController implements
        PayeeListenerRegistry {

    /**
     * Receives the payee id when request 109 returns result 107; the id is an empty string when
     * the extra is absent.
     */
    public interface PayeeResultListener {
        public void onPayeeResult(String payeeId);
    }

    /**
     * Called through notifyPayeeDeleted, which onNewIntent triggers when DELETE_PAYEE_KEY is set.
     */
    public interface PayeeDeletedListener {
        public void onPayeeDeleted(String payeeId);
    }

    /**
     * Notified by notifyPayeeListeners when a new intent carries from_add_payee.
     */
    public interface PayeeChangeListener {
        public void onPayeesChanged();
    }

    /**
     * Called after the pager has already been moved to the pay tab; onNewIntent passes an empty
     * eBill id.
     */
    public interface PaymentListener {
        public void onScheduledPaymentRequested(String payeeId, String eBillId);

        public void onMakePaymentRequested(String payeeId, String eBillId);
    }

    /**
     * Implemented by page fragments that need to know when PageChangeListener selects their page.
     */
    public interface PageVisibilityListener {
        public void onPageBecameCurrent();
    }

    public ViewPager pager;

    /**
     * Assigned only in showPayTabs, so it stays null until startup succeeds or a completed startup
     * is restored.
     */
    public TabbedFragmentAdapter pagerAdapter;

    /**
     * Startup outcome flags, written to the saved state and read back by restoreState to decide
     * what to show after recreation.
     */
    public boolean startupFailed = false;
    public boolean startupComplete = false;

    /**
     * Created lazily by showStartupProgress and set back to null by dismissProgress.
     */
    public Dialog progressDialog;

    /**
     * Single-slot listeners: each setter call replaces the previous listener, and setters, clears
     * and notifyPayeeDeleted are synchronized on the activity.
     */
    public PayeeDeletedListener deletedListener;
    public PayeeResultListener resultListener;
    /**
     * Holds several payee-change listeners; addPayeeListener keeps out duplicates.
     */
    public List<PayeeChangeListener> payeeListeners = new ArrayList<>();
    public PaymentListener paymentListener;

    public TabLayout tabLayout;
    /**
     * Kept so onDestroy can remove the same instance from the pager.
     */
    public PageChangeListener pageChangeListener;

    public synchronized void setPayeeDeletedListener(
            PayeeDeletedListener listener) {
        this.deletedListener = listener;
    }

    public synchronized void setPaymentListener(PaymentListener listener) {
        this.paymentListener = listener;
    }

    public synchronized void setPayeeResultListener(
            PayeeResultListener listener) {
        this.resultListener = listener;
    }


    /**
     * Makes the error container visible and adds an ErrorStateFragment to it; used for a failed
     * startup and for error events.
     */
    public final void showErrorState() {
        findViewById(R.id.error_state_container).setVisibility(
                View.VISIBLE);
        addFragment(new ErrorStateFragment(), R.id.error_state_container);
    }

    /**
     * Each call builds a fresh adapter holding the three pages from setupTabs. The adapter is set
     * on the pager before setupWithViewPager because the TabLayout builds its tabs from the
     * pager's current adapter.
     */
    public final void showPayTabs() {
        pagerAdapter = new TabbedFragmentAdapter(this,
        									getSupportFragmentManager());
        setupTabs(pagerAdapter);
        tabLayout.setVisibility(View.VISIBLE);
        setToolbarScrollFlags();
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }


    @Override
    public void removePayeeListener(PayeeChangeListener listener) {
        // Removal matches by equals, the same test addPayeeListener uses to reject duplicates.
        if (payeeListeners.contains(listener)) {
            payeeListeners.remove(listener);
        }

    }

    /**
     * An existing dialog is reused, so repeated calls show one dialog instead of stacking new
     * ones.
     */
    public final void showStartupProgress() {
        if (progressDialog == null) {
            progressDialog = DialogFactory
                    .getInstance()
                    .createProgressDialog(
                            new AlertDialog.Builder(this),
                            Utils.getStringOrNull(R.string.Please_wait), this);
        }

        progressDialog.show();
    }

    @Override
    public boolean isFragmentPersistent() {
        return true;
    }

    public synchronized void clearPayeeDeletedListener() {
        this.deletedListener = null;
    }

    public synchronized void clearPaymentListener() {
        this.paymentListener = null;
    }

    public synchronized void clearPayeeResultListener() {
        this.resultListener = null;
    }

    @Override
    public void addPayeeListener(PayeeChangeListener listener) {
        if (!payeeListeners.contains(listener))
            payeeListeners.add(listener);
    }

    /**
     * Dispatches first on the masked request code, then on the result code. Unhandled request
     * codes go to the superclass, while an unmatched result code under a handled request code does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the lower 16 bits carry the activity's own request code
        int maskedRequestCode = requestCode & 0x0000FFFF;

        // For example, a request code of 0x10066 masks to 0x66, which is 102.
        if (102 == maskedRequestCode) {

            // Result 103 moves to the scheduled payments tab, located by fragment class rather
            // than a fixed position.
            if (103 == resultCode) {
                int scheduledTab = pagerAdapter
                        .indexOfPage(BillPayScheduledPaymentsFragment.class);
                pager.setCurrentItem(scheduledTab);
            }

        } else if (104 == maskedRequestCode) {

            // Result 112 moves to the pay tab, then asks the payment listener for a payment using
            // the payee and eBill ids from the result data.
            if (112 == resultCode) {
                int paymentTab = pagerAdapter
                        .indexOfPage(BillPayEBillFragment.class);
                pager.setCurrentItem(paymentTab);
                if (this.paymentListener != null) {
                    paymentListener
                            .onMakePaymentRequested(
                                    data.getStringExtra("payeeId"),
                                    data.getStringExtra("KEY_EBILL_ID"));
                }
            }
        } else if (109 == maskedRequestCode) {
            // Same tab switch as above, but the listener is asked for a scheduled payment instead.
            if (112 == resultCode) {
                int paymentTab = pagerAdapter
                        .indexOfPage(BillPayEBillFragment.class);
                pager.setCurrentItem(paymentTab);
                if (this.paymentListener != null) {
                    paymentListener
                            .onScheduledPaymentRequested(
                                    data.getStringExtra("payeeId"),
                                    data.getStringExtra("KEY_EBILL_ID"));
                }
            } else if (107 == resultCode) {
                // Result 107 hands back a payee id; getString falls back to an empty string when
                // the extra is missing.
                if (this.resultListener != null) {
                    this.resultListener.onPayeeResult(data.getExtras()
                            .getString("payeeId", ""));
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @com.squareup.otto.Subscribe
    public void onBillPayRequestErrorEvent(BillPayRequestErrorEvent event) {
        // Set before any branch, so every path below, including those that leave the screen,
        // records the failure.
        startupFailed = true;

        dismissProgress();
        //
        // Determine if we need to show modal or embed the error
        // depending on if we have valid data or not.
        //
        ErrorDataContainer errorData = AppSession.getInstance().getError(
                event.getMessage().arg2);

        // A USER_ERROR whose code matches the registration error code. Registration opens in its
        // own activity only when the configured URL is a web URL; otherwise a dialog with a BACK
        // action is shown over the embedded error state.
        if (errorData != null
                && "USER_ERROR".equals(errorData.getErrorType())
                && errorData.getErrorCode().equalsIgnoreCase(
                Utils.getStringOrNull(R.string.bp_registration_error_code))) {

            BillPayConfiguration billPayConfig = FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class);
            BillPayConfiguration.BillPayRegistrationConfig registrationConfig = billPayConfig.getRegistration();

            if (registrationConfig != null
                    && Utils.isWebUrl(registrationConfig.getUrl())) {
                //
                // User needs to complete registration for the tenant web site
                //
                Intent billPayRegistration = new Intent(
                        BillPayActivity.this.getApplicationContext(),
                        BillPayRegistrationActivity.class);
                // Passes the bottom-navigation flag on to the registration screen.
                if (isBottomNavigationMenuItem()) {
                    billPayRegistration.putExtra(
                            "IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
                }
                startActivity(billPayRegistration);

                // Closes this screen once registration has been started in its place.
                finish();
            } else {
                ErrorStatusContainer errContainer = new ErrorStatusContainer();
                errContainer
                        .setTitle(R.string.AlertTitle_Sorry);
                errContainer
                        .setMessage(Utils.getStringOrNull(R.string.bill_noCustomerID));
                ErrorStatus errStatus = new ErrorStatus(ErrorStatus.Action.BACK,
                        errContainer);
                ErrorDialogFragment.newInstance(errStatus,
                        createErrorListener()).show(
                        getSupportFragmentManager(),
                        ErrorDialogFragment.class.getSimpleName());

                showErrorState();
            }
        } else if (errorData != null
                && errorData.getErrorCode() != null
                && errorData
                .getErrorCode()
                .equalsIgnoreCase(
                        Utils.getStringOrNull(R.string.bp_disclosure_acceptance_required_error_code))
                && Utils.shouldShowDisclosures()) {

            // Clears the stored error for this id before moving on to the disclosures screen.
            AppSession.getInstance().setError(event.getMessage().arg2, null);
            Intent billPayDisclosures = new Intent(getApplicationContext(), BillPayDisclosuresActivity.class);
            if (isBottomNavigationMenuItem()) {
                billPayDisclosures.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
            }
            startActivity(billPayDisclosures);

            finish();

        } else {
            //
            // Cannot load the payees right now, just present the user with an
            // error
            //
            final BaseErrorHandler errorHandler = ServiceLocator.lookup(BaseErrorHandler.class);
            // Any other failure is turned into an ErrorStatus by the shared error handler. A
            // session timeout goes to onSessionTimeout instead of a dialog, and the embedded error
            // state is shown in both cases.
            ErrorStatus errStatus = errorHandler.toErrorStatus(event.getResponse(), errorData);
            if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errStatus.getAction())) {
                onSessionTimeout(2);
            } else {
                ErrorDialogFragment.newInstance(errStatus, createErrorListener())
                        .show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
            }
            showErrorState();

        }
    }


    @com.squareup.otto.Subscribe
    public void onBillPayRequestSuccessEvent(BillPayRequestSuccessEvent event) {
        // Only request id 1000 counts as startup; success events carrying other ids are ignored
        // here.
        if (event.getRequestId() == 1000) {
            // Set even when the configuration turns out incomplete, in which case startupFailed is
            // set as well; restoreState checks startupFailed first, so the error state wins.
            startupComplete = true;
            dismissProgress();
            //
            // Need to check the configuration first to decide if we
            // should display the new configuration or present the user an
            // error.
            //
            BillPayConfiguration cachedConfig = FeatureConfigLookup
                    .getFeatureConfig(
                            BillPayConfiguration.class);
            if (cachedConfig.isCompleteConfigurationReceived() == false)
            {   startupFailed = true;
               showErrorState();
            } else {
                showPayTabs();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // This tells the activity to apply the markup to its view and to
        // wire the child fragments so that they will receive the
        // appropriate event notifications
        //
        setContentViewWithFragments(R.layout.bill_pay_activity,null);
        actionBarHelper.setHomeIconResId(0);

        // sessionInvalid here holds the IS_BOTTOM_NAVIGATION_MENU_ITEM extra.
        // isBottomNavigationItem reads it back; when true, the back arrow is hidden and the BACK
        // error action does not finish the activity.
        sessionInvalid = getIntent()
                .getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        /* for bottom navigation nav items: we do not show the back arrow*/
        actionBarHelper.setDisplayEnabled(!sessionInvalid);



        pager = (ViewPager) findViewById(R.id.bill_pay_pager);
        tabLayout = (TabLayout) findViewById(R.id.common_tab_layout);


        // Tabs use the branding action bar colour. Unselected text uses a contrast colour of that
        // background, while the selected text and the indicator use the action bar text colour.
        tabLayout.setBackgroundColor(BrandingColors.getActionBarColor());
        tabLayout.setSelectedTabIndicatorColor(BrandingColors
                .getActionBarTextColor());
        tabLayout.setTabTextColors(Utils
                        .getContrastColor(BrandingColors.getActionBarColor()),
                BrandingColors.getActionBarTextColor());

        // With three pages, a limit of 3 keeps every page alive whichever tab is current.
        pager.setOffscreenPageLimit(3);
        pageChangeListener = new PageChangeListener();
        pager.addOnPageChangeListener(pageChangeListener);

        Utils.markFeatureKnown("bill_pay_feature");

        // Runs last because restoreState may call showPayTabs, which needs the pager and tabLayout
        // found above.
        restoreState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            // Removes the listener instance added in onCreate.
            pager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Checked on its own, so it can combine with either of the flags below.
            if (intent.hasExtra("from_add_payee")) {
                notifyPayeeListeners();
            }
            // MAKE_A_PAYMENT_KEY takes precedence over DELETE_PAYEE_KEY when both are set. It
            // switches to the pay tab and requests a payment with an empty eBill id.
            if (intent.getBooleanExtra("MAKE_A_PAYMENT_KEY", false)) {
                int paymentTab = pagerAdapter
                        .indexOfPage(BillPayEBillFragment.class);
                pager.setCurrentItem(paymentTab);
                if (this.paymentListener != null) {
                    paymentListener
                            .onMakePaymentRequested(
                                    intent.getStringExtra("payeeId"), "");
                }
            } else if (intent.getBooleanExtra("DELETE_PAYEE_KEY", false)) {
                notifyPayeeDeleted(intent
                        .getStringExtra("payeeId"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in restoreState.
        outState.putBoolean("BILL_PAY_START_UP_FAIL_KEY", startupFailed);
        outState.putBoolean("BILL_PAY_START_UP_COMPLETE_KEY",
                startupComplete);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop means the @Subscribe handlers above are
        // called only between onStart and onStop.
        Utils.getSharedCache().register(this);

        // Once startup has either failed or completed, the manager's result is cleared; otherwise
        // cancelPending is called on the manager.
        if (startupFailed || startupComplete) {
            BillPayManager.getInstance().clearResult();
        } else {
            BillPayManager.getInstance().cancelPending();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.getSharedCache().unregister(this);
    }

    /**
     * Page order here sets the tab order (pay, scheduled, payees); other code finds pages by class
     * through indexOfPage rather than by position.
     */
    public final void setupTabs(TabbedFragmentAdapter adapter) {

        adapter.addPage(BillPayEBillFragment.class, Utils.getStringOrNull(R.string.bill_pay_title_pay), R.id.bill_pay_fragment_id, null);

        adapter.addPage(BillPayScheduledPaymentsFragment.class,
                Utils.getStringOrNull(R.string.bill_pay_title_scheduled),
                R.id.bill_pay_scheduled_payments_fragment_id, null);

        adapter.addPage(BillPayPayeeFragment.class, Utils.getStringOrNull(R.string.bill_pay_title_payee),
                R.id.bill_pay_payee_fragment_id, null);
    }

    /**
     * BACK closes the activity only when it was not opened as a bottom navigation item; all other
     * actions are ignored.
     */
    public final ErrorDialogFragment.ErrorActionListener createErrorListener() {
        return new ErrorDialogFragment.ErrorActionListener() {
            @Override
            public void onAction(ErrorStatus.Action action) {
                if (ErrorStatus.Action.BACK.equals(action)) {
                    if (!isBottomNavigationItem(BillPayActivity.this)) {
                        BillPayActivity.this.finish();
                    }
                }
            }
        };
    }

    /**
     * Cancels the dialog and clears the field, so a later showStartupProgress builds a new dialog.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return (AppSession.getInstance().isTinEnabled()
                ? StaticNavigationItem.BMA_BILL_PAY
                : StaticNavigationItem.BILLPAY);
    }

    /**
     * A null state means a fresh start: the progress dialog is shown and bill pay is started,
     * passing whether the launching intent reported a successful registration.
     */
    public final void restoreState(Bundle state) {
        if (state != null) {
            startupFailed = state.getBoolean(
                    "BILL_PAY_START_UP_FAIL_KEY", false);
            startupComplete = state.getBoolean(
                    "BILL_PAY_START_UP_COMPLETE_KEY", false);

            // A failed startup shows the error state; complete alone means the tabs
            // can be rebuilt. If neither is set, nothing is shown.
            if (startupFailed) {
                showErrorState();
            } else if (startupComplete) {
                // Fragments the fragment manager restored are registered again before the new tabs
                // are built.
                reattachFragments();
                showPayTabs();
            }
        } else {
            showStartupProgress();
            BillPayManager.getInstance().startBillPay(this, isRegistrationSuccess(getIntent()));
        }
    }

    /**
     * True only when the intent exists and carries bill_pay_registration_success set to true; a
     * missing extra gives false.
     */
    public final boolean isRegistrationSuccess(Intent intent) {
        return intent != null && intent.hasExtra("bill_pay_registration_success")  && intent.getBooleanExtra("bill_pay_registration_success", false);
    }

    /**
     * Listeners are called in the order they were added. They must not add or remove listeners
     * during the callback, because the for-each over the ArrayList would then throw
     * ConcurrentModificationException.
     */
    public void notifyPayeeListeners() {

        for (PayeeChangeListener listener : payeeListeners) {
            listener.onPayeesChanged();
        }

    }

    /**
     * Synchronized with the listener setters, so the null check and the call see the same
     * listener.
     */
    public synchronized void notifyPayeeDeleted(String payeeId) {
        if (deletedListener != null) {
            deletedListener.onPayeeDeleted(payeeId);
        } else {
            Utils.logDebug("BillPayActivity",
                    "No one listening for PayeeDeleted");
        }
    }

    /**
     * Each restored fragment of one of the three page types is registered under its page id; any
     * other fragment is left alone.
     */
    public final void reattachFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BillPayEBillFragment) {
                    registerFragment(
                            (BillPayEBillFragment) fragment,
                            R.id.bill_pay_fragment_id);
                } else if (fragment instanceof BillPayScheduledPaymentsFragment) {
                    registerFragment(
                            (BaseFragment) fragment,
                            R.id.bill_pay_scheduled_payments_fragment_id);
                } else if (fragment instanceof BillPayPayeeFragment) {
                    registerFragment(
                            (BaseFragment) fragment,
                            R.id.bill_pay_payee_fragment_id);
                }
            }
        }
    }

    public static ViewPager getPager(BillPayActivity This) {
        return This.pager;
    }

    /**
     * Reads back the flag that onCreate stored from IS_BOTTOM_NAVIGATION_MENU_ITEM.
     */
    public static boolean isBottomNavigationItem(
            BillPayActivity activity) {
        return activity.sessionInvalid;
    }

    /**
     * Tells the newly selected page that it is now current if it implements
     * PageVisibilityListener; scroll callbacks are ignored.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Looks up the fragment registered under the selected page's id, as the adapter
            // registers each page's fragment.
            Fragment currentPage = getFragment(pagerAdapter.pages.get(position).getTitleRes());
            if (currentPage instanceof PageVisibilityListener) {
                ((PageVisibilityListener) currentPage).onPageBecameCurrent();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // noop

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // noop
        }

    }
}
