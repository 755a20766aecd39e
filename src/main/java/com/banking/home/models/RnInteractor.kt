package com.banking.home.models

import app.ui.cards.ActionUtilityModel
import com.banking.bankinglibrary.model.datacontainer.common.Account

/**
 * What the React Native home screen asks the native home page to open, through [NativeRouterModule].
 */
interface RnInteractor {
    fun onActionSelected(actionUtilityModel: ActionUtilityModel)
    fun onCallAction(featureId: String)
    fun openAccountHistoryUrl(url: String)
    fun openAccountHistory(account: Account)
    fun openExternalBrokerLink(externalLink: String)
}
