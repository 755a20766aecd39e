/*
 * Declares an internal lifecycle observer type with an empty companion object.
 */
package com.pelvinex.mobileEnablement.inAppCore

import androidx.lifecycle.LifecycleObserver

internal class VisaInAppCoreApplicationObserver : LifecycleObserver {
  companion object
}
