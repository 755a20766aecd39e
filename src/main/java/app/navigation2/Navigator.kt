package app.navigation2

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Message
import android.os.Parcelable

/**
 * Interface defining navigation methods for the app.
 *
 * This interface provides a centralized way to handle navigation between screens
 * across the application, ensuring consistency in navigation logic
 * and reusability across modules.
 */
interface Navigator {
    /**
     * Handles the initial intent that launched the app.
     *
     * This method processes the intent to determine
     * the initial navigation destination or action based on the intent's data.
     *
     * @param intent The intent that launched the app.
     * @return `true` if the intent was handled, `false` otherwise.
     */
    fun handleIntent(intent: android.content.Intent): Boolean

    /**
     * Starts an activity for a result.
     *
     * This method provides a flexible way to launch activities and optionally
     * receive a result back via the provided `resultData`.
     */
    fun startActivityForResult(context: Context, intent: android.content.Intent, resultData: Any?)

    /**
     * Clears the navigation stack.
     */
     fun clearNavigationStack()

    /**
     * Sets up the navigation for the application.
     */
    fun setupNavigation(app: Application)

    /**
     * Navigates to a specified screen.
     *
     * This method determines the screen to navigate to based on the input screen name.
     *
     * @param context The context for the activity to start the navigation from.
     * @param screen The screen name to navigate to, or null.
     * @param isFromHome Indicates whether the navigation is originating from the home screen.
     */
    fun navigateToScreen(context: Context, screen: String?, isFromHome: Boolean = false)

    /**
     * Navigates to a specified route.
     *
     * This method determines the route to navigate to based on the input route name.
     *
     * @param context The context for the activity to start the navigation from.
     * @param route The route name to navigate to, or null.
     */
    fun navigateToRoute(context: Context, route: String?)

    /**
     * Navigates back to the previous screen in the navigation stack.
     *
     * @param context The context for the activity to start the navigation from.
     */
    fun navigateBack(context: Context)

    /**
     * Navigates to the specified URL.
     *
     * @param context The context to start the activity.
     * @param url The URL to navigate to.
     */
    fun navigateToUrl(context: Context, url: String)

    /**
     * Navigates to the screen that sells the crypto account's holdings.
     *
     * @param context The context to start the activity.
     * @param accountID The crypto account to sell from.
     */
    fun navigateToCryptoSell(context: Context, accountID: String)

    /**
     * Navigates to the home screen.
     *
     * @param context The application context.
     */
    fun navigateToHome(context: Context)

    /**
     * Navigates to the Nydig screen.
     *
     * @param context The context to start the activity.
     * @param isFromPushNotification Indicates whether the navigation is triggered
     * by a push notification.
     * @param isNeedToClearStack - param is used for to clear the stack if the navigation is triggered
     */
    fun navigateToNydig(context: Context, isFromPushNotification: Boolean = false, isNeedToClearStack : Boolean = true)

    /**
     * Navigates to the login screen.
     *
     * @param context The context to start the navigation from.
     */
    fun navigateToLogin(context: Context)

    /**
     * Navigates to the registration screen.
     *
     * @param context The context to start the navigation from.
     */
    fun navigateToRegistration(context: Context)

    /**
     * Navigates to the detail of a transaction given by its id.
     *
     * @param context The context to start the navigation from.
     * @param transactionId The id of the transaction to show.
     * @param isVoid Whether the transaction was voided.
     */
    fun navigateToWebView(context: Context, transactionId: String, isVoid: Boolean = false)

    /**
     * Navigates to the transaction details screen.
     *
     * @param context The context to start the navigation from.
     * @param transactionData The transaction data to display.
     */
    fun navigateToDetails(context: Context, transactionData: Parcelable)

    /**
     * Navigates to the summary screen.
     *
     * @param context The context to start the navigation from.
     * @param parcelKey The parcelable data to display.
     */
    fun navigateToSummary(context: Context, parcelKey: Parcelable?)

    /**
     * Navigates to the settings screen.
     *
     * @param context The context to start the navigation from.
     */
    fun navigateToSettings(context: Context)

    fun navigateWithMessage(context: Context, message: Message?)

    fun navigateToSupport(context: Context)

    fun navigateToWebPage(context: Context, url: String, enableBottomNav: Boolean = false)

}
