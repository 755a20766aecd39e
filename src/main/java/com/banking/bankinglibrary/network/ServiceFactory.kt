/*
 * Creates Retrofit service implementations and caches them by service class name and base URL.
 * Each new service gets its own OkHttpClient. Its interceptors run in this order: an optional
 * simulation interceptor, then the caller's interceptors, then a certificate transparency network
 * interceptor when that is enabled. JSON goes through a shared Moshi instance that includes
 * MoshiDateAdapter. resetCache drops every cached service and rebuilds that Moshi, so later calls
 * build fresh clients.
 */
package com.banking.bankinglibrary.network

import com.banking.bankinglibrary.utils.Utils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import app.network2.HttpSimInterceptor
import retrofit2.converter.moshi.MoshiConverterFactory

object ServiceFactory {

    /**
     * The key joins class name and base URL, so one service class used with two base URLs gives
     * two separate entries.
     */
    private val cache = mutableMapOf<String, Any>()
    private var retrofit: Moshi = createMoshi()

    private fun <T> cacheKey(serviceClass: Class<T>, baseUrl: String): String =
        "${serviceClass.name}|${baseUrl}"

    /**
     * Creates the json serializer / deserializer
     */
    private fun createMoshi(): Moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(MoshiDateAdapter())
            .build()

    fun resetCache() {
        cache.clear()
        retrofit = createMoshi()
    }

    private fun buildRetrofit(baseUrl: String, interceptors: Array<Interceptor>): Retrofit {
        val builder = Retrofit.Builder().baseUrl(baseUrl)
        val client = OkHttpClient().newBuilder().run {
            // When the override flag is set, HttpSimInterceptor is added before the caller's
            // interceptors and so runs ahead of them.
            if (Utils.p2pEnabledOverride) {
                Utils.isHttpSimDemoEnabled()
                addInterceptor(HttpSimInterceptor())
            }
            for (interceptor in interceptors) {
                addInterceptor(interceptor)
            }
            // A network interceptor, so it runs after the caller's interceptors, on the connection it checks.
            if (Utils.isCertificateTransparencyEnabled()) {
                addNetworkInterceptor(CertificateTransparencyHelper.createOkHttpClientCertificateTransparencyInterceptor())
            }
            build()
        }
        return builder
            .client(client)  // Set the OkHttpClient as the client for this Retrofit instance to make calls
            .addConverterFactory(MoshiConverterFactory.create(retrofit))
            .build()
    }

    fun <T : Any> getService(serviceClass: Class<T>, baseUrl: String, interceptors: Array<Interceptor> = arrayOf(), useCache: Boolean = true): T {
        val cacheKey = cacheKey(serviceClass, baseUrl)
        // A cached instance is returned even if different interceptors are passed this time. With
        // useCache false, a fresh instance is built and the cache is neither read nor written.
        if (useCache && cache.containsKey(cacheKey)) return cache[cacheKey] as T
        return buildRetrofit(baseUrl = baseUrl, interceptors = interceptors)
            .create(serviceClass).also {
                if (useCache) cache[cacheKey] = it
            }
    }

}
