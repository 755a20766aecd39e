/*
 * Pairs an optional action model with an optional container identifier.
 */
package app.ui.cards

import com.banking.core.models.response.ActionModel

data class ActionUtilityModel(val actionModel:ActionModel?, val actionContainerIdentifier:String?)
