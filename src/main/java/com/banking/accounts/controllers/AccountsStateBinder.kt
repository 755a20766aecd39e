/*
 * Attaches an AccountsStateManager to a HomePageController through a ViewModelProvider scoped to
 * that controller, so later calls for the same controller get the same manager back. The accounts
 * controller and presenter are created and cross-linked only when that manager holds none yet,
 * while attachAccountsManager runs on every call.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.ViewModelProvider
import app.accounts.controller.AccountsController
import app.accounts.presenter.AccountsPresenter
import com.banking.home.controllers.HomePageController

object AccountsStateBinder {

    @JvmStatic
    fun attachAccountsState(controller: HomePageController) {
        val stateManagerFactory = AccountsStateManagerFactory()
        val provider = ViewModelProvider(controller, stateManagerFactory)
        val stateManager = provider.get(AccountsStateManager::class.java)

        if (stateManager.getAccountsPresenter() == null) {
            val accountsPresenter = AccountsPresenter()

            val accountsController = AccountsController(controller).apply {
                presenter = accountsPresenter
            }
            stateManager.setAccountsPresenter(accountsController)
            accountsPresenter.controller = stateManager
            controller.addAccountsController(accountsController)
        }
        controller.attachAccountsManager(stateManager)
    }
}
