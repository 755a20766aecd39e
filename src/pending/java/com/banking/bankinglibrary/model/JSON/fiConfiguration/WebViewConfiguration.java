package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class WebViewConfiguration implements FIConfiguration {

  @SerializedName("nonFatalCheckEnabled")
  public Boolean nonFatalErrorsCheckEnabled;

  public Boolean isNonFatalErrorsCheckEnabled() {
    // Defaults to true when the key is absent or null, so the check is only turned off by an
    // explicit false.
    return nonFatalErrorsCheckEnabled != null ? nonFatalErrorsCheckEnabled : true;
  }

}
