/*
 * Declares one callback for registration success and one for failure.
 */
package com.alvetec.rdcframework.activities

interface RegistrationListener {
    fun onRegistrationSuccess()
    fun onRegistrationFailure()
}
