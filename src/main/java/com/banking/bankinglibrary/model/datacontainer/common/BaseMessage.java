/*
 * Base of the message model: a type fixed at construction plus a section header, category, text
 * and unread flag. The section starts as an empty string, while category and text start as null.
 * Parceling writes the type by enum name and then the other fields, and NotificationMessage
 * appends its own fields after them.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.utils.AppConstants;

public class BaseMessage implements Parcelable {
    private AppConstants.MessageTypeEnum mMessageTypeEnum;
    private String mNotificationCategory;
    private String mNotificationText;
    private String mSection = "";
    private boolean mIsUnreadState;

    public BaseMessage(AppConstants.MessageTypeEnum messageTypeEnum) {
        mMessageTypeEnum = messageTypeEnum;
    }

    public BaseMessage(Parcel in) {
        // valueOf only accepts a name written by writeToParcel's name(). Any other string throws
        // IllegalArgumentException.
        mMessageTypeEnum = AppConstants.MessageTypeEnum.valueOf(in.readString());
        mSection = in.readString();
        mNotificationCategory = in.readString();
        mNotificationText = in.readString();
        // The flag travels as an int, 1 for unread and 0 otherwise. Any value other than 1 reads
        // back as read.
        mIsUnreadState = 1 == in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppConstants.MessageTypeEnum getMessageType() {
        return mMessageTypeEnum;
    }

    public String getNotificationCategory() {
        return mNotificationCategory;
    }

    public String getNotificationText() {
        return mNotificationText;
    }

    public String getSection() {
        return mSection;
    }

    public boolean isUnreadState() {
        return mIsUnreadState;
    }

    public void setNotificationCategory(String notificationCategory) {
        mNotificationCategory = notificationCategory;
    }

    public void setNotificationText(String notificationText) {
        mNotificationText = notificationText;
    }

    public void setSection(String headerText) {
        mSection = headerText;
    }

    public void setUnreadState(boolean isUnread) {
        mIsUnreadState = isUnread;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type must be non-null here, because name() is called on it directly.
        dest.writeString(mMessageTypeEnum.name());
        dest.writeString(mSection);
        dest.writeString(mNotificationCategory);
        dest.writeString(mNotificationText);
        dest.writeInt(mIsUnreadState ? 1 : 0);
    }

    /**
     * Always rebuilds a plain BaseMessage from the base fields only.
     */
    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel in) {
            return new BaseMessage(in);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
}
