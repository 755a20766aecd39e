/*
 * Holds a destination id and a source id for a find-destination event; with null headers and no
 * API call set, it only carries data, and getApiCall returns null.
 */
package app.notifications;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;

public class FindDestinationRequest extends NSRequest {
    public final String destinationId;
    public final String sourceId;

    public FindDestinationRequest(String destinationId, String sourceId, NSEventListener listener) {
        super(NSEventEnum.FIND_DESTINATION, null, listener);
        this.destinationId = destinationId;
        this.sourceId = sourceId;
    }

    public String getDestinationId() {
        return this.destinationId;
    }

    public String getSourceId() {
        return this.sourceId;
    }
}
