/*
 * Hosts the Zelle fragment and launches the Zelle SDK once the fragment reports a token through
 * onTokenReceived. launchZelleSdk reads the JHAConfiguration feature config and passes its ids,
 * the token and a fixed portrait orientation to ZelleLauncher. When no config is found, an error
 * dialog is shown instead. Errors reported by the fragment or by network parsers are turned into
 * ErrorStatus objects by the looked-up ZelleErrorHandler. They are shown in an
 * ErrorDialogFragment, and its BACK or DISMISS action finishes the activity.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

import app.bridge.FeatureConfigLookup;
import app.errors.ZelleErrorHandler;
import app.lookup.ServiceLocator;
import app.data.AppSession;
import text.LabelResolver;
import zellecallback.ZelleCallback;
import zellesdk.ZelleLauncher;

/*
    Sub-class of IFSActivityController that implements ZelleListener to facilitate
    communication between the JHA Zelle SDK and the ZelleFragment.
 */

public class JackHenryZelleActivity extends IFSActivityController implements ZelleFragment.ZelleListener
{
    /**
     * Read and cleared in onResume, so a stored status is shown at most once.
     */
    public ErrorStatus pendingError;
    public ZelleFragment zelleFragment;
    public final ZelleErrorHandler errorStatusFactory = ServiceLocator.lookup(ZelleErrorHandler.class);

    /**
     * Each constant carries a fixed numeric SDK code returned by getErrorCode, for example
     * ZTK_TIMEOUT holds 1000 and ZTK_INVALID_ACCOUNTS holds 1013.
     */
    public enum ZellePaymentSDKError
    {
        ZTK_TIMEOUT(1000),
        SDK_EXCEPTION(1002),
        SDK_ERROR(1003),
        SDK_ACCESS_DENIED(1004),
        ZTK_SSO_ERROR(1010),
        ZTK_ACCESS_DENIED(1011),
        SDK_ENVIRONMENT_ERROR(1005),
        ZTK_FIID_ENV_ERROR(1012),
        ZTK_INVALID_ACCOUNTS(1013);

        public static final HashMap<Integer, ZellePaymentSDKError> errorsByCode = new HashMap<>();

        private final int errorCode;

        public int getErrorCode()
        {
            return errorCode;
        }

        ZellePaymentSDKError(int errorCode)
        {
            this.errorCode = errorCode;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentViewWithFragments(R.layout.activity_jack_henry_zelle, new int[]{R.id.jha_zelle_fragment});

        // The flag is true only when the launching intent marks this screen as a bottom navigation
        // item. In that case the action bar display is turned off.
        sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        actionBarWrapper.setDisplayEnabled(!sessionInvalid);

        final Item zelleFeature = NavigationManager.INSTANCE.findItemById("JackHenryZelle");
        // The subtitle is set only when the navigation item exists and its label has text;
        // otherwise the default subtitle stays.
        if (zelleFeature != null && LabelResolver.hasText(zelleFeature.fetchLabel()))
        {
            actionBarWrapper.setSubtitleText(zelleFeature.fetchLabel());
        }

        // This lookup has to follow setContentViewWithFragments, because the fragment comes from
        // that layout. handleErrorAction later calls into it.
        zelleFragment = ((ZelleFragment) getSupportFragmentManager().findFragmentById(R.id.jha_zelle_fragment));

        Utils.markFeatureKnown("jack_henry_zelle_feature");
    }

    @Override
    public void onResume()
    {
        // A stored error is shown before super.onResume and then cleared.
        if (pendingError != null)
        {
            showErrorDialog(pendingError);
            pendingError = null;
        }

        super.onResume();
    }

    // Load, configure and launch the JHA Zelle SDK.
    public final void launchZelleSdk(String token)
    {
        JHAConfiguration zelleConfiguration = FeatureConfigLookup.getFeatureConfig(JHAConfiguration.class);

        // Without a JHA feature config the SDK is not launched; the handler's generic error status
        // is shown instead.
        if (zelleConfiguration != null)
        {
            // Arguments in order: financial institution id, the token, the screen type value, a
            // callback, pId, a fixed "PORTRAIT" orientation, and the environment id.
            ZelleLauncher.launch(this, zelleConfiguration.getFiId(), token, zelleConfiguration.getScreenType().getValue()
                    , new ZelleCallback()
            {
            }, zelleConfiguration.getPId(), "PORTRAIT", zelleConfiguration.getEnvironmentId());
        }
        else
        {
            showErrorDialog(errorStatusFactory.getErrorStatus());

        }
    }

    @Override
    public void onTokenReceived(String token)
    {
        launchZelleSdk(token);
    }

    @Override
    public void showError(ErrorDataContainer errorContainer)
    {
        showErrorDialog(errorStatusFactory.getBackendErrorStatus(errorContainer));
    }

    @Override
    public void showErrorDialog(ErrorStatus status)
    {
        // Every error path ends here. The dialog is tagged with its class name, and its chosen
        // action is routed to handleErrorAction.
        ErrorDialogFragment.newInstance(status, action -> JackHenryZelleActivity.this.handleErrorAction(action))
                .show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }

    @Override
    public void onNetworkStatus(NetworkEventListener.Status status, int parserId)
    {
        // Errors are stored in the session per parser id. When none is recorded for this parser,
        // no dialog appears.
        ErrorDataContainer errorData = AppSession.getInstance().getError(parserId);
        if (errorData != null)
        {
            // A USER_ERROR that has a blank message gets the generic Zelle error text from
            // resources, so the dialog never shows an empty body.
            if (errorData.getErrorType().equals("USER_ERROR") && Utils.isBlankString(errorData.getErrorMessage()))
            {
                errorData.setErrorMessage(Utils.getStringOrNull(R.string.AlertMessage_ZelleUnexpectedError));
            }
            final ErrorStatus errorStatus = errorStatusFactory.getBackendErrorStatus(errorData);
            // The backend status keeps its message but always gets the Sorry title.
            errorStatus.getContainer().setTitle(R.string.AlertTitle_Sorry);
            showErrorDialog(errorStatus);
        }
    }

    private void handleErrorAction(ErrorStatus.Action action)
    {
        // Only BACK and DISMISS close the screen; any other action leaves the activity open.
        if (ErrorStatus.Action.BACK.equals(action) || ErrorStatus.Action.DISMISS.equals(action))
        {
            if (pendingError != null && pendingError.getContainer() != null && String.valueOf(pendingError.getContainer().getCode()).equals(ZellePaymentSDKError.ZTK_TIMEOUT.name()))
            {
                zelleFragment.onBackPressed2();
            }
            // Finishing happens for both actions.
            finish();
        }
    }
}
