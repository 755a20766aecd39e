/*
 * Fetches the user's accounts from one of three endpoints and caches each successful response for
 * five minutes under the inherited cache key. When forceRefresh is set, execute passes true to the
 * base execute. forceRefresh also becomes the refreshed flag on the stored entry. The helper
 * methods read and mark this cache entry through the inherited cacheManager.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

class GetAccountsCommand(
  var context: Context,
  var  crossUserAccounts: String,
  private val forceRefresh: Boolean,
  private val useCrossUserEndpoint: Boolean,
  var useAccountsPage: Boolean,
  private val listener: GetAccountsCommandListener
  ) : ApiCommand<AccountsResponseModel?>(listener, context)
{

  private val enabledFlag = "true"


  override fun onExecute() {
    Logger.log("Executing the get Accounts page api")
    // useAccountsPage selects the page endpoints. Without it, the external accounts call is used,
    // and useCrossUserEndpoint has no effect.
    if (useAccountsPage) {
      fetchAccountsPage()
    } else {
      fetchAccounts()
    }
  }

  fun fetchAccounts() {
    val call = api.getExternalAccounts(crossUserAccounts)
    call.enqueue(this)
  }

  fun fetchAccountsPage() {
    val call = if (useCrossUserEndpoint) {
      api.getUpdatedInternalAccounts(crossUserAccounts)
    } else {
      api.getInternalAccounts(crossUserAccounts)
    }
    call.enqueue(this)
  }

  override fun onSuccess(result: AccountsResponseModel?) {
    Logger.log("Epoxy Accounts Response!")
    // The cache entry is stored before the listener is told. Because the refreshed flag is
    // forceRefresh, isCacheValid holds only for data fetched with forceRefresh set.
    cacheManager.put(cachePolicy, cacheKey, result, forceRefresh)
    listener.onAccountsSuccess(result)
  }

  override fun onFailure(errorResponse: ErrorResponse) {
    Logger.log("Accounts Error response received! : " + errorResponse.message)
    listener.onAccountsError(errorResponse)
  }

  override val cachePolicy: CachePolicy get() {
    return CachePolicy.FIVE_MINUTES
  }

  fun hasCachedAccounts(): Boolean {
    return cacheManager.hasKey(cacheKey)
  }

  fun isCacheValid(): Boolean {
    return cacheManager.isCacheValid(cachePolicy, cacheKey)
  }

  fun invalidateCache() {
    // Keeps the cached accounts but makes isCacheValid false until a later put sets the flag
    // again.
    cacheManager.markStale(cacheKey)
  }

  override fun execute() {
    Logger.log("Executing the get Accounts execute method!")
    if (forceRefresh) {
      super.execute(true)
    } else {
      super.execute()
    }
  }

  interface GetAccountsCommandListener : BaseCommand.CommandListener {
    fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?)
    fun onAccountsError(errorResponse: ErrorResponse)
  }
}
