package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import serialization.JsonKey;

/**
 * Without an "enabled" key demo mode stays off; the pattern and URL are then null.
 */
public class DemoConfiguration implements FIConfiguration {

  /**
   * true: Enables the demo mode false: disables demo mode
   */
  @JsonKey("enabled")
  private boolean enabled;

  @JsonKey("userIdPattern")
  private String userIdPattern;


  @JsonKey("httpSimConfigUrl")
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
