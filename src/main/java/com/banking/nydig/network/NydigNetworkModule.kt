/*
 * A Hilt module in the singleton component. It builds a single NydigServiceFactory from the
 * request header data and the environment reported by ApiClientFactory, and a single NydigAPI from
 * that factory.
 */
package com.banking.nydig.network

import com.banking.nydig.network.net.NydigAPI
import com.banking.nydig.network.net.NydigServiceFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import app.headers.RequestHeaderData

import app.network2.ApiClientFactory

import javax.inject.Singleton

/**
 * Networking-related dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
object NydigNetworkModule {
    /**
     * The environment is read once, when the factory is first provided, and not again.
     */
    @Singleton
    @Provides
    fun provideServiceFactory(requestHeaderData: RequestHeaderData): NydigServiceFactory =
        NydigServiceFactory(requestHeaderData, ApiClientFactory.getEnvironment())

    @Singleton
    @Provides
    fun provideNydigAPI(serviceFactory: NydigServiceFactory): NydigAPI {
        return serviceFactory.createNydigAPI()
    }
}
