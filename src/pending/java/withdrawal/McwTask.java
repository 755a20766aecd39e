package withdrawal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.OAuthTokenManager;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.otto.Bus;

import app.data.AppSession;
import app.support.MobileCashUtils;
import bus.AuthenticatingEvent;
import bus.InitiatingEvent;
import bus.TransactionCompleteEvent;
import bus.TransactionErrorEvent;
import status.MCWStatus;

/**
 * One ATM withdrawal for MCWService: fetches the OAuth2 token that authorizes it, then sends the
 * initiate call with that token. Each step is posted on the bus and kept in the session's MCW
 * status, so MCWServiceActivity can follow it and redraw it after being away. The run moves to the
 * main thread, where the bus delivers and the replies arrive.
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
        FICustomerDataContainer customer = (FICustomerDataContainer) AppSession.getInstance()
                .getDataContainer(FICustomerDataContainer.class.getName());
        OAuthTokenManager.INSTANCE.fetchOAuth2Token(customer.getInstitutionUserId(), new LoginService.LoginCallback() {
            @Override
            public void onSuccess() {
                // The token manager leaves the token in the session's account guid.
                transaction.setOAuth2Token(AppSession.getInstance().getAccountGuid());
                initiate();
            }

            @Override
            public void onFailure() {
                fail(MCWError.MCW_OAUTH2_NETWORK_ERROR);
            }
        });
    }

    private void initiate() {
        report(MCWServiceState.INITIATE_TRANSACTION, null, new InitiatingEvent());
        InitiateMCWInteractionInfoObj request = new InitiateMCWInteractionInfoObj();
        request.setTransaction(transaction);
        AppSession session = AppSession.getInstance();
        session.addBaseInfo(request, request.getRequestId());
        session.registerListener(request.getRequestId(), callback);
        Context context = Utils.getAppContext();
        context.startService(new Intent(context, NetworkService.class).putExtra("requestId", request.getRequestId()));
    }

    /**
     * The withdrawal is done: the staged one is used up and the balances are stale.
     */
    void complete() {
        mcwSession.clearStagedTransaction();
        mcwSession.markAccountsForUpdate();
        report(MCWServiceState.RESULT_SUCCESS, null, new TransactionCompleteEvent());
    }

    void fail(MCWError error) {
        report(MCWServiceState.RESULT_FAILED, error, new TransactionErrorEvent(error));
    }

    private void report(MCWServiceState state, MCWError error, Object event) {
        AppSession.getInstance().setDeviceInfo(new MCWStatus(state, error));
        bus.post(event);
    }
}
