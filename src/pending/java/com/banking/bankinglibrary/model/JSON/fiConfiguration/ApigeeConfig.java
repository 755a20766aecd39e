package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the "apigee" block of the configuration; the Boolean flags stay null when their keys are
 * absent, so callers must not unbox them without a check.
 */
public class ApigeeConfig implements FIConfiguration {

  @SerializedName("bffUrl")
  private String bffUrl;

  @SerializedName("context")
  private String context;

  @SerializedName("url")
  private String url;

  @SerializedName("useBffDynamicUrl")
  private Boolean useBffDynamicUrl;

  @SerializedName("useDynamicUrl")
  private Boolean useDynamicUrl;

  /**
   * @return string value configured at context in FI Configuration.json
   */
  public String getContext() {
    return context;
  }

  /**
   * @return string value configured at url in FI Configuration.json
   */
  public String getUrl() {
    return url;
  }

  public String getBffUrl() {
    return bffUrl;
  }

  /**
   * Returns the boxed flag as stored, which is null if "useDynamicUrl" was not configured.
   */
  public Boolean useDynamicUrl() {
    return useDynamicUrl;
  }

  public Boolean useBffDynamicUrl() {
    return useBffDynamicUrl;
  }
}
