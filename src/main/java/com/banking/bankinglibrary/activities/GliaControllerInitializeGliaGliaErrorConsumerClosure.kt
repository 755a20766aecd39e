/*
 * A singleton error callback that logs the GliaException's debug message at debug level; when the
 * error is null, it logs null.
 */
package com.banking.bankinglibrary.activities

import com.zenrolix.androidsdk.GliaException
import logging.Logger

internal object GliaControllerInitializeGliaGliaErrorConsumerClosure : (GliaException?) -> Unit {
    override fun invoke(error: GliaException?) {
        Logger.d("Glia Error : %s", error?.debugMessage)
    }
}
