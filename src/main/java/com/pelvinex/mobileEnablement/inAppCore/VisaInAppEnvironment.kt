package com.pelvinex.mobileEnablement.inAppCore

/**
 * chosen Mode of operation for your VisaInApp app.
 */
enum class VisaInAppEnvironment {
  /**
   * Sandbox and Production are the only modes a configuration can select.
   */
  Sandbox,
  Production
}
