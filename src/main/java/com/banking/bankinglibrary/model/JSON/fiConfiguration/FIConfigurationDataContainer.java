/*
 * Top-level model that Gson fills from the FI configuration JSON, one field per section key, each
 * starting as a new instance so a missing section still yields an object. Navigation is handled
 * differently: intercept receives the raw JSON element, parses its "navigation" subtree with a
 * separate Gson and stores it through setNavigation. After conversion, postDeSerialization scans
 * public navigation items for mailto and tel links and uses them to fill the fi email and phone.
 * The link scan only sees configured items once intercept has stored the parsed navigation; before
 * that it walks the default instance.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.net.Uri;

import app.navigation.NavigationHelper;

import com.google.gson.reflect.TypeToken;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BrandingConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Class to be updated with FI Specific Configurations <p> This class is filled in after reading
 * the fi configuration
 */

public class FIConfigurationDataContainer extends BaseDataContainer implements
    PostConversionAdapterFactory.IPostConvertible, PostConversionAdapterFactory.Interceptor {

  @SerializedName("credential")
  private CredentialConfiguration credential = new CredentialConfiguration();

  @SerializedName("fi")
  private FISpecificConfiguration fi = new FISpecificConfiguration();

  /* Login image or Logo on the login page */
  @SerializedName("login")
  private UnSecureLoginConfiguration login = new UnSecureLoginConfiguration();

  @SerializedName("demo")
  private DemoConfiguration demo = new DemoConfiguration();

  /**
   * The JSON key is "firstTimeLoginMigrationUrl", but it maps to a whole configuration object, so
   * the JSON value has to be an object rather than a URL string.
   */
  @SerializedName("firstTimeLoginMigrationUrl")
  private FirstTimeLoginMigrationConfiguration firstTimeLoginMigration
      = new FirstTimeLoginMigrationConfiguration();

  @SerializedName("apigee")
  private ApigeeConfig apigee = new ApigeeConfig();

  /**
   * Defaults to an empty list, so getLoginPageConfiguration returns null instead of failing when
   * "pages" is absent.
   */
  @SerializedName("pages")
  private List<LoginPageConfiguration> loginPageConfigurationList = new ArrayList<>();

  /**
   * Linear scan that returns the first entry whose page type equals LoginPageConfiguration's
   * TYPE_OF_PAGE. Later entries of the same type are ignored, and null comes back when none
   * matches.
   */
  public LoginPageConfiguration getLoginPageConfiguration() {
    for (LoginPageConfiguration configuration : loginPageConfigurationList) {
      if (configuration.getPageType().equals(LoginPageConfiguration.Companion.getTYPE_OF_PAGE())) {
        return configuration;
      }
    }
    return null;
  }

  @SerializedName("ibmTrusteer")
  private TasConfiguration tas = new TasConfiguration();

  @SerializedName("webView")
  private WebViewConfiguration webViewConfig = new WebViewConfiguration();

  @SerializedName("meltatec")
  private MeltaTecConfiguration meltaTecConfiguration = new MeltaTecConfiguration();

  @SerializedName("branding")
  private BrandingConfiguration branding = new BrandingConfiguration();

  @SerializedName("epoxyForBma")
  private EpoxyForBma epoxyForBma = new EpoxyForBma();

  /**
   * Carries no SerializedName; it is filled by intercept, which parses "navigation" with the navigation
   * adapters.
   */
  private Navigation mNavigation = new Navigation();
  @SerializedName("rdc")
  private UnsecureRDCConfig rdc = new UnsecureRDCConfig();

  @SerializedName("unauthorizedInstallationDetection")
  private UnauthorizedInstallationDetectionConfig unauthorizedInstallationDetectionConfig =
      new UnauthorizedInstallationDetectionConfig();

  @SerializedName("callSign")
  private CallSignConfiguration callSignConfiguration = new CallSignConfiguration();

  @SerializedName("firstTimeSplashPage")
  private FirstTimeSplashPageConfiguration firstTimeSplashPageConfig
      = new FirstTimeSplashPageConfiguration();

  @SerializedName("fdic")
  private FDIC fdic = new FDIC();

  public CredentialConfiguration getCredential() {
    return credential;
  }

  public FISpecificConfiguration getFi() {
    return fi;
  }

  public DemoConfiguration getDemoConfiguration() {
    return demo;
  }

  public FirstTimeLoginMigrationConfiguration getFirstTimeLoginMigrationConfiguration() {
    return firstTimeLoginMigration;
  }

  public ApigeeConfig getApigeeConfiguration() {
    return apigee;
  }

  public TasConfiguration getTas() {
    return tas;
  }

  /**
   * Returns the whole "login" section, not only an image.
   */
  public UnSecureLoginConfiguration getLoginImage() {
    return login;
  }

  public Navigation getNavigation() {
    return mNavigation;
  }

  public WebViewConfiguration getWebViewConfiguration() {
    return webViewConfig;
  }

  public MeltaTecConfiguration getMeltaTecConfiguration() {
    return meltaTecConfiguration;
  }

  public EpoxyForBma getEpoxyForBma() {
    return epoxyForBma;
  }

  public UnsecureRDCConfig getRdcConfig() {
    return rdc;
  }

  public UnauthorizedInstallationDetectionConfig getUnauthorizedInstallationDetectionConfig() {
    return unauthorizedInstallationDetectionConfig;
  }

  public CallSignConfiguration getCallSignConfiguration() {
    return callSignConfiguration;
  }

  public FirstTimeSplashPageConfiguration getFirstTimeSplashPageConfiguration() {
    return firstTimeSplashPageConfig;
  }

  public FDIC getFdic() {
    return fdic;
  }

  /**
   * Values from the JSON take priority: a link fills the email or phone only when the configured
   * one reports itself invalid. The item label and the part after the scheme are used, so a url of
   * tel:12345 sets the number 12345, and a mailto url gives everything after "mailto:" as the
   * address.
   */
  @Override
  public void postDeSerialization() {
    //Creating email object if configured in navigation and not found in the Fi-Config Json
    for (Item item : mNavigation.getNavigationItemsList()) {
      // Only PublicItem entries are checked, and any other Item is skipped without reading a url.
      if (item instanceof PublicItem) {
        PublicItem publicItem = (PublicItem) item;
        Uri uri = Utils.parseUri(publicItem.getUrl());

        // The scheme comparison ignores case, so MAILTO and mailto both match, and any other
        // scheme, such as https, leaves fi untouched.
        if ("mailto".equalsIgnoreCase(uri.getScheme())) {
          FISpecificConfiguration.Email email = fi.getEmail();
          if (!email.isValid()) {
            email.setLabel(publicItem.getLabel());
            email.setAddress(uri.getSchemeSpecificPart());
          }
        } else if ("tel".equalsIgnoreCase(uri.getScheme())) { //Creating phone object if
          // configured in navigation and not found in the Fi-Config Json
          FISpecificConfiguration.Phone phone = fi.getPhone();
          if (!phone.isValid()) {
            phone.setLabel(publicItem.getLabel());
            phone.setPhoneNumber(uri.getSchemeSpecificPart());
          }
        }
      }
    }
  }

  /**
   * Receives the raw JSON of the whole configuration. The element must be a JSON object, because
   * getAsJsonObject throws IllegalStateException otherwise, and currentModel must be this class
   * for the final cast. A missing "navigation" key or an explicit JSON null leaves mNavigation as
   * it was. Otherwise the subtree is turned back into a string, read again as Navigation, and
   * stored on currentModel rather than on this.
   */
  @Override
  public <T> void intercept(T currentModel, JsonElement element) {
    JsonElement jsonElement = element.getAsJsonObject().has("navigation") ?
        element.getAsJsonObject().get("navigation") : null;
    if (jsonElement != null && !jsonElement.isJsonNull()) {
      String value = jsonElement.toString();
      Type navigationItemType = new TypeToken<Navigation>() {}.getType();
      /* The navigation is read with its own builder,
         * registering the item and widget adapter factories
         * together with the post conversion factory
         */
      Navigation navigation = (Navigation) new GsonBuilder()
          .registerTypeAdapterFactory(NavigationHelper.itemAdapterFactory())
          .registerTypeAdapterFactory(NavigationHelper.widgetAdapterFactory())
          .registerTypeAdapterFactory(new PostConversionAdapterFactory())
          .create()
          .fromJson(value, navigationItemType);
      ((FIConfigurationDataContainer) currentModel).setNavigation(navigation);
    }
  }

  /**
   * Replaces the navigation as a whole, so nothing from the previous instance is merged. intercept
   * calls it with the freshly parsed result.
   */
  public void setNavigation(Navigation navigation) {
    this.mNavigation = navigation;
  }
}
