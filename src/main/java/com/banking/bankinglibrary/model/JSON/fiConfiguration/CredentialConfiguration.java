/*
 * Holds the credential section of the FI configuration as Gson reads it: a user ID part with mask
 * settings, and a password part with length bounds, a temporary-password flag and a list of
 * pattern validators. Nested objects start as fresh instances, so callers get non-null parts when
 * a key is missing from the JSON. The validator list is the exception and stays null without a
 * "validators" key.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CredentialConfiguration implements FIConfiguration {

  /**
   * {@link UserIDConfiguration}
   */
  @SerializedName("userId")
  private UserIDConfiguration userId = new UserIDConfiguration();

  /**
   * {@link PasswordConfiguration}
   */
  @SerializedName("password")
  private PasswordConfiguration password = new PasswordConfiguration();

  public PasswordConfiguration getPassword() {
    return password;
  }

  public UserIDConfiguration getUserId() {
    return userId;
  }


  public static class PasswordConfiguration {
    @SerializedName("length")
    private Length length = new Length();

    @SerializedName("displayTemporaryPassword")
    private boolean displayTemporaryPassword = false;

    /**
     * This field has no initializer, so it is null rather than empty when the JSON has no
     * "validators" array, and callers must check it before iterating.
     */
    @SerializedName("validators")
    private List<PasswordValidator> passwordValidators;

    public Length getLength() {
      return length;
    }

    public List<PasswordValidator> getPasswordValidators() {
      return passwordValidators;
    }

    public boolean isDisplayTemporaryPassword() {
      return displayTemporaryPassword;
    }

    /**
     * Both bounds are plain ints, so a missing "maximum" or "minimum" key reads back as 0.
     */
    public static class Length {
      @SerializedName("maximum")
      private int maximumLength;
      @SerializedName("minimum")
      private int minimumLength;

      public int getMaximumLength() {
        return maximumLength;
      }

      public int getMinimumLength() {
        return minimumLength;
      }
    }

  }


  /**
   * Each validator pairs a pattern string with a LocalizationLabel, and both start as non-null
   * values when their keys are missing.
   */
  public static class PasswordValidator {

    @SerializedName("pattern")
    private String pattern = "";

    @SerializedName("label")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }

    public String getPattern() {
      return pattern;
    }
  }

  public static class UserIDConfiguration {

    @SerializedName("mask")
    private Mask mask = new Mask();


    public Mask getMask() {
      return mask;
    }
  }

  /**
   * When the JSON gives no values, the field initializers make the mask use "*", a length of 4 and
   * leading false.
   */
  public static class Mask {
    /**
     * character to be shown within the mask
     */
    @SerializedName("character")
    private String character = "*";

    /**
     * length of the mask
     */
    @SerializedName("length")
    private int length = 4;

    /**
     * true: leading mask, false: trailing mask
     */
    @SerializedName("leading")
    private boolean leading;

    public String getCharacter() {
      return character;
    }


    public boolean isLeading() {
      return leading;
    }

    public int getLength() {
      return length;
    }
  }
}
