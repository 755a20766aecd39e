package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class UnsecureRDCConfig implements FIConfiguration {

  @SerializedName("vendorName")
  private String vendorName = "";

  @SerializedName("newAlvetecUIEnabled")
  private Boolean isNewAlvetecUIEnabled = false;

  /**
   * This copies the initial value of isNewAlvetecUIEnabled, which is false. It is not linked to
   * that field afterwards, and each field is parsed on its own.
   */
  @SerializedName("newAlvetecVersionEnabled")
  private Boolean isNewAlvetecVersionEnabled = isNewAlvetecUIEnabled;

  public Boolean getNewAlvetecUIEnabled() {
    return isNewAlvetecUIEnabled;
  }

  public Boolean getNewAlvetecVersionEnabled() {
    return isNewAlvetecVersionEnabled;
  }

  public String getVendorName() {
    return vendorName;
  }

  /**
   * Maps each vendor to the lower-case name that can be compared with getVendorName.
   */
  public enum VendorType {
    ENSENTA("ensenta"),
    ALVETEC("alvetec");

    private final String vendorName;

    VendorType(String name) {
      vendorName = name;
    }

    public String getVendorName() {
      return vendorName;
    }

  }
}
