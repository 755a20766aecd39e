/*
 * Supplies the rows of a home-screen balance widget's list. onDataSetChanged pulls the balance
 * list from a data container in the app session, and getViewAt renders one row per entry with
 * name, account number, a balance label and a value, plus a tap intent. getCount and getViewAt
 * read the same list, so rows reflect the last refresh that found a container.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.WearBalance;

import app.data.AppSession;
import app.support.AccountHelper;

import java.util.ArrayList;
import java.util.List;

public class QuickBalanceRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{
    /**
     * Starts empty so getCount returns 0 before the first refresh.
     */
    public List<WearBalance> balances = new ArrayList<>();

    public Context context;
    public int appWidgetId;

    public QuickBalanceRemoteViewsFactory(Context context, Intent intent){
        this.context = context;
        // With no intent the id stays 0; with an intent that lacks the extra it becomes
        // INVALID_APPWIDGET_ID.
        if (intent!=null)
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        QuickBalanceWidgetDataContainer balanceWidgetDataContainer = (QuickBalanceWidgetDataContainer) AppSession.getInstance().getDataContainer(QuickBalanceWidgetDataContainer.class.getName());
        // When no container is found, the previous list is kept rather than cleared.
        if (balanceWidgetDataContainer != null){
            balances = balanceWidgetDataContainer.getBalances();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return balances.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions at or past the end yield null instead of throwing.
        if(position >= balances.size()){
            return null;
        }

        WearBalance wearBalance = balances.get(position);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget_cell);

        remoteViews.setTextViewText(R.id.qb_widget_account_name, wearBalance.getDisplayName());
        remoteViews.setTextViewText(R.id.qb_widget_account_number, wearBalance.getAccountNumber());

        String balanceLabelStr;
        String balanceValueStr;

        // Emphasized mode shows the available balance when non-empty, otherwise the current
        // balance under the account's own label; the other branch prefers the current balance the
        // same way. Example: available "" and current "100.00" show the account label with
        // "100.00" in both modes.
        if(Utils.shouldEmphasizeAvailableBalance()) {
            balanceLabelStr = TextUtils.isEmpty(wearBalance.getAvailableBalance()) ?
                    AccountHelper.getBalanceLabel(context, wearBalance) : Utils.getStringOrNull(R.string.deposit_available);

            balanceValueStr = TextUtils.isEmpty(wearBalance.getAvailableBalance()) ?
                    wearBalance.getCurrentBalance() : wearBalance.getAvailableBalance();
        } else{
            balanceLabelStr = TextUtils.isEmpty(wearBalance.getCurrentBalance()) ?
                    Utils.getStringOrNull(R.string.deposit_available) : AccountHelper.getBalanceLabel(context, wearBalance);

            balanceValueStr = TextUtils.isEmpty(wearBalance.getCurrentBalance()) ?
                    wearBalance.getAvailableBalance() : wearBalance.getCurrentBalance();
        }


        remoteViews.setTextViewText(R.id.qb_widget_account_available_label, balanceLabelStr);
        remoteViews.setTextViewText(R.id.qb_widget_account_available_balance, balanceValueStr);

        // By the RemoteViews contract, a fill-in intent only acts when merged with a pending
        // intent template on the collection; every row carries the same intent to the splash
        // activity.
        Intent fillInIntent = new Intent(context, SplashActivity.class);
        remoteViews.setOnClickFillInIntent(R.id.quick_balance_widget_account_cell, fillInIntent);


        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Ids are the positions themselves, so an id names a slot rather than a particular account,
     * even though hasStableIds reports true.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
