/*
 * Maps the admin object of a created-thread response, where Gson leaves every field nullable, into
 * a domain admin whose fields are never null.
 */
package com.obvora.internal.data.network.dto.response.feed.thread

import com.obvora.internal.data.model.feed.thread.PulsateCreateThreadAdmin

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCreateThreadAdminDTO(
  @Expose
  @SerializedName("job_title")
  var jobTitle: String? = null,
  @Expose
  @SerializedName("name")
  var name: String? = null,
  @Expose
  @SerializedName("username")
  var username: String? = null,
  @Expose
  @SerializedName("avatar")
  var avatar: String? = null,
) {
  /**
   * Each missing field becomes an empty string, so a JSON admin carrying only "name" yields a
   * blank job title, username and avatar.
   */
  fun asDomainModel(): PulsateCreateThreadAdmin = PulsateCreateThreadAdmin(
    jobTitle = jobTitle ?: "",
    name = name ?: "",
    username = username ?: "",
    avatar = avatar ?: "",
  )
}
