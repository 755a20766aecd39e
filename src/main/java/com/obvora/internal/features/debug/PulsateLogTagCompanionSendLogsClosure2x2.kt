/*
 * Resumes a suspended upload with true once the Firebase Storage upload succeeds; the snapshot's
 * contents are never read.
 */
package com.obvora.internal.features.debug

import com.google.firebase.storage.UploadTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PulsateLogTagCompanionSendLogsClosure2x2(private val continuation: Continuation<Boolean>) : (UploadTask.TaskSnapshot) -> Unit {

    override fun invoke(snapshot: UploadTask.TaskSnapshot) {
        continuation.resume(true)
    }
}
