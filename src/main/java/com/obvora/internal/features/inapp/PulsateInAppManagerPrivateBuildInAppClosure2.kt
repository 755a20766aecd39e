/*
 * Packages the in-app build step as a suspending function value over a CoroutineScope, holding the
 * notification, parent layout and duration it needs. Calling it stops the private manager's
 * pending jobs, then asks that manager to build the view.
 */
package com.obvora.internal.features.inapp

import android.view.ViewGroup

import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.inapp.entities.IPulsateInApp

import kotlinx.coroutines.CoroutineScope

// Cancels pending show/retry jobs before building the in-app view.
internal class PulsateInAppManagerPrivateBuildInAppClosure2(
    private val pulsateInAppManagerPrivate: PulsateInAppManagerPrivate,
    private val inAppNotification: PulsateInAppNotification?,
    private val mainLayout: ViewGroup,
    private val duration: Int
) : suspend (CoroutineScope) -> IPulsateInApp? {

    override suspend fun invoke(scope: CoroutineScope): IPulsateInApp? {

        pulsateInAppManagerPrivate.mShowLastInAppJob?.cancel()
        pulsateInAppManagerPrivate.mRetryInAppJob?.cancel()

        // inAppNotification must be non-null here; a null throws NullPointerException after the
        // jobs are cancelled but before any build.
        return pulsateInAppManagerPrivate.buildPulsateInApp(inApp = inAppNotification!!, parentView = mainLayout,duration = duration)
    }
}
