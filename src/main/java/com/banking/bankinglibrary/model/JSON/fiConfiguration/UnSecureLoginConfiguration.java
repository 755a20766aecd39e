/*
 * Models the login-screen configuration: a branding image URL, sign-up labels and locations. Its
 * getters turn empty or blank values into null, so callers test for null and never see an empty
 * value.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class UnSecureLoginConfiguration implements FIConfiguration {

  @SerializedName("image")
  private BrandingImage image = new BrandingImage();
  @SerializedName("signup")
  private SignUpConfig signUpConfig = new SignUpConfig();
  @SerializedName("locations")
  Locations locationsConfig = new Locations();

  public BrandingImage getBrandingImage() {
    return image;
  }

  public Locations getLocations() {
    // The conditional returns the same value either way, so this is a plain getter that can return
    // null only if the field was set to null.
    return locationsConfig == null ? null : locationsConfig;
  }

  public SignUpConfig getSignUpConfig() {
    return signUpConfig == null ? null : signUpConfig;
  }

  /**
   * True only when a Locations object exists and its getUrl returns non-null, which already
   * excludes any url that Utils.isBlankString reports as blank.
   */
  public boolean isLocationUrlConfigured() {
    return getLocations() != null && getLocations().getUrl() != null;
  }

  public static class BrandingImage {

    @SerializedName("url")
    private String url;

    public String getUrl() {
      // A null or non-empty url is returned as is; an empty string is replaced with null in the
      // field, so the first call rewrites the stored value and callers see null for both a missing
      // and an empty url.
      if (url == null || !TextUtils.isEmpty(url)) {
        return url;
      } else {
        url = null;
        return url;
      }
    }
  }

  public static class Locations {

    @SerializedName("label")
    private final LocalizationLabel locationsLabelMap = new LocalizationLabel();
    @SerializedName("url")
    private String url;

    public LocalizationLabel getLocationsLabelMap() {
      // Returns null when LocalizationLabel.isEmpty reports no entries, so an empty label map
      // looks the same to callers as a missing one.
      return locationsLabelMap.isEmpty() ? null : locationsLabelMap;
    }

    public String getUrl() {
      // Returns null when Utils.isBlankString reports the url as blank; isLocationUrlConfigured
      // depends on this null.
      return Utils.isBlankString(url) ? null : url;
    }
  }

  public static class SignUpConfig {

    @SerializedName("label")
    private final LocalizationLabel signUpLabelMap = new LocalizationLabel();

    public LocalizationLabel getSignUpLabelMap() {
      // Like the locations label, an empty sign-up label map is turned into null.
      return signUpLabelMap.isEmpty() ? null : signUpLabelMap;
    }


  }

}
