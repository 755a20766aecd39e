package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import serialization.JsonKey;

/**
 * The two statements default to empty labels, while the page list, account types and logo path
 * stay null when absent.
 */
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

  @JsonKey("enabledPages")
  private String enabledPages;

  @JsonKey("insuredStatement")
  private LocalizationLabel insuredStatement = new LocalizationLabel();

  @JsonKey("nonInsuredStatement")
  private LocalizationLabel nonInsuredStatement = new LocalizationLabel();

  @JsonKey("insuredAccountTypes")
  private String insuredAccountTypes;

  @JsonKey("nonInsuredAccountTypes")
  private String nonInsuredAccountTypes;

  @JsonKey("logoPath")
  private String logoPath;
}
