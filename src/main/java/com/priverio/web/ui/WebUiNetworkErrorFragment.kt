package com.priverio.web.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep

import com.priverio.internal.baseui.fragment.SbBaseFragment

/**
 *Generic error screen displayed when there is a network error with the current session.
 */
class WebUiNetworkErrorFragment : SbBaseFragment() {
    /**
     * The host chooses between retrying the session and closing it.
     */
    interface Listener {
        /**
         * Retry emitted
         */
        fun onNetworkErrorRetry()

        /**
         * Exit emitted
         */
        fun onNetworkErrorClose()
    }

    /**
     * Stays null; onAttach does not take the listener from the context.
     */
    private var listener: Listener? = null
    /**
     * Starts false and is not read from the arguments in onViewCreated.
     */
    private var noNetworkErrorMode = false

    /**
     * Kept so the argument key keeps its name under shrinking.
     */
    @Keep
    companion object {
        /**
         * An empty key; any bundle lookup with it shares the key with other empty-named entries.
         */
        const val ARG_NO_NETWORK_ERROR = ""
    }

    /**
     * Only the super call runs, so the framework requirement to call through is met.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onDetach() {
        super.onDetach()
    }
}
