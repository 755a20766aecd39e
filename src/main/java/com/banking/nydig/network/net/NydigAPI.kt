/*
 * Declares the Retrofit endpoints for crypto users, configuration, transactions, orders, price
 * history and accounts. Each method returns a Call that has not run yet, and the caller starts it
 * with execute or enqueue. Every path begins with a slash, so Retrofit resolves it against the
 * host of the base URL and drops any path segment the base URL carries. Query parameters that
 * default to null are left out of the URL when no value is given.
 */
package com.banking.nydig.network.net

import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NydigAPI {

    /**
     * This GET and the POST below share one path, and only the HTTP method decides whether the
     * current user is read or a new one is created.
     */
    @GET("/v1/epoxy/crypto-currency-users")
    fun getCryptoCurrencyUser(): Call<CryptoUserResponseModel>

    @POST("/v1/epoxy/crypto-currency-users")
    fun postCreateCryptoUser(
        @Body body: CreateCryptoUserRequestBody
    ): Call<CryptoUserResponseModel>

    /**
     * src is always sent, while accountId is added only when non-null, so calling with "x" alone
     * requests ?src=x.
     */
    @GET("/v1/epoxy/crypto-currency-configurations")
    fun getCryptoCurrencyConfiguration(
        @Query("src") queryParam: String,
        @Query("accountId") accountId: String? = null
    ): Call<NydigResponseModel>

    /**
     * fromDate and toDate are optional and are sent exactly as given, without any formatting here.
     */
    @GET("/v1/epoxy/crypto-currency-transactions")
    fun getCryptoTransactions(
        @Query("accountId") accountId: String,
        @Query("userId") userId: String,
        @Query("fromDate") fromDate: String? = null,
        @Query("toDate") toDate: String? = null
    ): Call<CryptoTransactionsResponseModel>

    /**
     * This singular path is separate from the plural list endpoint above, and the transaction id
     * is sent as a query parameter rather than a path segment.
     */
    @GET("/v1/epoxy/crypto-currency-transaction")
    fun getCryptoTransactionDetail(
        @Query("transactionId") transactionId: String
    ): Call<CryptoTransactionDetailModel>

    /**
     * A trade takes two calls: this one returns a pending model, and postConfirmCryptoTrade then
     * executes an order.
     */
    @POST("/v1/epoxy/crypto-currency-orders")
    fun postInitiateCryptoTrade(
        @Body body: InitiateCryptoTradeRequestBody
    ): Call<CryptoTransactionPendingModel>

    /**
     * The order id fills the {id} path segment, and the response is the same detail model that
     * getCryptoTransactionDetail returns.
     */
    @POST("/v1/epoxy/crypto-currency-orders/{id}/execute")
    fun postConfirmCryptoTrade(
        @Path("id") orderID: String,
        @Body body: ConfirmCryptoTradeRequestBody
    ): Call<CryptoTransactionDetailModel>

    @GET("/v1/epoxy/crypto-currency-ticker")
    fun getCryptoHistoricalData(
        @Query("lookback") lookback: String
    ): Call<CryptoHistoricalDataResponseModel>

    /**
     * The response has the shape handled by the CryptoUserAccountResponseModel adapters, a results
     * array of account entries.
     */
    @GET("/v1/epoxy/crypto-currency-accounts")
    fun getCryptoUserAccounts(
        @Query("accountId") accountId: String
    ): Call<CryptoUserAccountResponseModel>
}
