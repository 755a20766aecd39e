/*
 * Opens the accounts screen from a given context, in one of three ways: through a speed bump, by
 * going back through the router, or by starting the account detail screen. openAccountsWithFlag
 * first looks up the accounts navigation item for the current user type and checks it for a speed
 * bump. Only when no speed bump applies does it choose between navigating back and starting an
 * activity. That choice uses the accounts item's page type, read from NavigationManager; the same
 * check is also public for other callers.
 */
package app.support

import android.content.Context
import android.content.Intent
import app.data.AppSession
import logging.Logger
import app.navigation2.Navigator
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils

class AccountsLauncher {

    companion object AccountsLauncherHelper {

        /**
         * Calls openAccountsWithFlag with finishContextActivity left false, so a configured speed
         * bump is shown.
         */
        @JvmStatic
        fun openAccounts(
            router: Navigator,
            contextActivity: Context?,
            intent: Intent?,
        ) = openAccountsWithFlag(
            router = router,
            contextActivity = contextActivity,
            intent = intent,
        )

        /**
         * A null contextActivity makes the whole call do nothing. Passing finishContextActivity as
         * true skips the speed bump even when the accounts item has one.
         */
        @JvmStatic
        fun openAccountsWithFlag(
            router: Navigator,
            contextActivity: Context?,
            intent: Intent?,
            finishContextActivity: Boolean = false,
        ) {
            contextActivity?.let { activity ->
                val accountsItem = getAccountsItem()
                accountsItem?.let { navItem ->
                    if (NavigationManager.hasSpeedBump(navItem) && !finishContextActivity) {
                        showSpeedBump(activity, navItem)
                        return
                    }
                }

                val isHomePageActive = isAccountsHomePageActive()
                val isModernUIEnabled = Utils.isEpoxyEnabled()
                // With the modern UI flag on, or with a HOME_PAGE accounts item, the accounts
                // screen is reached by going back through the router instead of starting a new
                // activity.
                if (isModernUIEnabled || isHomePageActive) {
                    router.navigateBack(activity)
                } else {
                    startAccountDetailActivity(intent, activity)
                }
            }
        }

        private fun getAccountsItem(): Item? {
            // Business users (TIN enabled) look up a different navigation id than retail users. An
            // id with no item gives null, and the caller then skips the speed-bump check.
            val key = if (AppSession.getInstance().isTinEnabled) {
                Logger.log("Launching Accounts for Business user. ")
                "MyAccounts.Widget"
            } else {
                Logger.log("Launching Accounts for Retail user. ")
                "Accounts"
            }
            return NavigationManager.getItemById(key)
        }

        private fun startAccountDetailActivity(
            intent: Intent?,
            contextActivity: Context,
        ) {
            // A supplied intent is reused, but its flags are replaced rather than merged with
            // SINGLE_TOP and REORDER_TO_FRONT, so an existing instance is brought forward instead
            // of stacked again.
            if (intent != null) {
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                contextActivity.startActivity(intent)
            } else {
                val newIntent = Intent(contextActivity, AccountDetailActivity::class.java)
                newIntent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                contextActivity.startActivity(newIntent)
            }
        }

        private fun showSpeedBump(
            contextActivity: Context?,
            navItem: Item
        ) {
            contextActivity?.let { context ->
                Logger.log("Showing speed bump before Launching Accounts.")
                // The context must implement IFSActivityController; any other context makes this
                // cast throw ClassCastException.
                NavigationManager.navigateToItem(context as IFSActivityController, navItem)
            }
        }

        @JvmStatic
        fun isAccountsHomePageActive(): Boolean {
            NavigationManager.getActiveTabBarItems()
            return isHomePageType()
        }

        private fun isHomePageType(): Boolean {
            // The cast throws if the accounts item is some Item other than StandardItem. A missing
            // item or a null pageType both give false.
            val navItem = NavigationManager.getItemById(StaticNavigationItem.ACCOUNTS.id) as StandardItem?
            Logger.log("NavigationItem pageType %s.", navItem?.pageType)
            return navItem?.pageType?.let{ it == "HOME_PAGE" } ?: false
        }
    }
}
