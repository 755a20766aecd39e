/*
 * A dated notification that opens a given activity class. The type is fixed as
 * LINKED_ACTIVITY_NOTIFICATION and the date goes to NotificationMessage for formatting. An
 * optional bundle set with addExtras is attached to the intent built by getIntent under
 * LINKED_NOTIFICATION_EXTRAS.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.utils.AppConstants;

public class LinkedActivityNotification extends NotificationMessage {

    public static String LINKED_NOTIFICATION_EXTRAS = "LINKED_NOTIFICATION_EXTRAS";
    private final Class mTargetActivity;
    private Bundle mExtras;

    public LinkedActivityNotification(Class targetActivity, String notificationDate) {
        super(AppConstants.MessageTypeEnum.LINKED_ACTIVITY_NOTIFICATION, notificationDate);
        mTargetActivity = targetActivity;
    }

    /**
     * Replaces any earlier bundle instead of merging with it.
     */
    public void addExtras(Bundle extras) {
        mExtras = extras;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, mTargetActivity);
        // Without extras the intent carries no value under this key, so the target activity must
        // cope with it being missing.
        if (null != mExtras) {
            intent.putExtra(LINKED_NOTIFICATION_EXTRAS, mExtras);
        }
        return intent;
    }
}
