package com.banking.bankinglibrary.components.errorhandler;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Error text and title for the error dialog. Only message, title, code, titleResId, severity and
 * actionText are parceled; label, dismissible, updateErrorCode, actionCode, locked and iconRes
 * come back unset.
 */
public class ErrorStatusContainer implements Parcelable {
    public String message;
    public String title;
    public String actionText;
    /**
     * -1 marks a code or severity that was never set.
     */
    public int code = -1;
    public int severity = -1;
    public LocalizationLabel label = null;
    public boolean dismissible = false;
    public int titleResId;
    /** The app or OS update error code the server answered with, when it asks for an update. */
    public String updateErrorCode;
    /** String resource of the dialog's button; -1 keeps the plain OK button. */
    public int actionCode = -1;
    /** Set when the dialog's button must end the session, as for a refused request time stamp. */
    public boolean locked = false;
    /** Drawable resource of the dialog's icon; -1 shows none. */
    public int iconRes = -1;


    public ErrorStatusContainer() {

    }

    /**
     * Reads in the same order writeToParcel writes: message, title, code, titleResId, severity,
     * actionText. Changing one side without the other shifts every later field.
     */
    public ErrorStatusContainer(Parcel in) {
        message = in.readString();
        title = in.readString();
        code = in.readInt();
        titleResId = in.readInt();
        severity = in.readInt();
        actionText = in.readString();

    }

    public static final Creator<ErrorStatusContainer> CREATOR = new Creator<ErrorStatusContainer>() {
        @Override
        public ErrorStatusContainer createFromParcel(Parcel in) {
            return new ErrorStatusContainer(in);
        }

        @Override
        public ErrorStatusContainer[] newArray(int size) {
            return new ErrorStatusContainer[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getActionText() {
        return actionText;
    }

    /**
     * A set label takes precedence over the plain message, even when the message is also set.
     */
    public String getMessage() {
        if (label != null) {
            return label.getString();
        }
        return message;
    }

    public int getSeverity() {
        return severity;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * A positive resource id wins over the plain title string. 0 means unset, so the string field
     * is used.
     */
    public String getTitle() {
        if (titleResId > 0) {
            return Utils.getStringOrNull(titleResId);
        }
        return title;

    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setLabel(LocalizationLabel label) {
        this.label = label;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Sets the title from a string resource, as setTitleResId does. */
    public void setTitle(int titleResId) {
        setTitleResId(titleResId);
    }

    public void setUpdateErrorCode(String updateErrorCode) {
        this.updateErrorCode = updateErrorCode;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Field order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(title);
        dest.writeInt(code);
        dest.writeInt(titleResId);
        dest.writeInt(severity);
        dest.writeString(actionText);
    }
}
