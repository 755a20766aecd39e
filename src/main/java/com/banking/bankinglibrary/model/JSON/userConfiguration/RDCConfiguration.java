/*
 * Holds the RDC feature settings that Gson reads from JSON, including a nested accountMap whose
 * Alvetec entry carries business and retail account maps as JSON strings. Alvetec.getRdcAccountMap
 * parses one of those strings on every call and picks which one from the AppSession TIN flag, so
 * its result depends on session state at call time. The constructor creates depositHistory so that
 * it is non-null when its key is absent, while accountMap and accountTypes stay null unless
 * present.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import app.data.AppSession;

import com.google.gson.annotations.SerializedName;

public class RDCConfiguration implements FeatureConfiguration {
  @SerializedName("accountMap")
  private AccountMap accountMap;
  /**
   * Kept as a boxed Boolean so that a missing key reads as null instead of failing;
   * isMultiCheckEnabled folds null into false.
   */
  @SerializedName("newAlvetecMultiCheckEnabled")
  private Boolean isMultiCheckEnabled;
  @SerializedName("depositHistory")
  private DepositHistory depositHistory;
  @SerializedName("accountTypes")
  private List accountTypes;
  @SerializedName("successMessage")
  private LocalizationLabel successMessage = new LocalizationLabel();
  @SerializedName("endorsementInstructions")
  private LocalizationLabel endorsementInstructions = new LocalizationLabel();

  public RDCConfiguration() {
    depositHistory = new DepositHistory();
  }

  public AccountMap getAccountMap() {
    return accountMap;
  }

  public List getAccountTypes() {
    return accountTypes;
  }

  public DepositHistory getDepositHistory() {
    return depositHistory;
  }

  public LocalizationLabel getEndorsementInstructions() {
    return endorsementInstructions;
  }

  public LocalizationLabel getSuccessMessage() {
    return successMessage;
  }

  /**
   * Returns true only when the JSON value is true; both null (key absent) and false give false.
   */
  public boolean isMultiCheckEnabled() {
    return isMultiCheckEnabled != null && isMultiCheckEnabled;
  }

  /**
   * Holds two account maps, each stored as a raw JSON string rather than a nested object, and
   * parsed only on request.
   */
  public static class Alvetec {
    @SerializedName("business")
    private String business;
    @SerializedName("retail")
    private String retail;

    // Parses the business or retail account map JSON, depending on the session type
    public HashMap<String, String> getRdcAccountMap() {
      // A new Gson instance parses the string again on each call, so every call returns a freshly
      // built map.
      Gson gson = new Gson();
      // Only the branch that matches the session is used, with no fallback to the other map. For
      // example, with TIN enabled, business null and retail set, the method returns null.
      if (AppSession.getInstance().isTinEnabled()) {
        if (business != null) {
          return gson.fromJson(business, HashMap.class);
        }
      } else {
        if (retail != null) {
          return gson.fromJson(retail, HashMap.class);
        }
      }
      return null;
    }

  }

  public static class AccountMap {
    @SerializedName("alvetec")
    private Alvetec alvetec;

    public Alvetec getAlvetec() {
      return alvetec;
    }

  }

  /**
   * shutOffSwitch has no SerializedName annotation, so it keeps its default of false unless it is set by
   * other means.
   */
  public static class DepositHistory {
    boolean shutOffSwitch;

    public boolean isShutOffSwitch() {
      return shutOffSwitch;
    }
  }
}
