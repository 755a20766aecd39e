package com.pelvinex.mobileEnablement.inAppCore

/**
 * Configuration describing a VisaInApp instance.
 *
 * @param environment The chosen environment mode
 * @param appId App specific Id
 * @param otherInfo App specific information
 */
data class VisaInAppConfig(
  val environment: VisaInAppEnvironment,
  val appId: String,
  val otherInfo: Map<String, Any>? = null
)
