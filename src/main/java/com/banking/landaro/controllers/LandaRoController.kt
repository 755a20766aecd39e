/*
 * Hosts the card screen and drives its one-time session setup and its exit behaviour. onCreate
 * inflates the layout and registers this activity with LandaRoConfigurator. Only if the
 * configurator's set-up flag is false does it set the flag and ask interactor to fetch sessions.
 * The LandaRoView methods let other code show or hide a progress dialog, show an error dialog and
 * arm skipResume. Returning to the screen after leaving it clears the set-up flag and closes the
 * activity, as does any action on the error dialog.
 */
package com.banking.landaro.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import app.landaro.databinding.LandaRoBinding
import app.support.DialogFactory
import app.ui.DialogListener
import app.theme.BrandingColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.landaro.LandaRoConfigurator
import interactors.CardHubInteractor

class LandaRoController : IFSActivityController(), LandaRoView {

    private var progressDialog: Dialog? = null

    /**
     * Starts true, so the onResume that follows onCreate is ignored. Any later resume ends the
     * screen unless setSkipResume(true) was called first.
     */
    private var skipResume: Boolean = true

    private lateinit var binding: LandaRoBinding

    /**
     * Must be assigned before onCreate runs while the set-up flag is false, since onCreate then
     * calls fetchSessions on it.
     */
    lateinit var interactor: CardHubInteractor

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.ONDOT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LandaRoBinding.inflate(layoutInflater)
        setContentViewWithView(binding.root, true)
        LandaRoConfigurator.attachActivity(this@LandaRoController)
        setupToolbar()
        if (!LandaRoConfigurator.isCardAppSetUp()) {
            LandaRoConfigurator.setCardAppSetUp(true)
            interactor.fetchSessions()
        }
    }

    override fun showProgress() {
        // While progressDialog is non-null this does nothing; hideProgress cancels the dialog but
        // keeps the reference.
        if (progressDialog == null) {
            progressDialog = DialogFactory.getInstance().createProgressDialog(
                AlertDialog.Builder(this),
                getString(R.string.Please_wait), this
            )
            progressDialog!!.show()
        }
    }

    override fun setSkipResume(enabled: Boolean) {
        skipResume = enabled
    }

    override fun hideProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.cancel()
            }
        }
    }

    override fun showError(message: String) {
        val dialog: Dialog = DialogFactory.getInstance().createDialog(
            103,
            resources.getString(R.string.navigation_ondot), message, 0, -1, false,
            -1, this
        )
        DialogFactory.getInstance().setListener(dialogListener)
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        if (skipResume){
            skipResume = false
        }else{
            // Clearing the flag lets the next launch of this screen fetch sessions again.
            LandaRoConfigurator.setCardAppSetUp(false)
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // Keeps a progress dialog from staying up once the activity is no longer visible.
        hideProgress()
    }

    fun setupToolbar() {
        binding.toolbarLayout.landaRoToolbar.let {
            it.setBackgroundColor(BrandingColors.getActionBarColor())
            // The layout is the whole content (no frame's action bar): its own bar carries the screen's title.
            it.title = screenTitle
            it.setTitleTextColor(BrandingColors.getActionBarTextColor())
            it.navigationIcon = ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor())
            it.setNavigationOnClickListener { onBackPressed() }
        }
    }

    private val dialogListener: DialogListener = object : DialogListener {
        override fun onActionClicked(actionCode: Int) {
            // Same reset as in onResume, so a reopened screen repeats the sessions fetch.
            LandaRoConfigurator.setCardAppSetUp(false)
            finish()
        }
        override fun dismissDialog() {}
    }
}
