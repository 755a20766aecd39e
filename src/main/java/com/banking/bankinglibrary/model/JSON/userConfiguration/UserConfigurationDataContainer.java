/*
 * Holds the per-user configuration that Gson fills from a JSON object, with one field per
 * top-level section, and hands the sections out through getters. The constructor gives every
 * object-valued section a default, so sections absent from the JSON read as empty configurations
 * rather than null. Two interface hooks finish the object. intercept parses the raw "navigation"
 * object with its own Gson into mNavigation. postDeSerialization copies the "profileStatus" list
 * into the profile status configuration and stores two APX authentication flags in shared
 * preferences. Several string and boolean getters read straight through the APX authentication
 * section.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import app.navigation.NavigationHelper;

import com.google.gson.reflect.TypeToken;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import app.support.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Implements both PostConversionAdapterFactory interfaces so it takes part in that factory's
 * post-conversion steps: intercept with the raw JSON, and postDeSerialization.
 */
public class UserConfigurationDataContainer extends BaseDataContainer
    implements PostConversionAdapterFactory.IPostConvertible, PostConversionAdapterFactory.Interceptor {

  @SerializedName("settings")
  private SettingsConfiguration mSettingsConfiguration;

  @SerializedName("apigee")
  private ApigeeConfiguration apiGee;

  @SerializedName("mobileCash")
  private MobileCashConfiguration mobileCash;

  @SerializedName("quickLinks")
  private QuickLinksConfiguration mQuickLinksConfiguration;

  /**
   * Carries no SerializedName and is not read from a "profileStatus" key; it gets its statuses in
   * postDeSerialization from mProfileStatuses.
   */
  private ProfileStatusConfiguration mProfileStatusConfiguration;

  /**
   * Not bound to the "navigation" key by annotation. intercept replaces it with a Navigation
   * parsed from that key, and the constructor's empty Navigation stays when the key is absent or
   * null.
   */
  private Navigation mNavigation;

  @SerializedName("profileStatus")
  private List<ProfileStatus> mProfileStatuses;

  @SerializedName("templatecard")
  private TemplateCardConfiguration templateCards;

  @SerializedName("login")
  private SecureLoginImageConfiguration login;

  @SerializedName("branding")
  private BrandingConfiguration branding;

  @SerializedName("alerts")
  private AlertsConfiguration alerts;

  @SerializedName("accounts")
  private AccountsConfiguration accounts;

  @SerializedName("p2p")
  private P2PConfiguration p2p;

  @SerializedName("crossSell")
  private CrossSellConfiguration crossSell;

  @SerializedName("rdc")
  private RDCConfiguration rdc;

  @SerializedName("billPay")
  private BillPayConfiguration billPay;

  @SerializedName("jhapaycenter")
  private JHAConfiguration jhaConfiguration;

  @SerializedName("pridaliaZelle")
  private PridaliaZelleConfiguration pridaliaZelleConfiguration;

  @SerializedName("transfer")
  private TransferConfiguration transfer;

  /**
   * The boolean flags are primitives not set in the constructor, so any flag missing from the JSON
   * reads as false.
   */
  @SerializedName("touchIdAuthenticationEnabled")
  private boolean touchIdAuthenticationEnabled;

  @SerializedName("mobileAccessEnabled")
  private boolean mobileAccessEnabled;

  @SerializedName("fiVipTokenEnabled")
  private boolean fiVipTokenEnabled;

  /**
   * The only non-primitive field left without a default, so it is null when "fiBaseUrl" is absent.
   */
  @SerializedName("fiBaseUrl")
  private String fiBaseUrl;

  @SerializedName("apx")
  private APXConfiguration mApxConfiguration;

  @SerializedName("epoxy")
  private EpoxyCBSConfiguration epoxyCBSConfiguration;

  @SerializedName("segmint")
  private SegmintConfiguration segmintConfiguration;

  @SerializedName("accountPreferences")
  private AccountPreferencesConfiguration accountPreferences;

  @SerializedName("userSupportOptionsEnabled")
  private boolean userSupportOptionsEnabled;

  @SerializedName("popio")
  private PopIOConfiguration popIOConfiguration;

  @SerializedName("modernUI")
  private ModernEnrollmentConfiguration modernEnrollmentConfig;

  @SerializedName("crossTinTransferEnabled")
  private boolean crossTinTransferEnabled;

  /**
   * Gson uses a no-argument constructor when one exists, and fields missing from the JSON keep the
   * values set here. So the section getters return these empty instances for absent sections.
   */
  public UserConfigurationDataContainer() {
    rdc = new RDCConfiguration();
    billPay = new BillPayConfiguration();

    jhaConfiguration = new JHAConfiguration();

    pridaliaZelleConfiguration = new PridaliaZelleConfiguration();

    transfer = new TransferConfiguration();

    crossSell = new CrossSellConfiguration();

    p2p = new P2PConfiguration();

    accounts = new AccountsConfiguration();

    branding = new BrandingConfiguration();

    alerts = new AlertsConfiguration();

    login = new SecureLoginImageConfiguration();

    templateCards = new TemplateCardConfiguration();

    mNavigation = new Navigation();

    mSettingsConfiguration = new SettingsConfiguration();

    apiGee = new ApigeeConfiguration();

    mobileCash = new MobileCashConfiguration();

    // Starts empty so that postDeSerialization hands an empty list, not null, to the profile
    // status configuration when "profileStatus" is missing.
    mProfileStatuses = new ArrayList<>();

    mQuickLinksConfiguration = new QuickLinksConfiguration();

    mProfileStatusConfiguration = new ProfileStatusConfiguration();

    mApxConfiguration = new APXConfiguration();

    epoxyCBSConfiguration = new EpoxyCBSConfiguration();

    segmintConfiguration = new SegmintConfiguration();

    accountPreferences = new AccountPreferencesConfiguration();

    popIOConfiguration = new PopIOConfiguration();

    modernEnrollmentConfig = new ModernEnrollmentConfiguration();
  }

  public AccountPreferencesConfiguration getAccountPreferences() {
    return accountPreferences;
  }

  public AccountsConfiguration getAccounts() {
    return accounts;
  }

  public AlertsConfiguration getAlerts() {
    return alerts;
  }

  public ApigeeConfiguration getApigee() {
    return apiGee;
  }

  public BillPayConfiguration getBillPay() {
    return billPay;
  }

  public BrandingConfiguration getBranding() {
    return branding;
  }

  public CrossSellConfiguration getCrossSell() {
    return crossSell;
  }

  public EpoxyCBSConfiguration getEpoxyCBSConfiguration() {
    return epoxyCBSConfiguration;
  }

  public String getFiBaseUrl() {
    return fiBaseUrl;
  }

  public PridaliaZelleConfiguration getPridaliaZelleConfiguration() {
    return pridaliaZelleConfiguration;
  }

  /**
   * Follows authentication, totp, prompt and appUrl with no null checks, so every section on that
   * path must be present or the call throws NullPointerException. The other APX getters below walk
   * their paths the same way.
   */
  public String getGoogleAuthenticatorUrl() {
    return mApxConfiguration.getAuthentication().getTotp().getPrompt().getAppUrl().getGoogleAuthenticator();
  }

  public JHAConfiguration getJHAConfiguration() {
    return jhaConfiguration;
  }

  public SecureLoginImageConfiguration getLoginImage() {
    return login;
  }

  public String getMicrosoftAuthenticatorUrl() {
    return mApxConfiguration.getAuthentication().getTotp().getPrompt().getAppUrl().getMicrosoftAuthenticator();
  }

  public MobileCashConfiguration getMobileCash() {
    return mobileCash;
  }

  public ModernEnrollmentConfiguration getModernEnrollmentConfig() {
    return modernEnrollmentConfig;
  }

  public Navigation getNavigation() {
    return mNavigation;
  }

  public P2PConfiguration getP2P() {
    return p2p;
  }

  public PopIOConfiguration getPopIOConfiguration() {
    return popIOConfiguration;
  }

  public ProfileStatusConfiguration getProfileStatusConfiguration() {
    return mProfileStatusConfiguration;
  }

  public QuickLinksConfiguration getQuickLinks() {
    return mQuickLinksConfiguration;
  }

  public RDCConfiguration getRdc() {
    return rdc;
  }

  public SegmintConfiguration getSegmintConfiguration() {
    return segmintConfiguration;
  }

  public SettingsConfiguration getSettingsConfiguration() {
    return mSettingsConfiguration;
  }

  /**
   * Shares the authentication and stepUpAuth path with the transfer variant below and differs only
   * in taking the SRT entry.
   */
  public String getStepUpAuthenticationSRTUrl() {
    return mApxConfiguration.getAuthentication().getStepUpAuth().getStepUpAuthSRT().getStepUpAuthPath();
  }

  public String getStepUpAuthenticationTransferUrl() {
    return mApxConfiguration.getAuthentication().getStepUpAuth().getStepUpAuthTransfer().getStepUpAuthPath();
  }

  public TemplateCardConfiguration getTemplateCardConfiguration() {
    return templateCards;
  }

  public String getTotpPromptUrl() {
    return mApxConfiguration.getAuthentication().getTotp().getPrompt().getTotpPromptPath();
  }

  public TransferConfiguration getTransfer() {
    return transfer;
  }

  @Override
  public <T> void intercept(T data, JsonElement rawJson) {
    // getAsJsonObject throws unless rawJson is a JSON object. data is cast to this class below, so
    // it must be a UserConfigurationDataContainer.
    if (rawJson.getAsJsonObject().has("navigation")) {
      JsonElement navigationJsonElement =
              rawJson.getAsJsonObject().get("navigation");

      // has() is also true for an explicit JSON null, so the value is checked here. A null
      // "navigation" leaves the current navigation unchanged.
      if (navigationJsonElement != null && !navigationJsonElement.isJsonNull()) {
        String navigationJson = navigationJsonElement.toString();
        // Navigation gets its own Gson with NavigationHelper's item and widget adapter factories
        // and a PostConversionAdapterFactory. The element is turned back into a JSON string and
        // parsed again with it.
        Gson navigationGson =
                new GsonBuilder().registerTypeAdapterFactory(NavigationHelper.itemAdapterFactory())
                        .registerTypeAdapterFactory(NavigationHelper.widgetAdapterFactory())
                        .registerTypeAdapterFactory(new PostConversionAdapterFactory())
                        .create();
        // The parsed result replaces the constructor's default Navigation through setNavigation.
        Navigation navigation = navigationGson.fromJson(navigationJson, new TypeToken<Navigation>() {
                }
                .getType());
        ((UserConfigurationDataContainer) data).setNavigation(navigation);
      }
    }
  }

  public boolean isCrossTinTransferEnabled() {
    return crossTinTransferEnabled;
  }

  public boolean isFiVipTokenEnabled() {
    return fiVipTokenEnabled;
  }

  public boolean isMobileAccessEnabled() {
    return mobileAccessEnabled;
  }

  public boolean isTotpPromptEnabled() {
    return mApxConfiguration.getAuthentication().getTotp().getPrompt().isEnabled();
  }

  public boolean isTouchIdAuthenticationEnabled() {
    return touchIdAuthenticationEnabled;
  }

  public boolean isUserSupportOptionsEnabled() {
    return userSupportOptionsEnabled;
  }

  @Override
  public void postDeSerialization() {
    // Copies the list read from "profileStatus" into the configuration; a missing key passes the
    // constructor's empty list.
    if (mProfileStatusConfiguration != null) {
      mProfileStatusConfiguration.setProfileStatuses(mProfileStatuses);
    }

    // The two APX flags are stored in shared preferences, presumably so code without this
    // container can read them. If the APX authentication section, or its totp part, is missing or
    // null, the matching flag is stored as false.
    boolean apxAuthenticationPresent =
        mApxConfiguration != null && mApxConfiguration.getAuthentication() != null;
    // Each call writes both keys, so a configuration without APX authentication writes false over
    // flags an earlier one set to true.
    SharedPrefsHelper.putBoolean("apxAuthenticationEnabled",
        apxAuthenticationPresent && mApxConfiguration.getAuthentication().isEnabled());
    SharedPrefsHelper.putBoolean("totpEnabled",
        apxAuthenticationPresent && mApxConfiguration.getAuthentication().getTotp() != null
            && mApxConfiguration.getAuthentication().getTotp().isEnabled());
  }

  public void setNavigation(Navigation navigation) {
    mNavigation = navigation;
  }
}
