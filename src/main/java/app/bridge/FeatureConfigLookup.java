/*
 * Returns one section of the signed-in user's configuration, chosen by the class the caller passes
 * in. getFeatureConfig reads the user configuration container stored in the AppSession. It
 * compares the requested class against a fixed list and returns the matching getter's value, cast
 * to the requested type. Nothing is cached here: every call reads the session again, so the result
 * reflects whatever container is stored at the moment of the call.
 */
package app.bridge;

import app.data.AppSession;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AlertsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BrandingConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PridaliaZelleConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PopIOConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SecureLoginImageConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TemplateCardConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

/**
 * FeatureConfigLookup.java - look up for the feature config.
 */
public class FeatureConfigLookup {

  /**
   * Return the desired feature config.
   *
   * @param configClass class of config
   * @return desired config object
   */
  public static <T extends FeatureConfiguration> T getFeatureConfig(Class<T> configClass) {

    // The session keys containers by the fully qualified class name string, so this key must match
    // the name the container was stored under. The cast assumes that whatever is stored under that
    // key is a UserConfigurationDataContainer.
    UserConfigurationDataContainer uc = (UserConfigurationDataContainer) AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());

    // When the session holds no container, a freshly constructed one is used so the lookups below
    // still run. What each getter then returns depends on that class's defaults. The new container
    // is not stored back into the session, so the next call builds another one.
    if (uc == null) {
      uc = new UserConfigurationDataContainer();
    }

    // Matching uses Class.equals, so only the exact listed classes are recognized. A subclass of,
    // say, AccountsConfiguration falls through to the exception at the end. A null configClass
    // throws NullPointerException on this first comparison.
    if (configClass.equals(AccountsConfiguration.class)) {
      // Class.cast passes null through unchanged, so a section the container lacks comes back as
      // null rather than as an exception. A non-null value of another type would throw
      // ClassCastException.
      return configClass.cast(uc.getAccounts());
    } else if (configClass.equals(RDCConfiguration.class)) {
      return configClass.cast(uc.getRdc());
    } else if (configClass.equals(BillPayConfiguration.class)) {
      return configClass.cast(uc.getBillPay());
    } else if (configClass.equals(P2PConfiguration.class)) {
      return configClass.cast(uc.getP2P());
    } else if (configClass.equals(CrossSellConfiguration.class)) {
      return configClass.cast(uc.getCrossSell());
    } else if (configClass.equals(TransferConfiguration.class)) {
      return configClass.cast(uc.getTransfer());
    } else if (configClass.equals(AlertsConfiguration.class)) {
      return configClass.cast(uc.getAlerts());
    } else if (configClass.equals(SecureLoginImageConfiguration.class)) {
      return configClass.cast(uc.getLoginImage());
    } else if (configClass.equals(ApigeeConfiguration.class)) {
      return configClass.cast(uc.getApigee());
    } else if (configClass.equals(MobileCashConfiguration.class)) {
      return configClass.cast(uc.getMobileCash());
    } else if (configClass.equals(ProfileStatusConfiguration.class)) {
      return configClass.cast(uc.getProfileStatusConfiguration());
    } else if (configClass.equals(SettingsConfiguration.class)) {
      return configClass.cast(uc.getSettingsConfiguration());
    } else if (configClass.equals(QuickLinksConfiguration.class)) {
      return configClass.cast(uc.getQuickLinks());
    } else if (configClass.equals(BrandingConfiguration.class)) {
      return configClass.cast(uc.getBranding());
    } else if (configClass.equals(Navigation.class)) {
      return configClass.cast(uc.getNavigation());
    } else if (configClass.equals(JHAConfiguration.class)) {
      return configClass.cast(uc.getJHAConfiguration());
    } else if (configClass.equals(PridaliaZelleConfiguration.class)) {
      return configClass.cast(uc.getPridaliaZelleConfiguration());
    } else if (configClass.equals(EpoxyCBSConfiguration.class)) {
      return configClass.cast(uc.getEpoxyCBSConfiguration());
    } else if (configClass.equals(SegmintConfiguration.class)) {
      return configClass.cast(uc.getSegmintConfiguration());
    } else if (configClass.equals(TemplateCardConfiguration.class)) {
      return configClass.cast(uc.getTemplateCardConfiguration());
    } else if (configClass.equals(AccountPreferencesConfiguration.class)) {
      return configClass.cast(uc.getAccountPreferences());
    } else if (configClass.equals(PopIOConfiguration.class)) {
      return configClass.cast(uc.getPopIOConfiguration());
    } else if (configClass.equals(ModernEnrollmentConfiguration.class)) {
      return configClass.cast(uc.getModernEnrollmentConfig());
    } else {
      // Any class not matched by the chain above ends here, so supporting a new configuration
      // section needs a new branch in this chain.
      throw new IllegalArgumentException("Class not valid");
    }
  }
}
