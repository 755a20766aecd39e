/*
 * Implements Navigator by mapping each call onto an explicit Intent for one fixed activity class,
 * attaching extras under literal string keys and starting it from the given Context. The methods
 * keep no state of their own and can be called in any order. The shared state they use is
 * LandaRoConfigurator: its launchPending flag is cleared before the home launch, and the session,
 * setup and notification calls are handed straight to it. Some screens share a target. Both
 * transaction-detail methods open CryptoTransactionDetailController, and the
 * TRANSACTION_IS_CONFIRMATION extra tells them apart.
 */
package app.navigation3

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Message
import android.os.Parcelable
import app.navigation.SsoLauncher
import app.navigation2.Navigator
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.landaro.LandaRoConfigurator
import com.banking.landaro.controllers.LandaRoController
import com.banking.home.controllers.HomePageController
import com.banking.nydig.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.sell.controller.CryptoSellController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController
import com.banking.rn.SearchActivity
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController

class AppNavigator : Navigator {
    override fun navigateToHome(context: Context) {
        // Reset before startActivity, so the flag is already false by the time this launch creates
        // LandaRoController.
        LandaRoConfigurator.launchPending = false
        val intent = Intent(context,  LandaRoController::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an Application. An Activity context keeps the new screen in the caller's
        // task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun navigateToNydig(context: Context, showSpeedBump: Boolean, clearTop: Boolean) {
        val intent = Intent(context,   CryptoTradeController ::class.java)
        // Stored as a Boolean extra under this literal key, so a change to the key must be matched
        // wherever it is read.
        intent.putExtra("should-show-speedbump", showSpeedBump)
        if (clearTop)
            // The assignment replaces the whole flag set. With CLEAR_TOP, an existing
            // CryptoTradeController in the task is reused and the activities above it are
            // finished. When clearTop is false, no flags are set.
            intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    override fun navigateToWebView(context: Context, transactionID: String, isVoid: Boolean) {
        val intent = Intent(context, CryptoTransactionDetailController::class.java)
        intent.putExtra("TRANSACTION_ID", transactionID)
        // This is fixed at false here and true in navigateToSummary, which opens the same
        // controller. This method also sends TRANSACTION_ID, where that one sends
        // TRANSACTION_DETAIL.
        intent.putExtra("TRANSACTION_IS_CONFIRMATION", false)
        intent.putExtra("TRANSACTION_IS_VOID", isVoid)
        context.startActivity(intent)
    }


    override fun navigateToScreen(context: Context, feature: String?, savedResult: Boolean) {
        val searchIntent = Intent(context, SearchActivity::class.java)
        // feature may be null; putExtra then stores a null String under this key.
        searchIntent.putExtra("feature", feature)
        searchIntent.putExtra("showToolBar", savedResult)
        // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a second
        // copy. SINGLE_TOP avoids a new instance when it is already on top.
        searchIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(searchIntent)
    }

    /**
     * Opens the url in the in-app browser; enableBottomNav marks it as a bottom navigation screen.
     */
    override fun navigateToWebPage(context: Context, url: String, enableBottomNav: Boolean) {
        // Only the url is passed and the other three arguments are null. The bottom-navigation
        // extra is added to the intent that comes back before it is started.
        val intent = SsoLauncher.createBrowserIntent(context, null, url, null, null)
        intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", enableBottomNav)
        context.startActivity(intent)
    }

    override fun navigateToRegistration(context: Context) {
        val intent = Intent(context, MessagesActivity::class.java)
        context.startActivity(intent)
    }

    override fun navigateToLogin(context: Context) {
        val intent = Intent(context, AccountPreferencesController::class.java)
        context.startActivity(intent)
    }

    override fun navigateWithMessage(context: Context, message: Message?) {
        val intent = Intent(context, RnFirstTimeSplashPageController::class.java)
        // Assigning flags sets FLAG_ACTIVITY_NEW_TASK, so the splash controller can be launched
        // even from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // message may be null and is stored as a Parcelable extra under the controller's MESSAGE
        // constant.
        intent.putExtra(RnFirstTimeSplashPageController.MESSAGE, message)
        context.startActivity(intent)
    }

    override fun navigateBack(context: Context) {
        val homeIntent = Intent(context, HomePageController::class.java)
        // Same pairing of reorder-to-front and single-top as navigateToScreen, so an existing
        // HomePageController is brought forward rather than duplicated.
        homeIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(homeIntent)
    }

    override fun navigateToUrl(context: Context, accountID: String) {
        val walletSettingsIntent = Intent(context, CryptoBuyController::class.java)
        // ACCOUNT_ID is the same key navigateToCryptoSell uses for its account.
        walletSettingsIntent.putExtra("ACCOUNT_ID", accountID)
        context.startActivity(walletSettingsIntent)
    }

    override fun navigateToCryptoSell(context: Context, accountID: String) {
        val intent = Intent(context, CryptoSellController::class.java)
        intent.putExtra("ACCOUNT_ID", accountID)
        context.startActivity(intent)
    }

    override fun navigateToRoute(context: Context, route: String?) {
        val intent = Intent(context, TransferActivity::class.java)
        // A null route adds no extra at all, so the receiver finds the key absent rather than
        // holding null.
        if (route != null) {
            intent.putExtra("pay button to Transfer", route)
        }
        context.startActivity(intent)
    }

    override fun navigateToSettings(context: Context) {
        val intent = Intent(context, CryptoRegistrationController::class.java)
        // PAGE_ID is put as an Int 0 under its fully qualified key string.
        intent.putExtra("com.banking.nydig.controllers.CryptoRegistrationController.PAGE_ID", 0)
        context.startActivity(intent)
    }

    override fun navigateToSupport(context: Context) {
        val intent = Intent(context, SettingsActivity::class.java)
        context.startActivity(intent)
    }

    override fun navigateToDetails(context: Context, transactionRequested: Parcelable) {
        val walletButtonIntent = Intent(context, CryptoTradeConfirmController::class.java)
        // transactionRequested is non-null here, unlike the nullable detail in navigateToSummary.
        walletButtonIntent.putExtra("TRANSACTION_REQUESTED", transactionRequested)
        context.startActivity(walletButtonIntent)
    }

    override fun navigateToSummary(context: Context, transactionDetails: Parcelable?) {
        val walletSettingsIntent = Intent(context, CryptoTransactionDetailController::class.java)
        // transactionDetails may be null and is still put, leaving a null Parcelable under
        // TRANSACTION_DETAIL.
        walletSettingsIntent.putExtra("TRANSACTION_DETAIL", transactionDetails)
        walletSettingsIntent.putExtra("TRANSACTION_IS_CONFIRMATION", true)
        walletSettingsIntent.putExtra("TRANSACTION_IS_VOID", false)

        context.startActivity(walletSettingsIntent)
    }

    override fun clearNavigationStack() {
        LandaRoConfigurator.clearCardAppSession()
    }

    override fun setupNavigation(application: Application) {
        LandaRoConfigurator.setupCardApp(application)
    }

    override fun handleIntent(intent: Intent): Boolean {
        // The Boolean from LandaRoConfigurator is returned unchanged.
        return LandaRoConfigurator.readNotificationFromIntent(intent)
    }

    override fun startActivityForResult(context: Context, intent: Intent, remoteMessage: Any?) {
        // A null remoteMessage makes this a no-op. Otherwise the context, intent and message go to
        // LandaRoConfigurator.onNotificationReceived, and no startActivity call is made here.
        if (remoteMessage != null) {
            LandaRoConfigurator.onNotificationReceived(context, intent, remoteMessage)
        }
    }
}
