/*
 * Runs the account preferences screen by calling the contract for display and the repository for
 * data, with the repository answering through the listener callbacks implemented here. start
 * fetches configuration when the contract has none, and onConfigurationLoaded then loads
 * preferences, using the cached list when it is not empty. Each edit records the edited models'
 * positions in pendingIndexes and sends a request, and the result callbacks commit or revert the
 * models at those positions. presenter and repository must be assigned before any call.
 */
package app.accountpreferences

import app.accountpreferences.presenter.AccountPreferencesContract
import app.settings.accounts.AccountNicknameModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import comparison.NullSafeComparator
import logging.Logger
import repository.AccountPreferencesRepository
import repository.ConfigurationListener
import repository.PreferenceUpdateListener
import repository.PreferencesLoadListener

class AccountPreferencesPresenterImpl :
    AccountPreferencesPresenter,
    PreferenceUpdateListener,
    ConfigurationListener,
    PreferencesLoadListener {

    /**
     * Cached models; when empty, loadPreferences fetches from the repository instead of reusing
     * it.
     */
    private var preferences: List<AccountNicknameModel> = ArrayList()
    /**
     * Positions into preferences awaiting a repository result; indexOf gives -1 for an unknown
     * model, which getOrNull later turns into null.
     */
    private val pendingIndexes = ArrayList<Int>()
    private var editMode = false

    lateinit var presenter: AccountPreferencesContract
    lateinit var repository: AccountPreferencesRepository

    /**
     * With no config: show loading, fetch it, and continue in onConfigurationLoaded; otherwise go
     * straight to preferences.
     */
    fun start() {
        if (!presenter.hasConfig()) {
            presenter.showLoading()
            repository.fetchConfiguration(this)
        } else {
            loadPreferences()
        }
    }

    /**
     * An empty list does nothing; otherwise each model's position in the current cache is queued,
     * so three models add three indexes.
     */
    override fun updateSortOrder(preferenceModels: List<AccountNicknameModel>) {
        if (preferenceModels.isNotEmpty()) {
            presenter.showInitialState()

            for (preference in preferenceModels) {
                if (preference != null) {
                    pendingIndexes.add(indexOfPreference(preference))
                }
            }
            repository.updateSortOrder(this, preferenceModels)
        }
    }

    override fun toggleEditMode() {
        if (editMode) {
            editMode = false
            presenter.hideError()
        } else {
            editMode = true
            presenter.showDetails()
        }
    }



    /**
     * A non-empty cache is replayed through onPreferencesLoaded without a repository call.
     */
    private fun loadPreferences() {
        if (preferences.isEmpty()) {
            presenter.showLoading()
            repository.fetchPreferences(this)
        } else {
            onPreferencesLoaded(preferences)
        }
    }

    private fun indexOfPreference(preference: AccountNicknameModel?): Int {
        return preferences.indexOf(preference)
    }

    /**
     * Emptying the cache forces the next loadPreferences to fetch again.
     */
    override fun reload() {
        preferences = ArrayList()
        presenter.reset()
        repository.reset()
    }

    override fun onPreferencesLoaded(preferenceList: List<AccountNicknameModel>) {
        preferences = preferenceList
        presenter.hideLoading()
        Logger.instance.log("Account Preferences: Load Preferences Success")
        // toMutableList hands the view a new list, so the view reordering it leaves the cached
        // order unchanged.
        presenter.showAccounts(preferences.toMutableList())
    }

    override fun onPreferencesLoadFailure(error: ErrorResponse) {
        preferences = ArrayList()
        presenter.hideLoading()

        // A null code is checked as 2001, which is not recoverable, so it goes to the generic
        // dialog with 2001.
        if (isRecoverableError(error.code ?: 2001)) {
            Logger.instance.log(
                "Account Preferences: Load Preferences Failure errorCode: %s errorMessage: %s",
                error.code,
                error.message
            )
            presenter.showAccountsError(error.code ?: 1000)
        } else {
            showGenericError(error.code ?: 2001, error.message)
        }
    }

    /**
     * Commits each queued model; an index of -1 gives null, so nothing is committed and the log
     * shows an empty id.
     */
    override fun onUpdateSuccess() {
        for (index in pendingIndexes) {
            val preference: AccountNicknameModel? = preferences.getOrNull(index)

            if (preference != null) {
                preference.commitChanges()
            }

            val preferenceId = preference?.id ?: ""
            Logger.instance.log(
                "Account Preferences: Update Preference %s sort order Success",
                preferenceId
            )
        }

        pendingIndexes.clear()
        presenter.showAccountStatus(true)
    }

    /**
     * Reverts each queued model to its stored state and opens that account, then reports failure.
     */
    override fun onUpdateFailure(error: ErrorResponse) {
        for (index in pendingIndexes) {
            val preference: AccountNicknameModel? = preferences.getOrNull(index)
            if (preference != null) {
                preference.revertToStored()
                presenter.openAccount(preference.id)
            }

            Logger.instance.log(
                "Account Preferences: Update Preference %s Failure errorCode: %s errorMessage: %s",
                preference?.id,
                error.code,
                error.message
            )
        }

        pendingIndexes.clear()
        presenter.showAccountStatus(false)
    }

    override fun updateVisibility(preferenceModel: AccountNicknameModel) {
        Logger.instance.log("Service Update: Update visibility for account %s", preferenceModel.id);

        pendingIndexes.add(
            indexOfPreference(preferenceModel)
        )
        presenter.showInitialState()
        repository.updateVisibility(
            this,
            preferenceModel.id, preferenceModel.visible
        )
    }

    /**
     * commitChanges returns a Boolean, and the account is opened only when it returns true.
     */
    override fun onVisibilityUpdateSuccess() {
        for (index in pendingIndexes) {
            val preference = preferences.getOrNull(index)

            if (preference != null) {
                if (preference.commitChanges()) {
                    presenter.openAccount(preference.id)
                }

                Logger.instance.log(
                    "Account Preferences: Update Preference %s Success",
                    preference.id
                )
            }
        }

        pendingIndexes.clear()
        presenter.showAccountStatus(true)
    }

    override fun updateNickname(preferenceModel: AccountNicknameModel) {
        Logger.instance.log("Service Update: Update nickname for account %s", preferenceModel.id);

        pendingIndexes.add(
            indexOfPreference(preferenceModel)
        )
        presenter.showInitialState()
        repository.updateNickname(
            this,
            preferenceModel.id, preferenceModel.draftNickname
        )
    }

    /**
     * Reverts the queued models, then rebuilds the cache sorted by each model's sortOrder and
     * shows it again.
     */
    override fun onSortOrderUpdateFailure(error: ErrorResponse) {
        // Undo any local changes on failure
        for (index in pendingIndexes) {
            val preference: AccountNicknameModel? = preferences.getOrNull(index)
            preference?.revertToStored()
        }

        preferences = preferences.sortedWith(PreferenceOrderComparator())
        presenter.showAccounts(preferences.toMutableList())
        presenter.showAccountStatus(false)
        Logger.instance.log(
            "Account Preferences: Sort Order Update Failure errorCode: %s errorMessage: %s",
            error.code,
            error.message
        )
    }

    override fun onConfigurationFailure(error: ErrorResponse) {
        presenter.hideLoading()

        if (isRecoverableError(error.code ?: 2001)) {
            Logger.instance.log(
                "Account Preferences: Get Configuration Failure errorCode: %s errorMessage: %s",
                error.code,
                error.message
            )
            presenter.showAccountsError(error.code ?: 1000)
        } else {
            showGenericError(error.code ?: 2001, error.message)
        }
    }

    /**
     * A null model is routed as code 1000, which isRecoverableError accepts, so the inline
     * accounts error is shown.
     */
    override fun onConfigurationLoaded(model: AccountPreferencesConfigurationResponseModel?) {
        presenter.hideLoading()
        if (model == null) {
            onConfigurationFailure(ErrorResponse(1000, "Empty configuration response."))
        } else {
            Logger.instance.log("Account Preferences: Get Configuration Successful")
            presenter.loadConfig(model)
            loadPreferences()
        }
    }

    /**
     * Only 1000, 1001 and 1002 get the inline accounts error; every other code gets the dialog.
     */
    private fun isRecoverableError(errorCode: Int): Boolean =
        when (errorCode) {
            1000,
            1001,
            1002
            -> true

            else
            -> false
        }

    /**
     * A null message is logged as an empty string, and the dialog is chosen by the code alone.
     */
    private fun showGenericError(errorCode: Int, message: String?) {
        Logger.instance.log("Generic error: code: %s message: %s", errorCode, message ?: "")
        presenter.showDialog(errorCode)
    }

    /**
     * Orders models by sortOrder and leaves the handling of null models or null orders to
     * NullSafeComparator.
     */
    class PreferenceOrderComparator : Comparator<AccountNicknameModel?> {
        override fun compare(lhs: AccountNicknameModel?, rhs: AccountNicknameModel?): Int {
            return NullSafeComparator.compare(lhs?.sortOrder, rhs?.sortOrder)
        }
    }
}
