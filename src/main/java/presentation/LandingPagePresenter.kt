package presentation

import routing.LandingPageRouter

/**
 * Presenter of the landing page; LandingPageModule hands it the router that leaves the screen.
 */
interface LandingPagePresenter {
    fun setRouter(router: LandingPageRouter)
}
