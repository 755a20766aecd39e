/*
 * Callback contract for home-page events: text messages, warnings and errors, plus selection of an
 * action model or an account.
 */
package homepage

import app.ui.cards.ActionUtilityModel
import com.banking.bankinglibrary.model.datacontainer.common.Account

interface HomePageCallbacks
{
    fun onMessage(message: String)
    fun onSelectionChanged(actionModel: ActionUtilityModel)
    fun onAccountSelected(account: Account)
    fun onError(message: String)
    fun onWarning(message: String)
}
