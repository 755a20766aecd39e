/*
 * Reads identity values for the current login from the AppSession singleton and a few helpers,
 * builds a signed authorization header from login-vault secrets, and looks up accounts in the
 * session's AccountDetailsDataContainer. The getters that read session fields call error() when
 * the field is null, which throws IllegalStateException, so they must only be called after login
 * has filled the session. The three account methods share one lookup: they fetch the container by
 * its class name and treat a missing container as having no accounts.
 */
package com.banking.bankinglibrary.data

import accounts.AccountUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.Utils
import app.credentials.accessKey
import app.credentials.secretKey
import app.oauth.OAuthUtil
import app.data.AppSession
import app.support.AppIdentity
import app.vault.SecureVaultFactory
import app.vault.VaultUtils

/**
 * Repository with direct access to app session and a few APIs.
 */
class SessionRepository : Repository() {
    fun getMemberId(memberNumberString: String): String {
        // The extra session params are read under the given key; a missing or null entry throws
        // IllegalStateException, while a value that is not a String fails the cast with
        // ClassCastException.
        return AppSession.getInstance().getExtraParams().get(memberNumberString)
                as String? ?: error(
                "[getMemberId] should only be accessed from a logged in context."
                )
    }

    fun getUserId(): String =
        AppSession.getInstance().getCustomerGuid()
                ?: error(
            "[getCurrentUserId] should only be accessed from a logged in context."
        )

    fun getDeviceId(): String = Utils.getLocalIpAddress()

    fun getSessionId(): String =
        AppSession.getInstance().getActiveAccountGuid()
                ?: error(
            "[getSessionId] should only be accessed from a logged in context."
        )

    fun getInstallationId(): String = AppIdentity.getBankingAppIdentifier()

    fun getUuid(): String = Utils.generateUuid()

    fun getFiIdWithoutPrefix(): String {
        val fiIdWithPrefix: String = Utils.getStringForId(R.string.fiid)
        // Every occurrence of "DI" is replaced, not only a leading one: an id of "DI1234" becomes
        // "01234".
        return fiIdWithPrefix.replace("DI", "0")
    }

    fun getUserAgent2(): String {
        return Utils.buildUserAgent(AppConstants.AppType.MOBILE)
    }

    /**
     * Both vault entries are read from the login vault class; the header is signed against the SSO
     * signature URL built from the normalized FI id and the customer, as the other sign-on calls sign it.
     */
    fun getAuthorizationHeader(): String {
        val cryptographyTools = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass())
        val privateKey = cryptographyTools.getValue(accessKey())
        val sharedSecret = cryptographyTools.getValue(secretKey())
        // getUserId() runs while the URI is built, so with no customer GUID in the session this
        // throws IllegalStateException before any signing happens.
        val uri =
            Utils.getFormattedString(R.string.sso_signature_url, Utils.normalizeDiPrefix(Utils.getStringForId(R.string.fiid)), getUserId())
        return OAuthUtil.signHmacRequest(
            privateKey,
            sharedSecret,
            AppSession.getInstance().getClientId(),
            AppSession.getInstance().getLastUserId(),
            uri,
            0
        )
    }

    fun findAccountByNumber(accountNumber: String): Account? {
        val accountsContainer =
            AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
        return accountsContainer?.getList()?.firstOrNull {
            // Returns the first match in list order, or null when the container is absent or no
            // account number matches.
            AccountUtils.getAccountNumber(it) == accountNumber
        }
    }

    fun getOpenAccountsByType(type: Account.AccountTypeEnum): List<Account> {
        val accountsContainer =
            AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
        return accountsContainer?.getList()?.filter { account: Account ->
            account.getAccountTypeEnum() == type &&
                    account.getAccountStatus() == "OPEN"
        } ?: emptyList()
    }

    fun matchMobileCashAccounts(mobileCashEligibleAccounts: List<MobileCashEligibleAccount>): List<Account> {
        val accountsContainer =
            AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
        return accountsContainer?.let {
            // The result keeps the order of the eligible list; eligible entries with no matching
            // session account are dropped, and an account number repeated in the input yields the
            // same Account twice.
            mobileCashEligibleAccounts.mapNotNull { eligibleAccount ->
                accountsContainer.getList().firstOrNull {
                    AccountUtils.getAccountNumber(it) == eligibleAccount.accountNumber
                }
            }
        } ?: emptyList()
    }
}
