/*
 * Screen that drives crypto registration: it checks eligibility, shows the registration widget and
 * creates the crypto user. A state manager supplies an interactor for requests and four LiveData
 * streams (loading, widget, eligibility, user creation). This class maps their values to a shimmer
 * placeholder, the widget, dialogs or a server-error screen. setStateManager must run before
 * onCreate, because onCreate calls the interactor at once. Dialogs carry numeric ids, and
 * onDismissed uses the id of the closed dialog to decide whether to finish, go home or stay.
 */
package com.banking.nydig.flow.registration.controller

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import app.binding2.CryptoRegistrationBinding
import app.listeners.CryptoRegistrationControllerListener
import app.navigation2.Navigator
import app.registration.CryptoRegistrationActions
import screen.ScreenConfigurator
import app.session.SessionState
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager
import com.banking.nydig.network.models.RoundedCornerDialogContents
import javax.inject.Inject

class CryptoRegistrationController: Hilt_CryptoRegistrationController(), CryptoRegistrationControllerListener {
    /**
     * Set only by setStateManager from the state manager's controller, and used for the
     * eligibility, config and create-user requests.
     */
    private lateinit var interactor: CryptoRegistrationActions
    @Inject
    lateinit var routerInterface: Navigator
    private lateinit var activityBinding: CryptoRegistrationBinding
    private lateinit var stateManager: CryptoRegistrationStateManager

    /**
     * Called by the registration view, which gets this listener in setUpActivityView; the result
     * arrives later through createUserLiveData.
     */
    override fun onCreateUserRequested() {
        interactor.createCryptoUser()
    }

    fun setUpActivityView() {
        activityBinding.registrationView.controllerListener = this
    }

    fun showErrorDialog(title: String, subtext: String, buttonText: String) {
        // Id 5000 has no case in onDismissed, so closing this dialog leaves the screen open.
        showRoundedDialog(RoundedCornerDialogContents(
            dialogId = 5000,
            icon = IconDrawableType.ALERT_ICON,
            title = title,
            summary = subtext,
            primaryButtonText = buttonText
        ))
    }

    fun showSuccessDialog(title: String, subtext: String, buttonText: String) {
        // Id 4000 makes onDismissed call navigateAway.
        showRoundedDialog(RoundedCornerDialogContents(
            dialogId = 4000,
            icon = IconDrawableType.SUCCESS_ICON,
            title = title,
            summary = subtext,
            primaryButtonText = buttonText
        ))
    }

    fun showServerErrorScreen() {
        showServerErrorDialog()
    }

    fun navigateAway() {
        // Opens home first, then finishes this screen so it is not left on the back stack.
        routerInterface.navigateToHome(this)
        finish()
    }

    fun showIneligibleDialog(title: String, summary: String, buttonText: String) {
        // Id 3000 makes onDismissed finish the screen without going home.
        showRoundedDialog(RoundedCornerDialogContents(
            dialogId = 3000,
            icon = IconDrawableType.ALERT_ICON,
            title = title,
            summary = summary,
            primaryButtonText = buttonText
        ))
    }

    override fun onDismissed(actionType: Int) {
        // Ids 2000 (info) and 5000 (error) match no branch, so those dialogs only close; 1000
        // finishes like 3000.
        when(actionType) {
            3000 -> {
                finish()
            }
            4000 -> {
                navigateAway()
            }
            1000 -> {
                finish()
            }
        }
    }

    fun showLoadingState() {
        // Hides the widget behind an animated shimmer until showContent reverses these three
        // steps.
        activityBinding.shimmerFrame.root.visibility = View.VISIBLE
        activityBinding.registrationView.visibility = View.GONE
        activityBinding.shimmerFrame.shimmer.startShimmer()
    }

    fun scheduleShowContent() {
        // Keeps the loading shimmer visible for a moment before revealing the content
        Handler(Looper.getMainLooper()).postDelayed({ showContent()}, 2000)
    }

    fun showContent() {
        activityBinding.shimmerFrame.shimmer.stopShimmer()
        activityBinding.shimmerFrame.root.visibility = View.GONE
        activityBinding.registrationView.visibility = View.VISIBLE
    }

    fun showWidget(model: RegistrationWidgetModel) {
        activityBinding.registrationView.bindWidgetModel(model)
    }

    fun setStateManager(cryptoRegistrationStateManager: CryptoRegistrationStateManager) {
        stateManager = cryptoRegistrationStateManager
        // Throws if the manager has no controller, and must happen before onCreate reads
        // interactor.
        interactor = stateManager.controller!!
        // Observers use this activity as lifecycle owner, so they get values only while it is at
        // least started and are dropped when it is destroyed.
        stateManager.loadingLiveData.observe(this, Observer {
            onLoadingChanged(it)
        })
        stateManager.widgetLiveData.observe(this, Observer {
            onWidgetModelChanged(it)
        })
        stateManager.eligibilityLiveData.observe(this, Observer {
            onEligibilityResponse(it)
        })
        stateManager.createUserLiveData.observe(this, Observer {
            onCreateUserResponse(it)
        })
    }

    override fun finish() {
        stateManager.loadingLiveData.removeObservers(this)
        stateManager.widgetLiveData.removeObservers(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenConfigurator.configure(this)
        // The binding must exist before setUpActivityView and the toolbar setup, which read its
        // views.
        activityBinding = CryptoRegistrationBinding.inflate(layoutInflater)
        setContentViewWithView(activityBinding.root, true)
        setupToolbar(activityBinding.toolbarLayout)
        setUpActivityView()
        // Requests go out only after the view has its listener, and their results come back
        // through the observers registered in setStateManager.
        interactor.fetchUserEligibility()
        interactor.fetchRegistrationConfig()
    }

    override fun showInfoDialog(title: String, summary: String, buttonText: String) {
        showRoundedDialog(RoundedCornerDialogContents(
            dialogId = 2000,
            title = title,
            summary = summary,
            primaryButtonText = buttonText
        ))
    }

    fun onLoadingChanged(loading: Boolean) {
        // False is ignored; the shimmer is cleared only by showContent after an eligible or
        // create-user response.
        if (loading) showLoadingState()
    }

    fun onWidgetModelChanged(model: RegistrationWidgetModel?) {
        // A null model leaves the current widget and toolbar title unchanged.
        model?.let {
            showWidget(it)
            setToolbarTitle(it.title)
        }
    }

    fun onEligibilityResponse(response: UserEligibilityResponse) {
        when(response) {
            is UserEligibilityResponse.NotInitialized -> {

            }
            is UserEligibilityResponse.ServerError -> {
                showServerErrorScreen()
            }
            is UserEligibilityResponse.UserIsEligible -> {
                // Content appears 2000 ms after this, when the shimmer is stopped.
                scheduleShowContent()
            }
            is UserEligibilityResponse.UserIsNotEligible -> {
                // A null disallowedStateText gives an empty summary.
                showIneligibleDialog(
                    title = getString(R.string.nydig_unable_to_trade_bitcoin_title),
                    summary = SessionState.regWidgetConfigsModel.disallowedStateText?:"",
                    buttonText = getString(R.string.nydig_dialog_ok)
                )
            }
        }
    }

    fun onCreateUserResponse(response: CreateCryptoUserResponse) {
        when(response) {
            is CreateCryptoUserResponse.NotInitialized -> {

            }
            is CreateCryptoUserResponse.ServerError -> {
                showServerErrorScreen()
            }
            is CreateCryptoUserResponse.CryptoUserCreated -> {
                // The success dialog shows at once, while the content is revealed 2000 ms later
                // behind it.
                scheduleShowContent()
                showSuccessDialog(
                    title = response.title,
                    subtext = response.subtext,
                    buttonText = response.buttonText
                )
            }
            is CreateCryptoUserResponse.CryptoUserNotCreated -> {
                scheduleShowContent()
                showErrorDialog(
                    title = response.title,
                    subtext = response.subtext,
                    buttonText = response.buttonText
                )
            }
        }
    }

    companion object
}
