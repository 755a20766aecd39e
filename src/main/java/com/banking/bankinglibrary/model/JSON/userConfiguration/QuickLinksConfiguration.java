/*
 * Holds the quick-links feature settings that Gson reads from JSON, one field for each
 * @SerializedName key. The field initializers give an empty label and empty lists when a key is
 * missing. getExpiredLinkErrorMessage turns the label into text for the locale that
 * Utils.getSupportedLocale returns, and gives an empty string when the label is null.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuickLinksConfiguration implements FeatureConfiguration {
    @SerializedName("expiredLinkErrorMessage")
    private LocalizationLabel expiredLinkErrorMessage = new LocalizationLabel();
    @SerializedName("tokens")
    private List<QuickLink> tokens = new ArrayList<>();
    @SerializedName("hiddenFeatures")
    private List<String> hiddenFeatures = new ArrayList<>();

    public String getExpiredLinkErrorMessage() {
        return expiredLinkErrorMessage != null ? expiredLinkErrorMessage.getStringForLocale(Utils.getSupportedLocale()) : "";
    }

    public List<String> getHiddenFeatures() {
        return hiddenFeatures;
    }

    public List<QuickLink> getTokens() {
        return tokens;
    }

    /**
     * One entry of the tokens list. Each field starts as an empty string, so when its key is
     * missing from the JSON the getter returns "" instead of null.
     */
    public static class QuickLink {
        @SerializedName("token")
        private String mToken = "";
        @SerializedName("pageId")
        private String mPageId = "";
        @SerializedName("linkName")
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
