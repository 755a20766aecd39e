package com.priverio.web.ui

import com.priverio.internal.baseui.fragment.SbBaseFragment
import com.priverio.web.data.UiFinishReason

/**
 * Hosts report network errors and finish requests through Listener; the fragment holds no state of
 * its own.
 */
class WebUiFragment : SbBaseFragment() {

    /**
     * onDisplayNetworkError is called with true to show and false to hide, so one method handles
     * both states.
     */
    interface Listener {

        /**
         * Should display a generic network error to the user
         *
         * @param displayError whether to display error or hide error
         */
        fun onDisplayNetworkError(displayError: Boolean)

        /**
         * Finish session
         */
        fun onRequestFinish(uiFinishReason: UiFinishReason)
    }

}
