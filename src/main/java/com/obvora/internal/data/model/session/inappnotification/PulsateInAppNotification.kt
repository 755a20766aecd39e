/*
 * Holds one in-app notification as parsed session data, including its front content and mutable
 * flags that gate the delivery, bounce, impression, click and dismiss reports. `isEmpty` detects
 * an instance whose core fields all sit at their zero or blank values. `isValid` checks the fields
 * needed for display and logs the first one that fails.
 */
package com.obvora.internal.data.model.session.inappnotification

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

data class PulsateInAppNotification(
  val createdAt: Int,
  val guid: String,
  val position: String,
  val size: String,
  val type: String,
  val campaignGuid: String,
  val allowReply: Boolean,
  val front: List<PulsateInAppFront>,
  var sendDelivery: Boolean = true,
  var sendBounce: Boolean = true,
  var sendImpression: Boolean = true,
  var sendClick: Boolean = true,
  var sendDismiss: Boolean = true,
  var contentDescription: String = ""
) {

  /**
   * True only when every core field is zero or blank and `front` is empty; `allowReply`, the send
   * flags and `contentDescription` are not considered.
   */
  val isEmpty: Boolean
    get() = createdAt == 0 && guid.isBlank() && position.isBlank() && size.isBlank() &&
      type.isBlank() && campaignGuid.isBlank() && front.isEmpty()

  /**
   * Checks `guid`, `campaignGuid`, `type`, `size` and `front` in that order, stopping at the first
   * failure. `position` and `createdAt` are not checked. Here a whitespace-only string counts as
   * present, unlike `isBlank` in `isEmpty`.
   */
  val isValid: Boolean
    get() {
      if (guid.isEmpty()) {
        PulsateDebugLogger.showLog(
          PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER,
          "guid == null || guid.isEmpty()"
        )
        return false
      }
      if (campaignGuid.isEmpty()) {
        PulsateDebugLogger.showLog(
          PulsateDebugLogger.LOG_IN_APP_MANAGER,
          PulsateLogTag.PULSATE_IN_APP_MANAGER,
          "campaignGuid == null || campaignGuid.isEmpty()"
        )
        return false
      }
      if (type.isEmpty()) {
        PulsateDebugLogger.showLog(
          PulsateDebugLogger.LOG_IN_APP_MANAGER,
          PulsateLogTag.PULSATE_IN_APP_MANAGER, """
     type == null || type.isEmpty()
     """.trimIndent()
        )
        return false
      }
      if (size.isEmpty()) {
        PulsateDebugLogger.showLog(
          PulsateDebugLogger.LOG_IN_APP_MANAGER,
          PulsateLogTag.PULSATE_IN_APP_MANAGER, """
     size == null || size.isEmpty()
     """.trimIndent()
        )
        return false
      }
      if (front.isEmpty()) {
        PulsateDebugLogger.showLog(
          PulsateDebugLogger.LOG_IN_APP_MANAGER,
          PulsateLogTag.PULSATE_IN_APP_MANAGER, """
     front == null || front.isEmpty()
     """.trimIndent()
        )
        return false
      }
      return true
    }
}
