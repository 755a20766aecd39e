package withdrawal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.otto.Bus;

import app.data.AppSession;
import app.support.MobileCashUtils;
import bus.AuthenticatingEvent;
import bus.InitiatingEvent;
import bus.TransactionCompleteEvent;
import bus.TransactionErrorEvent;
import app.device.DeviceInfo;

/**
 * One ATM withdrawal for MCWService: exchanges the session for the OAuth2 token of the ATM
 * (request 1070), then sends the initiate call with that token (request 1071). Each step is
 * posted on the bus and kept in the session's MCW status, so MCWServiceActivity can follow it and
 * redraw it after being away. The run moves to the main thread, where the bus delivers and the
 * replies arrive.
 */
public class McwTask {
    private final Bus bus;
    private final McwCallback callback;
    private final MCWTransaction transaction;
    private final MobileCashUtils mcwSession;

    public McwTask(Bus bus, McwCallback callback, MCWTransaction transaction, MobileCashUtils mcwSession) {
        this.bus = bus;
        this.callback = callback;
        this.transaction = transaction;
        this.mcwSession = mcwSession;
        callback.bind(this);
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(this::authenticate);
    }

    private void authenticate() {
        report(MCWServiceState.FETCH_AUTH_TOKEN, null, new AuthenticatingEvent());
        OAuth2TokenExchangeInfoObj request = new OAuth2TokenExchangeInfoObj();
        request.setTransaction(transaction);
        send(request);
    }

    private void initiate() {
        report(MCWServiceState.INITIATE_TRANSACTION, null, new InitiatingEvent());
        InitiateMCWInteractionInfoObj request = new InitiateMCWInteractionInfoObj();
        request.setTransaction(transaction);
        send(request);
    }

    private void send(BaseInfoObj request) {
        AppSession session = AppSession.getInstance();
        session.addBaseInfo(request, request.getRequestId());
        session.registerListener(request.getRequestId(), callback);
        Context context = Utils.getAppContext();
        context.startService(new Intent(context, NetworkService.class).putExtra("requestId", request.getRequestId()));
    }

    /**
     * The result of the call in flight, told apart by the run's state: a token then leads to the
     * initiate call, an accepted initiate call ends the run.
     */
    void onResult(int code) {
        boolean success = code == NetworkEventListener.Status.STATUS_SUCCESS.getCode();
        if (AppSession.getInstance().getDeviceInfo().getState() == MCWServiceState.FETCH_AUTH_TOKEN) {
            MCWAuthTokenDataContainer token = (MCWAuthTokenDataContainer) AppSession.getInstance()
                    .getDataContainer(MCWAuthTokenDataContainer.class.getName());
            if (success && token != null) {
                transaction.setOAuth2Token(token.getAccessToken());
                initiate();
            } else {
                fail(MCWError.MCW_OAUTH2_NETWORK_ERROR);
            }
        } else if (success) {
            // The withdrawal is done: the staged one is used up and the balances are stale.
            mcwSession.clearStagedTransaction();
            mcwSession.markAccountsForUpdate();
            report(MCWServiceState.RESULT_SUCCESS, null, new TransactionCompleteEvent());
        } else {
            fail(McwCallback.toInitiateError(code));
        }
    }

    private void fail(MCWError error) {
        report(MCWServiceState.RESULT_FAILED, error, new TransactionErrorEvent(error));
    }

    private void report(MCWServiceState state, MCWError error, Object event) {
        AppSession.getInstance().setDeviceInfo(new DeviceInfo(state, error));
        bus.post(event);
    }
}
