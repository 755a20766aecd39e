/*
 * Adds the chosen index to a confirmation event; its code stays 0 through the implicit no-argument
 * super constructor.
 */
package com.banking.bankinglibrary.events;

public class OOBDialogConfirmationEvent extends DialogConfirmationEvent {

    /** The selected index */
    public final int selectedIndex;

    public OOBDialogConfirmationEvent(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
