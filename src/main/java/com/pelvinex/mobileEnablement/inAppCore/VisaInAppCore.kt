/*
 * Provides one static configure entry point that takes an Android context and a configuration.
 */
package com.pelvinex.mobileEnablement.inAppCore

import android.content.Context

class VisaInAppCore {
  companion object {
    fun configure(context: Context, config: VisaInAppConfig) {
    }
  }
}
