package interactors

import android.os.Parcelable
import com.banking.landaro.LandaRoConfigurator
import com.banking.landaro.controllers.LandaRoView
import config.ControllerConfig

/**
 * Launches the card app for the card hub screen and reports the launch back to it: progress while
 * the sessions are fetched, an error dialog when the launch fails, and the detail screen when the
 * card app hands over a fragment.
 */
class CardHubInteractor(private val view: LandaRoView) : LandaRoConfigurator.LandaRoListener {

    private var config: ControllerConfig? = null

    fun setConfig(config: ControllerConfig) {
        this.config = config
    }

    /**
     * Fetches the card app sessions and launches the card app with them; the configurator reports
     * the outcome through this interactor's LandaRoListener callbacks.
     */
    fun fetchSessions() {
        val context = config?.context ?: return
        LandaRoConfigurator.setListener(this)
        view.showProgress()
        LandaRoConfigurator.launchCardApp(context)
    }

    override fun onLaunchComplete() {
        view.hideProgress()
    }

    override fun onLaunchError(error: String) {
        view.hideProgress()
        view.showError(error)
    }

    override fun onFragmentReady(params: Parcelable) {
        // Returning from the detail screen resumes the hub, which must not finish it then.
        view.hideProgress()
        view.setSkipResume(true)
        config?.showFragment(params)
    }
}
