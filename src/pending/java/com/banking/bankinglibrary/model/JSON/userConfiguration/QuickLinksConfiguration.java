package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import json.JsonKey;

/**
 * Feature configuration bound from JSON by key; the list fields start as empty lists, so an absent
 * key leaves them empty rather than null.
 */
public class QuickLinksConfiguration implements FeatureConfiguration {
    @JsonKey("expiredLinkErrorMessage")
    private LocalizationLabel expiredLinkErrorMessage = new LocalizationLabel();
    @JsonKey("tokens")
    private List<QuickLink> tokens = new ArrayList<>();
    @JsonKey("hiddenFeatures")
    private List<String> hiddenFeatures = new ArrayList<>();

    public String getExpiredLinkErrorMessage() {
        // Falls back to an empty string when the label has been set to null, so callers never get
        // null from here.
        return expiredLinkErrorMessage != null ? expiredLinkErrorMessage.getStringForLocale(Utils.getSupportedLocale()) : "";
    }

    public List<String> getHiddenFeatures() {
        return hiddenFeatures;
    }

    public List<QuickLink> getTokens() {
        return tokens;
    }

    /**
     * One token entry; the fields default to empty strings, so a missing key reads as "" rather
     * than null.
     */
    public static class QuickLink {
        @JsonKey("token")
        private String mToken = "";
        @JsonKey("pageId")
        private String mPageId = "";
        @JsonKey("linkName")
        private String linkName = "";

        public String getLinkName() {
            return linkName;
        }

        public String getPageId() {
            return mPageId;
        }

        public String getToken() {
            return mToken;
        }
    }
}
