/*
 * Holds the parsed top-level response in six optional sections, each left null when the payload
 * omits it, so callers must null-check every one before use.
 */
package com.banking.nydig.network.models.response

import com.banking.core.models.response.BaseResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi reads this class through its companion JsonAdapter class
 * instead of by reflection.
 */
@JsonClass(generateAdapter = true)
data class NydigResponseModel(
    val tradeWidgetConfigs: TradingWidgetModel?,
    val featureConfigs: FeatureConfigsModel?,
    val regWidgetConfigs: RegistrationWidgetModel?,
    val userRegConfigs: UserRegConfigsModel?,
    val userTradeConfigs: UserTradeConfigsModel?,
    val agreements: AgreementsModel?,
) : BaseResponse()
