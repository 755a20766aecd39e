/*
 * A NEW_FEATURE message whose section header comes from a string resource and which starts out
 * unread.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

public class NewFeatureMessage extends BaseMessage {

    public NewFeatureMessage() {
        super(AppConstants.MessageTypeEnum.NEW_FEATURE);
        setSection(Utils.getStringOrNull(R.string.notification_center_new_header));
        setUnreadState(true);
    }
}
