/*
 * Tracks whether the internet is actually reachable and publishes the result as a StateFlow. On
 * app start it registers a default-network callback, and on app stop it unregisters it. Each
 * network change starts a delayed socket probe, then posts ENABLED or DISABLED on the main
 * dispatcher. The state starts as NONE, which reports itself as connected.
 */
package com.obvora.internal.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState.DISABLED
import com.obvora.internal.common.PulsateNetworkState.ENABLED
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PulsateNetworkConnectionMonitor (
        mApplication: Application
) : PulsateLifecycleListener() {

    private val cm = (mApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    /**
     * Non-null only between an app start and the next app stop.
     */
    private var networkCallback: NetworkCallback? = null

    private fun checkConnection() {
        // Each call launches its own coroutine, so a burst of callbacks runs several probes, and
        // the last one to finish sets the state.
        mScope.launch(mHandler) {
            // Waits 5000 ms before probing, so the probe tests the network after the change rather
            // than during it.
            delay(5000)
            val hasInternet = hostAvailable()

            withContext(Main) {
                when (hasInternet) {
                    // ENABLED and DISABLED are classes without equals, so every probe result is a
                    // new value and the StateFlow emits even when the state has not changed.
                    true -> _networkState.value = ENABLED()
                    else -> _networkState.value = DISABLED(R.string.pulsate_no_internet_error)
                }
            }
        }
    }

    private fun hostAvailable(): Boolean {
        return try {
            // A TCP connect to port 80 with a 2000 ms timeout counts as reachable, and use closes
            // the socket either way.
            Socket().use { it.connect(InetSocketAddress("www.google.com", 80), 2000) }
            true
        } catch (e: IOException) {
            // A connect timeout is a SocketTimeoutException, an IOException, so it also yields
            // false.
            false
        }
    }

    /**
     * Writable inside the module, while other callers see the read-only networkState view.
     */
    internal val _networkState = MutableStateFlow<PulsateNetworkState>(PulsateNetworkState.NONE)
    val networkState: StateFlow<PulsateNetworkState> = _networkState

    private fun onActive() {
        // Available, lost and unavailable all trigger a fresh probe rather than trusting the
        // callback, because a connected network may still lack internet.
        networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                checkConnection()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                checkConnection()
            }

            override fun onUnavailable() {
                super.onUnavailable()
                checkConnection()
            }
        }

        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        when {
            networkCallback != null -> cm.registerDefaultNetworkCallback(networkCallback!!)
        }
    }

    /**
     * Failures while unregistering are reported to the New Relic manager. That path needs the DI
     * component to exist already, since getDI() is called without an Application.
     */
    private fun onInactive() {
        try {
            when {
                networkCallback != null -> cm.unregisterNetworkCallback(networkCallback!!)
            }
            // Cleared so the next app start registers a fresh callback.
            networkCallback = null
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        when (event) {
            PulsateAppEvent.OnAppStart -> onActive()
            PulsateAppEvent.OnAppStop -> onInactive()
            PulsateAppEvent.OnDefault -> {}
        }
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {}
}
