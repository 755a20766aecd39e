/*
 * Hosts the landing screen. onCreate inflates the layout and then hands this activity to
 * LandingPageModule, which wires up the presenter, the router and the view listener. The view's
 * button calls fetchPreLoginConfig, which runs a GetPreLoginConfigCommand with this activity as
 * its listener. The command's success and error callbacks only write debug logs.
 */
package com.banking.landingpage.controllers

import android.os.Bundle
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.GetPreLoginConfigCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.PreLoginConfig
import refresh.LandingPageContract
import contract.LandingPageListener
import ui.landingpage.binding.ActivityLandingPageBinding
import app.network2.BankingApi
import presentation.LandingPagePresenter

class LandingPageController : Hilt_LandingPageController(), LandingPageContract,
    LandingPageListener, GetPreLoginConfigCommand.GetPreLoginConfigCommandListener {

    /**
     * This is lateinit, so reading binding before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: ActivityLandingPageBinding
    val binding: ActivityLandingPageBinding
        get() = _binding
    /**
     * Assigned by LandingPageModule.install during onCreate, not inside this class.
     */
    lateinit var presenter: LandingPagePresenter




    override fun fetchPreLoginConfig() {
        // A new command is built on each call, and this activity is passed as its listener, so
        // results come back to onPreLoginConfigSuccess or onPreLoginConfigError.
        val getPreLoginConfigCommand =
            GetPreLoginConfigCommand(applicationContext, "00516", this)
        getPreLoginConfigCommand.execute();
    }

    override fun onPreLoginConfigError(response: ErrorResponse) {
        Utils.logDebug("asdf", "ERROR")
        Utils.logDebug("asdf", response.message)
    }

    override fun onPreLoginConfigSuccess(config: PreLoginConfig?) {
        Utils.logDebug("asdf", "NICEEE!")
        // The safe call makes a null config log the text "null" instead of throwing.
        Utils.logDebug("asdf", config?.fi.toString())
    }

    var tracker: BankingApi? = null

    /* Lifecycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityLandingPageBinding.inflate(layoutInflater);
        setContentView(binding.root)
        // Must follow the binding assignment, because install reads binding.landingPageView.
        LandingPageModule.Installer.install(this)
    }

    companion object
}
