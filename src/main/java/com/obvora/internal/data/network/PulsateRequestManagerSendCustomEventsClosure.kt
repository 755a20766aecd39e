/*
 * Turns a custom-events response DTO into an in-app notification domain model through
 * asDomainModel; since it holds no state, one shared instance serves every call.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO

internal object PulsateRequestManagerSendCustomEventsClosure : Function1<PulsateInAppNotificationDTO, PulsateInAppNotification> {
    override fun invoke(from: PulsateInAppNotificationDTO): PulsateInAppNotification = from.asDomainModel()
}
