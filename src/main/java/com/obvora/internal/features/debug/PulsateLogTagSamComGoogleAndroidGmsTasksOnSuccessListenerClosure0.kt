/*
 * Adapts a Kotlin function to the Play Services OnSuccessListener interface, forwarding each
 * success result to it unchanged.
 */
package com.obvora.internal.features.debug

import com.google.android.gms.tasks.OnSuccessListener

internal class PulsateLogTagSamComGoogleAndroidGmsTasksOnSuccessListenerClosure0<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {

    override fun onSuccess(result: T) {
        function.invoke(result)
    }
}
