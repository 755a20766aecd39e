package com.alvetec.rdcframework.activities

import androidx.lifecycle.LifecycleOwner

/**
 * The deposit screen as its rows see it: start a capture, open the camera for a side, submit, and
 * show the selected item's errors.
 */
interface RegistrationView : LifecycleOwner {
    fun showLoading()
    fun hideLoading()
    fun showCamera(isFront: Boolean, autoMode: Boolean)
    fun onRetry()
}
