/*
 * Turns mobile cash service calls into Resource results for creating accounts and orders, checking
 * account eligibility, listing enrolled accounts and fetching the open order. Each public suspend
 * method builds any request data it needs and passes a lambda to loadMobileCashResource. That
 * method runs the lambda through the base class's loadApiResource and then reclassifies HTTP
 * failures. A 404 becomes NotFound, carrying the service's parsed error body or an
 * UNKNOWN_NOT_FOUND fallback, and a 401 becomes an Error holding MobileCashBadAuthException. Every
 * other outcome passes through exactly as loadApiResource produced it.
 */
package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.Resource.Error as ErrorResource
import com.banking.bankinglibrary.arch.Resource.NotFound as NotFoundResource
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashBadAuthException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashError
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashErrorCode
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashRecordNotFoundException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.PotentialMobileCashAccount
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.Gson
import mobilecash.MobileCashService
import mobilecash.toMobileCashAccountDetails
import retrofit2.HttpException
import java.net.HttpURLConnection

class MobileCashRepository(
    private val mobileCashService: MobileCashService
) : Repository() {

    suspend fun createAccount(account: NewMobileCashAccount): Resource<List<MobileCashAccount>> {
        return loadMobileCashResource {
            // The user id is read from the account itself, and the account is sent as a
            // one-element list, while the service replies with a list of accounts.
            mobileCashService.createAccount(account.institutionUserId, listOf(account))
        }
    }

    suspend fun createOrder(order: NewMobileCashOrder): Resource<MobileCashOrder> {
        return loadMobileCashResource { mobileCashService.createOrder(order) }
    }

    suspend fun getAccountsValidForMobileCash(
        institutionUserId: String,
        accounts: List<Account>
    ): Resource<List<MobileCashEligibleAccount>> {
        // No filtering happens here: every passed account is mapped, pairing its details with visa
        // info built from its routing number, and an empty input still reaches the service as an
        // empty list.
        val checkingAccounts = accounts.map { account ->
            PotentialMobileCashAccount(
                account.toMobileCashAccountDetails(),
                MobileCashVisaInfo(account.routingNumber)
            )
        }
        return loadMobileCashResource {
            mobileCashService.getAccountsValidForMobileCash(institutionUserId, checkingAccounts)
        }
    }

    suspend fun getEnrolledMobileCashAccounts(
        institutionUserId: String
    ): Resource<List<MobileCashAccount>> {
        return loadMobileCashResource {
            mobileCashService.getEnrolledMobileCashAccounts(institutionUserId)
        }
    }

    suspend fun getOpenOrder(
        institutionUserId: String
    ): Resource<MobileCashOrder> {
        return loadMobileCashResource {
            // Only the first open order is returned; with none open the service answers 404,
            // which gives NotFound below.
            mobileCashService.getOrders(institutionUserId, MobileCashOrderStatus.OPEN).first()
        }
    }

    // Wraps [loadApiResource] to transform HttpException(404) into NotFound and HttpException(401) into a bad-auth error
    private suspend fun <T> loadMobileCashResource(call: suspend () -> T): Resource<T> {
        // Only an Error whose cause is an HttpException is reconsidered; Success, NotFound and
        // every other Resource are returned unchanged.
        return when (val resource = loadApiResource(call)) {
            is ErrorResource -> {
                when (resource.error) {
                    is HttpException -> {
                        // For example, a 404 whose body parses yields NotFound wrapping that
                        // body's code and message, while a 404 with no readable body yields
                        // UNKNOWN_NOT_FOUND with "Unknown Error".
                        if (resource.error.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                            Utils.logError(
                                "MobileCashRepository",
                                "API resource not found, transforming to [Resource.NotFound]",
                                resource.error
                            )
                            // When response() is null, errJson is null as well; the body is only
                            // read once, by string() inside the try below.
                            val errJson = resource.error.response()?.errorBody()
                            // Gson returns null for null input, and malformed JSON throws and is
                            // caught, so both cases fall to the elvis fallback and this NotFound
                            // always carries a MobileCashError.
                            val serviceError = try {
                                Gson().fromJson<MobileCashError>(
                                    errJson?.string(),
                                    MobileCashErrorTypeToken().type
                                )
                            } catch (e: Exception) {
                                null
                            } ?: MobileCashError(
                                MobileCashErrorCode.UNKNOWN_NOT_FOUND,
                                "Unknown Error"
                            )
                            NotFoundResource(
                                MobileCashRecordNotFoundException(
                                    serviceError
                                )
                            )
                        } else if (resource.error.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // On a 401 the HttpException and its body are dropped, so callers see
                            // only MobileCashBadAuthException.
                            Utils.logError(
                                "MobileCashRepository",
                                "Invalid OAuth while loading API resource from repository",
                                resource.error
                            )
                            ErrorResource(
                                MobileCashBadAuthException()
                            )
                        } else {
                            // Other HTTP codes, such as 500, keep the original ErrorResource, so
                            // callers can still inspect the HttpException.
                            resource
                        }
                    }
                    else -> resource
                }
            }
            else -> resource
        }
    }

}
