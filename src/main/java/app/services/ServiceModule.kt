/*
 * Builds network objects in order: createServiceFactory pairs request headers with
 * ApiClientFactory's current environment into a NetworkApi, and createApi turns that into a
 * BankingApi. createCommands returns the CacheManager object itself.
 */
package app.services

import app.headers.RequestHeaderData
import app.network2.ApiClientFactory
import app.network2.BankingApi
import app.network2.NetworkApi
import com.banking.core.commands.CacheManager

object ServiceModule {
    fun createServiceFactory(requestHeaderData: RequestHeaderData): NetworkApi {
        return NetworkApi(requestHeaderData, ApiClientFactory.getEnvironment())
    }
    
    fun createApi(serviceFactory: NetworkApi): BankingApi {
        return serviceFactory.createAPI()
    }
    
    fun createCommands(): CacheManager {
        return CacheManager
    }
}
