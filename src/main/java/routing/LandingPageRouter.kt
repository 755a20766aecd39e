package routing

import com.banking.landingpage.controllers.LandingPageController
import java.lang.ref.WeakReference

/**
 * Navigation from the landing page; attached to the screen's controller by LandingPageModule and
 * held weakly so the router does not outlive the screen.
 */
class LandingPageRouter {

    private var controller: WeakReference<LandingPageController>? = null

    fun attach(controller: LandingPageController) {
        this.controller = WeakReference(controller)
    }
}
