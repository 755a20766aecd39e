package config

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.banking.landaro.controllers.LandaRoController
import com.banking.landaro.controllers.LandaRoDetailController
import java.lang.ref.WeakReference

/**
 * Ties the card hub interactor to the screen it runs on: the context the card app is launched
 * from, and the detail screen that shows the fragments the card app hands back.
 */
class ControllerConfig {

    // Held weakly so a finished card hub screen is not kept alive by the interactor.
    private var controller: WeakReference<LandaRoController>? = null

    fun attach(controller: LandaRoController) {
        this.controller = WeakReference(controller)
    }

    /**
     * The attached screen, or null once it is gone.
     */
    val context: Context?
        get() = controller?.get()

    /**
     * Opens the detail screen, which reads the screen params under "sdk_screen_param".
     */
    fun showFragment(screenParams: Parcelable) {
        val activity = controller?.get() ?: return
        activity.startActivity(
            Intent(activity, LandaRoDetailController::class.java).putExtra("sdk_screen_param", screenParams)
        )
    }
}
