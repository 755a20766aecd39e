/*
 * Runs the REST command classes against a fake bank server signed in as demo, checking both what
 * each listener receives and how the server's Bank model changed. Each command goes through run,
 * which clears the shared answer and error fields, executes the command and waits until a listener
 * has filled one of them. Every listener writes to these same two fields, so commands run one at a
 * time, and a test reads answer right after run returns, casting it to the model its listener
 * stores. The transfer tests compare Bank.Account balances, which the server changes on the same
 * objects the test holds.
 */
package com.banking.core.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.AccountTransactionsModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.GliaConfig;
import com.banking.core.models.response.HomePageResponseModel;
import com.banking.core.models.response.OndotSessionsResponse;
import com.banking.core.models.response.RecipientsResponseModel;
import com.banking.core.models.response.SubscriptionsModel;
import com.banking.core.models.response.TransferResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;

/**
 * The REST API's commands as the screens run them: history, transfers, scheduled
 * transfers, other members' accounts, home page, card-controls sessions, live chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class BankingApiCommandsTest {
    private BankServer server;
    private Context context;
    private Bank.User demo;
    /**
     * Filled by whichever listener callback arrives; run resets it to null before each command.
     */
    private Object answer;
    private ErrorResponse error;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        context = RuntimeEnvironment.getApplication();
        // demo is the server's own user object, and the tests read and compare its accounts
        // directly.
        demo = server.bank().user("demo");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clearing both fields first matters: a value left from the previous command would end the
     * wait at once. The wait ends on success or failure alike, so callers that cast answer assume
     * success.
     */
    private void run(BaseCommand command) throws Exception {
        answer = null;
        error = null;
        command.execute();
        Await.until(command.getClass().getSimpleName(), () -> answer != null || error != null);
    }

    /**
     * Parses the amount to a double, sends to.id in the seventh position and null last; the member
     * transfer below instead puts an empty string there and the recipient id last.
     */
    private TransferMoneyRequestBody transfer(String amount, Bank.Account from, Bank.Account to) {
        return new TransferMoneyRequestBody(Double.parseDouble(amount), from.id, "rent", false, 0, false, to.id, null);
    }

    /**
     * Shared by every transfer in the class: success goes to answer, failure to error.
     */
    private final PostTransferMoneyCommand.PostTransferMoneyCommandListener transfers = new PostTransferMoneyCommand.PostTransferMoneyCommandListener() {
        @Override
        public void onTransferMoneySuccess(TransferResponseModel model) {
            answer = model;
        }

        @Override
        public void onTransferMoneyError(ErrorResponse errorResponse) {
            error = errorResponse;
        }
    };

    @Test
    public void transferMovesMoneyAndShowsInHistory() throws Exception {
        // Index 0 is treated as checking and index 1 as savings throughout the class.
        Bank.Account checking = demo.accounts.get(0);
        Bank.Account savings = demo.accounts.get(1);
        BigDecimal start = checking.balance;
        run(new PostTransferMoneyCommand(context, "false", null, transfer("250.00", checking, savings), transfers));
        assertEquals("COMPLETED", ((TransferResponseModel) answer).getTransferResponse().getTransferStatus());
        // BigDecimal equality counts scale, and subtracting 250.00 keeps two decimals, so a start
        // of 1000.00 must end at exactly 750.00.
        assertEquals(start.subtract(new BigDecimal("250.00")), checking.balance);

        Map<String, String> query = new HashMap<>();
        query.put("accountId", checking.id);
        run(new GetTransactionHistoryCommand(context, query, new GetTransactionHistoryCommand.GetTransactionHistoryCommandListener() {
            @Override
            public void onTransactionHistoryLoaded(AccountTransactionsModel model) {
                answer = model;
            }

            @Override
            public void onTransactionHistoryError(ErrorResponse errorResponse) {
                error = errorResponse;
            }
        }));
        AccountTransactionsModel history = (AccountTransactionsModel) answer;
        // The history holds as many entries as the server recorded for checking, and entry 0 is
        // expected to carry this transfer's 250.0, compared as a double within 0.001.
        assertEquals(checking.transactions.size(), history.getTransactionModel().size());
        assertEquals(250.0, history.getTransactionModel().get(0).getAmount(), 0.001);
    }

    @Test
    public void transferPastTheAvailableBalanceIsRefused() throws Exception {
        Bank.Account checking = demo.accounts.get(0);
        BigDecimal start = checking.balance;
        run(new PostTransferMoneyCommand(context, "false", null, transfer("99999.00", checking, demo.accounts.get(1)), transfers));
        assertNotNull(error);
        // The refusal leaves the balance exactly as it was, with no partial debit.
        assertEquals(start, checking.balance);
    }

    @Test
    public void scheduledTransferIsListedUntilDeleted() throws Exception {
        // The first run date is three days after the server bank's today, so it does not depend on
        // the device clock.
        ScheduleTransferRequestBody body = new ScheduleTransferRequestBody.Builder("0", demo.accounts.get(0).id,
                demo.accounts.get(1).id, 75.0, "MONTHLY", server.bank().today.plusDays(3).toString(), "NOENDDATE", "DEFAULT").build();
        run(new PostScheduleTransfersCommand(context, body, new PostScheduleTransfersCommand.PostScheduleTransfersCommandListener() {
            @Override
            public void onScheduleTransfersPosted(SubscriptionsModel model) {
                answer = model;
            }

            @Override
            public void onScheduleTransfersPostError(ErrorResponse errorResponse) {
                error = errorResponse;
            }
        }));
        // The posted transfer's id, taken from the first subscription of the post response, is
        // used to find and delete it.
        String id = ((SubscriptionsModel) answer).getSubscriptions().get(0).getId();

        // One listener serves both listings; run resets answer, so the second listing's result is
        // not confused with the first.
        GetScheduledTransfersCommand.GetScheduledTransfersCommandListener list = new GetScheduledTransfersCommand.GetScheduledTransfersCommandListener() {
            @Override
            public void onSubscriptionsLoaded(SubscriptionsModel model) {
                answer = model;
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                error = errorResponse;
            }
        };
        run(new GetScheduledTransfersCommand(context, list));
        assertEquals(id, ((SubscriptionsModel) answer).getSubscriptions().get(0).getId());

        run(new DeleteScheduledTransfersCommand(context, false, id, new DeleteScheduledTransfersCommand.DeleteScheduledTransfersCommandListener() {
            @Override
            public void onDeleteSuccess(Unit result) {
                // Unit carries no data, so a marker string makes answer non-null and ends the
                // wait.
                answer = "deleted";
            }

            @Override
            public void onDeleteError(ErrorResponse errorBody) {
                error = errorBody;
            }
        }));
        run(new GetScheduledTransfersCommand(context, list));
        // An empty list after the delete means the posted transfer was the only one scheduled.
        assertTrue(((SubscriptionsModel) answer).getSubscriptions().isEmpty());
    }

    @Test
    public void transferToAnotherMemberReachesTheirAccount() throws Exception {
        run(new GetRecipientsCommand(context, new GetRecipientsCommand.GetRecipientsCommandListener() {
            @Override
            public void onRecipientsSuccess(RecipientsResponseModel result) {
                answer = result;
            }

            @Override
            public void onRecipientsError(ErrorResponse errorBody) {
                error = errorBody;
            }
        }));
        String recipient = ((RecipientsResponseModel) answer).getRecipientsList().get(0).getId();
        // The test expects the first recipient to lead to slee's first account, so a 40.0 transfer
        // raises its balance by exactly 40.00.
        Bank.Account sams = server.bank().user("slee").accounts.get(0);
        BigDecimal start = sams.balance;
        run(new PostTransferMoneyCommand(context, "false", null, new TransferMoneyRequestBody(40.0, demo.accounts.get(0).id,
                "lunch", false, 0, false, "", recipient), transfers));
        // add keeps the scale, so a start of 500.00 must become exactly 540.00.
        assertEquals(start.add(new BigDecimal("40.00")), sams.balance);
    }

    @Test
    public void homePageShowsTheMembersWidgets() throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("channel", "MOBILE");
        query.put("filter", "PAGE");
        query.put("pageType", "HOME_PAGE");
        run(new GetHomePageCommand(context, query, new GetHomePageCommand.GetHomePageCommandListener() {
            @Override
            public void onHomePageSuccess(HomePageResponseModel result) {
                answer = result;
            }

            @Override
            public void onHomePageError(ErrorResponse errorBody) {
                error = errorBody;
            }
        }));
        assertEquals("ACCOUNTS", ((HomePageResponseModel) answer).getWidgets().get(0).getWidgetType());
    }

    @Test
    public void cardControlsSessionNamesEachCard() throws Exception {
        run(new GetOndotSessionsCommand(context, new GetOndotSessionsCommand.GetOndotSessionsCommandListener() {
            @Override
            public void onOndotSessionsSuccess(OndotSessionsResponse response) {
                answer = response;
            }

            @Override
            public void onOndotSessionsError(ErrorResponse errorResponse) {
                error = errorResponse;
            }
        }));
        assertEquals(2, ((OndotSessionsResponse) answer).getResponseDataList().size());
    }

    @Test
    public void liveChatSettingsComeForEveryChannel() throws Exception {
        run(new GetGliaConfigCommand(context, new GetGliaConfigCommand.GetGliaConfigCommandListener() {
            @Override
            public void onGliaConfigSuccess(GliaConfig response) {
                answer = response;
            }

            @Override
            public void onGliaConfigError(ErrorResponse errorResponse) {
                error = errorResponse;
            }
        }));
        GliaConfig config = (GliaConfig) answer;
        assertEquals(config.getChat().getSiteId(), config.getVideo().getSiteId());
        assertTrue(config.getVoice().getQueueId().endsWith("voice"));
    }
}
