package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;
import com.banking.bankinglibrary.billpay.EBillEnrollmentListener;
import com.banking.bankinglibrary.billpay.EBillEnrollmentView;
import com.banking.bankinglibrary.billpay.EBillEnrollmentViewFactory;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.support.BillPayUtils;
import app.lookup.ServiceLocator;
import app.data.AppSession;
import tracking.AnalyticsTracker;

public class BillPayEBillEnrollmentFragment extends BaseBankingFragment implements
        EBillEnrollmentListener {
    public enum EBillEnrollmentState {
        LOADING,
        ERROR,
        IN_PROGRESS,
        COMPLETE;
    }

    //Key used to store if the error message is associated with a specific service error
    public final String knownServiceErrorKey = "EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR";
    //Key used to store the error message to display on the error state view
    public final String loadingErrorMessageKey = "EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE";
    //Key used to store the fragment's state
    public final String stateKey = "EBILL_ENROLLMENT_STATE";
    //Key used to store the enrollment form's state
    public final String formStateKey = "EBILL_ENROLLMENT_BUNDLE";
    //Key used to store the current enrollment data
    public final String enrollmentDataKey = "EBILL_ENROLLMENT_DATA_KEY";
    //Tells us if the current enrollment state is complete or not
    public final String completeStatus = "COMPLETE";

    //The current state which tells the fragment what to show
    public EBillEnrollmentState state = EBillEnrollmentState.LOADING;
    //The current view provider for the enrollment form
    public EBillEnrollmentView enrollmentForm = null;
    //Used to store the form's bundle
    public Bundle formState = new Bundle();
    //Keeps track of whether or not we have a network call in flight
    public boolean requestInFlight = false;
    //Flag used to track if we need to restore the form's bundle
    public boolean restoreFormState = false;
    //Current enrollment data
    public BillPayEBillEnrollmentData enrollmentData = null;
    //Id of the current payee we are enrolling in EBill
    public String payeeId = "";
    //Name of the payee as it is displayed in the view
    public String payeeDisplayName = "";
    //Signifies the cause of the error if we are in error state
    public boolean knownServiceError = false;
    //Message to show if we are in the error state
    public String loadingErrorMessage = Utils.getStringOrNull(R.string.ebill_enrollment_error_text);

    public BillPayEBillEnrollmentFragment() {
        super();
    }

    public View.OnClickListener tryAgainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The error view is hidden here because showState(LOADING) only shows the loading view
            // and never hides the error view.
            errorView.setVisibility(View.GONE);
            showState(EBillEnrollmentState.LOADING);
        }
    };

    //Shows a generic error dialog; going back closes the screen
    @Override
    public void onValidationFailed() {
        ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(new ErrorStatus(ErrorStatus.Action.BACK, ErrorStatusFactory.getInstance()
                .createDefaultErrorContainer()), createErrorActionListener());
        errorDialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }

    /**
     * Remove the current formview from the root layout
     *
     * @param layout Layout to remove the form view from
     */
    public final void removeFormView(LinearLayout layout) {
        if (layout != null) {
            View formView = layout.findViewById(R.id.bill_pay_ebill_enrollment_form_id);
            if (formView != null) {
                layout.removeView(formView);
            }
        }
    }

    /**
     * Create the request info object for the enrollment api
     *
     * @param data EBillEnrollmentData obtained from the form view
     */
    public final BillPayEBillEnrollmentRequestInfoObj buildRequestInfo(EBillEnrollmentData data) {
        BillPayEBillEnrollmentRequestInfoObj requestInfo = new BillPayEBillEnrollmentRequestInfoObj();
        if (data == null) {
            //Use def constructor to set the id of the payee
            data = new EBillEnrollmentData(payeeId);
        }
        requestInfo.setEnrollmentData(data);
        return requestInfo;
    }

    /**
     * Update the current enrollment data model with container values that the service returns,
     * constructs the model if it hasn't been built yet
     *
     * @param container enrollment data returned by the service
     */
    public final BillPayEBillEnrollmentData updateEnrollmentData(EBillEnrollmentDataContainer container) {
        // The display name is fixed when the model is first built; later replies only replace the
        // container.
        if (enrollmentData == null) {
            enrollmentData = new BillPayEBillEnrollmentData(payeeDisplayName, container);
        } else {
            enrollmentData.setEnrollmentContainer(container);
        }

        return enrollmentData;
    }

    public final ErrorDialogFragment.ErrorActionListener createErrorActionListener() {
        return new ErrorDialogFragment.ErrorActionListener() {
            @Override
            public void onAction(ErrorStatus.Action action) {
                if (ErrorStatus.Action.BACK.equals(action)) {
                    finishHost();
                }
            }
        };
    }

    /**
     * Gets the error string to display on the dialog
     * @param status Error status to obtain the error text from
     */
    public final String getErrorMessage(ErrorStatus status) {
        if (status != null && status.getContainer() != null) {
            return status.getContainer().getMessage();
        } else {
            // An empty string lets callers fall back with TextUtils.isEmpty.
            return "";
        }
    }

    /**
     * Bind the views from the layout
     *
     * @param view View to look for the other views to bind
     */
    public final void bindViews(View view) {
        loadingView = view.findViewById(R.id.enrollment_loading_view);
        errorView = view.findViewById(R.id.enrollment_error_view);
        rootLayout = (LinearLayout) view.findViewById(R.id.enrollment_root_view);
        errorStateText = (TextView) view.findViewById(R.id.bill_pay_error_state_text);
        // The default text is set here, but showState(ERROR) replaces it with loadingErrorMessage.
        errorStateText.setText(Utils.getStringOrNull(R.string.bill_pay_error_state_message));
        tryAgainIcon = (ImageView) view.findViewById(R.id.bill_pay_try_again_icon);
        tryAgainIcon.setOnClickListener(tryAgainClickListener);
    }

    /**
     * Check to see if we have enrolled into ebill by getting our enrollment status from the service
     *
     * @param enrollmentData The enrollment data to check the status of
     */
    public final boolean isEnrollmentComplete(BillPayEBillEnrollmentData enrollmentData) {
        String offerStatus = (enrollmentData != null) ?
                enrollmentData.getEnrollmentStatus() : "";
        // A null model counts as an empty status, so it is never complete; the match ignores case.
        return completeStatus.equalsIgnoreCase(offerStatus);
    }

    /*
    Handles the transitions between different states and triggering api calls
     */

    @Override
    public void handleNetworkMessage(Message msg) {
        // Cleared before anything else so a failed or unmatched reply still lets the next request
        // start.
        requestInFlight = false;

        dismissAndContinue();

        // Only the 2002/1077 message pair updates enrollment; every other arg1 goes to the base
        // handler, while a 2002 with another arg2 is dropped after clearing the in-flight flag.
        if (msg.arg1 == 2002) {
            if (msg.arg2 == 1077) {
                EBillEnrollmentDataContainer container = BillPayUtils.getEBillEnrollmentContainer();
                enrollmentData = updateEnrollmentData(container);
                if (isEnrollmentComplete(enrollmentData)) {
                    //Enrollment finished with this request
                    state = EBillEnrollmentState.COMPLETE;
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
                } else {
                    //More input is needed, go to in progress state
                    state = EBillEnrollmentState.IN_PROGRESS;
                    // Each reply that is not yet complete counts as one more attempt on the stored
                    // enrollment data.
                    enrollmentData.incrementAttemptCount();
                }
                showState(state);
            }
        } else {
            super.handleNetworkMessage(msg);
        }
    }

    /**
     * Make the web service call to enroll in e-bill
     *
     * @param request         request info object to use
     * @param useProgressView flag determining if we should cover the view/reset the view to blank or
     *                        show previous state
     */
    public final void startEnrollmentRequest(BillPayEBillEnrollmentRequestInfoObj request, boolean useProgressView) {
        // Guards against double submission; a second call while a request is outstanding is
        // silently ignored, not queued.
        if (!requestInFlight) {
            startRequest(request, useProgressView);
            requestInFlight = true;
        }

    }

    /**
     * Show the current state the fragment should be in
     *
     * @param newState EBillEnrollmentState the state to move to.
     */
    public final void showState(EBillEnrollmentState newState) {
        state = newState;
        switch (state) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                // Entering LOADING always starts a request with no form data, so only the payee id
                // is sent.
                startEnrollmentRequest(buildRequestInfo(null), true);
                break;
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorStateText.setText(loadingErrorMessage);
                // A recognised service error hides the retry text and icon, since retrying would
                // hit the same error.
                if (knownServiceError) {
                    fragmentView.findViewById(R.id.bill_pay_try_again_text).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.bill_pay_try_again_icon).setVisibility(View.GONE);
                }
                break;
            case IN_PROGRESS:
                loadingView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                // The model is rebuilt from the latest service container when it was not restored
                // or has no container yet.
                if (enrollmentData == null || enrollmentData.getEnrollmentContainer() == null) {
                    enrollmentData = updateEnrollmentData(BillPayUtils.getEBillEnrollmentContainer());
                }
                // The form provider is created once and reused, so it is chosen by the first
                // enrollment data seen.
                if (enrollmentForm == null) {
                    enrollmentForm = EBillEnrollmentViewFactory.createView(enrollmentData, this);
                }
                // The old form view is removed before a new one is added, keeping at most one
                // child with the form id in the root layout.
                removeFormView(rootLayout);
                View view = enrollmentForm.createView(getActivity(), enrollmentData);
                view.setId(R.id.bill_pay_ebill_enrollment_form_id);
                // Saved form state is applied only on the first IN_PROGRESS display after a
                // restore, then the flag is cleared so later replies don't overwrite fresh input.
                if (restoreFormState) {
                    if (formState != null) {
                        enrollmentForm.onCreate(getActivity(), formState);
                    }
                    restoreFormState = false;
                }
                rootLayout.addView(view);
                break;
            case COMPLETE:
                // RESULT_OK is set before finishing so the caller can tell enrollment succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                finishHost();
                break;
            default:
                //ignore
                break;
        }
    }

    /*
    Some fragment housekeeping
     */

    @Override
    public void handleErrorMessage(Message msg) {
        ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);
        ErrorStatus status = ServiceLocator.lookup(BaseErrorHandler.class)
                .toErrorStatus(NetworkEventListener.Status.fromCode(msg.arg1), error);
        // Session timeout goes back instead of showing an error.
        if (ErrorStatus.Action.SESSION_TIMEOUT.equals(status.getAction())) {
            handleBack(2);
        } else {
            // While loading, errors replace the screen with the error state view; once the form is
            // showing, they appear as a dialog and the form stays usable.
            if (state == EBillEnrollmentState.LOADING) {
                boolean knownError = Utils.hasLocalizedErrorMessage(error);
                String message = getErrorMessage(status);
                // The service message is used only when it maps to a known error string and is not
                // empty; otherwise the default loading error text stays.
                if (knownError && !TextUtils.isEmpty(message)) {
                    knownServiceError = true;
                    loadingErrorMessage = message;
                }
                showState(EBillEnrollmentState.ERROR);
            } else {
                ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(status, null);
                errorDialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onSubmit(EBillEnrollmentData enrollmentData) {
        startEnrollmentRequest(buildRequestInfo(enrollmentData), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            payeeId = savedInstanceState.getString("PAYEE_ID", "");
            payeeDisplayName = savedInstanceState.getString("PAYEE_DISPLAY_NAME", "");
            knownServiceError = savedInstanceState.getBoolean(knownServiceErrorKey, false);
            loadingErrorMessage = savedInstanceState.getString(loadingErrorMessageKey,
                    Utils.getStringOrNull(R.string.ebill_enrollment_error_text));
            // A request in flight before recreation is never answered to this new instance, so the
            // flag starts cleared and the restored state can start its request again.
            requestInFlight = false;
            // On restore, state comes back as saved, so showState below resumes the same screen; a
            // saved LOADING state fires the enrollment request again.
            state = (EBillEnrollmentState) savedInstanceState.getSerializable(stateKey);
            formState = savedInstanceState.getBundle(formStateKey);
            enrollmentData = savedInstanceState.getParcelable(enrollmentDataKey);
            // Always set on restore, even if formState is null; showState(IN_PROGRESS) checks for
            // null and clears the flag either way.
            restoreFormState = true;
        } else {
            Intent hostIntent = getHostIntent();
            if (hostIntent.getExtras() != null) {
                payeeId = hostIntent.getExtras().getString("PAYEE_ID", "");
                payeeDisplayName = hostIntent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
            }
        }

        AnalyticsTracker.trackState(IfsAppState.TRACK_EBILL_ENROLLMENT_LAUNCH);
        bindViews(fragmentView);
        showState(state);
    }

    @Override
    public void onComplete() {
        // Same tracking as a COMPLETE service reply, for completion reported by the form itself.
        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
        state = EBillEnrollmentState.COMPLETE;
        showState(EBillEnrollmentState.COMPLETE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater overrideInflater = inflateWithFactory(inflater);
        fragmentView = overrideInflater.inflate(R.layout.ebill_enrollment_fragment_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PAYEE_ID", payeeId);
        outState.putString("PAYEE_DISPLAY_NAME", payeeDisplayName);
        outState.putBoolean(knownServiceErrorKey, knownServiceError);
        outState.putString(loadingErrorMessageKey, loadingErrorMessage);
        outState.putSerializable(stateKey, state);
        // Form state is saved only once a form exists; otherwise the restored formState is null.
        if (enrollmentForm != null) {
            outState.putBundle(formStateKey, enrollmentForm.getSavedState());
        }
        outState.putParcelable(enrollmentDataKey, enrollmentData);
    }

    /**
     * Override to handle the back button to close out of the activity
     *
     * @param keyCode  The value in event.getKeyCode().
     * @param keyEvent Description of the key event.
     * @return boolean
     */
    @Override
    public boolean handleKeyEvent(final int keyCode, KeyEvent keyEvent) {
        // Back always closes the host, whatever the state, even with a request in flight.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(keyCode, keyEvent);
    }

    public View loadingView;
    public LinearLayout rootLayout;
    public View errorView;
    public TextView errorStateText;
    public ImageView tryAgainIcon;
}
