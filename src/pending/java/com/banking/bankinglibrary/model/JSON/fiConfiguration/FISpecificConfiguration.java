package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import zh.c_2;

/**
 * Configuration model filled from JSON, with field names taken from the c_2 annotations. Most
 * nested sections start as empty instances, so a key the payload leaves out still gives a non-null
 * object with default values rather than a null.
 */
public class FISpecificConfiguration implements FIConfiguration {

  private static final String TAG = "FISpecificConfiguration";
  @c_2("messageOfTheDay")
  private String mMessageOfTheDay;
  @c_2("showAvailableBalanceEmphasized")
  private Boolean mShowAvailableBalanceEmphasized;
  /**
   * Phone and email carry no c_2 annotation, so they are set through setPhone and setEmail rather
   * than read under a JSON key.
   */
  private Phone phone = new Phone();
  private Email email = new Email();
  @c_2("website")
  private Website website = new Website();
  @c_2("mfa")
  private MFA mfa = new MFA();
  @c_2("privacyPolicy")
  private PrivacyPolicy privacyPolicy = new PrivacyPolicy();
  @c_2("mobileRegistration")
  private MobileRegistration mobileRegistration = new MobileRegistration();
  @c_2("adaptiveConversion")
  private AdaptiveConversion adaptiveConversion = new AdaptiveConversion();
  @c_2("appRatings")
  private AppRatings appRatings = new AppRatings();
  @c_2("secondaryDisclosure")
  private SecondaryDisclosure secondaryDisclosure = new SecondaryDisclosure();
  @c_2("quickBalance")
  private QuickBalance quickBalance = new QuickBalance();
  @c_2("security")
  private Security security = new Security();
  @c_2("androidFingerprint")
  private FingerPrint fingerPrint = new FingerPrint();
  @c_2("credentialRecovery")
  private CredentialRecovery mCredentialRecovery = new CredentialRecovery();
  @c_2("errorCodeMessages")
  private Map<String, LocalizationLabel> mErrorCodeMessages =
      new HashMap<String, LocalizationLabel>();
  @c_2("apx")
  private APX mApx = new APX();
  @c_2("stepUpAuth")
  private StepUpAuth mStepUpAuth = new StepUpAuth();
  @c_2("lastLoginMessageLabel")
  private LocalizationLabel mLastLoginMessageLabel = new LocalizationLabel();
  @c_2("locations")
  private Locations locations = new Locations();
  @c_2("universalControls")
  private UniversalControls universalControls = new UniversalControls();
  @c_2("reactNative")
  private ReactNative reactNative = new ReactNative();
  @c_2("alerts")
  private Alerts mAlerts = new Alerts();
  @c_2("commHub")
  private CommHub mCommHub = new CommHub();
  @c_2("accountSummary")
  private AccountSummary mAccountSummary = new AccountSummary();
  @c_2("account")
  private MicrAccount mMicrAccount = new MicrAccount();
  @c_2("epoxy")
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
   * Returns null when the code is unknown or the map is null. A key present with a null value also
   * returns null.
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
   * Defaults to true when the key is absent or null, so emphasis is only turned off by an explicit
   * false.
   */
  public Boolean shouldShowAvailableBalanceEmphasized() {
      return mShowAvailableBalanceEmphasized != null ? mShowAvailableBalanceEmphasized : true;
  }
  public static class QBDisclaimer {

    @c_2("label")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getQBDisclaimerLabel() {
      return label;
    }

  }

  public static class QBWidget {

    @c_2("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

  }

  public static class APX {

    @c_2("authentication")
    private Authentication authentication = new Authentication();

    public Authentication getAuthentication() {
      return authentication;
    }

    public static class Authentication {

      @c_2("totp")
      private TOTP totp = new TOTP();
      @c_2("enabled")
      private boolean mEnabled;

      public TOTP getTotp() {
        return totp;
      }

      public boolean isEnabled() {
        return mEnabled;
      }

      public static class TOTP {

        @c_2("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
          return mEnabled;
        }
      }
    }
  }

  /**
   * Sections with a setter (SuppressAchId, ShowMICR) can be changed at runtime after parsing. The
   * other flags are read-only and default to false when absent.
   */
  public static class AccountSummary {

    @c_2("suppressAchId")
    private SuppressAchId mSuppressAchId = new SuppressAchId();

    public SuppressAchId getSuppressAchId() {
      return mSuppressAchId;
    }

    public static class SuppressAchId {

      @c_2("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }

      public void setEnabled(boolean enabled) {
        this.enabled = enabled;
      }
    }
  }

  public static class AppRatings {

    @c_2("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

  }

  public static class Alerts {

    @c_2("tpv")
    private TPVAlerts mTpvAlerts = new TPVAlerts();

    public TPVAlerts getTPVAlerts() {
      return mTpvAlerts;
    }

    public static class TPVAlerts {

      @c_2("retail")
      private Retail mRetail = new Retail();

      public Retail getRetail() {
        return mRetail;
      }

      public static class Retail {

        @c_2("enabled")
        private boolean enabled;

        public boolean isEnabled() {
          return enabled;
        }
      }
    }
  }

  public static class CommHub {

    @c_2("cma")
    private CMA mCma = new CMA();

    @c_2("bma")
    private BMA mBma = new BMA();

    public BMA getBMA() {
      return mBma;
    }

    public CMA getCMA() {
      return mCma;
    }

    public static class BMA {

      @c_2("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }
    }

    public static class CMA {

      @c_2("enabled")
      private boolean enabled;

      public boolean isEnabled() {
        return enabled;
      }
    }
  }

  public static class CredentialRecovery {

    @c_2("enabled")
    private boolean mEnabled;
    @c_2("url")
    private String mUrl;

    public String getUrl() {
      return mUrl;
    }

    public boolean isEnabled() {
      return mEnabled;
    }
  }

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
      // Null and empty both count as invalid; a blank string of spaces still counts as valid.
      return !TextUtils.isEmpty(address);
    }

    public void setAddress(String address1) {
      this.address = address1;
    }

    public void setLabel(LocalizationLabel label1) {
      this.label = label1;
    }
  }

  public static class FingerPrint {

    @c_2("aboutLabel")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }
  }

  public static class Locations {

    @c_2("wave2")
    private Wave2 wave2 = new Wave2();

    public Wave2 getWave2() {
      return wave2;
    }

    public static class Wave2 {

      @c_2("client")
      private Client mClient = new Client();

      public Client getClient() {
        return mClient;
      }

      public static class Client {

        @c_2("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
          return mEnabled;
        }
      }
    }
  }

  public static class MFA {

    @c_2("termsAndConditions")
    TermsAndConditions termsAndConditions = new TermsAndConditions();

    public TermsAndConditions getTermsAndConditions() {
      return termsAndConditions;
    }

    public static class TermsAndConditions {

      @c_2("url")
      private String url;

      public String getUrl() {
        return url;
      }
    }
  }

  public static class MicrAccount {

    @c_2("showMICR")
    private ShowMICR mShowMICR = new ShowMICR();

    public ShowMICR getShowMICR() {
      return mShowMICR;
    }

    public static class ShowMICR {

      @c_2("enabled")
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

    @c_2("url")
    private String url;

    public String getUrl() {
      return url;
    }

  }

  public static class PrivacyPolicy {

    @c_2("url")
    private String url;
    @c_2("label")
    private LocalizationLabel label = new LocalizationLabel();

    public LocalizationLabel getLabel() {
      return label;
    }

    public String getUrl() {
      return url;
    }
  }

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
      // Same rule as Email.isValid: null or "" is invalid, whitespace is not.
      return !TextUtils.isEmpty(phoneNumber);
    }

    public void setLabel(LocalizationLabel label1) {
      this.label = label1;
    }

    public void setPhoneNumber(String phoneNumber1) {
      this.phoneNumber = phoneNumber1;
    }
  }

  public static class QBTransaction {

    @c_2("enabled")
    private boolean tEnabled;

    public boolean isTransactionsEnabled() {
      return tEnabled;
    }
  }

  public static class QuickBalance {

    @c_2("enabled")
    private boolean qbEnabled;
    @c_2("transactions")
    QBTransaction qbTransaction = new QBTransaction();
    @c_2("disclaimer")
    QBDisclaimer qbDisclaimer = new QBDisclaimer();
    @c_2("widget")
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

    @c_2("enabled")
    private boolean enabled;
    @c_2("features")
    private String features;

    /**
     * Splits the raw string on commas with no trimming, so "a, b" gives "a" and " b". A missing
     * value gives null, not an empty array; split drops trailing empty entries.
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

    @c_2("url")
    private String mUrl;

    /**
     * Builds a new URL on each call. A malformed value is logged and gives null. A null mUrl also
     * ends in the catch, because new URL(null) throws MalformedURLException.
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

    @c_2("url")
    private String mUrl;

    /**
     * Same rules as SecondaryDisclosure.getUrl: a malformed or null value is logged and gives
     * null.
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

    @c_2("compromisedDeviceWarningLabel")
    private LocalizationLabel compromisedDeviceWarningLabel = new LocalizationLabel();

    public LocalizationLabel getCompromisedDeviceWarningLabel() {
      return compromisedDeviceWarningLabel;
    }

    @c_2("oauth")
    private Oauth oauth = new Oauth();

    public Oauth getOauth() {
      return oauth;
    }

    public static class Oauth {

      /**
       * Unlike the other sections there is no default instance here, so getSha256 returns null
       * when the key is absent. Callers must check for null before calling isEnabled.
       */
      @c_2("sha256")
      private SHA256 sha256;

      public SHA256 getSha256() {
        return sha256;
      }

      public static class SHA256 {

        @c_2("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
          return mEnabled;
        }
      }
    }
  }

  public static class StepUpAuth {

    @c_2("riskAdvice")
    private RiskAdvice riskAdvice = new RiskAdvice();

    public RiskAdvice getRiskAdvice() {
      return riskAdvice;
    }

    public static class RiskAdvice {

      /**
       * The JSON key is "deny", but the getter exposes it as an error message.
       */
      @c_2("deny")
      LocalizationLabel errorMessage = new LocalizationLabel();

      public LocalizationLabel getErrorMessage() {
        return errorMessage;
      }
    }
  }

  public static class UniversalControls {

    @c_2("loginConfig")
    private LoginConfig loginConfig = new LoginConfig();

    public LoginConfig getLoginConfig() {
      return loginConfig;
    }

    public static class LoginConfig {

      @c_2("enabled")
      private boolean mEnabled;

      public boolean isEnabled() {
        return mEnabled;
      }
    }

  }

  public static class Website {

    /**
     * Kept as a raw string; it is not parsed or joined to url here.
     */
    @c_2("queryParameters")
    private String queryParameters;
    @c_2("url")
    private String url;
    @c_2("label")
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
