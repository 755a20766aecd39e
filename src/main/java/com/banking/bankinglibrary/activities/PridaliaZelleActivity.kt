/*
 * Hosts the Zelle flow and acts as the ZelleFragment listener. onCreate inflates the layout with
 * the pridalia_zelle_fragment container, sets the action bar subtitle from navigation item labels,
 * and enables the display unless the activity was opened from the bottom navigation. When
 * onTokenReceived delivers a token, launchPridaliaZelle builds an SsoConfigImpl from the feature
 * configuration plus that token. It asks BridgeController for a session fragment and swaps it into
 * the container. Network status callbacks, reported errors and launch failures are all turned into
 * an ErrorStatus by errorHandler and shown in ErrorDialogFragment, which closes the activity on
 * back or dismiss.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import app.bridge.FeatureConfigLookup
import app.data.AppSession
import app.lookup.ServiceLocator
import auth.config.SsoConfigImpl
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ZelleFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.userConfiguration.PridaliaZelleConfiguration
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeController
import logging.Logger

class PridaliaZelleActivity : IFSActivityController(), ZelleFragment.ZelleListener {

    @JvmField
    val errorHandler: ErrorStatusFactory = ServiceLocator.lookup<ErrorStatusFactory>(ErrorStatusFactory::class.java)

    /**
     * The status code selects the stored error data through AppSession.getError. The status itself
     * is only logged by name, or as null when the status is null.
     */
    override fun onNetworkStatus(status: NetworkEventListener.Status?, statusCode: Int) {
        Logger.d(status?.name)
        val errorData = AppSession.getInstance().getError(statusCode)
        val error = errorHandler.getBackendErrorStatus(errorData)
        showErrorDialog(error)
    }

    /**
     * Converts error data that was handed in directly into a backend ErrorStatus and shows it
     * through the same dialog path.
     */
    override fun showError(data: ErrorDataContainer) {
        val error = errorHandler.getBackendErrorStatus(data)
        showErrorDialog(error)
    }

    override fun onTokenReceived(token: String) {
        launchPridaliaZelle(token)
    }

    /**
     * Only the BACK and DISMISS actions finish the activity; any other action, including null,
     * leaves it running. The dialog is tagged with its class's simple name.
     */
    override fun showErrorDialog(error: ErrorStatus) {
        ErrorDialogFragment.newInstance(error) { action: ErrorStatus.Action? ->
            if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
                finish()
            }
        }.show(supportFragmentManager, ErrorDialogFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithFragments(R.layout.activity_pridalia_zelle, intArrayOf(R.id.pridalia_zelle_fragment))
        sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        val untypedItem: Item? = NavigationManager.findItemById("PridaliaZelle")

        var label: String? = untypedItem?.label?.string
        // The title falls back to the "BBZelleSSO.Link" item label when "PridaliaZelle" is missing
        // or blank; if both are blank, the title is left unchanged.
        if (label == null || label.isEmpty()) {
            val zelleSsoItem: Item? = NavigationManager.findItemById("BBZelleSSO.Link")
            label = zelleSsoItem?.label?.string
        }

        if (!(label == null || label.isEmpty())) {
            actionBarHelper.setSubtitleText(label)
        }
        actionBarHelper.setDisplayEnabled(!sessionInvalid)
    }


    /**
     * Any exception thrown while building the config or the session is caught. This includes the
     * one raised when the token is null. The exception is logged and reported as a generic backend
     * error.
     */
    fun launchPridaliaZelle(token: String?) {
        val config = FeatureConfigLookup.getFeatureConfig(PridaliaZelleConfiguration::class.java)
        try {
            val applicationName = config.applicationName
            val baseURL = config.baseURL
            val institutionId = config.institutionId
            val product = config.product
            val cfg =
                SsoConfigImpl(applicationName, baseURL, institutionId, product, token!!)
            cfg.enabled = true

            // The controller builds the Zelle fragment from the SSO config; it replaces whatever
            // occupies pridalia_zelle_fragment.
            val controller = BridgeController(this, cfg)
            // createSession returns the fragment that replace then puts into the container, in
            // place of whatever was shown there before.
            val fragment = controller.createSession()

            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.pridalia_zelle_fragment, fragment)
            transaction.commit()

        } catch (ex: Exception) {
            Logger.e(ex, "Error Launching Pridalia Zelle: " + ex.message)

            // An empty ErrorDataContainer carries no specific code, so the dialog shows whatever
            // status the factory produces for empty data.
            val error = errorHandler.getBackendErrorStatus(ErrorDataContainer())
            showErrorDialog(error)
        }
    }


    /**
     * Identifies this screen to the navigation framework with a fixed StaticNavigationItem
     * constant.
     */
    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.FISERVZELLE
    }
}
