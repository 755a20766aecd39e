/*
 * Connects the balance fragment to a state manager and creates its interactor only once.
 */
package com.banking.nydig.flow.balance.controller

import androidx.lifecycle.ViewModelProvider
import app.crypto.user.CryptoUserController
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManagerFactory

/**
 * Gives the balance fragment its state manager (kept across recreation) and the interactor that
 * feeds it.
 */
object CryptoBalanceBinder {

    @JvmStatic
    fun bind(controller: CryptoBalanceFragmentController) {
        // The provider is scoped to the controller, so a recreated fragment gets the same state
        // manager back.
        val stateManager = ViewModelProvider(controller, CryptoBalanceStateManagerFactory())[CryptoBalanceStateManager::class.java]
        // This check means a rebind reuses the existing interactor instead of creating a second
        // one.
        if (stateManager.interactor == null) {
            stateManager.interactor = CryptoBalanceInteractor(CryptoUserController(controller.requireContext()), stateManager)
        }
        // The manager is handed over only after it has its interactor.
        controller.setStateManager(stateManager)
    }
}
