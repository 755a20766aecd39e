/*
 * Builds one Retrofit instance on first use and creates the API interface from it. An OkHttp
 * interceptor stamps each outgoing request with headers computed for its path and method. In the
 * HTTPSIM environment a second interceptor is added after that one, so it sees the stamped
 * request.
 */
package app.network2

import app.headers.RequestHeaderData
import com.banking.bankinglibrary.utils.RequestHeaders
import com.banking.core.net.Environment
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.squareup.moshi.Moshi
import json.CustomJsonAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit client for the app's base URL. Every call carries the headers of [requestHeaderData];
 * the HTTPSIM environment answers calls from HttpSim instead of the network.
 */
open class NetworkApi(
    private val requestHeaderData: RequestHeaderData,
    private val environment: Environment
) {
    val networkClient: Retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            // Headers are computed for each request, so a changed session id or token reaches
            // later calls. header() replaces any value the call already set under the same name.
            for ((name, value) in requestHeaderData.getHeaders(request.url.encodedPath, request.method)) {
                builder.header(name, value)
            }
            chain.proceed(builder.build())
        }
        if (environment == Environment.HTTPSIM) {
            client.addInterceptor(HttpSimInterceptor())
        }
        Retrofit.Builder()
            .baseUrl(RequestHeaders.getBaseUrl())
            .client(client.build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(CustomJsonAdapterFactory()).build()))
            .build()
    }

    fun createAPI(): BankingApi = networkClient.create(BankingApi::class.java)
}
