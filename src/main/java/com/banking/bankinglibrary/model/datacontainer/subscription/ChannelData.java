package com.banking.bankinglibrary.model.datacontainer.subscription;

/**
 * Class to hold channel data including the destination id for this client and a flag indicating
 * if this destination is configured for notifications
 */
public class ChannelData {
    /**
     * Both fields are package-visible and mutable, so code in this package can change them without
     * the setters.
     */
    String destinationId;
    boolean isActive;

    public ChannelData(String destinationId, boolean isActive) {
        this.destinationId = destinationId;
        this.isActive = isActive;
    }

    public String getDestinationId() { return destinationId; }

    public boolean isActive() { return isActive; }

    public void setActive(boolean isActive) { this.isActive = isActive; }

    public void setDestinationId(String destinationId) { this.destinationId = destinationId; }

}
