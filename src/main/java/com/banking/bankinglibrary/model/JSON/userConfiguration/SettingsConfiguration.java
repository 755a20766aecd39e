/*
 * Holds the my-settings entry from JSON: an enabled flag, a raw URL string and a localized label.
 * The constructors create the nested configuration and the label, so the getters work when those
 * keys are absent. getMySettingsURL converts the string into a java.net.URL on each call.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import com.google.gson.annotations.SerializedName;

public class SettingsConfiguration implements FeatureConfiguration {

  private static final String TAG = "SettingsConfiguration";
  @SerializedName("mySettings")
  private MySettingsConfiguration mMySettingsConfiguration;

  public SettingsConfiguration() {
    mMySettingsConfiguration = new MySettingsConfiguration();
  }

  public MySettingsConfiguration getMySettingsConfiguration() {
    return mMySettingsConfiguration;
  }

  public static class MySettingsConfiguration {
    @SerializedName("enabled")
    private boolean mEnabled;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("label")
    private LocalizationLabel label;

    public MySettingsConfiguration() {
      label = new LocalizationLabel();
    }

    public String getLabel() {
      return label.getStringForLocale(Utils.getSupportedLocale());
    }

    /**
     * If mUrl cannot be parsed, the MalformedURLException message is logged under TAG at debug
     * level and null is returned, so callers must check for null. A new URL object is built on
     * every call.
     */
    public URL getMySettingsURL() {
      URL url = null;

      try {
        url = new URL(mUrl);
      } catch (MalformedURLException e) {
        Utils.logDebug(TAG, e.getMessage());
      }

      return url;
    }

    public boolean isEnabled() {
      return mEnabled;
    }
  }
}
