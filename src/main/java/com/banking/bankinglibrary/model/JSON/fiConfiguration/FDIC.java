/*
 * Reads the FDIC section: which pages are enabled, the insured and non-insured statements as
 * localized labels, the matching account types and a logo path. Page and account type values are
 * kept as raw strings, with no parsing here. The two statements start as empty labels, while the
 * string fields stay null when their keys are missing.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import com.google.gson.annotations.SerializedName;

public class FDIC implements FIConfiguration {

  public String getEnabledPages() {
    return enabledPages;
  }

  public LocalizationLabel getInsuredStatement() {
    return insuredStatement;
  }

  public LocalizationLabel getNonInsuredStatement() {
    return nonInsuredStatement;
  }

  public String getInsuredAccountTypes() {
    return insuredAccountTypes;
  }

  public String getNonInsuredAccountTypes() {
    return nonInsuredAccountTypes;
  }

  public String getLogoPath() {
    return logoPath;
  }

  @SerializedName("enabledPages")
  private String enabledPages;

  @SerializedName("insuredStatement")
  private LocalizationLabel insuredStatement = new LocalizationLabel();

  @SerializedName("nonInsuredStatement")
  private LocalizationLabel nonInsuredStatement = new LocalizationLabel();

  @SerializedName("insuredAccountTypes")
  private String insuredAccountTypes;

  @SerializedName("nonInsuredAccountTypes")
  private String nonInsuredAccountTypes;

  @SerializedName("logoPath")
  private String logoPath;
}
