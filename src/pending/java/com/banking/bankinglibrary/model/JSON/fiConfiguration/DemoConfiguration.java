package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Without an "enabled" key demo mode stays off; the pattern and URL are then null.
 */
public class DemoConfiguration implements FIConfiguration {

  /**
   * true: Enables the demo mode false: disables demo mode
   */
  @SerializedName("enabled")
  private boolean enabled;

  @SerializedName("userIdPattern")
  private String userIdPattern;


  @SerializedName("httpSimConfigUrl")
  private String httpSimConfigUrl;

  /**
   * Exposes the "httpSimConfigUrl" value under a shorter name.
   */
  public String getConfigUrl() {
    return httpSimConfigUrl;
  }

  public String getUserIdPattern() {
    return userIdPattern;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
