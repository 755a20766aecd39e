package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PridaliaZelleConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;

import java.util.UUID;

import text.LabelResolver;

/**
 * Base activity/fragment to manage common elements for all Zelle related requests.
 *
 */
public class ZelleFragment extends BaseBankingFragment {

    /**
     * Fresh UUID per creation, sent with the token request.
     */
    public String actionId;

    public ZelleListener zelleListener;

    /**
     * Set false when step-up is needed; onResume then launches step-up until a result resets it to
     * true.
     */
    public boolean tokenRequired;

    /** New Activity launcher to receive and process results from Step-Up Authentication flow. */
    public final ActivityResultLauncher<Intent> stepUpLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleStepUpResult
    );

    public ZelleFragment() {
        tokenRequired = true;
        actionId = "";
    }

    /** Handles the result from the Step-Up screen. */
    private void handleStepUpResult(ActivityResult result) {
        // Reset first, so onResume does not relaunch step-up after it returns.
        tokenRequired = true;
        int resultCode = result.getResultCode();
        // Result code 101 is step-up success; the token is requested again after the MeltaTec
        // check.
        if (101 == resultCode) {
            checkMeltaTecPolicy(BioCatchContext.ZELLE.getContextName(), this::requestZelleToken);
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            finishHost();
        } else {
            showGenericError();
        }
    }

    /** Display the generic Error message when one can't be found from the server. */
    public final void showGenericError() {
        ErrorDataContainer error = new ErrorDataContainer();
        String msg = Utils.getStringOrNull(R.string.AlertMessage_ZelleUnexpectedError);
        error.setErrorMessage(msg);
        zelleListener.showError(error);
    }

    /**
     * Handle specific errors from the API.
     * @param status Network operation status.
     * @param errorCode Code of the error.
     */
    public final void handleZelleError(NetworkEventListener.Status status, int errorCode) {
        ErrorDataContainer error = AppSession.getInstance().getError(errorCode);
        String code = error.getErrorCode();

        // ZELLE_10072 asks for step-up instead of reporting the error to the listener.
        if ("ZELLE_10072".equals(code)) {
            // Zelle service is to invoked Step-up Authentication (for subsequent request)
            tokenRequired = false;
            startStepUp();
        } else if (zelleListener != null) {
            zelleListener.onNetworkStatus(status, errorCode);
        }
    }

    public final void sendTokenToListener() {
        ZelleTokenDataContainer container = (ZelleTokenDataContainer) AppSession.getInstance()
                .getDataContainer(ZelleTokenDataContainer.class.getName());
        if (container != null && zelleListener != null) {
            zelleListener.onTokenReceived(container.getToken());
        }
    }

    public final void requestZelleToken() {
        // The host activity must implement ZelleListener or this cast throws.
        zelleListener = (ZelleListener) getActivity();
        ZelleTokenInfoObj obj = new ZelleTokenInfoObj();
        obj.setFIID(Utils.getStringOrNull(R.string.fiid));
        obj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        obj.setActionId(actionId);
        startLoadingRequest(obj);
    }

    public final void startStepUp() {
        // Pridalia configuration takes precedence over Jack Henry; with neither enabled the URL
        // stays empty and a generic error is shown.
        String url = "";
        if (Utils.isPridaliaZelleEnabled()) {
            PridaliaZelleConfiguration configuration = FeatureConfigLookup
                    .getFeatureConfig(PridaliaZelleConfiguration.class);
            url = configuration.getStepUpUrl();
        } else if (Utils.isJackHenryZelleEnabled()) {
            JHAConfiguration configuration = FeatureConfigLookup.getFeatureConfig(JHAConfiguration.class);
            url = configuration.getStepUpUrl();
        }
        if (LabelResolver.isEmpty(url)) {
            // With no listener, the missing URL is silently ignored, because showGenericError
            // needs the listener.
            if (zelleListener != null) {
                showGenericError();
            }
        } else {
            Intent intent = new Intent(getAppContext(), StepUpAuthenticationActivity.class);
            intent.putExtra("KEY_SSO_WEBVIEW_TITLE",
                    Utils.getStringOrNull(R.string.NavBarTitle_Step_Up_Authentication));
            intent.putExtra("KEY_SSO_REQUEST_URL", url);
            stepUpLauncher.launch(intent);
        }
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        switch (msg.arg1) {
            case 2002:
                switch (msg.arg2) {
                    case 1113:
                        sendTokenToListener();
                        break;
                }
                break;
            case 2001:
            case 2004:
            case 2016:
                // Failure codes are mapped to a Status and routed through handleZelleError, so the
                // step-up error is caught.
                handleZelleError(NetworkEventListener.Status.fromCode(msg.arg1), msg.arg2);
                break;
            case 2007:
            case 2008:
            case 2009:
                handleZelleError(NetworkEventListener.Status.fromCode(msg.arg1), msg.arg2);
                break;
        }
        // Runs for every message, including unhandled codes.
        dismissAndContinue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // New action id before the first token request.
        actionId = UUID.randomUUID().toString();
        checkMeltaTecPolicy(BioCatchContext.ZELLE.getContextName(), this::requestZelleToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zelle, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a request fails with the step-up error, the step-up screen is launched once the
        // fragment is resumed instead of right after the error is received.
        if (!tokenRequired) {
            startStepUp();
        }
    }

    /** Communication to the Zelle features. */
    public interface ZelleListener {

        /**
         * A network request has been responded.
         * @param status Status of the response.
         * @param code Request code related to the status.
         */
        void onNetworkStatus(NetworkEventListener.Status status, int code);

        /**
         * An error is required to be displayed.
         * @param errorDC Data container with the details of what is to be rendered to the customer.
         */
        void showError(ErrorDataContainer errorDC);

        /**
         * A new session token is retrieved from the Zelle transfers service.
         * @param token Token to use.
         */
        void onTokenReceived(String token);
    }
}
