/*
 * Static helpers that the banking library calls from many places, all reading from one
 * process-wide context. They cover resource and string lookups, feature switches that combine app
 * resource booleans with institution configuration read through ConfigReader and
 * FeatureConfigLookup, signed request headers, and formatting of amounts, phone numbers, account
 * numbers, colors and addresses. Most methods dereference the static appContext, so setAppContext
 * must run before them. A group of methods tracks which enabled features a user has not yet seen.
 * It keeps a known list, a new list and a per-feature expiry stamp in preferences keyed by the
 * hashed username. initFeatureFlags seeds or prunes those lists at login, updateFeatureFlags and
 * countNewFeatures refresh them, and isFeatureNewActive retires features whose stamp has passed.
 */
package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.util.Base64;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeSplashPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.datacontainer.config.DepositSlipImageInfo;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.network.ServiceFactory;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.core.commands.GetAccountsCommand;
import com.banking.core.commands.CacheManager;
import com.banking.core.models.response.AccountType;
import com.banking.core.models.response.AccountsResponseModel;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;

import app.properties.AppVersionReader;
import app.support.AccountsLauncher;
import app.support.AppIdentity;
import app.support.AppPreferences;
import app.support.CipherUtils;
import app.support.ConfigCache;
import app.support.ContextUtils;
import app.support.DateTimeUtils;
import app.support.PermissionHelper;
import app.support.SharedPrefsHelper;

import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import app.bridge.ConfigReader;
import app.bridge.FeatureConfigLookup;

import app.data.AppSession;

import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;

import app.oauth.OAuthUtil;

import text.LabelResolver;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Stream;

import com.squareup.otto.ThreadEnforcer;
import com.squareup.otto.Bus;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

@SuppressWarnings("deprecation")
public final class Utils {
  /**
   * Parses the expiry stamps that updateFeatureFlags and markFeatureNew write with the same
   * pattern string, so the two must change together. The literal dash sits before the offset, so a
   * negative zone produces two dashes in a row, and parsing expects exactly that shape.
   */
  public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat
      .forPattern("yyyy-MM-dd'T'HH:mm:ss-Z");
  /**
   * Process-wide context set through setAppContext; nearly every resource, system-service and file
   * helper here dereferences it and fails with a NullPointerException if it is still null.
   */
  public static Context appContext;
  public static Context secondaryContext;
  /**
   * Half of the screen's short and long sides in pixels, written only by setHalfDimensions; both
   * stay 0 until then, which hasHalfLongSide reports.
   */
  public static int halfShortSide;
  public static int halfLongSide;
  /**
   * Otto bus created lazily by getSharedCache with ThreadEnforcer.MAIN, so registering and posting
   * must happen on the main thread.
   */
  public static Bus sharedCache;
  public static String clientToken;
  public static String clientSessionId;
  /**
   * Runtime override read by isCertificateTransparencyEnabled; when true it forces that check to
   * false before the resource flag is even read.
   */
  public static boolean certificateTransparencyDisabled = false;
  /**
   * ORed with the p2p_enabled resource inside isP2pEnabled; change it through
   * setP2pEnabledOverride so the service factory cache is reset too.
   */
  public static boolean p2pEnabledOverride = false;
  public static boolean useMockResponses = false;

  public static Spanned htmlToSpanned(String htmlString) {
    return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
  }

  /**
   * From API 33 the typed overload checks the class; older releases fall back to the untyped
   * lookup, so the caller still has to cast the returned Serializable to T.
   */
  public static <T extends Serializable> Serializable getSerializableIntentExtra(
      String key, Class<T> cls, Intent intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return intent.getSerializableExtra(key, cls);
    }
    return intent.getSerializableExtra(key);

  }

  public static Boolean isAccountsOrAutoEnroll() {
    return isAutoEnrollEnabled() || isAccountsV1Enabled();
  }

  /**
   * The soft keyboard is requested with no flags; a null view returns false without contacting the
   * input method manager.
   */
  public static boolean showKeyboard(View view) {
    InputMethodManager keyboard = (InputMethodManager) getAppContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (view != null) {
      return keyboard.showSoftInput(view, 0);
    }
    return false;
  }

  /**
   * The FI base URL from the session's user configuration is concatenated directly after the
   * scheme and before "app/m", so it must carry no scheme and must end with its own slash. The
   * user configuration container must already be in the session.
   */
  public static String getAppCodeUrl(String appCode) {
    UserConfigurationDataContainer userConfigurationDataContainer = (UserConfigurationDataContainer) AppSession
        .getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
    return "https://" + userConfigurationDataContainer.getFiBaseUrl() + "app/m?appcode=" + appCode;
  }

  /**
   * Looks up the framework's status_bar_height dimension by name; when the platform has no such
   * resource the identifier is 0 and the height is reported as 0.
   */
  public static int getStatusBarHeight(Context context) {
    int result = 0;
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = resources.getDimensionPixelSize(resourceId);
    }
    return result;
  }

  /**
   * Any missing link in the security, oauth or sha256 chain throws a NullPointerException, which
   * is caught so the switch reads as off.
   */
  public static boolean isSha256OauthEnabled() {
    FISpecificConfiguration oauthConfiguration = ConfigReader.read(FISpecificConfiguration.class);
    boolean isEnabled = false;
    try {
      isEnabled = oauthConfiguration.getSecurity().getOauth().getSha256().isEnabled();
    } catch (NullPointerException e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    return isEnabled;
  }

  @Deprecated
  public static void logDebug(String tag, String message) {
    Utils.getBoolResource(R.bool.enable_log);
  }

  @Deprecated
  public static void logError(String tag, String message, Throwable throwable) {
    Utils.getBoolResource(R.bool.enable_log);
  }

  /**
   * Refreshes the per-user new-feature list against the features enabled in the session. When no
   * new list is stored yet, every enabled feature missing from the known list (or every enabled
   * feature, if the known list is empty) is written into a fresh new list, and each gets an expiry
   * stamp seven days ahead. When a new list exists, unknown features go through markFeatureNew and
   * known ones lose their stamp and their new-list entry. Returns early when logged out or when
   * the session has no feature list.
   */
  public static void updateFeatureFlags() {
    if (!AppSession.getInstance().isLoggedIn()) {
      return;
    }
    AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
    ArrayList<String> enabledFeatureList = AppSession.getInstance().getFeatures();
    if (enabledFeatureList == null) {
      return;
    }
    List<String> knownFeatures = null, newFeatures = null;
    if (prefs.getString("user_known_feature") != null) {
      // Arrays.asList gives a fixed-size view; these lists are only read, whereas lists that are
      // edited come from getFeatureList, which returns a LinkedList.
      String[] tempString = prefs.getString("user_known_feature").split(",");
      knownFeatures = Arrays.asList(tempString);
    }

    if (prefs.getString("user_new_feature") != null) {
      String[] tempString = prefs.getString("user_new_feature").split(",");
      newFeatures = Arrays.asList(tempString);
    }
    if (newFeatures == null || newFeatures.isEmpty()) {
      String newfeatures = "";
      for (String newFeature : enabledFeatureList) {
        if (knownFeatures != null && !knownFeatures.isEmpty()) {
          if (!knownFeatures.contains(newFeature)) {
            newfeatures = newfeatures + newFeature + ",";
            // The stamp is the moment the feature stops counting as new; isFeatureNewActive parses
            // it back with dateTimeFormatter, so the pattern string here must match that
            // formatter.
            String dateTimeOffset = buildDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z");
            prefs.putString(newFeature, dateTimeOffset);
          }
        } else {
          newfeatures = newfeatures + newFeature + ",";
          String dateTimeOffset = buildDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z");
          prefs.putString(newFeature, dateTimeOffset);
        }
      }
      // Drops the trailing separator left by the loop, e.g. "a,b," is stored as "a,b".
      if (!newfeatures.isEmpty()) {
        prefs.putString("user_new_feature",
            newfeatures.substring(0, newfeatures.lastIndexOf(",")));
      }
    } else {
      for (String newFeature : enabledFeatureList) {
        if (knownFeatures != null && !knownFeatures.isEmpty()) {
          if (!knownFeatures.contains(newFeature)) {
            markFeatureNew(newFeature);
          } else {
            //Previously known features
            if (prefs.contains(newFeature)) {
              prefs.remove(newFeature);
            }
            // The list is re-read from preferences for each known feature, so removals written on
            // earlier iterations are seen; only the first matching entry is removed, and the key
            // is deleted once the list becomes empty.
            List<String> newFeatureList = getFeatureList("user_new_feature");
            if (newFeatureList != null && !newFeatureList.isEmpty()) {
              for (ListIterator<String> iter = newFeatureList.listIterator(); iter.hasNext(); ) {
                String newFeatureListStr = iter.next();
                if (newFeatureListStr.equals(newFeature)) {
                  iter.remove();
                  break;
                }
              }
              String newFeatureListStr = TextUtils.join(",", newFeatureList);
              if (!TextUtils.isEmpty(newFeatureListStr)) {
                prefs.putString("user_new_feature", newFeatureListStr);
              } else {
                prefs.remove("user_new_feature");
              }
            }
          }
        } else {
          markFeatureNew(newFeature);
        }
      }
    }
  }

  public static String getLanguageTag() {
    String lang = getSupportedLocale().getLanguage();
    // Chinese is reported with the traditional script subtag, e.g. a supported "zh" locale yields
    // "zh-Hant"; any other language is returned as its bare code such as "es".
    return "zh".equalsIgnoreCase(lang) ? "zh-Hant" : lang;
  }

  public static boolean isSecurityCurtainEnabled() {
    boolean isEnabled = false;
    try {
      // A missing resource or an unset context throws, which is caught so the curtain reads as
      // off.
      isEnabled = getBoolResource(R.bool.security_curtain_enabled);
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    return isEnabled;
  }

  public static Boolean isDynamicBffUrlEnabled() {
    return SharedPrefsHelper.getBoolean("use_dynamic_bff_url");
  }

  public static String getFormattedString(int resIdToFormat, Object... formatArgs) {
    return appContext.getResources().getString(resIdToFormat, formatArgs);
  }

  public static boolean isSegmintEnabled() {
    // Sessions flagged as TIN-enabled never get this feature, whatever the feature configuration
    // says.
    if (AppSession.getInstance().isTinEnabled()) {
      return false;
    }

    SegmintConfiguration segmintConfiguration = FeatureConfigLookup
        .getFeatureConfig(SegmintConfiguration.class);
    return segmintConfiguration.getEnabled();
  }

  public static Boolean isDynamicQuickBalanceUrlEnabled() {
    return SharedPrefsHelper.getBoolean("use_dynamic_quickbalance_url");
  }

  public static String getAchDisplayLabel() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    // The suppression flag is inverted here: the configured ACH label is returned only while
    // suppression is off, otherwise an empty string.
    if (!fiSpecificConfiguration.getAccountSummary().getSuppressAchId().isEnabled()) {
      return fiSpecificConfiguration.getEpoxyCBSConfiguration()
          .getHistoryLabel().getLabel().getDisplayACH().getString();
    }
    return "";
  }

  /**
   * The supported_language resource is a comma-separated list of language codes compared with the
   * device language, ignoring case and spaces. With "en, es" and a device in es_MX, the full
   * default locale es_MX is returned; with a device in French, or when the resource is missing or
   * blank, Locale.US is returned.
   */
  public static Locale getSupportedLocale() {
    String suppLang = getStringOrNull(R.string.supported_language);
    if (!isBlankString(suppLang)) {
      String[] tokens = suppLang.trim().split(",");
      for (String token : tokens) {
        if (token.trim().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
          return Locale.getDefault();
        }
      }
    }
    return Locale.US;
  }

  public static boolean isSystemErrorMessage(String message) {
    // Tests whether the message occurs inside the configured system error text, not the reverse,
    // so any fragment of that text also matches; the resource must exist or contains throws.
    return getStringOrNull(R.string.system_error_with_server_msg)
        .contains(message);
  }

  public static String getLanguageCode() {
    return getSupportedLocale().getLanguage();
  }

  public static boolean hasHalfLongSide() {
    return halfLongSide != 0;
  }

  /**
   * Decision from two registry settings: when checkImagingEnabled parses as true and a
   * checkImagingFormat is set, support needs that format to equal a SupportedImageType name
   * ignoring case ("png" passes, "tiff" fails). When enabled with no format, support is true; when
   * not enabled, false.
   */
  public static boolean isCheckImagingSupported() {
    boolean isSupported = false;
    String checkImagingEnabled = ConfigCache.getRegDDString(0, "checkImagingEnabled");

    boolean isCheckImagingAllowed = checkImagingEnabled != null && Boolean.parseBoolean(
        ConfigCache.getRegDDString(0, "checkImagingEnabled"));
    if (isCheckImagingAllowed
        && ConfigCache.getRegDDString(0, "checkImagingFormat") != null) {
      String checkImagingFormat = ConfigCache
          .getRegDDString(0, "checkImagingFormat");
      List<SupportedImageType> supportedImageTypes = SupportedImageType
          .getSupportedImages();
      for (SupportedImageType type : supportedImageTypes) {
        if (checkImagingFormat.equalsIgnoreCase(type.name())) {
          isSupported = true;
        }
      }
    } else {
      isSupported = isCheckImagingAllowed;
    }

    Utils.logDebug("CheckDebug:", "----verifyIsCheckImageSupported()" + isSupported);

    return isSupported;
  }

  public static Bus getSharedCache() {
    // Lazy creation without synchronization; it relies on callers staying on the main thread, as
    // the bus's thread enforcer already requires.
    if (sharedCache == null) {
      sharedCache = new Bus(ThreadEnforcer.MAIN);
    }
    return sharedCache;
  }

  public static URL getAdaptiveConversionUrl() {
    return ConfigReader.read(FISpecificConfiguration.class).getAdaptiveConversion().getUrl();
  }

  /**
   * Chooses black over a light base color and white over a dark one, then gives the mask 60%
   * opacity: percentToByte(60) = round(0.6 × 255) = 153, so the alpha byte is 0x99.
   */
  public static int getContrastColor(int baseColor) {
    int maskBaseColor = ColorConfig.isLightColor(baseColor)
        ? appContext.getResources().getColor(R.color.black, null)
        : appContext.getResources().getColor(R.color.white, null);
    // Add 60% alpha
    double alphaValue = 60.0;
    int byteAlpha = percentToByte(alphaValue);
    int contrastColor = ColorConfig.withAlpha(byteAlpha, maskBaseColor);
    return contrastColor;

  }

  public static boolean isProdEnvironment() {
    // Compares the environment_httpsim string resource with "prod"; a missing resource gives
    // false.
    return !TextUtils.isEmpty("prod") ? "prod"
        .equals(getStringOrNull(R.string.environment_httpsim)) : false;
  }

  public static void vibrate2(Context context, long milliseconds) {
    Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    vib.vibrate(milliseconds);
  }

  /**
   * Accepts an area code in parentheses of any digit count, any whitespace, then three-or-more
   * digits, a dash and four digits, e.g. "(555) 123-4567". A leading 1 selects the
   * country-prefixed pattern, so "1(555)123-4567" passes while "555-123-4567" fails both. A null
   * number throws.
   */
  public static boolean isValidPhoneNumber(String num) {
    String regex = "(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})";// (123)456-7890|(123) 456-7890|(123)  456-7890|(123)       456-7890
    String jackHenryRegx =
        "(1)" + regex;// 1(123)456-7890|1(123) 456-7890|1(123)  456-7890|1(123)       456-7890
    Pattern jackHenryPattern = Pattern
        .compile(jackHenryRegx, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    Pattern pattern = Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    return num.startsWith("1") ? jackHenryPattern.matcher(num).matches()
        : pattern.matcher(num).matches();
  }

  public static Boolean isAutoEnrollEnabled() {
    ModernEnrollmentConfiguration modernEnrollmentConfiguration =
        FeatureConfigLookup.getFeatureConfig(ModernEnrollmentConfiguration.class);
    // A missing configuration counts as disabled; otherwise the configured option text must equal
    // the AUTO_ENROLL enum name, ignoring case.
    return modernEnrollmentConfiguration != null && ModernEnrollmentOption.AUTO_ENROLL.name()
        .equalsIgnoreCase(modernEnrollmentConfiguration.getModernEnrollmentOption());
  }

  /**
   * Unguarded lookup: a missing resource throws Resources.NotFoundException and an unset context
   * throws NullPointerException, which is why many flag helpers below wrap it in try/catch.
   */
  public static boolean getBoolResource(int resId) {
    return getAppContext().getResources().getBoolean(resId);
  }

  /**
   * Whitespace is trimmed before parsing: " 12.50 " gives 12.5, while "$12", "1,000", null or
   * empty give 0 because parsing fails or is skipped.
   */
  public static float parseAmount(String amount) {
    if (!TextUtils.isEmpty(amount)) {
      try {
        return Float.parseFloat(amount.trim());
      } catch (Exception e) {
        logDebug("Utils", "Failed to get the amount from string " + amount);
      }
    }
    return 0.0F;
  }

  public static String generateUuid() {
    return UUID.randomUUID().toString();
  }

  public static Boolean isRetailTpvAlertEnabled() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
      .read(FISpecificConfiguration.class);
    // No null guard: every link in the alerts configuration chain must be present.
    return fiSpecificConfiguration.getAlerts().getTPVAlerts().getRetail().isEnabled();
  }

  /**
   * The data arrives Base64-encoded and is written decoded to app-private storage, replacing any
   * existing file.
   */
  public static void writeImageData(String fileName, String data) {
    // openFileOutput truncates an existing file of the same name, and try-with-resources closes
    // the stream on every path. Malformed Base64 raises IllegalArgumentException from decode,
    // which neither catch clause handles, so it reaches the caller after the file has been opened.
    try (FileOutputStream outputStream = appContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
      byte[] bytes = Base64.decode(data.getBytes(), Base64.DEFAULT);
      outputStream.write(bytes, 0, bytes.length);
    } catch (FileNotFoundException e) {
      logDebug("Utils : writeImageData", "FileNotFoundException");
    } catch (IOException e) {
      logDebug("Utils : writeImageData", "IOException");
    }
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static void setAppContext(Context appContext) {
    Utils.appContext = appContext;
  }

  public static String getQuickBalanceUrl(String urlSuffix) {

    // The suffix is appended with no separator, so it must begin where the base URL ends.
    return getQuickBalanceBaseUrl() + urlSuffix;
  }

  public static String getQuickBalanceBaseUrl() {
    String baseDynamicUrl = SharedPrefsHelper
        .getString("dynamic_quickbalance_base_url");
    // The stored dynamic base URL is used only while use_dynamic_quickbalance_url is true;
    // otherwise the apigee_base_url resource is used.
    String url = isDynamicQuickBalanceUrlEnabled() ? baseDynamicUrl
        : getStringOrNull(R.string.apigee_base_url);
    return url;
  }

  /**
   * The string of the resource, formatted with the arguments when there are any.
   */
  public static String getStringForId(int resourceId, Object... formatArgs) {
    return formatArgs.length == 0 ? getStringOrNull(resourceId) : getFormattedString(resourceId, formatArgs);
  }

  /**
   * A zero id and any lookup failure (missing resource, unset context) both give null, which
   * callers such as getCurrencyFormat and maskAccountNumber-style checks rely on instead of
   * catching exceptions.
   */
  public static String getStringOrNull(int resourceId) {
    if (resourceId != 0) {
      try {
        return appContext.getResources().getString(resourceId);
      } catch (Exception e) {
      }
    }
    return null;
  }

  public static String getBffUrl(String leaseTransfersPlus) {
    return getBffBaseUrl() + leaseTransfersPlus;
  }

  public static String getBffBaseUrl() {
    String baseDynamicUrl = SharedPrefsHelper
        .getString("dynamic_bff_base_url");
    // Same choice as getQuickBalanceBaseUrl, driven by use_dynamic_bff_url and falling back to the
    // bff_base_url resource.
    String url = isDynamicBffUrlEnabled() ? baseDynamicUrl : getStringOrNull(R.string.bff_base_url);
    return url;
  }

  /**
   * Returns the current time plus the given days in the default zone, e.g. 7 gives a week from
   * now; zero or a negative offset returns null, so callers that format the result must pass a
   * positive count.
   */
  public static MutableDateTime buildDateTimeOffset(int daysOffset) {
    MutableDateTime mdt = null;

    if (daysOffset > 0) {
      mdt = new org.joda.time.MutableDateTime();
      mdt.addDays(daysOffset);

    }
    return mdt;
  }

  public static String getAppNameForType(AppConstants.AppType type) {
    // The app_name resource must exist: a null from getStringOrNull makes the StringBuilder
    // constructor throw.
    StringBuilder appNameBuilder = new StringBuilder(
        new StringBuilder(getStringOrNull(R.string.app_name)));
    // WIDGET and WEAR append a space and their label to the app name; MOBILE and any other type
    // keep the bare app name.
    switch (type) {
      case WIDGET:
        appNameBuilder.append(" ").append(AppConstants.AppType.WIDGET.getLabel());
        break;
      case WEAR:
        appNameBuilder.append(" ").append(AppConstants.AppType.WEAR.getLabel());
        break;
      case MOBILE:
        //No Label Needed
        break;
      default:
        //No Label Needed
        break;
    }
    return appNameBuilder.toString();
  }

  public static String getAppVersion() {
    String version;
    // An empty string is returned when the package lookup fails.
    try {
      PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
          0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      logDebug("Utils", "Unable To get the app version");
      version = "";
    }
    return version;
  }

  public static String buildUserAgent(AppConstants.AppType appType) throws AppPropertyException {
    StringBuilder userAgentBuilder = new StringBuilder();
    try {
      // Builds "<app name>/<version> <bundle id> <device family> (<product>; <hardware>; <model>;
      // <phone details>)". The chain appends in order, so if the version reader throws
      // AppPropertyException, only the app name and "/" have been appended and that partial text
      // is returned.
      userAgentBuilder.append(getAppNameForType(appType)).append("/")
          .append(AppVersionReader.getVersionName(appContext))
          .append(" ").append(
          getFormattedString(R.string.BundleID, appContext.getPackageName()))
          .append(" ")
          .append(getFormattedString(R.string.BundleDeviceFamily,
              getStringOrNull(R.string.bundle_device_family_value)))
          .append(" (")
          .append(android.os.Build.PRODUCT).append("; ")
          .append(android.os.Build.HARDWARE)
          .append("; ")
          .append(android.os.Build.MODEL).append("; ")
          .append(getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION
              .SDK_INT))
          .append(")");
      Utils.logDebug(getStringOrNull(R.string.user_agent), userAgentBuilder.toString());
    } catch (AppPropertyException e) {
      Utils.logDebug("Utils", "Unable To get the user agent");
    }

    return userAgentBuilder.toString();
  }

  public static boolean isJackHenryZelleEnabled() {
    return getBoolResource(R.bool.jack_henry_zelle_enabled);
  }

  /**
   * Already valid input is returned unchanged. Otherwise separators are stripped: ten characters
   * become "(555) 123-4567", and masked input such as "******4567" keeps its asterisks through
   * stripping and becomes "(xxx) xxx-4567". Longer input is returned as given with asterisks
   * turned to x, and shorter input is returned stripped.
   */
  public static String formatPhoneNumber(String phoneNumber) {

    String modifyPhoneNumber = phoneNumber;
    // Check if it is valid already
    if (!isValidPhoneNumber(phoneNumber)) {
      // strip all special formatting, we want all separators removed
      modifyPhoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
      if (modifyPhoneNumber.length() == 10) {
        modifyPhoneNumber =
            "(" + modifyPhoneNumber.substring(0, 3)
                + ")"
                + " "
                + modifyPhoneNumber.substring(3, 6)
                + "-"
                + modifyPhoneNumber
                .substring(6, modifyPhoneNumber.length());
        // replace Masked Digits with x wherever found
        modifyPhoneNumber = modifyPhoneNumber.replace("*", "x");
      } else if (modifyPhoneNumber.length() > 10) {
        // 1(123)456-7890|1(123) 456-7890|1(123)  456-7890|1(123)       456-7890, just don't change it.
        modifyPhoneNumber = phoneNumber;
        // replace Masked Digits with x wherever found
        modifyPhoneNumber = modifyPhoneNumber.replace("*", "x");
      }
    }

    return modifyPhoneNumber;
  }

  public static String getNavigationLabel(String navigationItemId) {
    UnSecureLoginConfiguration navigationLabelConfiguration = ConfigReader
        .read(UnSecureLoginConfiguration.class);
    String navigationLabel = "";
    // Only the locations item gets the locations label; any other id, known or not, receives the
    // sign-up label. Each label comes from the unsecure login configuration when present, else
    // from a string resource.
    if (navigationItemId.equals(StaticNavigationItem.LOCATIONS.getId())) {
      navigationLabel =
          navigationLabelConfiguration.getLocations() != null
              && navigationLabelConfiguration.getLocations().getLocationsLabelMap() != null
              ? navigationLabelConfiguration.getLocations().getLocationsLabelMap()
              .getString()
              : getStringOrNull(R.string.navigation_locations);
    } else {
      navigationLabel =
          navigationLabelConfiguration.getSignUpConfig() != null
              && navigationLabelConfiguration.getSignUpConfig().getSignUpLabelMap() != null
              ? navigationLabelConfiguration.getSignUpConfig().getSignUpLabelMap().getString()
              : getStringOrNull(R.string.Sign_up);
    }

    return navigationLabel;
  }

  public static void hideLogoutMenuItem(Menu menu) {
    int size = menu.size();
    for (int i = 0; i < size; i++) {
      MenuItem menuItem = menu.getItem(i);
      // An item is moved to the overflow only when it has the logout id and its title equals
      // either the logout text or the start-over text; titles are compared with equals against the
      // resource strings.
      if (menuItem.getItemId() == R.id.app_header_logout && (
          menuItem.getTitle().
              equals(getStringOrNull(R.string.logout_keyword))
              || menuItem.getTitle().equals(getStringOrNull(R.string.mfa_start_over)))) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
      }
    }
  }

  public static boolean hideKeyboard(IBinder windowToken) {
    InputMethodManager keyboard = (InputMethodManager) getAppContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // A null token returns false without asking the input method manager to hide anything.
    if (windowToken != null) {
      return keyboard.hideSoftInputFromWindow(windowToken, 0);
    }
    return false;
  }

  public static boolean hasWithdrawalMaximum(MobileCashConfiguration mobileCashConfiguration) {
    // The configuration itself must be non-null; a missing withdrawal amount gives false, and a
    // maximum below 20 also gives false.
    return mobileCashConfiguration.getWithdrawalAmount() != null && mobileCashConfiguration
        .getWithdrawalAmount()
        .getMaximum() >= 20;
  }

  public static String getAppVersionName() {
    return getAppVersion();
  }

  public static boolean isHttpSimDemoEnabled() {
    String demoContent = "";
    // The whole asset is read into a buffer sized by available(). If opening or reading fails, the
    // parser receives empty text, and its answer decides the result.
    try (InputStream instream = appContext.getAssets()
          .open("httpsim-demo-responses.cfg")) {
      DataInputStream dis = new DataInputStream(instream);
      byte[] buffer = new byte[dis.available()];
      dis.readFully(buffer);
      demoContent = new String(buffer);
    } catch (Exception e) {
      new StringBuilder().append("Failed to read http sim response ")
          .append(e.getMessage());
    }

    return Parser.getInstance().parse(demoContent);
  }

  public static boolean isPositiveAmount(String amount) {
    boolean isPositive = false;
    if (!TextUtils.isEmpty(amount)) {
      try {
        // Only values strictly above zero count: "0.01" is true, while "0", "-5", "abc" and empty
        // input are false.
        if (Double.parseDouble(amount.trim()) > 0) {
          isPositive = true;
        }
      } catch (Exception e) {
        logDebug("Utils", "Failed to parse the amount string " + amount);
      }
    }
    return isPositive;

  }

  public static void refreshAccounts() {
    // While the accounts home page is active, the refresh is signalled through a preference flag
    // and the cached accounts command result is invalidated. Otherwise the session's account
    // details container, if any, is invalidated directly.
    if (AccountsLauncher.isAccountsHomePageActive()) {
      SharedPrefsHelper.putBoolean("refreshAccounts", true);
      CacheManager.invalidate(GetAccountsCommand.class.getName());
    } else {
      AccountDetailsDataContainer accountDetails = (AccountDetailsDataContainer) AppSession
          .getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
      if (accountDetails != null) {
        accountDetails.invalidate(true);
      }
    }
  }

  public static boolean hasContactInfo() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    // True when either the email address or the phone number is non-empty; both configuration
    // objects must exist.
    return !(TextUtils.isEmpty(fiSpecificConfiguration.getEmail().getAddress())
        && TextUtils.isEmpty(fiSpecificConfiguration.getPhone().getPhoneNumber()));
  }

  public static String getCurrencyFormat() {
    String currencyFormat = getStringOrNull(R.string.currencyFormat);
    // A missing or blank currencyFormat resource falls back to "$".
    return currencyFormat != null && currencyFormat.trim()
        .length() > 0 ? currencyFormat : "$";
  }

  /**
   * Parses the amount and formats it with US symbols, with the configured currency text as the
   * positive prefix and a minus sign plus that text as the negative prefix. Under a US default
   * locale, "1234.5" becomes "$1,234.50" and "-3" becomes "-$3.00". Unparsable, null or empty
   * input is returned unchanged.
   */
  public static String formatCurrency(String amount) {
    try {
      if (!TextUtils.isEmpty(amount)) {
        double amt = Double.parseDouble(amount.trim());
        DecimalFormat shortFormatter = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        shortFormatter.setCurrency(Currency.getInstance(Locale.US));
        shortFormatter.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        String currencyFormatPoSu = getCurrencyFormat();
        String currencyFormatNeSu = "-" + getCurrencyFormat();
        shortFormatter.setNegativePrefix(currencyFormatNeSu);
        shortFormatter.setNegativeSuffix("");
        shortFormatter.setPositiveSuffix("");
        shortFormatter.setPositivePrefix(currencyFormatPoSu);
        amount = shortFormatter.format(amt);
      }
    } catch (Exception e) {
      //It's OK to  ignore, just display the string.
    }
    return amount;
  }

  public static String stripCurrencyFormatting(String amountStr) {
    if (LabelResolver.isEmpty(amountStr)) {
      return "";
    }
    // Removes the currency text and grouping commas but not the minus sign: "$1,234.50" gives
    // "1234.50" and "-$3.00" gives "-3.00".
    return amountStr
        .replace(getCurrencyFormat(),
            "").replace(",", "").trim();
  }

  public static int getTabDrawable(int resId) {
    // On tablets two known icons are swapped for their tablet variants; any other id, and every id
    // on phones, is returned unchanged.
    if (!ContextUtils.isTablet()) {
      return resId;
    }
    int result;
    if (resId == R.drawable.icon_dialog_alert) {
      result = R.drawable.icon_dialog_alert_tab;
    } else if (resId == R.drawable.currentloc) {
      result = R.drawable.currentloc_tab;
    } else {
      result = resId;
    }

    return result;
  }

  public static int getHalfSize(int side) {
    // A side value of 1 selects the long half; every other value selects the short half.
    return (side == 1) ? halfLongSide : halfShortSide;
  }

  public static boolean isCrossSellEnabled() {
    return FeatureConfigLookup.getFeatureConfig(CrossSellConfiguration.class).isEnabled();
  }

  /**
   * The value must be non-null because equalsIgnoreCase is called on it; a null expected string
   * simply gives false. isSameIgnoreCase behaves the same way.
   */
  public static boolean matchesIgnoreCase(String expected, String value) {
    return value.equalsIgnoreCase(expected);
  }

  public static boolean isSameIgnoreCase(String expected, String value) {
    return value.equalsIgnoreCase(expected);
  }

  public static String withDotPrefix(String value) {
    return "." + value;
  }

  public static String getNotificationsAccessibilityMessage(int notificationCount) {
    // Only a count of exactly 1 uses the singular message; 0 and larger counts use the plural one.
    return notificationCount == 1 ? getFormattedString(
        R.string.notifications_accessibility_single_message,
        notificationCount)
        : getFormattedString(
        R.string.notifications_accessibility_multiple_message,
        notificationCount);
  }

  /**
   * Separators are stripped and all but the last four characters become asterisks: "555-123-4567"
   * gives "******4567". Input of four characters or fewer comes back stripped but unmasked, and
   * Math.max keeps the substring start at 0 for such short input.
   */
  public static String maskPhoneNumber(String number) {
    String strippedNumber = PhoneNumberUtils.stripSeparators(number);
    int visibleDigits = 4;
    int numberLength = strippedNumber.length();
    StringBuilder maskedNumber = new StringBuilder(numberLength);

    if (visibleDigits < numberLength) {
      for (int i = 0; i < numberLength - visibleDigits; i++) {
        maskedNumber.append("*");
      }
    }

    return maskedNumber
        .append(strippedNumber.substring(Math.max(0, numberLength - visibleDigits))).toString();
  }

  public static boolean isCheckImageExpired(Date imageDate) {
    // A null date counts as not expired. When checkImagingDaysToExpire is unset, every image
    // counts as expired; when it is set, it must parse as an integer or this method throws.
    if (imageDate == null) {
      return false;
    }
    Date now = new Date();
    boolean isExpired = true;
    if (ConfigCache.getRegDDString(0, "checkImagingDaysToExpire") != null) {
      int daysToExpire = Integer.parseInt(ConfigCache.getRegDDString(0, "checkImagingDaysToExpire"));
      isExpired = DateTimeUtils.getDaysBetween(now, imageDate) >= daysToExpire;
    }
    return isExpired;
  }

  public static List<DepositSlipImageInfo> getDepositSlipImageInfo() {
    AppSettingsDataContainer appSettings = AppSession.getInstance().getAppSettings();
    // The FI settings object must exist whenever app settings do; a missing image list is replaced
    // by an empty mutable list.
    return appSettings != null && appSettings.getFiSettings().getDepositSlipImageInfo() != null
        ? appSettings.getFiSettings().getDepositSlipImageInfo() : new ArrayList<>();
  }

  /**
   * Reads space-separated channel fractions from 0 to 1 and packs them into an ARGB int with
   * rounding, e.g. "1 0 0" gives 0xFFFF0000. Opacity is read only from a fifth token, so "1 1 1 x
   * 0.5" gets alpha round(127.5) = 128 (0x80) and a fourth token alone is ignored. Fewer than
   * three tokens give opaque black, empty input gives 0, and a fraction above 1 overflows into the
   * neighbouring channel's bits.
   */
  public static int parseArgbColor(String rgbColor) {
    int colorValue = 0;
    if (!TextUtils.isEmpty(rgbColor)) {
      float red = 0f, green = 0f, blue = 0f, opacity = 1f;
      String[] rgbValues = rgbColor.split(" ");
      if (rgbValues.length >= 3) {
        red = Float.parseFloat(rgbValues[0]);
        green = Float.parseFloat(rgbValues[1]);
        blue = Float.parseFloat(rgbValues[2]);
      }
      //Opacity is optional. Only change if 5 values.
      if (rgbValues.length == 5) {
        opacity = Float.parseFloat(rgbValues[4]);
      }

      int opacityShift = (int) ((opacity * 255.0F) + 0.5f) << 24;
      int redShift = (int) ((red * 255.0F) + 0.5f) << 16;
      int greenShift = (int) ((green * 255.0F) + 0.5f) << 8;
      int blueShift = (int) ((blue * 255.0F) + 0.5f);

      colorValue = opacityShift | redShift | greenShift | blueShift;

    }
    return colorValue;
  }

  public static int parseColorInSpace(String rgbColor, ColorSpace.Named colorSpace) {

    int colorValue = 0;
    if (!TextUtils.isEmpty(rgbColor)) {
      float red = 0f, green = 0f, blue = 0f, opacity = 1f;
      String[] rgbValues = rgbColor.split(" ");
      if (rgbValues.length >= 3) {
        red = Float.parseFloat(rgbValues[0]);
        green = Float.parseFloat(rgbValues[1]);
        blue = Float.parseFloat(rgbValues[2]);
      }
      //Opacity is optional. Only change if 5 values.
      if (rgbValues.length == 5) {
        opacity = Float.parseFloat(rgbValues[4]);
      }
      // Same token rules as parseArgbColor, but the channels are interpreted in the named color
      // space and toArgb converts them to an sRGB int.
      return Color.valueOf(red, green, blue, opacity, ColorSpace.get(colorSpace)).toArgb();
    }
    return colorValue;
  }

  public static int percentToByte(double percentage) {
    // Maps a percentage to a 0-255 byte with rounding: 60 gives 153, 50 gives round(127.5) = 128,
    // 100 gives 255.
    return (int) Math.round(percentage / 100.0 * 255.0);
  }

  public static boolean isValidRegex(String regexString) {
    boolean isValid;
    try {
      // Only syntax errors are caught; a null pattern throws NullPointerException to the caller.
      java.util.regex.Pattern.compile(regexString);
      isValid = true;
    } catch (PatternSyntaxException e) {
      isValid = false;
    }
    return isValid;
  }

  public static String getClientToken() {
    return clientToken;
  }

  public static void setClientToken(String clientToken) {
    Utils.clientToken = clientToken;
  }

  public static String getClientSessionId() {
    return clientSessionId;
  }

  public static void setClientSessionId(String clientSessionId) {
    Utils.clientSessionId = clientSessionId;
  }

  /**
   * Three headers are always present: a fresh random transaction id on each call, a fixed offering
   * id and the customer type. The signed Authorization header and the session, device,
   * institution, company, role and segment headers are added only when the condition below holds.
   * Header names come from string resources.
   */
  public static HashMap<String, String> buildIntuitHeaders() {
    HashMap<String, String> intuitHeader = new HashMap<>();
    intuitHeader.put(getStringOrNull(R.string.intuit_tid),
        Utils.generateUuid());
    intuitHeader
        .put(getStringOrNull(R.string.intuit_offeringid),
            "AndroidBizBankingApp");
    intuitHeader.put(
        getStringOrNull(R.string.intuit_customer_type_key),
        getStringOrNull(R.string.intuit_customer_type_value));

    AppSession appSession = AppSession.getInstance();
    VaultStore secureVault = SecureVaultFactory
        .getVault(VaultUtils.getLoginVaultClass());

    //Sign Header if Vault is open else return with Empty Authorization
    if (secureVault.isOpen() || appSession == null || !appSession
        .isLoggedIn()) {
      //Sign If User is not considered Loggged in (Use Case: DUO)
      String intuitIfsAuthorization = null;

      try {
        // An IllegalStateException from signing leaves the Authorization value null, which the
        // HashMap stores as is; this call passes 1 as the final signing argument where
        // buildSsoHeaders passes 0.
        intuitIfsAuthorization = OAuthUtil.signHmacRequest(
            secureVault.getValue(CredentialKeysKt.getAccessKey()),
            secureVault.getValue(CredentialKeysKt.getSecretKey()),
            appSession.getClientId(), appSession.getLastUserId(),
            getFormattedString(R.string.sso_signature_url,
                getStringOrNull(R.string.fiid), appSession.getCustomerGuid()),
            1);
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
      intuitHeader.put(
          getStringOrNull(R.string.authorization),
          intuitIfsAuthorization);

      intuitHeader.put(
          getStringOrNull(R.string.intuit_seesionId),
          appSession.getActiveAccountGuid());
      // The device id is sent under two header names, and the institution id resource is sent as
      // the diid value.
      intuitHeader.put(
          getStringOrNull(R.string.intuit_authid),
          appSession.getDeviceId());
      intuitHeader.put(
          getStringOrNull(R.string.guid),
          appSession.getDeviceId());
      intuitHeader.put(
          getStringOrNull(R.string.diid),
          getStringOrNull(R.string.fiid));
      intuitHeader.put(
          getStringOrNull(R.string.intuit_ifs_company_id),
          appSession.getBusinessCustomer().getCompanyId());
      intuitHeader.put(
          getStringOrNull(R.string.intuit_ifs_user_type),
          appSession.getBusinessCustomer().getRole());
      intuitHeader.put(
          getStringOrNull(R.string.intuit_ifs_segment_id),
          appSession.getFiCustomer().getSegmentId());
    }

    return intuitHeader;
  }

  public static String normalizeDiPrefix(String diidValue) {
    // Replaces a leading "DI" with a single "0": "DI1234" becomes "01234"; other values, including
    // null, pass through unchanged.
    return diidValue != null && diidValue.startsWith("DI") ?
        "0" + diidValue.substring(2) :
        diidValue;
  }

  public static boolean isSpecialErrorCode(ErrorDataContainer error) {

    // Matches one of six fixed error codes; when the container is non-null its error code must be
    // non-null too, or equals throws.
    return error != null && (error.getErrorCode().equals("25141")
        || error.getErrorCode().equals("25143")
        || error.getErrorCode().equals("25144")
        || error.getErrorCode().equals("25105")
        || error.getErrorCode().equals("26345")
        || error.getErrorCode().equals("25140"));
  }

  public enum SupportedImageType {
    JPG, JPEG, PNG, GIF;

    /**
     * Returns a new list in declaration order each call; isCheckImagingSupported matches these
     * names ignoring case.
     */
    public static List<SupportedImageType> getSupportedImages() {

      List<SupportedImageType> types = new ArrayList<>();
      types.add(JPG);
      types.add(JPEG);
      types.add(PNG);
      types.add(GIF);

      return types;
    }
  }

  /**
   * check the length of the account number, if it's > 4 in length only take the last 4 digits to
   * return, else use the whole thing
   *
   * @param accountDi
   * @return String
   */
  public static String maskAccountNumber(String accountDi) {
    // Null, blank, "n/a" and "*n/a" in any case all give an empty string. The length test uses the
    // untrimmed value: "12345678" gives "*5678" and "12" gives "*12".
    if (!TextUtils.isEmpty(accountDi)
        && TextUtils.getTrimmedLength(accountDi) != 0
        && !accountDi.equalsIgnoreCase("n/a")
        && !accountDi
        .equalsIgnoreCase("*n/a")) {
      return (accountDi.length() > 4) ?
          "*" + accountDi
              .substring(accountDi.length() - 4,
                  accountDi.length()) :
          "*" + accountDi;
    }
    return "";
  }

  /**
   * Counts the listed features whose new-feature window is still open, i.e. isFeatureNewActive
   * returns false. That call also moves expired features to the known list as a side effect. A
   * null list counts 0.
   */
  public static int countUnseenFeatures(String newFeatureList) {
    int unseenCount = 0;

    if (newFeatureList != null) {
      String[] features = newFeatureList.split(",");
      for (String feature : features) {
        if (!Utils.isFeatureNewActive(feature)) {
          unseenCount++;
        }
      }
    }
    return unseenCount;
  }

  public static boolean isCiphertextEnabled() {
    boolean isEnabled;
    try {
      // A missing resource or unset context counts as disabled.
      isEnabled = getBoolResource(R.bool.ciphertext_enabled);
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
      isEnabled = false;
    }
    return isEnabled;
  }

  public static String encodeFilename(String filename) {
    String retval = null;
    try {
      // Form encoding, so a space becomes "+" rather than "%20": "my file.pdf" gives
      // "my+file.pdf". UTF-8 is always available on the Java platform, so the first catch is not
      // expected to run. Any other exception, such as a null filename, is logged and null is
      // returned.
      retval = URLEncoder.encode(filename, "UTF-8");
    } catch (UnsupportedEncodingException usee) {
      Utils.logDebug("Utils",
          "(CMA supports UTF-8 encoding!) unknown encoding for filename : "
              + filename);
      throw new RuntimeException("CMA supports UTF-8 encoding!");
    } catch (Exception e) {
      Utils.logDebug("Utils", "EncodeFilename exception for filename : "
          + filename);
    }
    return retval;
  }

  /**
   * Drops a one-word prefix before the first colon: "Memo: text" becomes " text". A multi-word
   * prefix is kept, and a label ending in its first colon gives an empty string.
   */
  public static String stripPrefix(String label) {
    String strippedLabel = label;
    if (strippedLabel != null && strippedLabel.contains(":")) {
      String[] labelSplit = strippedLabel.split(":", 2);
      // The prefix is split on single spaces, so "Memo" counts as one word and "Memo line" as two;
      // an empty prefix from a leading colon also yields one token and is stripped.
      if (labelSplit[0].split(" ").length <= 1)
      // Remove prefix
      {
        strippedLabel = labelSplit[1];
      }
    }
    return strippedLabel;
  }

  public static List<String> getFeatureList(String listName) {
    if (!TextUtils.isEmpty(listName)) {
      List<String> retval = null;
      String temp = null;
      String[] tempString = null;
      // The known and new lists share one read path through the fall-through. Both need a
      // non-empty hashed username and are returned as a LinkedList copy that callers may edit and
      // write back with TextUtils.join. "app_enabled_feature" returns what the session's
      // getFeatures gives, without wrapping, and any other name returns null.
      switch (listName) {
        case "user_known_feature": {
          //fall through
        }
        case "user_new_feature":
          if (!TextUtils.isEmpty(VaultUtils.getHashedUsername())) {
            AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
            temp = prefs.getString(listName);
            if (temp != null) {
              tempString = prefs.getString(listName).split(",");
              retval = new LinkedList<>(Arrays.asList(tempString));
            }
          }
          break;
        case "app_enabled_feature":
          ArrayList<String> enabledFeatures = AppSession.getInstance().getFeatures();
          retval = enabledFeatures;
          break;
        default:
          break;
      }

      return retval;
    }
    return null;

  }

  public static boolean isZelleUrl(SSOItem item) {

    // Only the path of the item's URL is compared with the configured path resource; scheme, host
    // and query play no part.
    return Objects.equals(parseUri(item.getUrl()).getPath(),
        getStringOrNull(R.string.fmis_zelle_url_path));
  }

  public static boolean isAppUpgrade() {
    // True only when the stored app_state equals the APP_UPGRADE state name; a missing key gives
    // false without reading the string.
    return SharedPrefsHelper
        .contains("app_state")
        && SharedPrefsHelper.getString("app_state")
        .equals(AppLaunchState.APP_UPGRADE.getStateName());
  }

  public static Uri parseUri(String url) {
    // Any parse failure, including null input, is logged and yields Uri.EMPTY rather than null, so
    // callers can call getPath without a null check.
    Uri uri = Uri.EMPTY;
    try {
      uri = Uri.parse(url);
    } catch (Exception e) {
      logDebug("Utils", e.getMessage());
    }
    return uri;
  }

  /**
   * Logged-out users and features with no stored stamp give true. A stamp still in the future
   * gives false, meaning the feature is inside its new window. A stamp that has passed moves the
   * key to the known list and gives true. A stamp that doesn't match dateTimeFormatter makes Joda
   * throw.
   */
  public static boolean isFeatureNewActive(String key) {

    if (!AppSession.getInstance().isLoggedIn()) {
      return true;
    }
    AppPreferences appPreferences = new AppPreferences(VaultUtils.getHashedUsername());
    String value = appPreferences.getString(key);
    if (value != null) {
      DateTime timeStamp = dateTimeFormatter.parseDateTime(value);
      if (new DateTime().compareTo(timeStamp) < 0) {
        return false;
      }
      markFeatureKnown(key);
    }
    return true;
  }

  public static void markFeatureKnown(String key) {
    if (!AppSession.getInstance()
        .isLoggedIn()) {
      return;
    }
    List<String> knownFeatureList;
    AppPreferences appPreferences = new AppPreferences(VaultUtils.getHashedUsername());
    knownFeatureList = getFeatureList("user_known_feature");
    // The key is appended once, so duplicates never enter the known list; a missing or empty list
    // is replaced by the key alone.
    if (knownFeatureList != null && !knownFeatureList.isEmpty()) {
      if (!knownFeatureList.contains(key)) {
        knownFeatureList.add(key);
        String newFeaturesStr = TextUtils.join(",", knownFeatureList);
        appPreferences.putString("user_known_feature", newFeaturesStr);
      }
    } else {
      appPreferences.putString("user_known_feature", key);
    }
  }

  public static void markFeatureNew(String key) {
    if (!AppSession.getInstance().isLoggedIn()) {
      return;
    }
    List<String> newFeatureList;
    AppPreferences appPreferences = new AppPreferences(VaultUtils.getHashedUsername());
    // A key already on the new list keeps its existing stamp, and a newly added key gets a stamp
    // seven days ahead. When the stored list exists but reads back as null or empty, for example
    // because the hashed username is empty, nothing is written.
    if (appPreferences.getString("user_new_feature") != null) {
      newFeatureList = getFeatureList("user_new_feature");
      if (newFeatureList != null && !newFeatureList.isEmpty()) {
        if (!newFeatureList.contains(key)) {
          newFeatureList.add(key);
          String newFeaturesStr = TextUtils.join(",", newFeatureList);
          appPreferences.putString("user_new_feature", newFeaturesStr);
          String dateTimeOffset = buildDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z");
          appPreferences.putString(key, dateTimeOffset);
        }
      }
    } else {
      appPreferences.putString("user_new_feature", key);
      String dateTimeOffset = buildDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z");
      appPreferences.putString(key, dateTimeOffset);
    }
  }

  /**
   * Any unparsable input, including null (Integer.parseInt throws NumberFormatException for null),
   * gives 1 rather than 0: "abc" yields 1 and "7" yields 7.
   */
  public static int parseIntOrDefault(String value) {
    int result = 1;
    try {
      result = Integer.parseInt(value);
    } catch (NumberFormatException ignored) {
    }
    return result;
  }

  public static boolean isAnyBlank(String... values) {
    // Null and whitespace-only both count as blank; calling with no arguments returns false.
    for (String value : values) {
      if (isBlankString(value)) {
        return true;
      }
    }
    return false;
  }

  public static LocalizationLabel getErrorMessageLabel(String key) {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration.getErrorMessage(key);

  }

  public static void storeAccounts(AccountsResponseModel model) {
    AccountDetailsDataContainer accountDetails = new AccountDetailsDataContainer();
    // Favorites come first, then the other accounts, and that order carries into the container.
    // postProcess runs before the container is added to the session, so the session only ever
    // receives the finished container.
    List<AccountsResponseModel.AccountFeatureCardModel> accounts = new ArrayList<>(model.getFavorites());
    accounts.addAll(model.getOtherAccounts());
    for (AccountsResponseModel.AccountFeatureCardModel account : accounts) {
      accountDetails.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(account));
    }
    accountDetails.postProcess();
    AppSession.getInstance().addDataContainer(accountDetails);
  }

  public static Stream<String> getReactNativeFeatures() {
    FISpecificConfiguration.ReactNative reactNative = ConfigReader
        .read(FISpecificConfiguration.class).getReactNative();
    // A new stream is built on each call because streams can be consumed only once; a missing
    // react-native section or feature array gives an empty stream.
    return reactNative != null && reactNative.getFeatures() != null
        ? Arrays.stream(reactNative.getFeatures()) : Stream.empty();
  }

  public static int getActionBarHeight() {
    TypedValue typedValue = new TypedValue();
    // A theme without actionBarSize gives 0.
    return appContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        ? TypedValue.complexToDimensionPixelSize(typedValue.data,
        appContext.getResources().getDisplayMetrics()) : 0;
  }

  public static int getScreenHeight() {
    // Uses the deprecated default-display size, which can leave out system decoration areas;
    // getScreenWidth reads the width the same way.
    Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size.y;
  }

  public static int getScreenWidth() {
    return ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth();
  }

  public static void callPhone(String phoneNumber) {
    // Without the CALL_PHONE permission nothing happens and no error is reported. The new-task
    // flag is required because the activity is started from the application context rather than an
    // Activity.
    if (appContext.checkSelfPermission(android.Manifest.permission.CALL_PHONE)
        == PackageManager.PERMISSION_GRANTED) {
      Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      appContext.startActivity(intent);
    }
  }

  public static boolean hasLocalizedErrorMessage(ErrorDataContainer error) {
    int identifier = 0;
    if (error != null && error.getErrorCode() != null) {
      String errorCode = error.getErrorCode();
      // The error code is used as the name of a string resource in the app package; the identifier
      // is 0 when no resource has that name or the code is null.
      identifier = getAppContext().getResources()
          .getIdentifier(errorCode, "string", getAppContext().getPackageName());
    }
    return identifier != 0;
  }

  public static boolean isLandscape() {
    return appContext.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static void setMessageBadgeCount(Item navigationItem) {
    try {
      // Any failure while reading the notification count is swallowed, leaving the item's counter
      // untouched.
      navigationItem.setNotificationCounter(IFSActivityController.getNotificationCount());
    } catch (Exception e) {
      logDebug("Utils", e.getMessage());
    }
  }

  public static String getMicrDisplayLabel() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    // Opposite polarity to getAchDisplayLabel: the MICR label is returned only while its show flag
    // is on.
    if (fiSpecificConfiguration.getMicrAccount().getShowMICR().isEnabled()) {
      return fiSpecificConfiguration.getEpoxyCBSConfiguration()
          .getHistoryLabel().getLabel().getDisplayMICR().getString();
    }
    return "";
  }

  public static void setStatusBarColor(Window window, int color) {
    // Clearing the translucent flag and enabling system bar backgrounds are both needed before
    // setStatusBarColor has any effect. For exact white, setSystemUiVisibility replaces the decor
    // view's flags with only the light-status-bar flag so the icons turn dark; other colors leave
    // those flags as they were.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
    if (color == Color.WHITE) {
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }

  public static SettingsConfiguration.MySettingsConfiguration getMySettingsConfiguration() {
    return FeatureConfigLookup.getFeatureConfig(SettingsConfiguration.class)
        .getMySettingsConfiguration();
  }

  public static String getMySettingsTitle() {
    String label = getMySettingsConfiguration().getLabel();
    // An empty configured label falls back to the default title resource.
    return TextUtils.isEmpty(label) ? getAppContext().getString(R.string.my_settings_default_title)
        : label;
  }

  public static boolean isShowMySettings(
      SettingsConfiguration.MySettingsConfiguration configuration) {
    // The settings URL must be non-null, since toString is called on it; the result needs both the
    // enabled flag and a non-empty URL string.
    boolean isShown = configuration.isEnabled()
        && !TextUtils.isEmpty(configuration.getMySettingsURL().toString());
    new StringBuilder().append("isShowMySettings/USP Responsive settings enabled: ").append(isShown);
    return isShown;
  }

  public static boolean isPopioEnabled() {
    boolean isEnabled;
    try {
      isEnabled = getBoolResource(R.bool.popio_enabled);
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
      isEnabled = false;
    }
    return isEnabled;
  }

  public static int dpToPx(int dp) {
    // Converts using the horizontal physical density xdpi rather than the logical density: at xdpi
    // 320 the factor is 2, so 10 dp gives 20 px.
    return Math.round(dp * (getAppContext().getResources().getDisplayMetrics().xdpi / 160.0F));
  }

  /**
   * Signs the request with the vault's access and secret keys and passes 0 as the final signing
   * argument. Any signing failure leaves Authorization null. Content-Type text/plain is added only
   * when isPlainText is true.
   */
  public static HashMap<String, String> buildSsoHeaders(boolean isPlainText)
      throws AppPropertyException {
    VaultStore secureVault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());
    String authorization;
    try {
      authorization = OAuthUtil.signHmacRequest(
          secureVault.getValue(CredentialKeysKt.getAccessKey()),
          secureVault.getValue(CredentialKeysKt.getSecretKey()),
          AppSession.getInstance().getClientId(), AppSession.getInstance().getLastUserId(),
          getFormattedString(R.string.sso_signature_url, getStringOrNull(R.string.fiid),
              AppSession.getInstance().getCustomerGuid()),
          0);
    } catch (Exception e) {
      logDebug("Utils", "Error getting authorization string for SSO: " + e.getMessage());
      authorization = null;
    }
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Connection", "Keep-Alive");
    headers.put("guid", AppSession.getInstance().getCustomerGuid());
    headers.put("diid", getStringOrNull(R.string.fiid));
    headers.put("intuit_offeringid", AppIdentity.getBankingAppIdentifier());
    headers.put("intuit_tid", generateUuid());
    headers.put("Authorization", authorization);
    headers.put("user-agent", buildUserAgent(AppConstants.AppType.MOBILE));
    headers.put("intuit_sessionId", AppSession.getInstance().getActiveAccountGuid());
    if (isPlainText) {
      headers.put("Content-Type", "text/plain");
    }
    return headers;
  }

  public static int getDisplayHeightPixels() {
    DisplayMetrics metrics = new DisplayMetrics();
    // If the metrics lookup fails, the freshly constructed DisplayMetrics still holds 0, so 0 is
    // returned; getDisplayWidthPixels behaves the same way.
    try {
      ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
          .getMetrics(metrics);
    } catch (Exception e) {
      logDebug("Utils", e.getMessage());
    }
    return metrics.heightPixels;
  }

  public static int getDisplayWidthPixels() {
    DisplayMetrics metrics = new DisplayMetrics();
    try {
      ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
          .getMetrics(metrics);
    } catch (Exception e) {
      logDebug("Utils", e.getMessage());
    }
    return metrics.widthPixels;
  }

  public static boolean isAccountsV1Enabled() {
    // Matches the "accountsV1" react-native feature name ignoring case.
    return getReactNativeFeatures().anyMatch(feature -> isSameIgnoreCase("accountsV1", feature));
  }

  public static boolean isMarketingNotificationsEnabled() {
    return getBoolResource(R.bool.marketing_notifications_enabled);
  }

  public static void openUri(Uri uri, Activity activity) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // When no installed app handles the URI, nothing happens.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    }
  }

  public static boolean isUseMockResponses() {
    return useMockResponses;
  }

  public static void setUseMockResponses(boolean useMockResponses) {
    Utils.useMockResponses = useMockResponses;
  }

  public static boolean isP2pEnabled() {
    boolean retval;
    boolean p2pEnabledInResources = false;
    try {
      // The override only helps when the resource lookup succeeds: if getBoolResource throws, the
      // assignment is skipped and the flag stays false even with the override set. The result also
      // needs the p2p feature configuration enabled.
      p2pEnabledInResources = getBoolResource(R.bool.p2p_enabled) || p2pEnabledOverride;
    } catch (Throwable ignored) {
    }

    retval = FeatureConfigLookup.getFeatureConfig(P2PConfiguration.class).isEnabled()
        && p2pEnabledInResources;
    return retval;
  }

  public static void setP2pEnabledOverride(boolean override) {
    // The service factory cache is reset only when the value actually changes, so repeating the
    // same value costs nothing.
    if (p2pEnabledOverride != override) {
      p2pEnabledOverride = override;
      ServiceFactory.INSTANCE.resetCache();
    }
  }

  public static List<AccountType> getCheckImageAccountTypes() {
    UserConfigurationDataContainer userConfigurationDataContainer = (UserConfigurationDataContainer) AppSession
        .getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
    // Null, not an empty list, when the user configuration, its accounts section or the allowed
    // types are missing.
    List<AccountType> accountTypeList = null;
    if (userConfigurationDataContainer != null
        && userConfigurationDataContainer.getAccounts() != null) {
      List<AccountType> checkImagineAccounts = userConfigurationDataContainer.getAccounts()
          .getCheckImagesAllowedAccountType();
      if (checkImagineAccounts != null) {
        accountTypeList = checkImagineAccounts;
      }
    }
    return accountTypeList;
  }

  public static boolean isJailbreakDetectionEnabled() {
    boolean isEnabled = false;
    try {
      isEnabled = getBoolResource(R.bool.jailbreak_detection_enabled);
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    return isEnabled;
  }

  public static boolean isLandaRoEnabled() {
    try {
      // Reads the card_hub_enabled resource; any lookup failure counts as disabled.
      return getBoolResource(R.bool.card_hub_enabled);
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isUrlWebAddress(URL url) {
    // Needs a non-null URL whose whole string matches the platform web URL pattern; isWebUrl
    // applies the same test to plain strings.
    return url != null && !TextUtils.isEmpty(url.toString()) && Patterns.WEB_URL
        .matcher(url.toString()).matches();
  }

  public static boolean isApprovalChannelEnabled() {
    boolean isEnabled = false;
    try {
      isEnabled = getBoolResource(R.bool.approval_channel_enabled);
    } catch (Throwable ignored) {
    }
    return isEnabled;
  }

  /**
   * Unlike isBmaEnabled, a missing meltatec_enabled resource throws instead of giving false.
   */
  public static boolean isMeltaTecEnabled() {
    MeltaTecConfiguration configuration = ConfigReader.read(MeltaTecConfiguration.class);
    return getBoolResource(getAppContext().getResources()
        .getIdentifier("meltatec_enabled", "bool",
            getAppContext().getPackageName()))
        && configuration.getEnabled();
  }

  public static boolean isCertificateTransparencyEnabled() {
    boolean isEnabled = false;
    try {
      // The override is checked first, so the resource is not read when the override is set.
      isEnabled = !certificateTransparencyDisabled && getBoolResource(
          R.bool.certificate_transparency_enabled);
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    return isEnabled;
  }

  public static boolean isWebUrl(String url) {
    return url != null && !url.isEmpty() && Patterns.WEB_URL.matcher(url).matches();
  }

  public static boolean isEntrustProvisionEnabled() {
    boolean isVisaEnabled = false;
    try {
      isVisaEnabled = getBoolResource(R.bool.entrust_provision_enabled);
    } catch (Exception ignored) {
      //ignore
    }
    return isVisaEnabled;
  }

  public static Boolean isEpoxyEnabled() {
    if (AppSession.getInstance().isTinEnabled()) {
      // TIN-enabled sessions read a dedicated configuration; other sessions use the CBS flag from
      // the feature configuration.
      EpoxyForBma epoxyForBma = ConfigReader.read(EpoxyForBma.class);
      return epoxyForBma.isEnabled();
    }

    EpoxyCBSConfiguration epoxyCBSConfiguration = FeatureConfigLookup
        .getFeatureConfig(EpoxyCBSConfiguration.class);
    return epoxyCBSConfiguration.getCBS().isEnabled();
  }

  public static boolean isSmallScreen() {
    // Screen size classes below LARGE, including small, normal and undefined, count as small.
    return (appContext.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK)
        < Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isVisaProvisionEnabled() {
    boolean isVisaEnabled = false;
    try {
      isVisaEnabled = getBoolResource(R.bool.visa_provision_enabled);
    } catch (Exception ignored) {
      //ignore
    }
    return isVisaEnabled;
  }

  public static String getForgottenLoginLink(LoginPageConfiguration loginPageConfiguration) {
    if (loginPageConfiguration == null) {
      return null;
    }
    // The link list must be non-null; the first link whose property name is
    // forgottenLoginLinkLabel wins, and null is returned when none matches.
    List<PageLink> loginPageLinks = loginPageConfiguration.getLoginPageLinks();
    String retVal = null;
    for (PageLink pageLink : loginPageLinks) {
      if ("forgottenLoginLinkLabel".equals(pageLink.getPropertyName())) {
        retVal = pageLink.getLink();
        break;
      }
    }

    return retVal;
  }

  public static boolean isLoginConfigEnabled() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    try {
      // A missing universal controls or login config section throws NullPointerException, which is
      // caught so the switch reads as off.
      return fiSpecificConfiguration.getUniversalControls().getLoginConfig().isEnabled();
    } catch (NullPointerException e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    return false;
  }

  public static String getCredentialRecoveryUrl() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration.getCredentialRecovery().getUrl();
  }

  public static boolean isCredentialRecoveryEnabled() {
    String loginUrl;
    // The candidate URL comes from the login page links when the login config is enabled, else
    // from the credential recovery configuration; recovery needs both its enabled flag and a URL
    // that passes isWebUrl.
    if (Utils.isLoginConfigEnabled()) {
      LoginPageConfiguration loginPageConfig = ConfigReader.read(LoginPageConfiguration.class);
      loginUrl = getForgottenLoginLink(loginPageConfig);
    } else {
      loginUrl = getCredentialRecoveryUrl();
    }
    boolean isValidUrl = Utils.isWebUrl(loginUrl);
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration
        .getCredentialRecovery()
        .isEnabled() && isValidUrl;
  }

  public static Boolean isCommHubEnabled() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    boolean isBmaEnabled = AppSession.getInstance().isTinEnabled();
    FISpecificConfiguration.CommHub commHub = fiSpecificConfiguration.getCommHub();
    // TIN-enabled sessions read the BMA switch and all others read the CMA switch; both sections
    // must be present.
    return isBmaEnabled ? commHub.getBMA().isEnabled() : commHub.getCMA().isEnabled();
  }

  public static boolean isWave2ClientEnabled() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration.getLocations().getWave2().getClient().isEnabled();
  }

  /**
   * This function returns true if MobileCash is enabled
   */
  public static boolean isMobileCashEnabled() {
    boolean result = false;
    boolean mcwEnabledInResources = false;
    MobileCashConfiguration mobileCashConfiguration = null;
    try {
      mcwEnabledInResources = getBoolResource(R.bool.mcw_enabled);
    } catch (Throwable ignored) {
    }
    mobileCashConfiguration = FeatureConfigLookup.getFeatureConfig(MobileCashConfiguration.class);

    // Needs three things at once: the mcw_enabled resource, a withdrawal maximum of at least 20,
    // and the enabled flag. A missing resource counts as off, because its exception is swallowed
    // before the configuration is read.
    if (mcwEnabledInResources && hasWithdrawalMaximum(mobileCashConfiguration)
        && mobileCashConfiguration.isEnabled()) {
      result = true;
    }
    return result;
  }

  public static boolean isNydigEnabled() {
    // Unguarded lookup: a missing resource throws instead of reporting false.
    boolean isEnabled = getBoolResource(R.bool.nydig_enabled);
    return isEnabled;
  }

  public static boolean isAddPayeeShutOff() {
    BillPayConfiguration billPayConfiguration = FeatureConfigLookup
        .getFeatureConfig(BillPayConfiguration.class);
    BillPayConfiguration.BillPayAddPayeeConfig addPayee = billPayConfiguration.getAddPayee();
    // A missing add-payee section is treated the same as the shut-off switch being on.
    return addPayee == null || addPayee.isShutOffSwitch();
  }

  public static Boolean shouldEmphasizeAvailableBalance() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration.shouldShowAvailableBalanceEmphasized();
  }

  @SuppressWarnings("Convert2streamapi")
  public static String getLocalIpAddress() {
    try {
      // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6 addresses
      // are skipped, and null is returned when none is found or enumeration fails.
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
          en.hasMoreElements(); ) {
        NetworkInterface networkInterface = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
            enumIpAddress.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddress.nextElement();
          if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException ignored) {
      //do nothing
    }
    return null;
  }

  public static boolean isTransfersEnabled() {
    boolean isTransfersEnabledInResources = true;
    // Without a context the resource check is skipped and counts as enabled. TIN-enabled sessions
    // look for the "Transfers.UI" navigation item and others for "Transfers".
    if (getAppContext() != null) {
      isTransfersEnabledInResources = getBoolResource(R.bool.transfer_enabled);
    }
    Navigation navigationConfiguration = FeatureConfigLookup.getFeatureConfig(Navigation.class);
    return (AppSession.getInstance().isTinEnabled()
        ? navigationConfiguration.hasNavigationItem("Transfers.UI")
        : navigationConfiguration.hasNavigationItem("Transfers")) && isTransfersEnabledInResources;
  }

  public static float getDimensionValue(int id) {
    return appContext.getResources().getDimension(id);
  }

  public static int getColorById(int id) {
    return appContext.getResources().getColor(id, null);
  }

  public static int getIntResource(int id) {
    return getAppContext().getResources().getInteger(id);
  }

  public static Drawable getDrawableById(int id) {
    Drawable drawable = null;
    // An id of 0 or a missing drawable gives null instead of an exception.
    if (id != 0) {
      try {
        drawable = appContext.getResources().getDrawable(id, null);
      } catch (Resources.NotFoundException e) {
        logError("Utils", "Resources.NotFoundException", e);
      }
    }
    return drawable;
  }

  public static File createImageTempFile() throws IOException {
    String timeStamp = DateTimeUtils.formatDate(new Date(), "yyyyMMdd_HHmmss");
    File imageFile = null;
    // File.createTempFile puts random characters between the timestamp prefix and the ".jpg"
    // suffix, so two calls in the same second still get distinct names. A creation failure is
    // caught and null is returned even though IOException is declared.
    File storageDirectory = Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    try {
      imageFile = File.createTempFile(timeStamp, ".jpg", storageDirectory);

    } catch (IOException e) {
      e.printStackTrace();
      logDebug("Utils", "Unable to create TempFile");
    }
    return imageFile;
  }

  public static String getQuantityFormattedString(int id, int quantity, Object... formatArgs) {
    return appContext.getResources().getQuantityString(id, quantity, formatArgs);

  }

  public static void showConfirmationDialog(IFSActivityController activityController, String title,
      String message,
      DialogConfirmationEvent event) {
    // The controller's simple class name serves as the fragment tag, so dialogs shown from the
    // same controller share one tag.
    showConfirmationDialogWithTag(activityController, title, message,
        activityController.getClass().getSimpleName(), event);
  }

  public static void showConfirmationDialogWithTag(IFSActivityController activityController,
      String title, String message, String fragmentTag, DialogConfirmationEvent event) {
    DialogFragment confirmationDialog = ConfirmationDialogFragment
        .newInstanceWithIcon(title,
            -1, message,
            event);
    FragmentManager fragmentManager = activityController.getSupportFragmentManager();
    // Not cancelable, so back and outside touches are ignored and only the dialog's own buttons
    // close it. Showing commits a fragment transaction, which throws if the activity has already
    // saved its state.
    confirmationDialog.setCancelable(false);
    confirmationDialog.show(fragmentManager, fragmentTag);

  }

  public static boolean isPridaliaZelleEnabled() {
    return getBoolResource(R.bool.pridalia_zelle_enabled);
  }

  public static void setSecondaryContext(Context secondaryContext) {
    Utils.secondaryContext = secondaryContext;
  }

  public static boolean isMapsAppAvailable() {
    // The geo URI is only a probe: restricting the intent to the maps package makes resolution
    // succeed only when that app is installed.
    Uri gmmIntentUri = Uri.parse("geo:37.7749,-122.4194");
    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    mapIntent.setPackage("com.google.android.apps.maps");
    return mapIntent.resolveActivity(Utils.getAppContext().getPackageManager()) != null;
  }

  public static boolean isTrusteerEnabled() {
    boolean isEnabled = false;
    try {
      // Both the resource flag and the TAS configuration must be true; any exception from either
      // counts as disabled.
      TasConfiguration tasConfiguration = ConfigReader.read(TasConfiguration.class);
      isEnabled =
          getBoolResource(R.bool.ibm_trusteer_enabled) && tasConfiguration.getEnabled();
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    return isEnabled;
  }

  public static void openMailTo(String mailToUrl, Activity activity) {

    String to = null, cc = null, subject = null, body = null;
    MailTo mailto = null;
    try {
      // A parse failure leaves mailto null and the method does nothing.
      mailto = MailTo.parse(mailToUrl);
    } catch (Exception e) {
      Utils.logDebug("Utils", e.getMessage());
    }
    if (mailto != null) {
      to = mailto.getTo();
      cc = mailto.getCc();
      subject = mailto.getSubject();
      body = mailto.getBody();

      Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
      // The bare "mailto:" data limits the chooser to email apps, while the recipients, copy,
      // subject and body travel as extras, each added only when non-empty.
      mailIntent.setData(Uri.parse("mailto:"));

      if (!TextUtils.isEmpty(to)) {
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
      }
      if (!TextUtils.isEmpty(cc)) {
        mailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
      }
      if (!TextUtils.isEmpty(subject)) {
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
      }
      if (!TextUtils.isEmpty(body)) {
        mailIntent.putExtra(Intent.EXTRA_TEXT, body);
      }
      mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (mailIntent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(
            Intent.createChooser(mailIntent, Utils.getStringOrNull(R.string.sendmail)));
      }
    }
  }

  /**
   * Compares the application's declared process name with the name of the current pid taken from
   * the running process list. A failed package lookup gives false, and a pid missing from that
   * list gives a null name and so false.
   */
  public static boolean isMainProcess(Context context) {
    PackageManager pm = context.getPackageManager();

    PackageInfo packageInfo;
    try {
      packageInfo = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_SERVICES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }

    String mainProcess = packageInfo.applicationInfo.processName;
    int myPid = android.os.Process.myPid();
    String processName = getProcessNameByPid(myPid, context);

    return mainProcess.equals(processName);
  }

  public static String getProcessNameByPid(int pid, Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
    if (runningAppProcesses != null) {
      // Linear scan of the running processes; null when the pid isn't listed or the system returns
      // no list.
      for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
        if (process.pid == pid) {
          return process.processName;
        }
      }
    }
    return null;
  }

  public static void setHalfDimensions(int width, int height, int orientation) {
    // Portrait treats the width as the short side and landscape the height. Portrait 1080×1920 and
    // landscape 1920×1080 both give short 540 and long 960, and integer division floors odd sides,
    // e.g. 1081 gives 540.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      Utils.halfShortSide = width / 2;
      Utils.halfLongSide = height / 2;
    } else {
      Utils.halfShortSide = height / 2;
      Utils.halfLongSide = width / 2;
    }
  }

  /**
   * Non-empty street lines each end with a newline, and city, state and postal code each end with
   * a space, with no comma. After trimming, a non-empty country is added on its own line, giving
   * "A1\nA2\nCity State Zip\nCountry". A null address gives an empty string.
   */
  public static String formatAddress(Address address) {
    if (address == null) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    List<String> addressLines =
        Arrays.asList(address.getAddress1(), address.getAddress2(), address.getAddress3());
    StringBuilder formattedAddressLines = new StringBuilder();
    for (String line : addressLines) {
      if (!TextUtils.isEmpty(line)) {
        formattedAddressLines.append(line);
        formattedAddressLines.append("\n");
      }
    }

    List<String> csz = Arrays.asList(address.getCity(), address.getState(), address.getPostalCode());
    for (String loc : csz) {
      if (!TextUtils.isEmpty(loc)) {
        formattedAddressLines.append(loc);
        formattedAddressLines.append(" ");
      }
    }

    if (!TextUtils.isEmpty(address.getCountry())) {
      if (!TextUtils.isEmpty(formattedAddressLines)) {
        String addrLine = formattedAddressLines.toString().trim()
            + "\n"
            + address.getCountry();
        sb.append(new StringBuilder(addrLine));
      } else {
        sb.append(new StringBuilder(address.getCountry()));
      }
    } else {
      sb.append(new StringBuilder(formattedAddressLines.toString().trim()));
    }

    return sb.toString();
  }

  public static boolean isAccountsEnabled() {
    // True when auto-enroll is on or when the react-native features include "accounts" or
    // "accountsV1", ignoring case.
    return isAutoEnrollEnabled() || getReactNativeFeatures()
        .anyMatch(feature -> Utils.matchesIgnoreCase("accounts", feature)) ||
        isAccountsV1Enabled();
  }

  public static boolean isTransactionPrefixEnabled2() {
    // These three session lookups assume the user configuration container is in the session; a
    // missing one throws NullPointerException.
    return ((UserConfigurationDataContainer) AppSession.getInstance()
        .getDataContainer(UserConfigurationDataContainer.class.getName())).getAccounts()
        .isTransactionPrefixEnabled();
  }

  public static boolean isTouchIdEnabled() {
    return ((UserConfigurationDataContainer) AppSession.getInstance()
        .getDataContainer(UserConfigurationDataContainer.class.getName()))
        .isTouchIdAuthenticationEnabled();
  }

  public static boolean isUserSupportEnabled() {
    return ((UserConfigurationDataContainer) AppSession.getInstance()
        .getDataContainer(UserConfigurationDataContainer.class.getName())).isUserSupportOptionsEnabled();
  }

  public static Boolean shouldShowDisclosures() {
    BillPayConfiguration billPayConfiguration = FeatureConfigLookup
        .getFeatureConfig(BillPayConfiguration.class);
    // A missing disclosure setting counts as false.
    return billPayConfiguration.getShowDisclosures() != null ? billPayConfiguration
        .getShowDisclosures() : false;
  }

  public static void startNetworkRequest(BaseInfoObj baseInfoObj,
      NetworkEventListener networkEventListener) {

    // The base info and listener are registered in the session under the request id before the
    // service starts, because the service receives only that id in its intent and must find both
    // by it.
    AppSession appSession = AppSession.getInstance();
    appSession.setAccountType(baseInfoObj
        .getRequestType());
    appSession
        .addBaseInfo(baseInfoObj,
            baseInfoObj.getRequestId());
    appSession.registerListener(
        baseInfoObj.getRequestId(), networkEventListener);
    Intent intent = new Intent(getAppContext(),
        NetworkService.class);
    intent.putExtra("requestId",
        baseInfoObj.getRequestId());
    getAppContext().startService(intent);

  }

  public static void setApprovalBadgeCount(Item navigationItem) {
    BusinessApprovalCountDataContainer businessApprovalCount = AppSession
        .getInstance().getBusinessApprovalCount();
    if (businessApprovalCount == null) {
      return;
    }

    String totalCount = businessApprovalCount
        .getApprovalsTotalCount();
    // A missing total shows 0, while an unparsable one shows 1 through parseIntOrDefault's
    // default.
    int approvalTotalCount = totalCount != null ? Utils
        .parseIntOrDefault(totalCount)
        : 0;
    navigationItem
        .setNotificationCounter(approvalTotalCount);
  }

  /**
   * Removes features that are no longer enabled from the stored known and new feature lists.
   */
  public static void pruneFeatureLists() {
    if (!AppSession.getInstance().isLoggedIn()) {
      return;
    }
    AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
    ArrayList<String> currentFeatures = AppSession.getInstance().getFeatures();
    if (currentFeatures == null) {
      return;
    }
    List<String> knownFeatureList = getFeatureList("user_known_feature");
    // Despite its name, this flag records that at least one known feature was removed, and it
    // gates rewriting the known list.
    boolean isFeatureKnown = false;
    if (knownFeatureList != null && !knownFeatureList.isEmpty()) {
      for (ListIterator<String> iter = knownFeatureList.listIterator(); iter.hasNext(); ) {
        String feature = iter.next();
        if (!currentFeatures.contains(feature)) {
          iter.remove();
          isFeatureKnown = true;
        }
      }
      if (isFeatureKnown) {
        String knownFeatures = TextUtils.join(",", knownFeatureList);
        if (!TextUtils.isEmpty(knownFeatures)) {
          preferences.putString("user_known_feature", knownFeatures);
        } else {
          preferences.remove("user_known_feature");
        }
      }
    }
    List<String> newFeatureList = getFeatureList("user_new_feature");
    boolean isNewFeatureRemoved = false;
    if (newFeatureList != null && !newFeatureList.isEmpty()) {
      for (ListIterator<String> iter = newFeatureList.listIterator(); iter.hasNext(); ) {
        String feature = iter.next();
        if (!currentFeatures.contains(feature)) {
          iter.remove();
          // A feature dropped from the new list also loses its expiry stamp; an emptied list
          // deletes its key instead of storing an empty string.
          if (preferences.contains(feature)) {
            preferences.remove(feature);
          }
          isNewFeatureRemoved = true;
        }
      }
      if (isNewFeatureRemoved) {
        String newFeatures = TextUtils.join(",", newFeatureList);
        if (!TextUtils.isEmpty(newFeatures)) {
          preferences.putString("user_new_feature", newFeatures);
        } else {
          preferences.remove("user_new_feature");
        }
      }
    }
  }

  public static void initFeatureFlags() {
    if (!AppSession.getInstance().isLoggedIn()) {
      return;
    }
    // Features are populated first so getFeatures reflects this login. On a new install every
    // current feature is stored as known, so none show as new; otherwise stale entries are pruned.
    AppSession.getInstance().populateFeatures();
    if (AppLaunchState.APP_NEW_INSTALL.getStateName()
        .equals(SharedPrefsHelper.getString("app_state"))) {
      AppPreferences appPreferences = new AppPreferences(VaultUtils.getHashedUsername());
      appPreferences.putString("user_known_feature",
          TextUtils.join(",", AppSession.getInstance().getFeatures()));
    } else {
      pruneFeatureLists();
    }

  }

  /**
   * This function help to compare two amount and return the result based on ascending and
   * descending order
   */
  public static int compareAmounts(String amountLeft, String amountRight, int order) {
    // Blank amounts count as 0.0. Order 0 sorts ascending and any other value descending: ("10",
    // "2", 0) gives 1 and ("10", "2", 1) gives -1. Numerically equal strings such as "1" and "1.0"
    // give 0, and unparsable input gives 0.
    if (isBlankString(amountLeft)) {
      amountLeft = "0.0";
    }
    if (isBlankString(amountRight)) {
      amountRight = "0.0";
    }
    int retval = 0;
    try {
      double left = Double.parseDouble(amountLeft);
      double right = Double.parseDouble(amountRight);
      if (left == right) {
        return 0;
      }
      return order == 0 ? ((left > right) ? 1 : -1)
          : ((right > left) ? 1 : -1);

    } catch (NumberFormatException e) {
      Utils.logDebug("Utils CompareByAmount", "Unable To format the number " + e.getMessage());
    }
    return retval;
  }

  public static int compareAmountsInOrder(String amountLeft, String amountRight,
      boolean descending) {
    // Maps descending to order 1 and ascending to order 0 for compareAmounts.
    return compareAmounts(amountLeft, amountRight, descending ? 1 : 0);
  }

  /**
   * This function help to compare two strings and return the result based on ascending and
   * descending order
   */
  public static int compareStrings(String string1, String string2,
      int order) {
    // Order 0 gives natural ascending order and any other value reverses it; when either string is
    // null the pair counts as equal.
    if (string1 != null && string2 != null) {
      return order == 0 ? string1.compareTo(string2)
          : string2.compareTo(string1);
    } else {
      return 0;
    }
  }

  /**
   * This function help to compare two dates and return the result based on ascending and
   * descending order
   */
  public static int compareDates(Date date1, Date date2, int order) {
    // Null dates are replaced by a fixed default parsed through the deprecated Date(String)
    // constructor, so they compare as that moment; order works as in compareStrings.
    String defaultDate = "1540/Nov/25";
    Date dateLeft = (date1 == null) ? new Date(defaultDate) : date1;
    Date dateRight = (date2 == null) ? new Date(defaultDate) : date2;
    return order == 0 ? dateLeft.compareTo(dateRight)
        : dateRight.compareTo(dateLeft);
  }

  public static boolean isBlankString(String str) {
    return str == null || str.trim().length() < 1;
  }

  public static boolean isReceiptsEnabled() {
    // A restricted session short-circuits to false before the receipts resource is read.
    return !IFSActivityController.isRestrictedSession() && getBoolResource(
        R.bool.receipts_enabled);
  }

  public static int countNewFeatures() {
    // Runs only after an app upgrade. updateFeatureFlags refreshes the stored new list before its
    // unseen entries are counted.
    if (!isAppUpgrade()) {
      return 0;
    }
    updateFeatureFlags();
    AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
    String enabledFeatureList = prefs.getString("user_new_feature");
    return countUnseenFeatures(enabledFeatureList);
  }

  public static boolean isPushEnabled() {
    boolean isReadFromResources = false;
    try {
      // Any lookup failure, including a missing resource, counts as disabled.
      isReadFromResources = getBoolResource(R.bool.push_enabled);
    } catch (Throwable ignored) {
    }
    return isReadFromResources;
  }

  public static boolean isP2pAvailable() {
    return isP2pEnabled();
  }

  public static boolean isBmaEnabled() {
    Resources resources = getAppContext().getResources();
    // The resource is found by name in the app's package at runtime rather than through the
    // library's R class. A missing resource gives identifier 0, getBoolean then throws, and the
    // catch reports false. isGliaEnabled follows the same pattern with its own resource name.
    int a2aLastViewed = resources
        .getIdentifier("bma_enabled", "bool", getAppContext().getPackageName());
    boolean visible;
    try {
      visible = resources.getBoolean(a2aLastViewed);
    } catch (Exception ex) {
      // let's assume we won't find it.
      visible = false;
      getAppContext().getPackageName();
      ex.getMessage();
    }
    return visible;
  }

  public static boolean isGliaEnabled() {
    Resources resources = getAppContext().getResources();
    int a2aLastViewed = resources
        .getIdentifier("glia_enabled", "bool", getAppContext().getPackageName());
    boolean visible;
    try {
      visible = resources.getBoolean(a2aLastViewed);
    } catch (Exception ex) {
      // let's assume we won't find it.
      visible = false;
      getAppContext().getPackageName();
      ex.getMessage();
    }
    return visible;
  }

  public static boolean isMobileAccessAllowed() {
    UserConfigurationDataContainer configurationDataContainer = (UserConfigurationDataContainer) AppSession
        .getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
    return configurationDataContainer.isMobileAccessEnabled();
  }

  public static void showNotificationSettingsDialog(final Context context) {
    // The dialog needs a context that can host a window, such as an Activity. It can be closed
    // only through its buttons, because cancel and outside touches are disabled below.
    final AlertDialog alertDialog = new AlertDialog.Builder(context)
        .setTitle(R.string.settings_notifications_dialog_title)
        .setMessage(R.string.settings_notifications_dialog_message)
        .setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();


            // Opens this app's details page in system settings; the new-task flag is needed
            // because it starts from the application context.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(
                Uri.fromParts(PermissionHelper.PACKAGE_SCHEME, getAppContext().getPackageName(),
                    null));
            getAppContext().startActivity(intent);

          }
        }).create();

    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(false);
    alertDialog.show();
  }

  public static boolean shouldShowLoginMigration() {
    FirstTimeLoginMigrationConfiguration loginMigrationConfiguration = ConfigReader
        .read(FirstTimeLoginMigrationConfiguration.class);
    // Fingerprint counts as set up only when the manager is enabled, the configuration allows it
    // and a stored biometric id exists; migration is offered only without it and without enrolled
    // device biometrics.
    boolean isFingerPrintEnabled = FingerPrintLoginManager.getInstance().isEnabled()
        && FingerPrintLoginManager.getInstance()
        .isFingerprintEnabledInConfig()
        && SharedPrefsHelper.contains(CredentialKeysKt.getBioIdKey());
    return loginMigrationConfiguration.isEnabled() && isWebUrl(
        loginMigrationConfiguration.getFirstTimeLoginMigrationUrl())
        && !isFingerPrintEnabled && !BiometricUtils.isBiometricEnrolled(getAppContext());
  }

  public static boolean shouldShowSplash() {
    String username = CipherUtils
        .decryptStored(CredentialKeysKt.getUsernameKey());
    // A saved username counts only when the save-username flag is on and the decrypted value is
    // non-empty. The splash needs that to be absent, no stored biometric id, the configuration
    // enabled and no earlier dismissal.
    boolean isUaEnabled =
        SharedPrefsHelper.getBoolean(CredentialKeysKt.getSaveUsernameKey())
            && LabelResolver.isNotEmpty(username);

    boolean isFingerPrintEnabled = SharedPrefsHelper.contains(CredentialKeysKt.getBioIdKey());
    FirstTimeSplashPageConfiguration splashPageConfiguration = ConfigReader
        .read(FirstTimeSplashPageConfiguration.class);

    boolean isUserDismissed = SharedPrefsHelper
        .getBooleanOrDefault("CUSTOM_LAUNCH_SCREEN_DISMISSED_BY_USER", false);
    return !isUaEnabled
        && !isFingerPrintEnabled
        && splashPageConfiguration.isEnabled()
        && !isUserDismissed;
  }

  public static LocalizationLabel getCompromisedDeviceWarning() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration.getSecurity().getCompromisedDeviceWarningLabel();
  }

  public static LocalizationLabel getLastLoginLabel() {
    FISpecificConfiguration fiSpecificConfiguration = ConfigReader
        .read(FISpecificConfiguration.class);
    return fiSpecificConfiguration.getLastLoginMessageLabel();
  }

  public static boolean isEpoxyCBSApisEnabled() {
    return FeatureConfigLookup.getFeatureConfig(EpoxyCBSConfiguration.class).getCBS().isEnabled();
  }

  public static boolean isLocationsEnabled() {
    return getBoolResource(R.bool.locations_enabled);
  }

  /**
   * Locations open as a web page when the wave 2 locator is on or the FI configures its own
   * locations URL; otherwise the native locations screen is used.
   */
  public static boolean isLocationsSsoEnabled() {
    UnSecureLoginConfiguration configuration = ConfigReader
        .getConfiguration(UnSecureLoginConfiguration.class);
    return isWave2ClientEnabled()
        || (configuration != null && configuration.isLocationUrlConfigured());
  }

  public static boolean isInvalidDate(Date date) {
    return date == null;
  }

  /**
   * The OAuth auth token is used when the FI configures one, else the application token.
   */
  public static boolean isAuthTokenEnabled() {
    return !isBlankString(FeatureConfigLookup.getFeatureConfig(ApigeeConfiguration.class)
        .getAuthToken());
  }

  public static boolean isZelleDeviceIdEnabled() {
    return getBoolResource(R.bool.zelle_device_id_enabled);
  }

  /**
   * The URL that the navigation configuration gives the feature, or null when it gives none.
   */
  public static String getFeatureUrl(String featureId) {
    for (Item item : FeatureConfigLookup.getFeatureConfig(Navigation.class)
        .getNavigationItemsList()) {
      // Only StandardItem entries are considered, so an SSO item with the same feature id is
      // skipped; the first match wins.
      if (item instanceof StandardItem && Objects.equals(featureId, item.getFeatureId())) {
        return ((StandardItem) item).getUrl();
      }
    }
    return null;
  }

  /**
   * From Android 13 the app asks for the notification permission while it is not granted.
   */
  public static boolean shouldRequestPushPermission() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getAppContext().checkSelfPermission(
        "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED;
  }

  public static int getDefaultDialogIcon(Context context) {
    // The context argument is not consulted; the choice between phone and tablet icon comes from
    // getTabDrawable.
    return getTabDrawable(R.drawable.icon_dialog_alert);
  }

  private static final long CLICK_INTERVAL_MS = 1000;

  /**
   * One timestamp shared by all callers in the process, so a click anywhere blocks any other click
   * within the interval.
   */
  private static long lastClickTime;

  /**
   * A second click within the click interval of the first is blocked, so a double tap acts once.
   */
  public static synchronized boolean isClickBlocked() {
    // elapsedRealtime is monotonic and unaffected by wall-clock changes. Blocked clicks don't move
    // the timestamp, so the window counts from the last accepted click: taps at 0, 600 and 1100 ms
    // are accepted, blocked and accepted. synchronized keeps the read and update of lastClickTime
    // together.
    long now = android.os.SystemClock.elapsedRealtime();
    boolean blocked = now - lastClickTime < CLICK_INTERVAL_MS;
    if (!blocked) {
      lastClickTime = now;
    }
    return blocked;
  }

}
