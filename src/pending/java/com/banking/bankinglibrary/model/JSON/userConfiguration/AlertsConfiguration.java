package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * The type Alerts configuration.
 */
public class AlertsConfiguration implements FeatureConfiguration {

    /**
     * Null when absent; hasDefaults covers both null and empty.
     */
    @SerializedName("default")
    private List<String> defaultEventTypes;

    /**
     * Null when the key is absent; callers must null-check before lookup.
     */
    @SerializedName("alertsByAccountCategory")
    private Map<String, List<String>> alertsByCategory;

    @SerializedName("alertsByAccountType")
    private Map<String, List<String>> alertsByAccountType;

    @SerializedName("balanceUpdateDayOfTheWeek")
    private String balanceUpdateDayOfTheWeek;

    /**
     * Default constructor
     */
    public AlertsConfiguration() {
    }

    /**
     * Gets alerts by account type.
     *
     * @return the alerts by account type
     */
    public Map<String, List<String>> getAlertsByAccountType() {
        return alertsByAccountType;
    }

    /**
     * Gets alerts by account category.
     *
     * @return the alerts by category
     */
    public Map<String, List<String>> getAlertsByCategory() {
        return alertsByCategory;
    }

    /**
     * Gets balance update day of the week.
     *
     * @return balance Update Day Of The Week. Value is null if balance Update not set.
     */
    public String getBalanceUpdateDayOfTheWeek() {
        // May be null, meaning no balance update day is configured.
        return balanceUpdateDayOfTheWeek;
    }

    /**
     * Gets default event types.
     *
     * @return the default event types
     */
    public List<String> getDefaultEventTypes() {
        return defaultEventTypes;
    }

    /**
     * Has defaults boolean.
     *
     * @return the boolean
     */
    public boolean hasDefaults() {
        // False both for a missing "default" key and for an empty list.
        return defaultEventTypes != null && defaultEventTypes.size() > 0;
    }
}
