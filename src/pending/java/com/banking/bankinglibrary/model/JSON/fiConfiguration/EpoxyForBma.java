package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Stored boxed so a missing key keeps FALSE.
 */
public class EpoxyForBma implements FIConfiguration {

  @SerializedName("enabled")
  private Boolean mEnabled = Boolean.FALSE;

  /**
   * Unboxes the stored value, so an explicit JSON null here would throw.
   */
  public boolean isEnabled() {
    return mEnabled;
  }

  public void setEnabled(boolean enabled) {
    this.mEnabled = enabled;
  } }
