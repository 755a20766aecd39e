package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.zalmelin.library.zelle.mobile.sdk.zenum.ScreenType;

import com.google.gson.annotations.SerializedName;

public class JHAConfiguration implements FeatureConfiguration {

    @SerializedName(value = "environmentId") private String environmentId;
    @SerializedName(value = "fiId") private String fiId;
    @SerializedName(value = "pId") private String pId;
    @SerializedName(value = "stepUpUrl") private String stepUpUrl;
    @SerializedName(value = "activity") private String activity;

    public String getEnvironmentId() {
        return environmentId;
    }

    public String getFiId() {
        return fiId;
    }

    public String getPId() {
        return pId;
    }

    /**
     * Maps the activity string to a screen. Null, empty or unrecognized values all fall back to
     * the landing screen. Matching is case sensitive, so "Send" lands on the landing screen.
     */
    public ScreenType getScreenType() {
        if (activity != null) {
            switch (activity) {
                case "send":
                    return ScreenType.SEND_MONEY;
                case "request":
                    return ScreenType.REQUEST_MONEY;
                case "activity":
                    return ScreenType.VIEW_ACTIVITY;
                case "settings":
                    return ScreenType.SETTINGS;
                case "":
                default:
                    return ScreenType.LANDING_SCREEN;
            }
        } else {
            return ScreenType.LANDING_SCREEN;
        }
    }

    public String getStepUpUrl() {
        return stepUpUrl;
    }
}
