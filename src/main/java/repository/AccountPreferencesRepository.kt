/*
 * Loads and changes account preferences through command objects, turning each command's callback
 * into a call on one of three listener interfaces. Each public method builds a command and hands
 * it to run, which records it in running and executes it. reset can therefore cancel every command
 * started since the last reset. updateSortOrder renumbers the given models in place before sending
 * them, so the caller's list holds the new orders before the server answers.
 */
package repository

import android.content.Context
import app.accounts.preferences.GetAccountPreferencesCommand
import app.accounts.preferences.GetAccountPreferencesConfigurationCommand
import app.accounts.preferences.UpdateAccountPreferenceNicknameCommand
import app.accounts.preferences.UpdateAccountPreferenceSortOrderCommand
import app.accounts.preferences.UpdateAccountPreferenceVisibilityCommand
import app.settings.accounts.AccountNicknameModel
import com.banking.core.commands.BaseCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel

/**
 * Results of fetchConfiguration; the model is passed on as the command gave it, which may be null.
 */
interface ConfigurationListener {
    fun onConfigurationLoaded(model: AccountPreferencesConfigurationResponseModel?)
    fun onConfigurationFailure(error: ErrorResponse)
}

/**
 * Results of fetchPreferences; the list is never null, and is empty when the reply had no body or
 * no preferences.
 */
interface PreferencesLoadListener {
    fun onPreferencesLoaded(preferenceList: List<AccountNicknameModel>)
    fun onPreferencesLoadFailure(error: ErrorResponse)
}

/**
 * Sort order replies come back through onUpdateSuccess / onSortOrderUpdateFailure, visibility and
 * nickname replies through onVisibilityUpdateSuccess / onUpdateFailure.
 */
interface PreferenceUpdateListener {
    fun onUpdateSuccess()
    fun onUpdateFailure(error: ErrorResponse)
    fun onVisibilityUpdateSuccess()
    fun onSortOrderUpdateFailure(error: ErrorResponse)
}

/**
 * Runs the account preferences commands (/v1/epoxy/user-account-preferences) and hands their
 * results to the presenter's listeners. reset() cancels whatever is still in flight.
 */
class AccountPreferencesRepository(private val context: Context) {

    /**
     * Each command started through run since the last reset, whether finished or not; reset
     * cancels and clears them all.
     */
    private val running = ArrayList<BaseCommand>()

    /**
     * The command's two callbacks are forwarded unchanged, a null body included.
     */
    fun fetchConfiguration(listener: ConfigurationListener) = run(
        GetAccountPreferencesConfigurationCommand(context,
            object : GetAccountPreferencesConfigurationCommand.GetAccountPreferencesConfigurationListener {
                override fun onConfigurationReceived(body: AccountPreferencesConfigurationResponseModel?) =
                    listener.onConfigurationLoaded(body)

                override fun onConfigurationError(errorResponse: ErrorResponse) =
                    listener.onConfigurationFailure(errorResponse)
            })
    )

    fun fetchPreferences(listener: PreferencesLoadListener) = run(
        GetAccountPreferencesCommand(context, object : GetAccountPreferencesCommand.GetAccountPreferencesListener {
            override fun onAccountPreferencesReceived(body: AccountPreferencesResponseModel?) =
                listener.onPreferencesLoaded(body?.accountPreferences.orEmpty().map { AccountNicknameModel(it) })

            override fun onAccountPreferencesError(errorResponse: ErrorResponse) =
                listener.onPreferencesLoadFailure(errorResponse)
        })
    )

    /**
     * The models come in display order; each takes its position as its new sort order, which
     * commitChanges keeps and revertToStored undoes.
     */
    fun updateSortOrder(listener: PreferenceUpdateListener, preferenceModels: List<AccountNicknameModel>) {
        // For models A, B, C in that order, the sort orders become 0, 1, 2 whatever they were
        // before, and these values change the caller's objects.
        preferenceModels.forEachIndexed { index, model -> model.sortOrder = index }
        // The body lists every model with its new order, not only the ones that moved.
        val body = AccountPreferenceUpdateSortOrderRequestBody(preferenceModels.map {
            AccountPreferenceUpdateSortOrderRequestBody.SortOrderUpdate(it.id, it.sortOrder)
        })
        run(UpdateAccountPreferenceSortOrderCommand(context, body,
            object : UpdateAccountPreferenceSortOrderCommand.UpdateSortOrderListener {
                override fun onSortOrderUpdated() = listener.onUpdateSuccess()
                override fun onSortOrderError(errorResponse: ErrorResponse) = listener.onSortOrderUpdateFailure(errorResponse)
            }))
    }

    /**
     * The request carries a one-item list for the single account; updateNickname builds its body
     * the same way.
     */
    fun updateVisibility(listener: PreferenceUpdateListener, accountId: String, visible: Boolean) = run(
        UpdateAccountPreferenceVisibilityCommand(context,
            AccountPreferenceUpdateVisibilityRequestBody(listOf(
                AccountPreferenceUpdateVisibilityRequestBody.VisibilityUpdate(accountId, visible))),
            object : UpdateAccountPreferenceVisibilityCommand.UpdateVisibilityListener {
                override fun onVisibilityUpdated() = listener.onVisibilityUpdateSuccess()
                override fun onVisibilityError(errorResponse: ErrorResponse) = listener.onUpdateFailure(errorResponse)
            })
    )

    fun updateNickname(listener: PreferenceUpdateListener, accountId: String, nickname: String) = run(
        UpdateAccountPreferenceNicknameCommand(context,
            AccountPreferenceUpdateNicknameRequestBody(listOf(
                AccountPreferenceUpdateNicknameRequestBody.NicknameUpdate(accountId, nickname))),
            object : UpdateAccountPreferenceNicknameCommand.UpdateNicknameListener {
                // Nickname replies end in the same success and failure callbacks that
                // updateVisibility uses.
                override fun onNicknameUpdated() = listener.onVisibilityUpdateSuccess()
                override fun onNicknameError(errorResponse: ErrorResponse) = listener.onUpdateFailure(errorResponse)
            })
    )

    fun reset() {
        // Commands are cancelled in the order they started, and the list is then emptied, so a
        // second reset cancels nothing.
        running.forEach { it.cancel() }
        running.clear()
    }

    // Kept so that reset() can cancel what is still in flight.
    private fun run(command: BaseCommand) {
        running.add(command)
        // execute is called after the command is recorded, so even a command that fails at once
        // stays in running until the next reset.
        command.execute()
    }
}
