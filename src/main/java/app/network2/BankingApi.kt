/*
 * Declares the app's banking REST endpoints for Retrofit, which turns each method into an
 * unexecuted Call that callers run with execute or enqueue. The annotations give the HTTP verb and
 * path. @Query arguments become URL query parameters, and @Body objects are serialized by the
 * converter the Retrofit instance was built with. Paths that begin with a slash resolve from the
 * host root, while the others resolve relative to the base URL's path, so the two forms reach the
 * same URL only when the base URL has no path.
 */
package app.network2

import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.MeltaTecRequestBody
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.MeltaTecResponseModel
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.GliaConfig
import com.banking.core.models.response.HomePageResponseModel
import com.banking.core.models.response.OndotSessionsResponse
import com.banking.core.models.response.PreLoginConfig
import com.banking.core.models.response.RecipientModel
import com.banking.core.models.response.RecipientsResponseModel
import com.banking.core.models.response.SegmintZoneResponseModel
import com.banking.core.models.response.SubscriptionsModel
import com.banking.core.models.response.TransferResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Banking API.
 */
interface BankingApi {
    /**
     * Kotlin callers that omit the two Boolean arguments send externalAccountsMobileSection=true
     * and internal=false; isAggregation is sent as text under crossUserAccounts.
     */
    @GET("/v1/epoxy/accounts")
    fun getExternalAccounts(
        @Query("crossUserAccounts") isAggregation: String,
        @Query("externalAccountsMobileSection") isExternalAccountsMobileSection: Boolean = true,
        @Query("internal") isInternal: Boolean = false
    ): Call<AccountsResponseModel>

    /**
     * Same path as the external variant, but the defaults are externalAccountsMobileSection=false
     * and external=false, and the filter is named external instead of internal.
     */
    @GET("/v1/epoxy/accounts")
    fun getInternalAccounts(
        @Query("crossUserAccounts") isAggregation: String,
        @Query("externalAccountsMobileSection") isExternalAccountsMobileSection: Boolean = false,
        @Query("external") isExternal: Boolean = false
    ): Call<AccountsResponseModel>

    /**
     * Sends the same query as getInternalAccounts; the no-cache header tells any HTTP cache to
     * revalidate with the server instead of serving a stored copy.
     */
    @Headers( "Cache-Control: no-cache")
    @GET("/v1/epoxy/accounts")
    fun getUpdatedInternalAccounts(
        @Query("crossUserAccounts") isAggregation: String,
        @Query("externalAccountsMobileSection") isExternalAccountsMobileSection: Boolean = false,
        @Query("external") isExternal: Boolean = false
    ): Call<AccountsResponseModel>

    /**
     * All four values are required strings sent verbatim, and no date format is enforced here.
     */
    @GET("v1/epoxy/history/transactions")
    fun getAccountTransactions(
        @Query("accountId") accountId: String,
        @Query("locationId") locationId: String,
        @Query("dateRangeStart") dateRangeStart: String,
        @Query("dateRangeEnd") dateRangeEnd: String): Call<AccountTransactionsModel>

    /**
     * The filters are fixed in the path string, so this call takes no arguments and always asks
     * for the GLIA feature configuration.
     */
    @GET("/v1/epoxy/configurations?channel=MOBILE&filter=FEATURE&featureAppCode=GLIA")
    fun getGliaConfig(): Call<GliaConfig>

    @GET("/v1/epoxy/ondot/sessions")
    fun getOndotSessions(): Call<OndotSessionsResponse>

    /**
     * Uses the same configurations path as getGliaConfig, but the caller chooses channel, filter
     * and pageType.
     */
    @GET("/v1/epoxy/configurations")
    fun getHomePage(
        @Query("channel") channel: String,
        @Query("filter") filter: String,
        @Query("pageType") pageType: String): Call<HomePageResponseModel>

    /**
     * Creates a schedule from the request body, with allowAccountsCall passed as a string query
     * flag.
     */
    @POST("/v1/epoxy/transfers/scheduledTransfers")
    fun scheduleTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body scheduledTransferRequestBody: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    /**
     * Has the same path and body type as scheduleTransfer, so only the PUT verb separates an
     * update from a create.
     */
    @PUT("/v1/epoxy/transfers/scheduledTransfers")
    fun updateScheduledTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body scheduledTransferRequestBody: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    /**
     * Call<Unit> means no model is read from the response; only success or failure reaches the
     * caller.
     */
    @DELETE("v1/epoxy/transfers/scheduledTransfers")
    fun deleteScheduledTransfer(
        @Query("subscriptionId") subscriptionId: String): Call<Unit>

    /**
     * Returns the same SubscriptionsModel type as the create and update calls, for the page chosen
     * by pageId.
     */
    @GET("v1/epoxy/transfers/scheduledTransfers")
    fun getScheduledTransfers(@Query("pageId") pageId: String): Call<SubscriptionsModel>

    @GET("v1/epoxy/recipients")
    fun getRecipients(): Call<RecipientsResponseModel>

    /**
     * The singular path takes recipientId as a query parameter rather than as a path segment.
     */
    @GET("v1/epoxy/recipient")
    fun getRecipient(@Query("recipientId") recipientId: String): Call<RecipientModel>
    /**
     * Sends the recipient's account number, nickname and last name alongside the id, and all four
     * are required non-null strings.
     */
    @DELETE("v1/epoxy/recipient")
    fun deleteRecipient(
        @Query("recipientId") recipientId: String,
        @Query("recipientAccountNumber") recipientAccountNumber: String,
        @Query("recipientNickname") recipientNickname: String,
        @Query("recipientLastname") recipientLastname: String
    ): Call<DeleteSingleRecipientResponseModel>

    /**
     * When maxOffersCount is null, Retrofit leaves that parameter out of the URL entirely.
     */
    @GET("v1/epoxy/recipients")
    fun getSegmintZones(
        @Query("redirect") redirect: String,
        @Query("zoneId") zoneId: String,
        @Query("maxOffersCount") maxOffersCount: Int?): Call<SegmintZoneResponseModel>

    /**
     * When actionId is null it is omitted, so only allowAccountsCall appears in the query.
     */
    @POST("/v1/epoxy/transfers")
    fun transfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Query("actionId") actionId: String?,
        @Body transferMoneyRequestBody: TransferMoneyRequestBody
    ): Call<TransferResponseModel>

    /**
     * Posts the same TransferMoneyRequestBody as transfer, but to the fee path.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun getTransferFee(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body transferMoneyRequestBody: TransferMoneyRequestBody
    ): Call<TransferResponseModel>

    /**
     * Posts a MeltaTecRequestBody with redirect and action as query values.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun getMeltaTec(
        @Query("redirect") redirect: String,
        @Query("action") action: String,
        @Body transferMoneyRequestBody: MeltaTecRequestBody
    ): Call<MeltaTecResponseModel>

    /**
     * Every parameter is nullable, and each null one is dropped from the query, so callers send
     * only the identifiers they have.
     */
    @GET("v1/epoxy/check/image")
    fun getCheckImage(
        @Query("checkImageIdentifier") checkImageIdentifier: String?,
        @Query("dateTransaction") dateTransaction: String?,
        @Query("checkNumber") checkNumber: String?,
        @Query("accountId") accountId: String?,
        @Query("allowAccountsCall") allowAccountsCall: String?,
        @Query("fiId") fiId: String?,
        @Query("locationId") locationId: String?): Call<CheckImageResponseModel>

    /**
     * Mirrors getCheckImage for deposit slips but has no checkNumber parameter; null values are
     * likewise omitted.
     */
    @GET("v1/epoxy/deposit/image")
    fun getDepositSlipImage(
        @Query("depositSlipIdentifier") depositSlipIdentifier: String?,
        @Query("dateTransaction") dateTransaction: String?,
        @Query("accountId") accountId: String?,
        @Query("allowAccountsCall") allowAccountsCall: String?,
        @Query("fiId") fiId: String?,
        @Query("locationId") locationId: String?): Call<DepositSlipImageResponseModel>

    /**
     * Reads the user's stored account preferences.
     */
    @GET("v1/epoxy/user-account-preferences")
    fun getAccountPreferences(): Call<AccountPreferencesResponseModel>

    /**
     * Fetches the preferences configuration from a path separate from the preferences themselves.
     */
    @GET("v1/epoxy/user-account-preferences-config")
    fun getAccountPreferencesConfig(): Call<AccountPreferencesConfigurationResponseModel>

    /**
     * All four update methods PUT to this one path, so the server can tell them apart only by the
     * body content.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountFavorites(
        @Body request: AccountPreferencesUpdateFavoritesRequestBody
    ): Call<EmptyResponseModel>

    /**
     * Visibility update, which shares its path and EmptyResponseModel with the other preference
     * updates.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountVisibility(
        @Body request: AccountPreferenceUpdateVisibilityRequestBody
    ): Call<EmptyResponseModel>

    /**
     * Sort-order update sent to the same shared preferences path.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountSortOrder(
        @Body request: AccountPreferenceUpdateSortOrderRequestBody
    ): Call<EmptyResponseModel>

    /**
     * Nickname update sent to the same shared preferences path.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountNickname(
        @Body request: AccountPreferenceUpdateNicknameRequestBody
    ): Call<EmptyResponseModel>

    /**
     * Retrofit URL-encodes fiid into the {fiid} segment, and this path uses a v3 prefix rather
     * than v1/epoxy.
     */
    @GET("/v3/fis/{fiid}/config")
    fun getPreLoginConfig(@Path("fiid") fiid: String): Call<PreLoginConfig>

}
