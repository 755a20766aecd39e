/*
 * Declares the inbox HTTP endpoints for Retrofit to implement. Three GETs read the inbox list, one
 * inbox item and a thread's messages from query maps, two POSTs send a reply or open a thread from
 * a request body, and a PUT archives an item. Each path begins with a slash, so Retrofit resolves
 * it from the host root of the base URL and drops any path segments the base URL carries.
 */
package com.obvora.internal.data.network.interfaces

import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.obvora.internal.data.network.dto.response.feed.message.PulsateGetMessageDTO
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageDTO
import com.obvora.internal.data.network.dto.response.feed.thread.PulsateCreateThreadDTO

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Retrofit interface for inbox calls; every method returns a cold Observable, so nothing reaches
 * the network until the caller subscribes.
 */
internal interface PulsateInboxApiInterface {

    /**
     * Each map entry becomes one query parameter, and an empty map sends the request with no query
     * string.
     */
    @GET("/api/mobile/v2/messages/get_inbox")
    fun getInbox(@QueryMap params: Map<String, String>): Observable<PulsateFeedDTO>

    @GET("/api/mobile/v2/messages/get_inbox_item")
    fun getInboxItem(@QueryMap params: Map<String, String>): Observable<PulsateFeedItemDTO>

    @GET("/api/mobile/v2/messages/get_messages")
    fun getThreadMessages(@QueryMap params: Map<String, String>): Observable<PulsateGetMessageDTO>

    @POST("/api/mobile/v2/messages/create_message")
    fun sendMessage(@Body request: PulsateSendMessageBody): Observable<PulsateMessageDTO>

    @POST("/api/mobile/v2/messages/create_talk")
    fun sendNewThread(@Body request: PulsateCreateNewThreadBody): Observable<PulsateCreateThreadDTO>

    /**
     * The Any result carries no typed data, so callers can act only on completion or error.
     */
    @PUT("/api/mobile/v2/general/archive")
    fun archiveInboxItem(@Body request: PulsateArchiveBody): Observable<Any>
}
