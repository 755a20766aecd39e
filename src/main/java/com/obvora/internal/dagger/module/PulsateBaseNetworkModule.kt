/*
 * Builds the shared HTTP stack: a list of OkHttp interceptors feeds one OkHttpClient, which
 * together with the configured Gson backs a single Retrofit instance. Dagger resolves this chain
 * upward from the Application and PulsateRequestInterceptor. Every piece is scoped @Singleton, so
 * all services created from that Retrofit share the client, its connection pool and the JSON
 * rules.
 */
package com.obvora.internal.dagger.module

import android.app.Application
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvora.internal.common.gson.PulsateCardAttrsDeserializer
import com.obvora.internal.common.gson.PulsateCardAttrsSerializer
import com.obvora.internal.common.gson.PulsateGeofenceDeserializer
import com.obvora.internal.common.gson.PulsateInboxItemDeserializer
import com.obvora.internal.common.gson.PulsateInboxItemSerializer
import com.obvora.internal.common.gson.PulsateJsonNullableAdapter
import com.obvora.internal.common.gson.PulsateNotificationDeserializer
import com.obvora.internal.data.network.PulsateRequestInterceptor
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO
import com.obvora.internal.data.network.dto.response.location.PulsateGeofenceDTO
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.network.PulsateDebugHttpLogger
import com.obvora.internal.features.fcm.notification.PulsateNotification
import com.obvora.internal.util.PulsateUtils
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class PulsateBaseNetworkModule() {
    @Provides
    @Singleton
    fun provideBaseRetrofit(
        baseClient: OkHttpClient,
        gson: Gson
    ): Retrofit {
        // The base URL is a fixed placeholder required by Retrofit.Builder, which throws without
        // one; real requests must supply absolute URLs or an interceptor must rewrite the host.
        // It uses the client and Gson provided here, so the interceptors and adapters apply.
        return Retrofit.Builder().baseUrl("https://localhost/")
            .client(baseClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Interceptors are added as application interceptors in list order, so the first one in the
     * list sees each request first and its response last.
     */
    @Provides
    @Singleton
    fun provideBaseClient(
        interceptors: List<@JvmSuppressWildcards Interceptor>
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        interceptors.forEach { builder.addInterceptor(it) }
        // Connect, read and write each get 60 seconds. No call timeout is set, so a slow transfer
        // that keeps making progress is not capped overall.
        builder
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)

        return builder.build()
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Every adapter registered here also governs Retrofit bodies, because provideBaseRetrofit
        // builds its converter from this instance. Pretty printing makes request bodies
        // multi-line, and disabled escaping leaves characters such as < and = as written.
        return GsonBuilder()
            .registerTypeAdapter(PulsateGeofenceDTO::class.java, PulsateGeofenceDeserializer())
            .registerTypeAdapter(PulsateFeedItemDTO::class.java, PulsateInboxItemDeserializer())
            .registerTypeAdapter(PulsateFeedItemDTO::class.java, PulsateInboxItemSerializer())
            .registerTypeAdapter(PulsateCardAttrsDTO::class.java, PulsateCardAttrsDeserializer())
            .registerTypeAdapter(PulsateCardAttrsDTO::class.java, PulsateCardAttrsSerializer())
            .registerTypeAdapter(PulsateNotification::class.java, PulsateNotificationDeserializer())
            .registerTypeAdapter(PulsateDeviceBody::class.java, PulsateJsonNullableAdapter())
            // The bodies mark their JSON fields with @Expose; the others (the Application, a location) stay out.
            .excludeFieldsWithoutExposeAnnotation()
            .disableHtmlEscaping()
            .setPrettyPrinting()
            .create()
    }

    @Provides
    @Singleton
    fun providePulsateBaseInterceptors(
        application: Application,
        pulsateRequestInterceptor: PulsateRequestInterceptor
    ): List<@JvmSuppressWildcards Interceptor> {
        val interceptors: MutableList<Interceptor> = arrayListOf()

        // When the debug network flag is off, the list holds only the request interceptor; when it
        // is on, the three logging interceptors come before it.
        if (PulsateDebugLogger.PULSATE_LOG_NETWORK) {
            // Chucker keeps captured calls with no expiry and shows no notification, so its
            // records build up in storage until they are cleared.
            interceptors.add(
                ChuckerInterceptor.Builder(application)
                    .collector(
                        ChuckerCollector(
                            context = application,
                            showNotification = false,
                            retentionPeriod = RetentionManager.Period.FOREVER
                        )
                    )
                    .build()
            )
            interceptors.add(
                HttpLoggingInterceptor().apply {
                    // BODY level logs the request and response lines, the headers and the full
                    // bodies.
                    this.level = HttpLoggingInterceptor.Level.BODY
                })
            interceptors.add(PulsateDebugHttpLogger())
        }

        // Added last, so it runs after the debug interceptors; they record each request as it was
        // before any change this interceptor makes.
        interceptors.add(pulsateRequestInterceptor)
        return interceptors
    }

    /**
     * Builds the interceptor from the Room manager and the utilities, so creating the network
     * layer also requires the local database side of the graph.
     */
    @Provides
    @Singleton
    fun providePulsateRequestInterceptor(pulsateRoomManager: PulsateRoomManager, pulsateUtils: PulsateUtils): PulsateRequestInterceptor {
        return PulsateRequestInterceptor(pulsateRoomManager, pulsateUtils)
    }
}
