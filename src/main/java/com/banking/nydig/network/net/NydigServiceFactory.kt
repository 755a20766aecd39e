/*
 * Builds the Retrofit implementation of NydigAPI from networkClient, which is inherited from
 * NetworkApi, using the session header data and environment.
 */
package com.banking.nydig.network.net

import com.banking.core.net.Environment

import app.headers.RequestHeaderData
import app.network2.NetworkApi

class NydigServiceFactory(sessionRepo: RequestHeaderData, environment: Environment) :
    NetworkApi(sessionRepo, environment) {

  fun createNydigAPI(): NydigAPI {
    // Each call creates a new proxy object.
    return networkClient.create(NydigAPI::class.java)
  }
}
