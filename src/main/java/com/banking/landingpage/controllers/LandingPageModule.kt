/*
 * Wires the landing screen for one controller. It attaches a new router, builds a presenter around
 * the controller, stores that presenter on it, and registers the controller as the view's
 * listener.
 */
package com.banking.landingpage.controllers

import presentation.LandingPagePresenterImpl
import routing.LandingPageRouter

class LandingPageModule {

    companion object Installer {

        fun install(controller: LandingPageController) {

            val router = LandingPageRouter()
            router.attach(controller)

            val presenter = LandingPagePresenterImpl(controller)
            presenter.setRouter(router)

            controller.presenter = presenter

            // Until this runs, a button tap in the view would hit its uninitialized lateinit
            // listener.
            controller.binding.landingPageView.setListener(controller)

        }

    }

}
