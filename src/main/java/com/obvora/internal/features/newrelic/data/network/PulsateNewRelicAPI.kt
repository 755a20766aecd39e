/*
 * Wraps the Retrofit instance bound under the name newRelic. It builds the interface proxy once at
 * construction and forwards each upload to it, letting network errors propagate.
 */
package com.obvora.internal.features.newrelic.data.network

import com.obvora.internal.features.newrelic.data.network.models.PulsateNewRelicRequest

import javax.inject.Named
import retrofit2.Retrofit

class PulsateNewRelicAPI(@Named("newRelic") private val mRetrofit: Retrofit) {
    private val mIPulsateCrashAPI = mRetrofit.create(IPulsateNewRelicAPI::class.java)

    suspend fun uploadNewRelic(request: PulsateNewRelicRequest) {
        mIPulsateCrashAPI.uploadNewRelic(request)
    }

}
