/*
 * Shared screen logic for banking fragments: starting network requests through NetworkService,
 * turning their results and errors into dialogs, and ending the session on timeout, logout or
 * unauthorized replies. A request stores its base info in AppSession and registers this screen as
 * listener under the request id. The replies arrive through handleMessage and
 * handleNetworkMessage, which either continue, restart the session, or map the error into
 * errorStatus for createDialogFor to read. Work that needs the host activity while it is
 * unavailable is parked in pendingAction or pendingNotification and replayed in onResume. onCreate
 * must run restoreState before anything uses errorStatus.
 */
package com.banking.bankinglibrary.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;
import com.banking.bankinglibrary.activities.fragment.BankingBaseFragment;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.CacheManager;
import com.banking.core.commands.Executable;
import com.banking.core.commands.PostMeltaTecActionCommand;
import com.banking.core.models.response.MeltaTecResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.snackbar.Snackbar;

import tracking.AnalyticsTracker;
import meltatec.MeltaTecHelper;
import meltatec.MeltaTecSession;
import app.theme.BrandingColors;
import app.bridge.ConfigReader;
import app.errors.MeltaTecErrorHandler;
import features.FeatureToggle;
import app.ui.inflater.CustomViewInflater;
import app.lookup.ServiceLocator;
import app.navigation.NavigationHelper;
import app.data.AppSession;
import startup2.GliaStartupHelper;
import app.support.ColorUtils;
import app.support.ContextUtils;
import app.support.CustomTabHelper;
import app.support.DialogFactory;
import app.ui.DialogListener;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;
import app.vault.SecureVaultFactory;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import listeners.ActivityCallbacks;
import listeners.NavigationListener;

/**
 * Implements the dialog factory's listener, the network listener and clicks; subclasses hook in
 * through onInitData, onBeforeNetworkRequest, onNotificationPending and canShowErrorDialog.
 */
public class BaseBankingFragment extends InjectedFragment implements View.OnClickListener, NetworkEventListener, DialogListener {

    /**
     * The error shown by dialog 103: createDialogFor hands its title, message, action code, lock
     * flag and icon to the dialog factory. It is null until restoreState runs in onCreate, and it
     * is saved with the instance state.
     */
    public ErrorStatusContainer errorStatus;

    /** Handler to manage the retry loading messages */
    public final Handler handler = new Handler() {

    	@Override
        public void handleMessage(final Message msg) {
            retryRequest();
        }
    };

    /**
     * Cache that clearSession clears; it is assigned from outside through
     * CommandAssigner.assignCommand and must be in place before any session teardown.
     */
    public CacheManager command;

    /**
     * String resource id for the loading dialog's message, passed to the dialog factory by
     * createDialogFor. startLoadingRequest and executeCommand set it from the request, and
     * logoutWithOptions sets it to the logout message.
     */
    public int currentRequestId;

    /**
     * createDialogFor builds the store-update dialog for this id and the generic error dialog for
     * the next one; handleErrorStatus picks between them when the error's action text matches the
     * app or OS update code.
     */
    public final int appUpdateDialogId = 1005;
    public final int osUpdateDialogId = 1006;
    public NavigationListener navigationListener;
    /**
     * Inactivity timer: each network request resets and restarts it, and navigateToLogin cancels
     * it.
     */
    public final SessionTimeoutManager requestManager = SessionTimeoutManager.getInstance();

    /**
     * Id of the dialog that dismissDialog removes; -1 means none is recorded.
     */
    public int pendingDialogId = -1;
    /**
     * Deferred work replayed in onResume: action 1001 runs onBackPressed2 and 1002 restarts the
     * session, notification 1003 runs onNotificationPending and 1004 shows the error dialog. The
     * notification switch runs only when pendingAction is -1, and both start at 0 until the first
     * onResume sets them to -1.
     */
    public int pendingAction;
    public int pendingNotification;
    /**
     * Application context set in onCreate, used to build intents and start services.
     */
    public Context context;
    /** The host activity, for intents and dialogs that need an activity rather than the application. */
    public Context activityContext;
    /**
     * Timeout login intent built by handleBack. navigateToLogin starts it unless mobileLoginIntent
     * is set, and neither field is reset in this class, so once set it is reused by later
     * navigations from the same instance.
     */
    public Intent timeoutIntent;
    /**
     * AppSession listener key of the last request started here; -1 means none. It is saved with
     * the instance state, re-registered on resume and removed in onDestroy.
     */
    public long listenerId = -1L;

    /**
     * One shared factory instance: this screen sets itself as its listener again on resume, before
     * building a dialog and after one closes, and clears it on dismiss.
     */
    public final DialogFactory dialogFactory = DialogFactory.getInstance();
    /**
     * Login intent flagged mobileAppRequired, built by redirectToMobileLogin; navigateToLogin
     * prefers it over timeoutIntent.
     */
    public Intent mobileLoginIntent;

    /**
     * Writes the login flag on the AppSession singleton, which every screen reads back through
     * isSessionActive.
     */
    public static void setSessionFlag(boolean isLoggedIn){
    	AppSession appSession = AppSession.getInstance();
    	appSession.setLoggedIn(isLoggedIn);
    }
    
    public static boolean isSessionActive(){
    	AppSession appSession = AppSession.getInstance();
    	return appSession.isLoggedIn();
    }
    
    
    /**
     * Records the dialog as the one dismissDialog will remove, takes the factory listener back and
     * hides the keyboard. It also makes the dialog swallow the menu and search keys; every other
     * key, back included, returns false and keeps its default handling.
     */
    @Override
	public void onDialogClosed(int dialogId, Dialog dialog) {
		super.onDialogClosed(dialogId, dialog);
        pendingDialogId = dialogId;
        dialogFactory.setListener(this);
        hideKeyboard();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {

                // disable menu key
                if (keyCode == KeyEvent.KEYCODE_MENU){
                    return true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
                    return true;
                }
                return false;
            }
        });
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setCurrentRequestId(int currentRequestId) {
        this.currentRequestId = currentRequestId;
    }
    

    /**
     * A 401 counts as unauthorized only when its code is neither the invalid-timestamp code nor
     * one that getLocalizedError can translate; those are shown as ordinary errors instead.
     * Example: a 401 with a translatable code returns false, a 401 with an unknown code returns
     * true, and a null error returns false.
     */
    public boolean isUnauthorized(ErrorDataContainer error) {
        boolean is401 = error != null && error.getHttpStatusCode() == 401;

        if (is401 && (
                !TextUtils.isEmpty(error.getErrorCode()) && error
                        .getErrorCode().equals(getResources().getString(R.string.invalid_time_stamp_error_code))
                        || !TextUtils.isEmpty(getLocalizedError(error.getErrorCode())))) {
            is401 = false;
        }
        return is401;
    }

    /**
     * Ends the session and returns true in every case. Without a usable host it only parks 1001
     * for onResume. Otherwise, when the user is logged in, before login or after a forced-logout
     * flag, it builds the timeout login intent carrying the timeout type and restarts.
     */
    @Override
    public boolean handleBack(int timeoutType) {
        if (isActivityUnavailable()) {
            pendingAction = 1001;
            return true;
        }

        if (AppSession.getInstance().isLoggedIn() || BankingBaseFragment.isPreLogin() || SharedPrefsHelper.getBoolean("FORCE_LOGOUT")) {
            timeoutIntent = new Intent(context, LoginActivity.class);
            timeoutIntent.putExtra("timeout", true);
            timeoutIntent.putExtra("keyRestartGroup", true);
            timeoutIntent.putExtra("KEY_SESSION_TIMEOUT_TYPE", timeoutType);
            timeoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The bypass flag makes this a plain logout(true): LogoutService starts, but no
            // loading dialog or reply listener is set up, since the session is torn down right
            // after.
            if (isSessionActive()) {
                logoutOrShowXSell(true, true);
            }
            // clearSession reaches navigateToLogin, which starts timeoutIntent unless a mobile
            // login intent was set earlier.
            clearSessionAndRestart();
            return true;
        }
        return true;
    }
    
    /**
     * Dialog for id 1005. The update button formats the store link resource with this app's
     * package name and opens it with ACTION_VIEW; both buttons dismiss the dialog.
     */
    public Dialog createAppUpdateDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringForId(R.string.ER30045));
        builder.setTitle(Utils.getStringForId(R.string.AlertTitle_Sorry));
        builder.setPositiveButton(R.string.AlertButton_UPDATE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String link = String.format(getResources().getString(R.string.google_play_store_link), getAppContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
                startActivity(intent);
                dismissDialog();
            }
        });
        builder.setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dismissDialog();
            }
        });
        
        return builder.create();
    }



    /**
     * Swaps whatever dialog is up for dialog 103, which createDialogFor builds from errorStatus,
     * so errorStatus must be filled first.
     */
    public final void dismissErrorDialog() {
    	this.dismissDialog();
    	this.showDialogWithCaller(103);
    }
    
    public final void showErrorMessage(int message, int title) {
        this.showErrorDialog(Utils.getStringForId(message), title);
    }

    public final void showErrorWithCode(int message, int title, int errorCode) {
        this.showErrorDialogWithCode(Utils.getStringForId(message), title, errorCode);
    }

    public void showErrorWithStatus(int message, int title, int errorCode, int action) {
        this.showErrorDialogWithStatus(Utils.getStringForId(message), title, errorCode, action);
    }

    /**
     * resetErrorStatus sets the code, action code and icon to -1, so values left from an earlier
     * error do not reach the factory.
     */
    public final void showErrorDialog(final String message, final int title) {
        errorStatus.setMessage(message);
        errorStatus.setTitleResId(title);
        errorStatus.setTitle(Utils.getStringForId(title));
        resetErrorStatus();
        dismissErrorDialog();
    }

    /**
     * Unlike showErrorDialog, this leaves the previous icon in place and sets only the code and an
     * action code of -1.
     */
    public final void showErrorDialogWithCode(final String message, final int title, final int errorCode) {
        errorStatus.setMessage(message);
        errorStatus.setTitleResId(title);
        errorStatus.setTitle(getResources().getString(title));
        errorStatus.setCode(errorCode);
        errorStatus.setActionCode(-1);
        dismissErrorDialog();
    }

    public void showErrorDialogWithStatus(final String message, final int title, final int errorCode, final int action) {
        errorStatus.setMessage(message);
        errorStatus.setTitleResId(title);
        errorStatus.setTitle(getResources().getString(title));
        // The callers hand the button's word and the dialog's icon (createDialogFor reads them as the action code and the icon).
        errorStatus.setActionCode(errorCode);
        errorStatus.setIconRes(action);
        dismissErrorDialog();
    }

    /**
     * Dialog for id 1006, the OS update case: a fixed message with a single OK button that
     * dismisses.
     */
    public Dialog createGenericErrorDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringForId(R.string.ER30046));
        builder.setTitle(Utils.getStringForId(R.string.AlertTitle_Sorry));
        builder.setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dismissDialog();
            }
        });
        return builder.create();
    }

    /**
     * Runs for every handler message; the loading dialog's text comes from currentRequestId.
     */
    public void retryRequest() {
        dismissDialog();
        showDialogWithCaller(LOADING_DIALOG_ID);
    }

    public void dismissAndContinue() {
        continueAfterDismiss(true);
    }

    /**
     * Releases the factory listener and removes the dialog recorded by onDialogClosed or
     * setDialogId before the base class drops its own.
     */
    @Override
    public void dismissDialog(){
        dialogFactory.setListener(null);
        removeDialog2(pendingDialogId);
        pendingDialogId = -1;
        // The dialog this screen showed through showDialogWithCaller goes too (the login's "Please wait").
        super.dismissDialog();
    }

    public void continueAfterDismiss(boolean dismiss) {
        if (dismiss) {
        	this.dismissDialog();
        }
        // With no usable host, the notification is parked as 1003, and onResume calls
        // onNotificationPending later.
        if (isActivityUnavailable()) {
            pendingNotification = 1003;
        }
        else {
        	onNotificationPending();
        }
    }

    /**
     * Hook for what follows a finished request (message 2002 through dismissAndContinue); empty
     * here.
     */
    public void onNotificationPending() {

    }

    /**
     * A host of another type fails here with IllegalStateException.
     */
    public IFSActivityController getFsActivityController() {
        if(getActivity() instanceof  IFSActivityController) {
            return (IFSActivityController) getActivity();
        } else {
            throw new IllegalStateException("base activity of fragment is not a instance of IFSActivityController");
        }
    }

    /**
     * Checks the latest MeltaTec policy and runs onSuccess only if the action is allowed
     * or the policy check fails.
     */
    public void checkMeltaTecPolicy(String policyType, Runnable onSuccess) {
        // Clear previous MeltaTec response before checking for new policy action.
        MeltaTecSession.INSTANCE.clear();
        // requireContext throws if the fragment is detached, so this must run while attached; the
        // result comes back through the listener below.
        MeltaTecHelper.INSTANCE.checkPolicy(requireContext(), policyType, new PostMeltaTecActionCommand.PostMeltaTecActionCommandListener() {
            @Override
            public void onMeltaTecActionSuccess(MeltaTecResponseModel meltaTecResponseModel) {
                boolean isRequestAllowed = true;
                // Allowed means a null model or a policy action equal to ALLOW ignoring case, so
                // "allow" passes; a model with a null or any other action blocks the request.
                if (meltaTecResponseModel != null &&
                        (meltaTecResponseModel.getPolicyAction() == null || !meltaTecResponseModel.getPolicyAction().toUpperCase(Locale.ROOT).equals("ALLOW"))) {
                    isRequestAllowed = false;
                }

                String policyAction = null;
                if (Objects.nonNull(meltaTecResponseModel)) {
                    policyAction = meltaTecResponseModel.getPolicyAction();
                }
                if (isRequestAllowed) {
                    proceed();
                } else {
                    // A blocked request shows, through the host, the error status held by the
                    // MeltaTecErrorHandler from the service locator; with no host, finishHost runs
                    // instead.
                    MeltaTecErrorHandler bcErrorHandler = ServiceLocator.lookup(MeltaTecErrorHandler.class);
                    ErrorStatus errorStatus = bcErrorHandler.getErrorStatus();
                    IFSActivityController activity = (IFSActivityController) getActivity();
                    if (activity != null) {
                        activity.showErrorDialog(errorStatus);
                    }
                    else {
                        finishHost();
                    }
                }
            }

            @Override
            public void onMeltaTecActionError(ErrorResponse errorResponse) {
                proceed();
            }

            /**
             * On success AND on error handling
             */
            private void proceed() {
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
    }

    /**
     * Drops stored credentials and per-session services: secure vaults, the AppSession data, both
     * notification coordinators, the custom tab binding state and navigation caches. Message 2005
     * runs it before restarting.
     */
    public void clearSessionData() {
        SecureVaultFactory.clearVaults();
        AppSession appSession = AppSession.getInstance();
        appSession.clearSession();
        NSCoordinator.shutdown();
        MAISCoordinator.shutdown();
        CustomTabHelper.clearBindingFailedInstance();
        NavigationManager.INSTANCE.clearCaches();
    }

    public void resetErrorStatus(){
        errorStatus.setCode(-1);
        errorStatus.setActionCode(-1);
        errorStatus.setIconRes(-1);
    }

    public void hideKeyboard(){
        Configuration config = getResources().getConfiguration();
        // Acts only when the configuration reports a keyboard as not hidden, and needs the host
        // window for the token.
        if(config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO){
            InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getHostWindow().getDecorView().getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    public void clearWebStorage(){
        // Deletes all WebView storage, only while attached to an activity.
        if(getActivity() != null){
            WebStorage webStorage = WebStorage.getInstance();
            webStorage.deleteAllData();
        }
    }

    public void showSnackbarResource(int stringRes) {
        showSnackbar(getString(stringRes));
    }

    public void showSnackbar(String message) {
        final View view = getView();
        // No view means the screen is not created or already destroyed; the message is then
        // dropped.
        if (view != null) {
            Snackbar.make(view,message,Snackbar.LENGTH_SHORT
            ).show();
        }
    }

    /** The network service delivers its results here; screens handle them in handleNetworkMessage. */
    @Override
    public void handleMessage(Message message) {
        handleNetworkMessage(message);
    }

    public void handleNetworkMessage(final Message msg) {
        // arg1 carries the outcome: 2002 continues the screen, 2005 clears session data and
        // restarts if still logged in, and any other code goes to handleErrorMessage.
        switch (msg.arg1) {
            case 2002:
                dismissAndContinue();
                break;

            case 2005:
                refreshController();
                clearSessionData();

                // clear session
                if (isSessionActive()) {
                    clearSessionAndRestart();
                }
                break;

            default:
                handleErrorMessage(msg);
        }
    }

    /**
     * Order matters: the base info is stored in AppSession under its request id, and this screen
     * is registered as its listener before NetworkService starts, since the service gets only the
     * request id in its intent. The request type becomes the session's account type, which
     * handleErrorResponse later uses as the error key. No loading dialog is shown here.
     */
    public final void startNetworkRequest(final BaseInfoObj baseInfoObj) {
        onBeforeNetworkRequest();
        requestManager.resetElapsed();
        requestManager.restartTimer();

        // add registration to listener
        AppSession appSession = AppSession.getInstance();
        listenerId = baseInfoObj.getRequestId();
        appSession.setAccountType(baseInfoObj.getRequestType());
        appSession.addBaseInfo(baseInfoObj, baseInfoObj.getRequestId());
        appSession.registerListener(listenerId, this);

        Intent i = new Intent(context, NetworkService.class);
        i.putExtra("requestId", baseInfoObj.getRequestId());
        // Start requested intent.
        context.startService(i);
    }

    /**
     * Builds the mobileAppRequired login intent only when TIN is enabled. Either way the loading
     * dialog goes, the session is cleared and login starts.
     */
    public void redirectToMobileLogin() {
        if (AppSession.getInstance().isTinEnabled()) {
            mobileLoginIntent = new Intent(context, LoginActivity.class);
            mobileLoginIntent.putExtra("mobileAppRequired", true);
            mobileLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        dismissLoadingDialog();
        clearSessionAndRestart();
    }

    public void handleErrorMessage(final Message msg) {
        // Maps arg1 to errorStatus's message and title, then always shows it through
        // handleErrorStatus; codes not listed leave errorStatus as it was. Example: 2010 gives the
        // unknown-host message under the Sorry title.
        switch (msg.arg1) {
        case 2004:
        case 2016:
        case 2999:
            errorStatus.setMessage(Utils.getStringForId(R.string.Network_Error));
            errorStatus.setTitleResId(R.string.AlertTitle_BackendServerError);
            break;
        case 2010:
            errorStatus.setMessage(Utils.getStringForId(R.string.AlertMessage_UnknownHostException));
            errorStatus.setTitleResId(R.string.AlertTitle_Sorry);
            break;
        case 2007:
            errorStatus.setMessage(Utils.getStringForId(R.string.AlertMessage_NetworkErrorInternet));
            errorStatus.setTitleResId(R.string.AlertTitle_Sorry);
            break;
        case 2008:
            // For 2008, arg2 is the key the error was stored under in AppSession;
            // handleErrorResponse uses the account type.
            ErrorDataContainer eData = AppSession.getInstance().getError(msg.arg2);
            if (eData != null) {
            	// An unauthorized reply times the session out with type 2, and handleErrorStatus
            	// still runs after the switch. With an empty code and no 401, errorStatus keeps
            	// its earlier text.
            	if (isUnauthorized(eData)) {
            		this.handleBack(2);
            	}
            	else if(!TextUtils.isEmpty(eData.getErrorCode())) {
                    // We have a real error
                    errorStatus.setTitleResId(R.string.AlertTitle_Sorry);
                    // The fixed codes are checked before the localized text, so a maintenance,
                    // password or timestamp code never shows its localized label.
                    String localizedError = getLocalizedError(eData.getErrorCode());
                    if (eData.getErrorCode().equals(Utils.getStringForId(R.string.maintenance_message_error_code))) {
                        errorStatus.setMessage(Utils.getStringForId(R.string.MAINTENANCE_27119));
                    } else if (eData.getErrorCode().equals(Utils.getStringForId(R.string.invalid_password_change_error)) || eData.getErrorCode().equals(Utils.getStringForId(R.string.invalid_params_error))) {
                        errorStatus.setMessage(Utils.getStringForId(R.string.change_password_generic_error));
                    } else if (eData.getErrorCode().equals(Utils.getStringForId(R.string.invalid_time_stamp_error_code))) {
                        errorStatus.setMessage(Utils.getStringForId(R.string.Invalid_time_stamp));
                        // The timestamp error reaches the dialog factory as locked.
                        errorStatus.setLocked(true);
                    } else if (!TextUtils.isEmpty(localizedError)) {
                        // This has been localized, we can show a simple error message.
                        errorStatus.setMessage(localizedError);
                        // Only a localized update code sets the action text that handleErrorStatus
                        // reads to choose dialog 1005 or 1006.
                        if (eData.getErrorCode().equals(Utils.getStringForId(R.string.app_update_error_code))) {
                            errorStatus.setActionText(Utils.getStringForId(R.string.app_update_error_code));
                        }
                        else if (eData.getErrorCode().equals(Utils.getStringForId(R.string.os_update_error_code))) {
                            errorStatus.setActionText(Utils.getStringForId(R.string.os_update_error_code));
                        }
                    } else {
                        // Codes without a translation show the server's own message only for user
                        // errors or codes that Utils marks as system messages; anything else gets
                        // the generic backend text.
                        if(eData.getErrorType().equalsIgnoreCase("USER_ERROR")
                            || Utils.isSystemErrorMessage(eData.getErrorCode())){
                            errorStatus.setMessage(eData.getErrorMessage());
                        }
                        else {
                            errorStatus.setTitleResId(R.string.AlertTitle_BackendServerError);
                            errorStatus.setMessage(Utils.getStringForId(R.string.AlertMessage_BackendServerError));
                        }
                    }
                }
            }
            else {
                // No stored error under that key falls back to the generic backend error.
                errorStatus.setTitleResId(R.string.AlertTitle_BackendServerError);
                errorStatus.setMessage(Utils.getStringForId(R.string.AlertMessage_BackendServerError));
            }
            break;
        }
        handleErrorStatus(errorStatus.getMessage(), errorStatus.getTitleResId());
    }

    @Override
    public void onInitData() {

    }

    /**
     * Looks first for a label from Utils, then for a string resource named ER plus the code; for
     * example, code 30045 with no label finds R.string.ER30045. Returns an empty string when
     * neither exists or when no activity is attached for the resource lookup, and callers test for
     * empty.
     */
    public String getLocalizedError(final String errorCode) {
        int resourceId = 0;
        String string = "";
        LocalizationLabel label = Utils.getErrorMessageLabel(errorCode);
        if (label != null) {
            string = label.getString();
        } else {
            if (getActivity() != null) {
                resourceId = getResources().getIdentifier("ER" + errorCode, "string", getActivity().getPackageName());
            }
            if (resourceId != 0) {
                string = getString(resourceId);
            }
        }
        return string;
    }

    public LayoutInflater inflateWithFactory(LayoutInflater layoutInflater) {
        // Use a cloned inflater with a custom view factory when supported
        if (IFSActivityController.isCallSupported()) {
            // When supported, returns a clone bound to the host activity with CustomViewInflater
            // as its factory, leaving the passed inflater unchanged; otherwise the passed inflater
            // comes back as is.
            LayoutInflater inflater = layoutInflater.cloneInContext(getActivity());
            inflater.setFactory(new CustomViewInflater());
            return inflater;
        }
        return layoutInflater;
    }

    /** Starts a request as startLoadingRequest does, with the loading dialog over the screen. */
    public final void requestDialog(final BaseInfoObj baseInfoObj) {
        startLoadingRequest(baseInfoObj);
    }

    /** A tablet keeps its screens in landscape. */
    public static boolean isLandscapeLocked() {
        return ContextUtils.isLargeScreen();
    }

    public void setHostOrientation(int orientation) {
        // requireActivity throws if the fragment is detached.
        requireActivity().setRequestedOrientation(orientation);
    }

    /** Ends the session as a timeout of that type does, back at the login screen, and closes the host. */
    public void startHomeActivityAndFinishHost(int timeoutType) {
        handleBack(timeoutType);
        finishHost();
    }

    public boolean canShowErrorDialog() {
        // Gate for dialog 103, used by showErrorDialogIfAllowed and therefore by onResume and
        // handleErrorStatus; always true here.
        return true;
    }

    /**
     * Shows the loading dialog unless ignoreNetworkResponse is true.
     */
    public void logout(boolean ignoreNetworkResponse) {
        logoutWithOptions(ignoreNetworkResponse, true);
    }

    public void logoutWithOptions(boolean ignoreNetworkResponse, boolean showLoading) {
        // Start the logout service
        Intent logoutIntent = new Intent(context, LogoutService.class);
        // LogoutService starts in every case.
        startBackgroundService(logoutIntent);
        SharedPrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);

        // When the reply matters, the loading dialog is posted and this screen listens under the
        // fixed id 21112, which registerListeners renews on resume while AppSession still holds
        // it. showLoading only decides whether the logout message replaces currentRequestId; the
        // dialog is posted either way.
        if (!ignoreNetworkResponse) {
            if (showLoading) {
                setCurrentRequestId(R.string.Loading_Logout_Message);
            }
            handler.sendEmptyMessage(0);
            AppSession appSession = AppSession.getInstance();
            appSession.registerListener(21112L, this);
        }
    }

    public void handleErrorStatus(String message, int titleId) {
        errorStatus.setMessage(message);
        errorStatus.setTitleResId(titleId);
        errorStatus.setTitle(Utils.getStringForId(titleId));
        this.dismissDialog();
        
        ErrorDataContainer eData = new ErrorDataContainer();
        eData.setErrorCode(errorStatus.getActionText());

        // Checks in order: with no usable host, 1004 is parked for onResume; an app-update action
        // text shows 1005 and an OS-update one shows 1006; anything else shows dialog 103 if
        // canShowErrorDialog allows.
        if(isActivityUnavailable()) {
            pendingNotification = 1004;
        } else if (errorStatus.getActionText() != null && errorStatus.getActionText().equals(getResources().getString(R.string.app_update_error_code))) {
        	this.showDialogWithCaller(this.appUpdateDialogId);
        } else if (errorStatus.getActionText() != null && errorStatus.getActionText().equals(getResources().getString(R.string.os_update_error_code))) {
            this.showDialogWithCaller(this.osUpdateDialogId);
        } else {
        	this.showErrorDialogIfAllowed();
        }
    }

    /** True while this screen is not in front: from its pause until it resumes again. */
    public boolean isPaused() {
        return !isResumed();
    }

    /** Drops the session and goes back to the login screen, where the sign-in starts over. */
    public void startOver() {
        clearSessionAndRestart();
    }

    public boolean isActivityUnavailable() {
        if(getActivity() == null) {
            return true;
        }
        IFSActivityController activity = (IFSActivityController) getActivity();
        // True when detached or when the host's getActivityState reports true; callers then park
        // work in pendingAction or pendingNotification. The host is cast to IFSActivityController.
        return activity == null || activity.getActivityState();
    }

    public void clearSessionAndRestart() {
        clearSession(true);
    }

    public void clearSession(boolean shouldStartActvity) {
        // Needs a host activity from this first step on.
        GliaStartupHelper.startIfEnabled(getActivity().getApplication());
        Utils.setP2pEnabledOverride(false);

        // clear proof of possession
        FeatureToggle.setProofOfPossessionEnabled(false);

        clearCookies();
        clearWebStorage();
        // clear session
        AppSession appSession = AppSession.getInstance();
        appSession.setLoggedIn(false);
        // command must have been assigned through CommandAssigner before this runs.
        command.clearAll();

        // Without a usable host, the login navigation is parked as 1002. The analytics updates
        // below run in either branch, so the customer GUID, the cleared account GUID and the
        // disabled TIN are reported whichever branch ran.
        if (isActivityUnavailable()) {
            pendingAction = 1002;
        } else if (shouldStartActvity) {
            navigateToLogin();
        }

        appSession = AppSession.getInstance();
        AnalyticsTracker.setCustomerGuid(appSession.getCustomerGuid());

        // Clear active account GUID
        appSession.setActiveAccountGuid("");

        // Makes sure that analytics service captures the new active account GUID
        AnalyticsTracker.setAccountGuid(appSession.getActiveAccountGuid());

        appSession.setTinEnabled(false);
        AnalyticsTracker.setTinEnabled(appSession.isTinEnabled());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Bundle state = savedInstanceState;

        // A bundle passed in the host intent under myBundle is used as saved state when the system
        // gives none, both for the base class and for restoreState.
        if (getHostIntent().getBundleExtra("myBundle") != null){
        	if (state == null) {
        		state = getHostIntent().getBundleExtra("myBundle");
			}
        }
        super.onCreate(state);
        this.context = getAppContext();
        this.activityContext = getActivity();

        // The status bar gets the branding action bar color, darkened unless ColorUtils treats it
        // as neutral.
        int color = ColorUtils.darkenUnlessNeutral(BrandingColors.getActionBarColor());
        Utils.setStatusBarColor(getHostWindow(), color);
        if (ContextUtils.isLargeScreen()) {
            // set fullscreen when device is tablet
            getHostWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // restoreState creates errorStatus, so nothing may use errorStatus before this line.
        restoreState(state);
        // The host is cast here, so it must implement IFSActivityController.
        setNavigationListener((IFSActivityController) getActivity());
    }

    public final void restoreState(Bundle savedInstanceState) {
    	Utils.setAppContext(context);
        // Reads the keys written by onSaveInstanceState; pendingAction is not among them. A fresh
        // start gets listener -1, request id 0 and an empty error.
        if (savedInstanceState != null) {
            currentRequestId = savedInstanceState.getInt("CurrentRequestId");
            listenerId = savedInstanceState.getLong("CurrentListenerId");
            pendingNotification = savedInstanceState.getInt("CurrentPendingNotification");
            if (savedInstanceState.containsKey("errorData")) {
                errorStatus = savedInstanceState.getParcelable("errorData");
            } else {
                errorStatus = new ErrorStatusContainer();
            }
        }
        else {
            listenerId = -1L;
            currentRequestId = 0;
            errorStatus = new ErrorStatusContainer();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppSession appSession = AppSession.getInstance();
        appSession.removeListener(listenerId);
    }
    
    public void onBeforeNetworkRequest() {}
    
    @Override
    public void onResume(){
    	// registerListeners runs first because a forced session sets pendingAction to 1001, and
    	// the switch below handles it in this same resume.
    	registerListeners();

        if (pendingAction > -1) {
            switch (pendingAction) {
                case 1001:
                    onBackPressed2();
                    break;
                case 1002:
                    clearSessionAndRestart();
                    break;
            }
        } else if (pendingNotification > -1)  {
            switch (pendingNotification) {
                case 1003:
                    onNotificationPending();
                    break;
                case 1004:
                    showErrorDialogIfAllowed();
                    break;
            }
        }

        // Both are cleared after one replay, so each parked item runs at most once.
        pendingNotification = -1;
        pendingAction = -1;
        super.onResume();
    }
    
    public final void registerListeners(){
        // register as listener if listener is still active
        AppSession appSession = AppSession.getInstance();
        // 21112 is the logout reply listener from logoutWithOptions; it is renewed only if
        // AppSession still has it.
        if (appSession.hasListener(21112L)) {
            appSession.registerListener(21112L, this);
        }

        // Renews the listener for the last request, so a reply that arrives while the screen is
        // away still finds it.
        if (listenerId != -1L) {
            appSession.registerListener(listenerId, this);
        }

        dialogFactory.setListener(this);
        IFSActivityController fsActivityController = (IFSActivityController) getActivity();
        // A forced session parks 1001, which sends onResume to onBackPressed2.
        boolean isSessionForced = fsActivityController.isSessionForced();
        if(isSessionForced) {
            pendingAction = 1001;
        }

        //1. If this is login flow, we will initialize a new MeltaTec session with a new process Id.
        //2. If is a post login flow, then update the context accordingly.
        updateMeltaTecContext(isSessionForced);
    }

    /**
     * Update MeltaTec Context.
     * @see BioCatchContext
     */
    public final void updateMeltaTecContext(boolean isSessionForced) {
        // The fragment type decides the MeltaTec context, checked in this order. Login gets a new
        // random session id when forced and the LOGIN context, Zelle gets ZELLE, and SSO uses its
        // context URL when it has one. Any other screen while logged in is moved to LANDING, but
        // only if a context is already set; otherwise nothing changes.
        boolean isSrcLogin = this instanceof LoginFragment;
        boolean isZelle = this instanceof ZelleFragment;
        boolean isSSO = this instanceof SsoBrowserFragment;

        if (isSrcLogin) {
            if (isSessionForced) {
                MeltaTecSession.INSTANCE.setSessionId(UUID.randomUUID().toString());
            }
            MeltaTecSession.INSTANCE.setContext(BioCatchContext.LOGIN.getContextName());
        }
        else if (isZelle) {
            MeltaTecSession.INSTANCE.setContext(BioCatchContext.ZELLE.getContextName());
        }
        else if (isSSO) {
            String ctx = ((SsoBrowserFragment) this).getSsoContextUrl();
            if (ctx != null) {
                MeltaTecSession.INSTANCE.setContext(ctx);
            }
        }
        else if (isSessionActive()) {
            if (MeltaTecSession.INSTANCE.getContext() != null) {
                if (!MeltaTecSession.INSTANCE.getContext().equals(BioCatchContext.LANDING.getContextName())) {
                    MeltaTecSession.INSTANCE.setContext(BioCatchContext.LANDING.getContextName());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Keys must match those read in restoreState.
        outState.putInt("CurrentRequestId", currentRequestId);
        outState.putLong("CurrentListenerId", listenerId);
        outState.putInt("CurrentPendingNotification", pendingNotification);
        outState.putParcelable("errorData", errorStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the rating prompt when ratings are enabled in the FI configuration.
        if (ConfigReader.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            AppRater.getInstance(context).dismissPrompt();
        }
    }

    public void showErrorDialogIfAllowed() {
        if(canShowErrorDialog()) {
            showDialogWithCaller(103);
        }
    }

    public void navigateToLogin() {
    	this.dismissDialog();
    	
    	// Cancels the inactivity timer and calls the onInitData hook before navigation. The intent
    	// started is mobileLoginIntent, then timeoutIntent, else a plain CLEAR_TOP restart with
    	// keyRestartGroup.
    	requestManager.cancelTimer();
        onInitData();
        if (mobileLoginIntent != null) {
            startActivity(mobileLoginIntent);
        } else if (timeoutIntent != null) {
            startActivity(timeoutIntent);
        } else {
            Intent restartIntent = new Intent(context, LoginActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.putExtra("keyRestartGroup", true);
            startActivity(restartIntent);
        }
        SharedPrefsHelper.putLong("screenId", R.drawable.icon_log);
    }

    public void clearCookies() {
    	// Clears all WebView cookies and syncs them, only with an activity attached.
    	if(getActivity() != null){
	        CookieSyncManager.createInstance(getActivity());
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.removeAllCookie();
	        CookieSyncManager.getInstance().sync();
    	}
    }

    public final void handleErrorResponse(final ErrorResponse errorResponse, final String cookieData) {
        // Turns a core ErrorResponse into a stored SYSTEM_ERROR and replays it as message 2008
        // through handleErrorMessage. The code defaults to -1 and the message prefers the
        // localized text. Example: code 500 with no label or ER500 string shows the server message
        // only if Utils treats it as a system message, else the generic backend error.
        int errorCode = -1;
        String message = "Response object was null";
        if (errorResponse != null) {
            if (errorResponse.getCode() != null) {
                errorCode = errorResponse.getCode();
            }

            message = errorResponse.getMessage();
            if (!TextUtils.isEmpty(errorResponse.getLocalizedMessage())) {
                message = errorResponse.getLocalizedMessage();
            }
        }
        // The current account type, set by the last request, is the key the error is stored under
        // and read back with as arg2.
        int accountType = AppSession.getInstance().getAccountType();
        ErrorDataContainer errorData = new ErrorDataContainer();
        errorData.setErrorType("SYSTEM_ERROR");
        errorData.setErrorCode(String.valueOf(errorCode));
        errorData.setErrorMessage(message);
        AppSession appSession = AppSession.getInstance();
        appSession.setError(accountType, errorData);
        Message msg = new Message();
        msg.arg1 = 2008;
        msg.arg2 = accountType;
        handleNetworkMessage(msg);
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void startActivity(Intent intent) {
        // Each launch is wrapped in onNavigationStart and onNavigationEnd; with no host, the
        // listener is still told, but the intent is not started.
        if(navigationListener != null) {
            navigationListener.onNavigationStart();
        }

        if (getActivity() != null) {
            super.startActivity(intent);
        }

        if(navigationListener != null) {
            navigationListener.onNavigationEnd();
        }
    }

    @Override
    public boolean requiresConfig() {
        // Logged in shows dialog 101; otherwise the session restarts. Returns true either way.
        if (isSessionActive()) {
            showDialogWithCaller(101);
        } else {
            clearSessionAndRestart();
        }
        return true;
    }

    public final void executeCommand(Executable command, int loadingStatusMessageId, int requestType) {
        // Sets the loading text and account type, runs the command, then posts the loading dialog.
        // The parameter shadows the command field, which is left alone.
        currentRequestId = loadingStatusMessageId;
        AppSession.getInstance().setAccountType(requestType);
        command.execute();
        //  push the handler too
        handler.sendEmptyMessage(0);
    }

    public void logoutWithXSellCheck(boolean setLocalFlagOnly){
        logoutOrShowXSell(setLocalFlagOnly, false);
    }
    
    public void logoutOrShowXSell(boolean setLocalFlagOnly, boolean bypassXSell){
    	if (Utils.isCrossSellEnabled()) {
    		// With cross-sell enabled, a session that isn't forced and bypassXSell false, only the
    		// XSell screen starts and no logout runs here. Every other case calls logout, with
    		// setLocalFlagOnly as ignoreNetworkResponse.
    		if (!((IFSActivityController)getActivity()).isSessionForced() && !bypassXSell) {
    			Intent intent = new Intent(getAppContext(), XSellActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.putExtra("keyRestartGroup", true);
    			startActivity(intent);				
    		}
    		else{
    			logout(setLocalFlagOnly);
    		}    		
		}
    	else {
    		logout(setLocalFlagOnly);
		}    	
    }

    @Override
    public Dialog createDialogFor(int dialogId) {
    	// 1005 and 1006 are built locally; every other id, such as 101 and 103, goes to the shared
    	// factory with errorStatus, currentRequestId and the host activity.
    	if (dialogId == this.appUpdateDialogId) {
    		return createAppUpdateDialog();
    	} else if (dialogId == this.osUpdateDialogId) {
            return createGenericErrorDialog();
        }
    	
    	dialogFactory.setListener(this);
    	Dialog dialog = dialogFactory.createDialog(dialogId, errorStatus.getTitle(),
                errorStatus.getMessage(), currentRequestId, errorStatus.getActionCode(),
                errorStatus.isLocked(), errorStatus.getIconRes(), getActivity());
    	return dialog;
    }

    public final void startLoadingRequest(final BaseInfoObj baseInfoObj) {
        startNetworkRequest(baseInfoObj);
        // currentRequestId is set after the request starts but before the posted message shows the
        // loading dialog, so the dialog reads this request's message.
        currentRequestId = baseInfoObj.getLoadingStatusMessageId();
        handler.sendEmptyMessage(0);
    }
    
    /**
     * Start a network request before showing a loading dialog
     * @param baseInfoObj - object containing attributes of request
     */
    public final void startRequest(final BaseInfoObj baseInfoObj, boolean ignoreNetworkResponse) {
    	// ignoreNetworkResponse skips only the loading dialog; the listener is registered either
    	// way.
    	if (ignoreNetworkResponse)
    		startNetworkRequest(baseInfoObj);
    	else 
    		startLoadingRequest(baseInfoObj);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Handles only the back key in an ActivityCallbacks host. A root screen with
        // NavigationHelper disabled shows dialog 101, whatever the screen type. Other screens
        // except login and check image call onInitData, go to the previous or login screen when
        // logged out, and finish the host. Everything else goes to the base class.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && getActivity() instanceof ActivityCallbacks) {
            if (((ActivityCallbacks) getActivity()).isRootScreen()
                    && !NavigationHelper.getEnabled()) {
                showDialogWithCaller(101);
                return true;
            }
            if (!(this instanceof LoginFragment) && !(this instanceof CheckImageDisplayFragment)) {
                onInitData();
                // When not logged in, go back to the previous screen or to login.
                if (!AppSession.getInstance().isLoggedIn()) {
                    Intent ttBackIntent = BackStackActivity.getPreviousOrLoginIntent(context);
                    ttBackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ttBackIntent);
                }
                finishHost();
                return true;
            }
        }
        return super.handleKeyEvent(keyCode, keyEvent);
    }

    public void setDialogId(int dialogId){
        pendingDialogId = dialogId;
    }

    @Override
    public void onActionClicked(int actionCode) {
        // 101 logs out through the cross-sell check when logged in, and otherwise restarts. 103
        // clears the error codes and falls through to default. Other codes do nothing.
        switch (actionCode) {
            case 101:
                // Properly logout the user and show XSell screen
                if (isSessionActive()) {
                    logoutWithXSellCheck(false);
                } else {
                    clearSessionAndRestart();
                }
                break;
            case 103:
                resetErrorStatus();
            default:
                return;
        }
    }
}
