/*
 * Gson reads a created-thread response into nullable properties, and asDomainModel turns them into
 * a PulsateCreateThread with no nulls. The nested admin and user objects go through their own
 * DTOs' asDomainModel. Each absent value, nested objects included, is replaced with a fixed
 * default, so callers never see null.
 */
package com.obvora.internal.data.network.dto.response.feed.thread

import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.feed.thread.PulsateCreateThreadAdmin
import com.obvora.internal.data.model.feed.thread.PulsateCreateThreadUser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCreateThreadDTO(
  @Expose
  @SerializedName("category")
  var category: String? = null,
  @Expose
  @SerializedName("created_at")
  var createdAt: Long? = null,
  @Expose
  @SerializedName("guid")
  var guid: String? = null,
  @Expose
  @SerializedName("hidden")
  var hidden: Boolean? = null,
  @Expose
  @SerializedName("impressions_count")
  var impressionsCount: Int? = null,
  @Expose
  @SerializedName("last_message_id")
  var lastMessageId: String? = null,
  @Expose
  @SerializedName("last_message_sender")
  var lastMessageSender: String? = null,
  @Expose
  @SerializedName("subject")
  var subject: String? = null,
  @Expose
  @SerializedName("subscription_id")
  var subscriptionId: Any? = null,
  @Expose
  @SerializedName("uniq_impressions_count")
  var uniqImpressionsCount: Int? = null,
  @Expose
  @SerializedName("user_archived")
  var userArchived: Boolean? = null,
  @Expose
  @SerializedName("user_messages_unread")
  var userMessagesUnread: Int? = null,
  @Expose
  @SerializedName("last_message")
  var lastMessage: String? = null,
  @Expose
  @SerializedName("last_message_at")
  var lastMessageAt: Long? = null,
  @Expose
  @SerializedName("company_name")
  var companyName: String? = null,
  @Expose
  @SerializedName("app_name")
  var appName: String? = null,
  @Expose
  @SerializedName("both_replied")
  var bothReplied: Boolean? = null,
  @Expose
  @SerializedName("admin")
  var adminDTO: PulsateCreateThreadAdminDTO? = null,
  @Expose
  @SerializedName("user")
  var userDTO: PulsateCreateThreadUserDTO? = null
) {
  // Only guid, sender, subject, unread count, last message and its time, bothReplied, admin and
  // user carry over; category, hidden, the impression counts and the other fields are dropped.
  fun asDomainModel(): PulsateCreateThread {
    // A null admin object becomes an all-blank admin, the same result adminDTO.asDomainModel()
    // gives when every one of its fields is null.
    val adminModel = adminDTO?.asDomainModel() ?: PulsateCreateThreadAdmin(
      jobTitle = "",
      name = "",
      username = "",
      avatar = "",
    )

    // Likewise a missing user becomes one with a blank fullname and avatar.
    val userModel = userDTO?.asDomainModel() ?: PulsateCreateThreadUser(
      fullname = "",
      avatar = ""
    )

    // Defaults differ by type: strings become empty, the unread count and timestamp become 0, but
    // a missing bothReplied becomes true, so a response without that key reports true.
    return PulsateCreateThread(
      guid = guid ?: "",
      lastMessageSender = lastMessageSender ?: "",
      subject = subject ?: "",
      userMessagesUnread = userMessagesUnread ?: 0,
      lastMessage = lastMessage ?: "",
      lastMessageAt = lastMessageAt ?: 0,
      bothReplied = bothReplied ?: true,
      admin = adminModel,
      user = userModel
    )
  }
}
