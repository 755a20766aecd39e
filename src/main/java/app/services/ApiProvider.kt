/*
 * Declares one factory method that supplies a BankingApi instance.
 */
package app.services

import app.network2.BankingApi

interface ApiProvider {
    fun createApi(): BankingApi
}
