/*
 * Retrofit declaration of the mobile-cash endpoints covering account enrollment, eligibility
 * checks and orders, all suspend functions to be called from coroutines. A non-2xx answer surfaces
 * as an HttpException thrown from the suspend call rather than as a null result.
 */
package mobilecash

import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.PotentialMobileCashAccount
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The mobile-cash API, relative to mobile_cash_base_url. Accounts and orders belong to the
 * institution user named in the path; a record that does not exist answers 404.
 */
interface MobileCashService {

    /**
     * Enrolls several accounts in one call and answers the records the server created.
     */
    @POST("users/{institutionUserId}/accounts")
    suspend fun createAccount(
        @Path("institutionUserId") institutionUserId: String,
        @Body accounts: List<NewMobileCashAccount>
    ): List<MobileCashAccount>

    @GET("users/{institutionUserId}/accounts")
    suspend fun getEnrolledMobileCashAccounts(
        @Path("institutionUserId") institutionUserId: String
    ): List<MobileCashAccount>

    /**
     * Answers the subset of the given accounts that can be enrolled.
     */
    @POST("users/{institutionUserId}/accounts/eligibility")
    suspend fun getAccountsValidForMobileCash(
        @Path("institutionUserId") institutionUserId: String,
        @Body accounts: List<PotentialMobileCashAccount>
    ): List<MobileCashEligibleAccount>

    /**
     * The only endpoint without the user in its path; the call rests on what the order body
     * carries.
     */
    @POST("orders")
    suspend fun createOrder(@Body order: NewMobileCashOrder): MobileCashOrder

    /**
     * Lists orders of one status at a time; the status goes in the status query parameter.
     */
    @GET("users/{institutionUserId}/orders")
    suspend fun getOrders(
        @Path("institutionUserId") institutionUserId: String,
        @Query("status") status: MobileCashOrderStatus
    ): List<MobileCashOrder>
}
