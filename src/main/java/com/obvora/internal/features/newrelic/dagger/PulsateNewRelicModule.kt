/*
 * Dagger module that wires the crash-log feature. The DAO comes from the shared app database, the
 * repository combines that DAO with the network API, and every use-case object is built around
 * that one repository. It also supplies a Retrofit instance qualified "newRelic", derived from the
 * general Retrofit but aimed at the New Relic log endpoint with a Gson converter. Each binding is
 * a singleton within the component that installs this module.
 */
package com.obvora.internal.features.newrelic.dagger

import com.google.gson.Gson
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.data.network.PulsateNewRelicAPI
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithType
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithUid
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateGetAllNewRelic
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateInsertNewRelic
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateUploadAndDeleteNewRelic
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class PulsateNewRelicModule {
    @Singleton
    @Provides
    fun providePulsateNewRelicDao(appDatabase: PulsateAppDatabase): PulsateNewRelicDao {
        return appDatabase.pulsateNewRelicDao()
    }

    @Singleton
    @Provides
    fun providePulsateNewRelicRepo(
        newRelicAPI: PulsateNewRelicAPI,
        newRelicDao: PulsateNewRelicDao,
    ): PulsateNewRelicRepo {
        return PulsateNewRelicRepo(newRelicAPI, newRelicDao)
    }

    @Singleton
    @Provides
    @Named("newRelic")
    fun providePulsateNewRelicRetrofit(
        baseClient: OkHttpClient,
        retrofit: Retrofit,
        gson: Gson
    ): Retrofit {
        // Add converter factory for serialization and deserialization of objects.
        return retrofit
            .newBuilder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://log-api.newrelic.com/")
            .client(baseClient)
            .build()
    }

    @Singleton
    @Provides
    fun providePulsateNewRelicUseCases(
        repo: PulsateNewRelicRepo
    ): PulsateNewRelicUseCases {
        // All five actions receive the same singleton repository, so they read and write through
        // one DAO and one API instance.
        return PulsateNewRelicUseCases(
            uploadAndDeleteNewRelic = PulsateUploadAndDeleteNewRelic(repo),
            insertNewRelic = PulsateInsertNewRelic(repo),
            getAllNewRelic = PulsateGetAllNewRelic(repo),
            deleteNewRelicWithType = PulsateDeleteNewRelicWithType(repo),
            deleteNewRelicWithUid = PulsateDeleteNewRelicWithUid(repo)
        )
    }
}
