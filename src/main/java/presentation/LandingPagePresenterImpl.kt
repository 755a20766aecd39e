package presentation

import contract.LandingPageListener
import routing.LandingPageRouter

/**
 * Holds the landing page screen it presents to and the router LandingPageModule attaches.
 */
class LandingPagePresenterImpl(private val listener: LandingPageListener) : LandingPagePresenter {

    private var router: LandingPageRouter? = null

    override fun setRouter(router: LandingPageRouter) {
        this.router = router
    }
}
