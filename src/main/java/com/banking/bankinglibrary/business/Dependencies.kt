/*
 * Holds one lazily created repository of each kind for the view models' default arguments;
 * building mobileCashRepo reads sessionRepo for its interceptor, so it also creates the session
 * repository.
 */
package com.banking.bankinglibrary.business

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.network.ServiceFactory
import com.banking.bankinglibrary.utils.Utils
import mobilecash.MobileCashService
import mobilecash.SessionInterceptor

object Dependencies {
    val mobileCashRepo by lazy {
        val baseUrl = Utils.getStringOrNull(R.string.mobile_cash_base_url)
        val service = ServiceFactory.getService(
            MobileCashService::class.java,
            baseUrl!!,
            arrayOf(SessionInterceptor(sessionRepo))
        )
        MobileCashRepository(service)
    }

    val sessionRepo by lazy {
        SessionRepository()
    }
}
