/*
 * Maps an institution's configuration JSON onto nested plain objects, most of them a flag, a URL
 * or a LocalizationLabel under one JSON key. Callers walk chains such as
 * getApx().getAuthentication().getTotp().isEnabled(), and because each level starts as a default
 * instance, a missing section reads as false or null at the leaf instead of failing part way down.
 * Getters return the stored objects themselves, so a change made through a setter, such as
 * SuppressAchId.setEnabled, is seen by every later reader of this configuration. Only a few
 * getters do work: the error-code lookup, the defaulted balance flag, the comma split of React
 * Native features and the two URL parsers.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Configuration model filled from JSON, with field names taken from the SerializedName annotations. Most
 * nested sections start as empty instances, so a key the payload leaves out still gives a non-null
 * object with default values rather than a null.
 */
public class FISpecificConfiguration implements FIConfiguration {

  /**
   * Shared log tag; the static nested SecondaryDisclosure and AdaptiveConversion classes log under
   * this outer tag when their URL fails to parse.
   */
  private static final String TAG = "FISpecificConfiguration";
  /**
   * Has no initializer, so it stays null when the payload leaves out messageOfTheDay, and
   * getMessageOfTheDay passes that null on.
   */
  @SerializedName("messageOfTheDay")
  private String mMessageOfTheDay;
  /**
   * Boxed rather than primitive so that a missing key stays null and can be told apart from an
   * explicit false; shouldShowAvailableBalanceEmphasized turns that null into true.
   */
  @SerializedName("showAvailableBalanceEmphasized")
  private Boolean mShowAvailableBalanceEmphasized;
  /**
   * Phone and email carry no SerializedName annotation, so they are set through setPhone and setEmail rather
   * than read under a JSON key.
   */
  private Phone phone = new Phone();
  private Email email = new Email();
  @SerializedName("website")
  private Website website = new Website();
  @SerializedName("mfa")
  private MFA mfa = new MFA();
  @SerializedName("privacyPolicy")
  private PrivacyPolicy privacyPolicy = new PrivacyPolicy();
  @SerializedName("mobileRegistration")
  private MobileRegistration mobileRegistration = new MobileRegistration();
  @SerializedName("adaptiveConversion")
  private AdaptiveConversion adaptiveConversion = new AdaptiveConversion();
  @SerializedName("appRatings")
  private AppRatings appRatings = new AppRatings();
  @SerializedName("secondaryDisclosure")
  private SecondaryDisclosure secondaryDisclosure = new SecondaryDisclosure();
  @SerializedName("quickBalance")
  private QuickBalance quickBalance = new QuickBalance();
  @SerializedName("security")
  private Security security = new Security();
  @SerializedName("androidFingerprint")
  private FingerPrint fingerPrint = new FingerPrint();
  @SerializedName("credentialRecovery")
  private CredentialRecovery mCredentialRecovery = new CredentialRecovery();
  /**
   * Error code to localized message, filled from the errorCodeMessages object and read only
   * through getErrorMessage.
   */
  @SerializedName("errorCodeMessages")
  private Map<String, LocalizationLabel> mErrorCodeMessages =
      new HashMap<String, LocalizationLabel>();
  @SerializedName("apx")
  private APX mApx = new APX();
  @SerializedName("stepUpAuth")
  private StepUpAuth mStepUpAuth = new StepUpAuth();
  @SerializedName("lastLoginMessageLabel")
  private LocalizationLabel mLastLoginMessageLabel = new LocalizationLabel();
  @SerializedName("locations")
  private Locations locations = new Locations();
  @SerializedName("universalControls")
  private UniversalControls universalControls = new UniversalControls();
  @SerializedName("reactNative")
  private ReactNative reactNative = new ReactNative();
  @SerializedName("alerts")
  private Alerts mAlerts = new Alerts();
  @SerializedName("commHub")
  private CommHub mCommHub = new CommHub();
  @SerializedName("accountSummary")
  private AccountSummary mAccountSummary = new AccountSummary();
  @SerializedName("account")
  private MicrAccount mMicrAccount = new MicrAccount();
  @SerializedName("epoxy")
  private EpoxyCBSConfiguration epoxyCBSConfiguration = new EpoxyCBSConfiguration();

  public AccountSummary getAccountSummary() {
    return mAccountSummary;
  }

  public AdaptiveConversion getAdaptiveConversion() {
    return adaptiveConversion;
  }

  public Alerts getAlerts() {
    return mAlerts;
  }

  public AppRatings getAppRatings() {
    return appRatings;
  }

  public APX getApx() {
    return mApx;
  }

  public CommHub getCommHub() {
    return mCommHub;
  }

  public CredentialRecovery getCredentialRecovery() {
    return mCredentialRecovery;
  }

  /**
   * get email.
   *
   * @return email
   */
  public Email getEmail() {
    return email;
  }

  public EpoxyCBSConfiguration getEpoxyCBSConfiguration() {
    return epoxyCBSConfiguration;
  }

  /**
   * The map is checked for null before containsKey, so a null map gives null instead of an
   * exception; an unknown code also gives null, and so does a code the payload maps to null, so
   * callers need a null check in every case.
   */
  public LocalizationLabel getErrorMessage(String errorCode) {
    return mErrorCodeMessages != null && mErrorCodeMessages.containsKey(errorCode) ?
        mErrorCodeMessages.get(errorCode) : null;
  }

  public FingerPrint getFingerPrint() {
    return fingerPrint;
  }

  public LocalizationLabel getLastLoginMessageLabel() {
    return mLastLoginMessageLabel;
  }

  public Locations getLocations() {
    return locations;
  }

  public String getMessageOfTheDay() {
    return mMessageOfTheDay;
  }

  public MFA getMfa() {
    return mfa;
  }

  public MicrAccount getMicrAccount() {
    return mMicrAccount;
  }

  public MobileRegistration getMobileRegistration() {
    return mobileRegistration;
  }

  /**
   * get phone.
   *
   * @return phone
   */
  public Phone getPhone() {
    return phone;
  }

  public PrivacyPolicy getPrivacyPolicy() {
    return privacyPolicy;
  }

  public QuickBalance getQuickBalance() {
    return quickBalance;
  }

  public ReactNative getReactNative() {
    return reactNative;
  }

  public SecondaryDisclosure getSecondaryDisclosure() {
    return secondaryDisclosure;
  }

  public Security getSecurity() {
    return security;
  }

  public StepUpAuth getStepUpAuth() {
    return mStepUpAuth;
  }

  public UniversalControls getUniversalControls() {
    return universalControls;
  }

  public Website getWebsite() {
    return website;
  }


  /**
   * set email.
   *
   * @param email1 email
   */
  public void setEmail(Email email1) {
    this.email = email1;
  }

  /**
   * set phone.
   *
   * @param phone1 phone
   */
  public void setPhone(Phone phone1) {
    this.phone = phone1;
  }

  /**
   * Defaults to true: with no showAvailableBalanceEmphasized key this returns true, with false it
   * returns false, and with true it returns true, so only an explicit false turns the emphasis
   * off.
   */
  public Boolean shouldShowAvailableBalanceEmphasized() {
      return mShowAvailableBalanceEmphasized != null ? mShowAvailableBalanceEmphasized : true;
  }
  /**
   * Read from quickBalance.disclaimer; its label starts as an empty LocalizationLabel, so
   * getQBDisclaimerLabel does not return null when the disclaimer block has no label.
   */
  public static class QBDisclaimer {

    @SerializedName("label")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getQBDisclaimerLabel() {
      return label;
    }

  }

  public static class QBWidget {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

  }

  /**
   * Holds the apx.authentication section, where the outer enabled flag and the nested totp.enabled
   * flag are parsed separately, so TOTP can read as enabled while authentication does not; callers
   * that need both must check both.
   */
  public static class APX {

    @SerializedName("authentication")
    private Authentication authentication = new Authentication();

    public Authentication getAuthentication() {
      return authentication;
    }

    public static class Authentication {

      @SerializedName("totp")
      private TOTP totp = new TOTP();
      @SerializedName("enabled")
      private boolean mEnabled;

      public TOTP getTotp() {
        return totp;
      }

      public boolean isEnabled() {
        return mEnabled;
      }

      public static class TOTP {

        @SerializedName("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
          return mEnabled;
        }
      }
    }
  }

  /**
   * Reads account-summary options; the nested SuppressAchId object comes from
   * accountSummary.suppressAchId.enabled and is false when absent.
   */
  public static class AccountSummary {

    @SerializedName("suppressAchId")
    private SuppressAchId mSuppressAchId = new SuppressAchId();

    public SuppressAchId getSuppressAchId() {
      return mSuppressAchId;
    }

    public static class SuppressAchId {

      @SerializedName("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }

      /**
       * Changes the object held by this configuration itself, so the new value is what every later
       * caller of getAccountSummary().getSuppressAchId() sees.
       */
      public void setEnabled(boolean enabled) {
        this.enabled = enabled;
      }
    }
  }

  public static class AppRatings {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

  }

  /**
   * Follows alerts.tpv.retail.enabled; each level defaults to an instance, so a missing branch
   * reads as disabled.
   */
  public static class Alerts {

    @SerializedName("tpv")
    private TPVAlerts mTpvAlerts = new TPVAlerts();

    public TPVAlerts getTPVAlerts() {
      return mTpvAlerts;
    }

    public static class TPVAlerts {

      @SerializedName("retail")
      private Retail mRetail = new Retail();

      public Retail getRetail() {
        return mRetail;
      }

      public static class Retail {

        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
          return enabled;
        }
      }
    }
  }

  /**
   * Separate enabled flags for the cma and bma keys; neither depends on the other.
   */
  public static class CommHub {

    @SerializedName("cma")
    private CMA mCma = new CMA();

    @SerializedName("bma")
    private BMA mBma = new BMA();

    public BMA getBMA() {
      return mBma;
    }

    public CMA getCMA() {
      return mCma;
    }

    public static class BMA {

      @SerializedName("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }
    }

    public static class CMA {

      @SerializedName("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }
    }
  }

  /**
   * url has no default, so getUrl returns null when the key is missing even if enabled is true.
   */
  public static class CredentialRecovery {

    @SerializedName("enabled")
    private boolean mEnabled;
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
      return mUrl;
    }

    public boolean isEnabled() {
      return mEnabled;
    }
  }

  /**
   * Not read under a JSON key; its address and label are filled through setAddress and setLabel.
   */
  public static class Email {

    private String address;
    private LocalizationLabel label = new LocalizationLabel();

    /**
     * get email address.
     *
     * @return string
     */
    public String getAddress() {
      return address;
    }

    public LocalizationLabel getLabel() {
      return label;
    }

    /**
     * return validity.
     *
     * @return boolean
     */
    public boolean isValid() {
      // TextUtils.isEmpty only checks for null or zero length, so an address of a single space
      // counts as valid while null and an empty string do not.
      return !TextUtils.isEmpty(address);
    }

    public void setAddress(String address1) {
      this.address = address1;
    }

    public void setLabel(LocalizationLabel label1) {
      this.label = label1;
    }
  }

  /**
   * Read from the androidFingerprint.aboutLabel key, not from a key named after the class.
   */
  public static class FingerPrint {

    @SerializedName("aboutLabel")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }
  }

  /**
   * Follows locations.wave2.client.enabled, which is false when any level is missing.
   */
  public static class Locations {

    @SerializedName("wave2")
    private Wave2 wave2 = new Wave2();

    public Wave2 getWave2() {
      return wave2;
    }

    public static class Wave2 {

      @SerializedName("client")
      private Client mClient = new Client();

      public Client getClient() {
        return mClient;
      }

      public static class Client {

        @SerializedName("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
          return mEnabled;
        }
      }
    }
  }

  /**
   * The field is package-private, so code in this package can replace the TermsAndConditions
   * object directly, not only read it through the getter.
   */
  public static class MFA {

    @SerializedName("termsAndConditions")
    TermsAndConditions termsAndConditions = new TermsAndConditions();

    public TermsAndConditions getTermsAndConditions() {
      return termsAndConditions;
    }

    public static class TermsAndConditions {

      @SerializedName("url")
      private String url;

      public String getUrl() {
        return url;
      }
    }
  }

  /**
   * Reads the account.showMICR.enabled flag; ShowMICR has a setter with the same shared-object
   * effect as SuppressAchId.
   */
  public static class MicrAccount {

    @SerializedName("showMICR")
    private ShowMICR mShowMICR = new ShowMICR();

    public ShowMICR getShowMICR() {
      return mShowMICR;
    }

    public static class ShowMICR {

      @SerializedName("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }

      public void setEnabled(boolean enabled) {
        this.enabled = enabled;
      }
    }
  }

  public static class MobileRegistration {

    @SerializedName("url")
    private String url;

    public String getUrl() {
      return url;
    }

  }

  public static class PrivacyPolicy {

    @SerializedName("url")
    private String url;
    @SerializedName("label")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }

    public String getUrl() {
      return url;
    }
  }

  /**
   * Filled through setPhoneNumber and setLabel rather than from JSON.
   */
  public static class Phone {

    private String phoneNumber;
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }

    public String getPhoneNumber() {
      return phoneNumber;
    }

    /**
     * return validity.
     *
     * @return boolean
     */
    public boolean isValid() {
      // Same rule as Email.isValid: null or a zero-length number is invalid, and any other string,
      // blank ones included, is valid.
      return !TextUtils.isEmpty(phoneNumber);
    }

    public void setLabel(LocalizationLabel label1) {
      this.label = label1;
    }

    public void setPhoneNumber(String phoneNumber1) {
      this.phoneNumber = phoneNumber1;
    }
  }

  /**
   * Read from quickBalance.transactions.enabled and reported as isTransactionsEnabled.
   */
  public static class QBTransaction {

    @SerializedName("enabled")
    private boolean tEnabled;

    public boolean isTransactionsEnabled() {
      return tEnabled;
    }
  }

  /**
   * The top-level enabled flag is parsed separately from the transactions and widget flags, so a
   * widget or transaction flag can be true while quick balance itself is false; callers decide how
   * to combine them.
   */
  public static class QuickBalance {

    @SerializedName("enabled")
    private boolean qbEnabled;
    @SerializedName("transactions")
    QBTransaction qbTransaction = new QBTransaction();
    @SerializedName("disclaimer")
    QBDisclaimer qbDisclaimer = new QBDisclaimer();
    @SerializedName("widget")
    QBWidget qbwidget = new QBWidget();


    public QBDisclaimer getQuickBalanceDisclaimer() {
      return qbDisclaimer;
    }

    public QBTransaction getQuickBalanceTransaction() {
      return qbTransaction;
    }

    public QBWidget getQuickBalanceWidget() {
      return qbwidget;
    }

    public boolean isQuickBalanceEnabled() {
      return qbEnabled;
    }
  }

  public static class ReactNative {

    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("features")
    private String features;

    /**
     * Splits the raw string on commas with no trimming: "a,b" gives ["a","b"], "a, b" gives ["a","
     * b"], "a,b," drops the trailing empty piece to give ["a","b"], and "" gives one empty string;
     * a missing key returns null, not an empty array.
     */
    public String[] getFeatures() {
      if (features != null) {
        return features.split(",");
      }

      return null;
    }

    public boolean isEnabled() {
      return enabled;
    }

  }

  public static class SecondaryDisclosure {

    @SerializedName("url")
    private String mUrl;

    /**
     * Builds a new URL on every call; if the string is malformed, the exception message is logged
     * under TAG and null is returned, so callers must handle null.
     */
    public URL getUrl() {
      URL url;
      try {
        url = new URL(mUrl);
      } catch (MalformedURLException e) {
        Utils.logDebug(TAG, e.getMessage());
        url = null;
      }

      return url;
    }
  }

  public static class AdaptiveConversion {

    @SerializedName("url")
    private String mUrl;

    /**
     * Parses its url the same way as SecondaryDisclosure.getUrl and also returns null on a
     * malformed string.
     */
    public URL getUrl() {
      URL url;
      try {
        url = new URL(mUrl);
      } catch (MalformedURLException e) {
        Utils.logDebug(TAG, e.getMessage());
        url = null;
      }

      return url;
    }
  }

  public static class Security {

    @SerializedName("compromisedDeviceWarningLabel")
    private LocalizationLabel compromisedDeviceWarningLabel = new LocalizationLabel();

    public LocalizationLabel getCompromisedDeviceWarningLabel() {
      return compromisedDeviceWarningLabel;
    }

    @SerializedName("oauth")
    private Oauth oauth = new Oauth();

    public Oauth getOauth() {
      return oauth;
    }

    /**
     * Unlike the other sections, sha256 has no default instance, so getSha256 returns null when
     * oauth.sha256 is absent and a chained isEnabled call needs a null check first.
     */
    public static class Oauth {

      @SerializedName("sha256")
      private SHA256 sha256;

      public SHA256 getSha256() {
        return sha256;
      }

      public static class SHA256 {

        @SerializedName("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
          return mEnabled;
        }
      }
    }
  }

  public static class StepUpAuth {

    @SerializedName("riskAdvice")
    private RiskAdvice riskAdvice = new RiskAdvice();

    public RiskAdvice getRiskAdvice() {
      return riskAdvice;
    }

    /**
     * The deny key fills errorMessage, which defaults to an empty LocalizationLabel.
     */
    public static class RiskAdvice {

      @SerializedName("deny")
      LocalizationLabel errorMessage = new LocalizationLabel();

      public LocalizationLabel getErrorMessage() {
        return errorMessage;
      }
    }
  }

  public static class UniversalControls {

    @SerializedName("loginConfig")
    private LoginConfig loginConfig = new LoginConfig();

    public LoginConfig getLoginConfig() {
      return loginConfig;
    }

    public static class LoginConfig {

      @SerializedName("enabled")
      private boolean mEnabled;

      public boolean isEnabled() {
        return mEnabled;
      }
    }

  }

  /**
   * queryParameters is kept as the raw string and is not joined to url here; whoever builds the
   * final link combines them.
   */
  public static class Website {

    @SerializedName("queryParameters")
    private String queryParameters;
    @SerializedName("url")
    private String url;
    @SerializedName("label")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }

    public String getQueryParameters() {
      return queryParameters;
    }

    public String getUrl() {
      return url;
    }
  }

}
