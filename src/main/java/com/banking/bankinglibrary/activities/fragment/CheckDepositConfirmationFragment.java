/*
 * Shows the outcome of a check deposit. On first creation it reads the confirmation data from the
 * host intent; after recreation it reads it from the saved state. It fills the destination
 * account, amount, confirmation number, status and hold message, and wires one button to the
 * accounts screen and another to go back for another deposit. depositData is shared state:
 * populateViews sets it, and the rendering helpers and onSaveInstanceState read it, so the helpers
 * may only run once it is non-null. When app ratings are enabled in configuration, the fragment
 * registers with AppRater, records the deposit event once, supplies the rating dialog and cancels
 * any pending prompt on destroy.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import alerts.RdcConfirmationData;

import app.bridge.ConfigReader;

import app.navigation2.Navigator;

import app.support.AccountsLauncher;

import listeners.RatingListener;

import tracking.AnalyticsTracker;

import androidx.core.content.ContextCompat;

public class CheckDepositConfirmationFragment extends HiltCheckDepositBaseFragment implements RatingListener {
    public RdcConfirmationData depositData;

    public Navigator navigationHelper;

    /**
     * Static helper that the "deposit other" listener calls to leave this screen through
     * onBackPressed2.
     */
    public static void navigateBack(CheckDepositConfirmationFragment depositConfirmationFragment) {
        depositConfirmationFragment.onBackPressed2();
    }

    private void goToAccounts(final View view) {
        // The view argument is ignored. Navigation goes through AccountsLauncher with the
        // navigator, the host activity and a prepared account-detail intent.
        AccountsLauncher.openAccounts(navigationHelper, getActivity(),createAccountDetailIntent());
    }

    public final Intent createAccountDetailIntent() {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        // SINGLE_TOP together with REORDER_TO_FRONT brings an existing AccountDetailActivity
        // forward instead of stacking a second copy on the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the host activity and its intent are available. A null
        // savedInstanceState tells populateViews that this is a first creation.
        populateViews(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(
                R.layout.check_deposit_confirmation_layout, container, false);

        // Runs every time the view is inflated, so a recreation records the success state again.
        AnalyticsTracker.record(IfsAppState.RDC_SUCCESS);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Uses the same configuration check that decided whether the rater was given this fragment
        // as listener.
        if (ConfigReader.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()){
            AppRater.getInstance(context).cancelPendingPrompt();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved if depositData was never set, for example when neither the intent nor
        // the saved bundle carried confirmation data.
        if (depositData != null) {
            // Stored under the same key populateViews reads from the saved bundle, so a recreated
            // fragment rebuilds depositData from it.
            outState.putBundle("KEY_CONFIRMATION_DATA", depositData.toBundle());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRatingDialogReady(final int dialogId) {
        // The rating dialog is shown through showDialogWithCaller with the same id.
        showDialogWithCaller(dialogId);
    }

    /**
     * Supplies the app rating dialog for dialog id 1.
     *
     * @param dialogId - The id of the dialog to display.
     */
    @Override
    public Dialog createDialogFor(final int dialogId) {
        // Id 1 is the app rating dialog. Every other id goes to the base implementation.
        if (dialogId == 1) {
            return AppRater.getInstance(context).getDialog();
        }

        return super.createDialogFor(dialogId);
    }

    public final View.OnClickListener createGoToAccountsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                goToAccounts(view);
            }
        };
    }

    public final View.OnClickListener createDepositOtherListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                navigateBack(CheckDepositConfirmationFragment.this);
            }
        };
    }

    public final void populateViews(final Bundle bundle) {
        requestDialog(0);

        Bundle confirmationData;

        // A null bundle means first creation. The data comes from the host intent and the rating
        // event is recorded only here, so a rotation does not count the deposit twice.
        if (bundle == null) {
            Intent intent = getHostIntent();
            confirmationData = intent.getBundleExtra("KEY_CONFIRMATION_DATA");
            initRatingEvents();
        } else {
            confirmationData = bundle.getBundle("KEY_CONFIRMATION_DATA");
        }

        // If no source carried data, depositData keeps whatever it already held. If that is still
        // null, no views are filled and neither button gets a listener.
        if (confirmationData != null) {
            depositData = new RdcConfirmationData(confirmationData);
        }

        if (depositData != null) {
            View successHeader = findViewFromAny(R.id.ts_success_animation_header);
            // The tick animates only on first creation. On recreation showSuccessHeader shows the
            // static drawable instead.
            showSuccessHeader(successHeader, bundle == null);

            final View toRow = findViewFromAny(R.id.ts_to_row);
            ((TextView) toRow.findViewById(R.id.ts_label)).setText(R.string.generic_to);
            ((TextView) toRow.findViewById(R.id.ts_account_name)).setText(depositData.getAccountName());
            ((TextView) toRow.findViewById(R.id.ts_account_number)).setText(depositData.getAccountNumber());

            final View amountRow = findViewFromAny(R.id.ts_amount_row);
            ((TextView) amountRow.findViewById(R.id.ts_value)).setText(depositData.getFormattedAmount());

            View confirmationNumberRow = findViewFromAny(R.id.ts_confirmation_number_row);
            ((TextView) confirmationNumberRow.findViewById(R.id.ts_label)).setText(R.string.Conf_screen);
            ((TextView) confirmationNumberRow.findViewById(R.id.ts_value)).setText(depositData.getConfirmationNumber());

            View depositStatusContainer = findViewFromAny(R.id.deposit_status_row);
            // The status row is optional in the layout, so it is filled only when the view exists.
            if (depositStatusContainer != null) {
                showDepositStatus(depositStatusContainer);
            }
            TextView text = (TextView) findViewFromAny(R.id.ts_additional_info);
            setAdditionalInfo(text);

            // On recreation initRatingEvents is skipped, so the listener and activity context are
            // attached here again. On first creation this repeats what initRatingEvents already
            // set.
            if (ConfigReader.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
                AppRater.getInstance(context).setListener(this);
                AppRater.getInstance(context).setActivityContext(getActivity());
            }

            final View buttonLayout = findViewFromAny(R.id.button_layout);
            Button depositOtherButton = (Button) buttonLayout.findViewById(R.id.Btn_depositOther);
            depositOtherButton.setOnClickListener(createDepositOtherListener());
            Button accountsButton = (Button) buttonLayout.findViewById(R.id.Btn_gotoaccounts);
            accountsButton.setOnClickListener(createGoToAccountsListener());
        }
    }

    public final void setAdditionalInfo(final TextView textView) {
        // TextUtils.isEmpty treats null as empty, so a missing hold message hides the view.
        // Otherwise the message is rendered as HTML markup.
        String message = depositData.getHoldMessage();
        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(message));
            textView.setVisibility(View.VISIBLE);
        }
    }

    public final void showSuccessHeader(final View successHeader, final boolean animate) {
        TextView successText = (TextView) successHeader.findViewById(R.id.successText);
        ImageView tickMark = (ImageView) successHeader.findViewById(R.id.success_payment_tick_imageview);
        String statusMessage = depositData.getDepositStatus();
        // Only the exact status "HELD_FOR_REVIEW" picks the held header. Any other value, null
        // included, gives the successful-deposit header.
        String message = Utils.getStringOrNull("HELD_FOR_REVIEW".equals(statusMessage) ? R.string.rdc_held_deposit_header_text : R.string.rdc_successful_deposit_header_text);
        successText.setText(message);
        // The header text is reused as the tick's content description, so screen readers announce
        // the same status.
        tickMark.setContentDescription(message);
        AnimationDrawable animDrawable = (AnimationDrawable)tickMark.getBackground();
        // When animate is false or the background is null, the background is replaced with a
        // static drawable, so the tick shows without replaying the animation.
        if(animate && animDrawable != null) {
            animDrawable.start();
        } else {
            tickMark.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.success_animation_layer_22));
        }
    }

    public void showDepositStatus(final View depositStatusContainer) {

        // A null or empty status message hides the whole row, not only the text view.
        if (!TextUtils.isEmpty(depositData.getDepositStatusMessage())) {
            TextView text = (TextView) depositStatusContainer.findViewById(R.id.deposit_status_text_id);
            text.setText(depositData.getDepositStatusMessage());
            text.setVisibility(View.VISIBLE);
            depositStatusContainer.setVisibility(View.VISIBLE);
        } else {
            depositStatusContainer.setVisibility(View.GONE);
        }
    }

    public void initRatingEvents(){
        if (ConfigReader.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {

            AppRater.getInstance(context).setListener(this);
            AppRater.getInstance(context).setActivityContext(getActivity());

            // The event name is registered before one occurrence of it is recorded.
            AppRater.getInstance(context).registerEvent("EVENT_RDC");
            AppRater.getInstance(context).recordEvent("EVENT_RDC");
        }
    }
}
