package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SecureLoginImageConfiguration implements FeatureConfiguration {

  @SerializedName("image")
  private BrandingImage image = new BrandingImage();

  public SecureLoginImageConfiguration() {
  }

  public BrandingImage getBrandingImage() {
    return image;
  }

  public static class BrandingImage {
    @SerializedName("url")
    private String url;

    public BrandingImage() {
    }

    /**
     * Normalizes an empty string to null and stores that result back into the field, so callers
     * only need a null check.
     */
    public String getUrl() {
      if (TextUtils.isEmpty(url)) {
        url = null;
      }
      return url;
    }
  }
}
