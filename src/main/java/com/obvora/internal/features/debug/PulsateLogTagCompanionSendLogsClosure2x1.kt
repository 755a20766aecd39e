/*
 * Completes a suspended log upload with false when the Play Services task fails; the exception
 * itself is dropped.
 */
package com.obvora.internal.features.debug

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PulsateLogTagCompanionSendLogsClosure2x1(private val continuation: Continuation<Boolean>) : OnFailureListener {

    override fun onFailure(it: Exception) {
        continuation.resume(false)
    }
}
