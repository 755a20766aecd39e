package interactors

import android.os.Parcelable
import com.banking.landaro.LandaRoConfigurator
import com.banking.landaro.controllers.LandaRoView
import config.ControllerConfig
import java.lang.ref.WeakReference

/**
 * Launches the card app for the card hub screen and reports the launch back to it: progress while
 * the sessions are fetched, an error dialog when the launch fails, and the detail screen when the
 * card app hands over a fragment.
 */
class CardHubInteractor(view: LandaRoView) : LandaRoConfigurator.LandaRoListener {

    // The configurator keeps its listener statically, so the screen is held weakly here.
    private val view = WeakReference(view)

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
        view.get()?.showProgress()
        LandaRoConfigurator.launchCardApp(context)
    }

    override fun onLaunchComplete() {
        view.get()?.hideProgress()
    }

    override fun onLaunchError(error: String) {
        view.get()?.let {
            it.hideProgress()
            it.showError(error)
        }
    }

    override fun onFragmentReady(params: Parcelable) {
        // Returning from the detail screen resumes the hub, which must not finish it then.
        view.get()?.let {
            it.hideProgress()
            it.setSkipResume(true)
        }
        config?.showFragment(params)
    }
}
