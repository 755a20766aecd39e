/*
 * Holds one cached response with its expiry time and refreshed flag.
 */
package com.banking.core.commands

data class CacheData(
  val expirationTimeStamp: Long,
  val policy: CachePolicy,
  val response: Any?,
  var cacheRefreshed: Boolean
)
