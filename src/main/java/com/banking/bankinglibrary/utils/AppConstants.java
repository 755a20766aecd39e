/*
 * Groups app-wide enums and two timestamps. Each AppType carries a display label returned by
 * getLabel.
 */
package com.banking.bankinglibrary.utils;

public final class AppConstants {
    public enum AppType {
    	MOBILE("Mobile"), WEAR("Android Wear"), WIDGET("Balance Widget");
    	
		private final String mLabel;
    	
    	AppType(String label) {
            mLabel = label;
        }

        public String getLabel() {
            return mLabel;
        } 
    }
    
    public enum MessageTypeEnum {
        ALERT,
        NEW_FEATURE,
        LINKED_ACTIVITY_NOTIFICATION,
        NO_MESSAGES_NOTIFICATION
    }

    public enum SRTScreenMode {
        SUCCESS,
        ERROR,
        DETAILS,
        EXPIRED,
        UNEDITABLE,
        UPDATED
    }

    public enum SortOrder {
        ASCENDING,
        DESCENDING
    }

    /**
     * Both timestamps are read from the clock once, when the class initialises, so they are equal
     * or nearly so.
     */
    public static final long startupTimeMillis = System.currentTimeMillis();

    public static final long launchTimeMillis = System.currentTimeMillis();
}
