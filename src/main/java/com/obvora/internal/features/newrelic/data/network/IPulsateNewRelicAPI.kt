/*
 * Declares the Retrofit suspend call that POSTs a request as its body to the log endpoint and
 * returns nothing.
 */
package com.obvora.internal.features.newrelic.data.network

import com.obvora.internal.features.newrelic.data.network.models.PulsateNewRelicRequest

import retrofit2.http.Body
import retrofit2.http.POST

internal interface IPulsateNewRelicAPI {

    @POST("log/v1?Api-Key=YOUR_NEW_RELIC_API_KEY")
    suspend fun uploadNewRelic(
        @Body request: PulsateNewRelicRequest
    )
}
