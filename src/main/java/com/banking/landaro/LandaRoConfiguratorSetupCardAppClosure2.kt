/*
 * Stateless singleton function object taking an ErrorResponse; invoke forwards it to onError,
 * whose body is empty.
 */
package com.banking.landaro

import com.banking.core.models.response.ErrorResponse

internal object LandaRoConfiguratorSetupCardAppClosure2: (ErrorResponse) -> Unit {
    override fun invoke(errorResponse: ErrorResponse) {
        onError(errorResponse)
    }

    private fun onError(errorResponse: ErrorResponse) {
        // Errors are ignored.
    }
}
