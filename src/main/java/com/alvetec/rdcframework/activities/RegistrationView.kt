package com.alvetec.rdcframework.activities

import androidx.lifecycle.LifecycleOwner

/**
 * Screen operations for showing loading, toggling buttons and retrying registration.
 */
interface RegistrationView : LifecycleOwner {
    fun showLoading()
    fun hideLoading()
    fun setButtonsEnabled(acceptEnabled: Boolean, declineEnabled: Boolean)
    fun onRetry()
}
