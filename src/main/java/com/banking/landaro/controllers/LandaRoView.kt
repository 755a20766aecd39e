/*
 * Contract LandaRoController fulfils so other code can drive progress, errors and resume skipping.
 */
package com.banking.landaro.controllers

interface LandaRoView {
    fun showProgress()
    fun setSkipResume(enabled: Boolean)
    fun hideProgress()
    fun showError(message: String)
}
