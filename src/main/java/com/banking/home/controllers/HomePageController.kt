package com.banking.home.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.accounts.controller.AccountsController
import app.data.AppSession
import app.navigation2.Navigator
import app.support.AccountHelper
import app.support.SharedPrefsHelper
import app.ui.binding.ActivityHomePageBinding
import app.ui.cards.ActionUtilityModel
import app.vault.SecureVaultFactory
import com.banking.R
import com.banking.accounts.controllers.AccountsStateBinder
import com.banking.accounts.controllers.AccountsStateManager
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.services.LogoutService
import com.banking.core.commands.CacheManager
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import com.banking.home.models.RnInteractor
import homepage.HomePagePresenter
import homepage.HomePageView
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * The home page after login: the toolbar, the accounts widget and the home content. It is also the
 * native side of the React Native home screen, which reaches it through NativeRouterModule.
 */
class HomePageController : Hilt_HomePageController(), RnInteractor, HomePageView {

    @Inject
    lateinit var commands: CacheManager

    @Inject
    lateinit var dataSource: Navigator

    lateinit var binding: ActivityHomePageBinding

    private val accountsControllers = ArrayList<AccountsController>()
    private var accountsStateManager: AccountsStateManager? = null
    private val homePagePresenter by lazy { HomePagePresenter(this).also { it.presenter = this } }

    /** Set by the React Native side while it shows its own account history screen. */
    private var rnAccountHistoryScreenOpen = false

    /** Set when the accounts were changed elsewhere; the accounts are loaded again once seen. */
    private var accountsCacheUpdated = false

    companion object {
        private var controllerReference: WeakReference<HomePageController>? = null

        /** The home page alive at the moment, if any. */
        @JvmStatic
        fun getControllerReference(): WeakReference<HomePageController>? = controllerReference
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controllerReference = WeakReference(this)
        binding = ActivityHomePageBinding.inflate(layoutInflater)
        setContentViewWithView(binding.root, true)
        binding.homePageToolbar.setOnLogoutClickListener { showLogoutPrompt() }
        binding.homePageToolbar.setOnSettingsClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        AccountsStateBinder.attachAccountsState(this)
        homePagePresenter.loadHomePage()
    }

    override fun onResume() {
        super.onResume()
        reloadAccountsIfUpdated()
    }

    override fun onDestroy() {
        if (controllerReference?.get() === this) {
            controllerReference = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The React Native account history screen is closed first; the home page stays.
        if (rnAccountHistoryScreenOpen) {
            rnAccountHistoryScreenOpen = false
            binding.accountsWidget.visibility = View.VISIBLE
            return
        }
        super.onBackPressed()
    }

    fun addAccountsController(accountsController: AccountsController) {
        accountsControllers.add(accountsController)
    }

    /** Shows in the accounts widget what the state manager holds, now and as it changes. */
    fun attachAccountsManager(stateManager: AccountsStateManager) {
        accountsStateManager = stateManager
        val widget = binding.accountsWidget
        stateManager.getLoadingState().observe(this) { loading ->
            if (loading == true) widget.showLoadingState() else widget.hideShimmer()
        }
        stateManager.getCurrentAccountsViewModel().observe(this) { model ->
            widget.bindAccounts(model?.accountsResponse, { card -> openAccount(card.featureCard.id) },
                ::onActionSelected, { stateManager.getAccountsPresenter()?.setFavorite(it) })
        }
        stateManager.getExternalAccountsLiveData().observe(this) { model ->
            model?.let {
                widget.setExternalAccounts(it, { card -> openAccount(card.featureCard.id) },
                    ::onActionSelected, { icon -> stateManager.getAccountsPresenter()?.setFavorite(icon) })
            }
        }
        stateManager.getCurrentAccountsMessage().observe(this) { model ->
            model?.accountsMessage?.let { widget.showMessage(true, it) }
        }
        stateManager.getExternalAccountsMessage().observe(this) { model ->
            model?.accountsMessage?.let { widget.showMessage(false, it) }
        }
        stateManager.getCurrentAccountsError().observe(this) { error ->
            error?.let { widget.showError(it, true) }
        }
        stateManager.getExternalAccountsError().observe(this) { error ->
            error?.let { widget.showError(it, false) }
        }
    }

    private fun openAccount(accountId: String?) {
        accountId?.let { id -> AccountHelper.findAccount(id)?.let { openAccountHistory(it) } }
    }

    private fun reloadAccountsIfUpdated() {
        // A transfer, a deposit or a preference change flags "refreshAccounts" (TransferDetailFragment, Utils.refreshAccounts):
        // the balances changed at the bank, so they are fetched again past the accounts' cache, which Utils.refreshAccounts
        // clears only in home-page mode (business home is reached through the modern UI).
        if (SharedPrefsHelper.getBoolean("refreshAccounts")) {
            SharedPrefsHelper.remove("refreshAccounts")
            accountsCacheUpdated = false
            accountsControllers.forEach { it.refreshAccounts() }
        } else if (accountsCacheUpdated) {
            accountsCacheUpdated = false
            accountsControllers.forEach { it.reloadAccounts() }
        }
    }

    fun setAccountsCacheUpdated(updated: Boolean) {
        accountsCacheUpdated = updated
    }

    fun setRnAccountHistoryScreenOpen(open: Boolean) {
        rnAccountHistoryScreenOpen = open
    }

    /** A tablet lays the home page out in two panes; a phone in one. */
    fun isPhoneLayout(): Boolean = binding.dualPane == null

    fun showLogoutPrompt() {
        AlertDialog.Builder(this)
            .setTitle(R.string.logout_keyword)
            .setMessage(R.string.mcw_ok_to_logout_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // The bank's session ends first, as the retail sign-out ends it (LogoutService, answered to 21112), and
                // the app's own on that answer: performLogout turns off the business flag that names the keys the
                // request is signed with. The vaults close too, as LogoutService closes them where no screen takes its
                // answer: the fingerprint vault an approval opened would be the next sign-in's (VaultUtils.getLoginVaultClass).
                AppSession.getInstance().registerListener(21112L, NetworkEventListener { SecureVaultFactory.clearVaults(); performLogout() })
                startService(Intent(this, LogoutService::class.java))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** A React Native modal covers the page: the native bars are hidden under it. */
    fun showModal() {
        binding.homePageToolbar.visibility = View.GONE
        binding.bottomNav.root.visibility = View.GONE
    }

    fun hideModal() {
        binding.homePageToolbar.visibility = View.VISIBLE
        binding.bottomNav.root.visibility = View.VISIBLE
    }

    /** What the modal changed (a favorite, a nickname) shows once it is gone. */
    fun onModalDismissed() {
        reloadAccountsIfUpdated()
    }

    override fun onActionSelected(actionUtilityModel: ActionUtilityModel) {
        val action = actionUtilityModel.actionModel ?: return
        val url = action.url
        if (!url.isNullOrEmpty()) {
            dataSource.navigateToWebPage(this, url)
        } else {
            dataSource.navigateToScreen(this, action.featureId, true)
        }
    }

    override fun onCallAction(featureId: String) {
        dataSource.navigateToScreen(this, featureId, true)
    }

    override fun openAccountHistoryUrl(url: String) {
        dataSource.navigateToWebPage(this, url)
    }

    override fun openAccountHistory(account: Account) {
        startActivity(Intent(this, AccountDetailActivity::class.java)
            .putExtra("ACCOUNTS_CLICKED", true)
            .putExtra("CurrentAccountKey", account))
    }

    override fun openExternalBrokerLink(externalLink: String) {
        dataSource.navigateToWebPage(this, externalLink)
    }

    override fun showLoading() {
        binding.accountsWidget.showLoadingState()
    }

    override fun showError(response: ErrorResponse) {
        binding.accountsWidget.hideShimmer()
        AlertDialog.Builder(this)
            .setMessage(response.localizedMessage ?: response.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showHomePage(model: HomePageResponseModel) {
        binding.homePageToolbar.showLogo(model.header.iconPath)
        binding.homePageToolbar.setTitle(model.name)
        accountsControllers.forEach { it.refreshAccounts() }
    }
}
