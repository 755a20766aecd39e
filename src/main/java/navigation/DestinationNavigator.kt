/*
 * Static helpers over the NSCoordinator singleton: one looks up a destination by id for the
 * current customer id, the other removes a destination by id.
 */
package navigation

import com.banking.bankinglibrary.notifications.ns.Destination
import com.banking.bankinglibrary.notifications.ns.NSCoordinator

class DestinationNavigator {
    companion object {
        fun findDestination(destinationId: String): Destination? {
            return NSCoordinator.getOrCreateInstance().findDestination(destinationId, NSCoordinator.getCustomerId())
        }

        fun dismissDestination(destinationId: String) {
            // Removal is skipped when the coordinator holds no destinations.
            if (NSCoordinator.getOrCreateInstance().hasDestinations()) {
                NSCoordinator.getOrCreateInstance().removeDestination(destinationId)
            }
        }
    }
}
