/*
 * Callbacks for when an NSCoordinator entry of one NSEnum type clears or gets an error.
 */
package com.banking.bankinglibrary.notifications.ns;

public interface NSCoordinatorListener {
    void onCleared(NSCoordinator.NSEnum type);
    void onErrorSet(NSCoordinator.NSEnum type);
}
