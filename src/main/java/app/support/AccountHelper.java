/*
 * Static helpers that decide what the account screens show, from the AccountsConfiguration and
 * TransferConfiguration feature settings, the session's account details and individual account
 * fields. Most getters fetch the configuration afresh on each call through FeatureConfigLookup and
 * fall back to null, 0, "" or a string resource when it or a nested section is absent. Other
 * helpers filter accounts for transfer pickers, fill broker URL templates with account values,
 * build the Reg D transfer-count text, reformat dates and send a feature log request whose result
 * is ignored. The only shared state is the static accountManager.
 */
package app.support;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountManager;
import com.di.cmf.accounts.AccountManagerProvider;

import di.com.commonmodule.datacontainers.WearBalance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;

public class AccountHelper {
  /**
   * Null until getAccountManager first runs; being public and static, any value assigned to it
   * elsewhere is what getAccountManager returns.
   */
  public static AccountManager accountManager;
  public static void logFeatureEvent(final String featureName, final String eventId){
    // The lambda captures featureName and eventId so the callback receives them together with the
    // response Message.
    final GlobalLogInfoObj globalLogInfoObj = createGlobalLogInfo(featureName, eventId);
    Utils.startNetworkRequest(globalLogInfoObj, message -> onLogEventResult(featureName, eventId, message));
  }

  /**
   * When the configuration is absent this flag and the three that follow all return false.
   */
  public static boolean isLoanPayoffVisible(){
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    return Objects.nonNull(accountsConfiguration) && accountsConfiguration.shouldDisplayCalculatedLoanPayoff();
  }
  public static boolean isUnappliedFundsVisible(){
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    return Objects.nonNull(accountsConfiguration) && accountsConfiguration.shouldDisplayUnappliedFundsBalance();
  }

  public static boolean isMemberNumberHidden() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    return accountsConfiguration != null && accountsConfiguration.shouldHideMemberNumber();
  }

  public static boolean isHostPromotionShown() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    return Objects.nonNull(accountsConfiguration) && accountsConfiguration.shouldShowHostPromotion();
  }

  public static boolean hasUsableBalance(Account account, AppSettingsDataContainer appSettings,
      boolean isPaymentFlow) {
    // Outside a payment flow every account qualifies; inside one the account needs an available or
    // a current balance.
    return !isPaymentFlow || account.hasAvailableBalance() || account.hasCurrentBalance();
  }

  /**
   * Returns null, not "", when the configuration or its background image section is missing.
   */
  public static String getBackgroundImageUrl() {
    String imageUrl = null;
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (accountsConfiguration != null) {
      if (accountsConfiguration.getBackgroundImageConfig() != null) {
        imageUrl = accountsConfiguration.getBackgroundImageConfig().getUrl();
      }
    }
    return imageUrl;
  }

  public static AccountDetailsDataContainer getAccountDetailsContainer(){
    // The session keys containers by fully qualified class name and the result is cast without a
    // type check; callers should expect null, as findAccount does.
    AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
    return accountDetailsDataContainer;
  }

  /**
   * Linear scan returning the first account whose identifier equals the argument; null when there
   * is no container, no list or no match.
   */
  public static Account findAccount(String accountIdentifier) {
    Account account = null;
    AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
    if(accountDetailsDataContainer != null){
      List<Account> accountList = accountDetailsDataContainer.getList();
      if(accountList != null){
        for (Account accountToVerify : accountList) {
          if(accountToVerify.getAcctIdentifier().equals(accountIdentifier)){
            return accountToVerify;
          }
        }
      }
    }
    return account;
  }

  public static void onLogEventResult(String featureName, String eventId, Message message) {
    // the result of the log request is not used
    int requstId = message.arg1;
  }

  /**
   * The entry is always marked as a success; the locale is sent in Locale.toString form, such as
   * "en_US".
   */
  public static GlobalLogInfoObj createGlobalLogInfo(String featureName, String eventId) {
    GlobalLogInfoObj globalLogInfoObj = new GlobalLogInfoObj();
    globalLogInfoObj.setSuccess(true);
    globalLogInfoObj.setEventId(eventId);
    globalLogInfoObj.setFeatureName(featureName);
    globalLogInfoObj.setLocale(Utils.getSupportedLocale().toString());
    return globalLogInfoObj;
  }


  /**
   * Returns 0 when no color is configured, which as an ARGB value is fully transparent, so callers
   * must treat 0 as unset.
   */
  public static int getHeaderBackgroundColor() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (accountsConfiguration != null) {
      if(accountsConfiguration.getHeaderBackgroundColorConfig() != null) {
        return accountsConfiguration.getHeaderBackgroundColorConfig().getColor();
      }
    }
    return 0;
  }

  /**
   * Same fallback to 0 as getHeaderBackgroundColor.
   */
  public static int getHeaderIconColor() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (accountsConfiguration != null) {
      if(accountsConfiguration.getHeaderIconColorConfig() != null) {
        return accountsConfiguration.getHeaderIconColorConfig().getColor();
      }
    }
    return 0;
  }

  /**
   * Returns null when unset, like getBackgroundImageUrl.
   */
  public static String getHeaderLogoUrl() {
    String headerLogoUrl = null;
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (accountsConfiguration != null) {
      if (accountsConfiguration.getHeaderLogoImageConfig() != null) {
        headerLogoUrl = accountsConfiguration.getHeaderLogoImageConfig().getUrl();
      }
    }
    return headerLogoUrl;
  }

  /**
   * Returns "" when the configuration or its history section is missing; hasHistorySection relies
   * on this to hide the section.
   */
  public static String getPendingLabel2() {
    AccountsConfiguration config = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (config != null && config.getHistorySectionConfiguration() != null) {
      return config.getHistorySectionConfiguration().getPendingLabel().getString();
    }
    return "";
  }

  public static String getPostedLabel2() {
    AccountsConfiguration config = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (config != null && config.getHistorySectionConfiguration() != null) {
      return config.getHistorySectionConfiguration().getPostedLabel().getString();
    }
    return "";
  }

  /**
   * Fetches the provider instance once and keeps it in the static field for later calls.
   */
  public static AccountManager getAccountManager(){
    if(accountManager == null){
      accountManager = AccountManagerProvider.getInstance();
    }
    return accountManager;
  }

  /**
   * Returns a new list in input order; a null input yields an empty list. Only the source side
   * (transferId 100) is checked with hasUsableBalance, so destination accounts are kept whatever
   * their balance.
   */
  public static List<Account> filterTransferAccounts(List<Account> accountList, int transferId, boolean isPaymentFlow) {
    List<Account> transformedAccounts = new ArrayList<>();

    AppSettingsDataContainer appSettingsDataContainer = AppSettingsDataContainer.getInstance();
    if (accountList != null) {
      for (Account account : accountList) {
        // 100 selects the "transfer from" accounts, anything else the "transfer to" accounts
        if (transferId == 100) {
          if(account.isTransferFrom()) {
            if(hasUsableBalance(account, appSettingsDataContainer, isPaymentFlow)){
              transformedAccounts.add(account);
            }
          }
        }else if(account.isTransferTo()){
          transformedAccounts.add(account);
        }
      }
    }

    return transformedAccounts;
  }

  public static List<String> getAccountOrder() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    // With no configuration a fresh empty list is returned; otherwise whatever getOrder returns is
    // passed through.
    return accountsConfiguration != null ? accountsConfiguration.getOrder() : new ArrayList<>();
  }

  /**
   * The flexible template is chosen only when the account has a product code and that template is
   * non-empty; otherwise the plain template is used. For example, a template ending in
   * "/<accountId>" and account id "123" gives a URL ending in "/123". Returns "" when there is no
   * configuration or no template.
   */
  public static String buildExternalBrokerUrl(Account account) {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    String externalBrokerFlexibleUrl = null;
    if (accountsConfiguration != null) {

      String productCode = account.getTPVProductCode();

      if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(accountsConfiguration.getExternalBrokerFlexibleUrlTemplate())) {
        externalBrokerFlexibleUrl = accountsConfiguration.getExternalBrokerFlexibleUrlTemplate();
      } else {
        externalBrokerFlexibleUrl = accountsConfiguration.getExternalBrokerUrlTemplate();
      }

      if (!TextUtils.isEmpty(externalBrokerFlexibleUrl)) {
        // String.replace substitutes every occurrence of the placeholder, not just the first.
        externalBrokerFlexibleUrl = externalBrokerFlexibleUrl.replace("<tpvReference>", account.getTPVReference());
        externalBrokerFlexibleUrl = externalBrokerFlexibleUrl.replace("<accountId>", account.getAcctIdentifier());

        // Without a product code any <tpvProductCode> placeholder stays in the URL as written.
        if (!TextUtils.isEmpty(productCode)) {
          externalBrokerFlexibleUrl = externalBrokerFlexibleUrl.replace("<tpvProductCode>", productCode);
        }
      }
    }
    return externalBrokerFlexibleUrl == null ? "" : externalBrokerFlexibleUrl;
  }

  /**
   * Parses the "yyyy-MM-dd-hh:mm" form with a US locale and renders it as "MMM d, yyyy"; null,
   * blank or unparseable input returns "".
   */
  public static String formatDate(String dateString) {
    if (dateString == null || dateString.trim().isEmpty()) {
      return "";
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);
    Date date = null;
    try {
      date = sdf.parse(dateString);

      return DateTimeUtils.formatDate(date, "MMM d, yyyy");
    } catch (ParseException e) {
      Utils.logDebug("AccountHelper", "Unable to parse : ");
    }

    return "";
  }

  /**
   * The bundled string is used only when the whole configuration is missing; a present
   * configuration returns its own footer even when that is null or empty.
   */
  public static String getHostPromotionFooter() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    String hostPromotionFooter;
    if(Objects.nonNull(accountsConfiguration)) {
      hostPromotionFooter = accountsConfiguration.getHostPromotionFooter();
    } else {
      hostPromotionFooter = Utils.getStringOrNull(R.string.account_details_host_promotion_footer);
    }
    return hostPromotionFooter;
  }

  /**
   * Same fallback rule as getHostPromotionFooter.
   */
  public static String getHostPromotionHeader() {
    AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    String hostPromotionHeader;
    if(Objects.nonNull(accountsConfiguration)) {
      hostPromotionHeader = accountsConfiguration.getHostPromotionHeader();
    } else {
      hostPromotionHeader = Utils.getStringOrNull(R.string.account_details_host_promotion_header);
    }
    return hostPromotionHeader;
  }

  /**
   * Starts with the generic balance label; DEPOSIT switches to deposit_current, and LOAN changes
   * the label only for CREDIT_CARD_LOAN accounts, so other loans and categories keep the default.
   */
  public static String getBalanceLabel(Context context, WearBalance balance ) {
    String balanceCategory = balance.getCategory();
    String balanceLabel = context.getResources().getString(R.string.accounts_label_balance);
    if ("DEPOSIT".equals(balanceCategory)) {
      balanceLabel = context.getResources().getString(R.string.deposit_current);
    } else if ("LOAN".equals(balanceCategory)) {
      if ("CREDIT_CARD_LOAN".equals(balance.getAccountType())) {
        balanceLabel = context.getResources().getString(R.string.accounts_label_outstanding);
      }
    }
    return balanceLabel;
  }

  /**
   * Counts are parsed with parseTransferCount, so missing or invalid values become -1 and only
   * positive values count. The branches are checked in order: limit reached, made with a maximum,
   * made only, maximum only; with neither value "" is returned. Example: max 6 and made 2 give
   * reg_d_with_max with quantity 6 and arguments 2 and 6; made 6 of 6 gives the limit-reached
   * text.
   */
  public static String buildRegDText(Account account) {
    if (!hasRegD(account)) {
      return "";
    }

    String regDText = "";
    TransferConfiguration transferConfig = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
    // The gate in hasRegD consults TransferUtils, while the choice between total and per-transfer
    // counts here reads TransferConfiguration directly.
    int maxTransfers = parseTransferCount(transferConfig != null && transferConfig.shouldUseTotalTransferCountForRegD() ? account.getMaxRegDCount() : account.getMaxTransferCount());
    int transfersMade = parseTransferCount(transferConfig != null && transferConfig.shouldUseTotalTransferCountForRegD() ? account.getHostTotalRegDCount() : account.getHostTransferCount());

    if (maxTransfers > 0 && transfersMade >= maxTransfers) {
      regDText = Utils.getStringOrNull(R.string.regD_limit_reached_for_transfers);
    } else if (maxTransfers > 0 && transfersMade > 0) {
      // The plural form is chosen by maxTransfers; the format arguments are transfers made, then
      // the maximum.
      regDText = Utils.getQuantityFormattedString(R.plurals.reg_d_with_max, maxTransfers, transfersMade, maxTransfers);
    } else if (transfersMade > 0) {
      regDText = Utils.getQuantityFormattedString(R.plurals.reg_d_count_only, transfersMade, transfersMade);
    } else if (maxTransfers > 0) {
      regDText = Utils.getQuantityFormattedString(R.plurals.reg_d_only_max, maxTransfers, maxTransfers);
    }

    return regDText;
  }

  /**
   * Returns a boxed Boolean, which buildRegDText unboxes in its guard.
   */
  public static Boolean hasRegD(Account account) {
    return TransferUtils.shouldUseTotalTransferCount() ? account.hasTotalRegDInfo() : account.hasRegDInfo();
  }

  public static boolean hasHistorySection() {
    AccountsConfiguration config = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    // Both labels must be non-empty, so one missing label hides the whole history section.
    return config != null && config.getHistorySectionConfiguration() != null && !TextUtils.isEmpty(getPostedLabel2()) && !TextUtils.isEmpty(getPendingLabel2());
  }

  public static boolean hasTpvReference(Account account) {
    return !TextUtils.isEmpty(account.getTPVReference());
  }

  /**
   * Requires a TPV reference and a built URL that Utils.isWebUrl accepts; the "" returned by
   * buildExternalBrokerUrl when nothing can be built is judged by that check.
   */
  public static boolean hasValidBrokerUrl(Account account) {
    if (!hasTpvReference(account)) {
      return false;
    }
    String brokerUrl = buildExternalBrokerUrl(account);
    return Utils.isWebUrl(brokerUrl);
  }

  /**
   * Returns whether the accounts configuration lists the payoff amount among its suppressed fields.
   *
   * @return true if the payoff amount is suppressed, false otherwise.
   */
  public static boolean isPayoffAmountSuppressed() {
    AccountsConfiguration config = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
    if (config != null && config.getSuppressedFields() != null) {
      for (String field : config.getSuppressedFields()) {
        // Lower-casing makes the match case-insensitive, so "PayoffAmount" and "PAYOFFAMOUNT" both
        // count.
        if ("payoffamount".equals(field.toLowerCase())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns -1 for null, empty or non-integer text such as "abc" or "3.5"; "6" gives 6.
   * buildRegDText treats -1 like any non-positive count, as absent.
   */
  public static int parseTransferCount(String count) {
    try {
      return TextUtils.isEmpty(count) ? -1 : Integer.parseInt(count);
    } catch (Throwable e) {
      return -1;
    }
  }
}
