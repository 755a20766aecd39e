/*
 * Shows and edits the user's account preferences, driven by the LiveData streams of an
 * AccountPreferencesStateManager that bindViewModel subscribes to. Each stream goes to one handler
 * that updates the list view, the toolbar, the inline error view or a dialog. Loading, saving and
 * message dialogs are found again by fragment tag, which prevents duplicates and lets a restored
 * dialog be reattached. Reorder, hide and show events from the list view go to the presenter and
 * also set the refreshAccounts flag. finish asks the presenter to reload and then drops it, so
 * later presenter calls do nothing.
 */
package com.banking.settings.accountpreferences.controllers

import tracking.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.dialogs.MessageDialog
import dagger.hilt.android.AndroidEntryPoint
import app.settings.binding.ActivityAccountPreferencesBinding
import app.dialog2.DialogActionListener
import app.dialog2.RoundedCornerDialogs
import app.settings.accountpreferences.SaveStatusDialogFragment
import app.settings.accounts.AccountNicknameModel
import app.settings.accounts.AccountPreferenceLabels
import app.settings.accounts.AccountPreferencesError
import app.settings.accounts.AccountsViewModel
import app.accountpreferences.AccountPreferencesPresenter
import app.support.AccessibilityHelper
import app.support.SharedPrefsHelper
import app.theme.BrandingColors
import app.theme.ButtonDrawableFactory

/**
 * Serves as the listener for the preferences list view and for the dialogs it shows; each dialog
 * is created with id 1, which onDismissed uses to leave the screen.
 */
@AndroidEntryPoint
class AccountPreferencesController : Hilt_AccountPreferencesController(), AccountPreferencesControllerListener, DialogActionListener {

    /**
     * Assigned in onCreate before any setup step runs; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityBinding: ActivityAccountPreferencesBinding
    /**
     * Holds the labels last passed to applyHeader, and stays null until the localization stream
     * delivers a value.
     */
    var headerModel: AccountPreferenceLabels? = null
    /**
     * Set by bindViewModel and cleared in finish, so every presenter call written with ?. does
     * nothing after the screen has finished.
     */
    var presenter: AccountPreferencesPresenter? = null

    private fun toggleLoadingDialog(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * Maps the saving state code to a dialog step: 1 opens the saving dialog, 2 and 3 report
     * success or failure on it, and any other value dismisses it. For example, 3 leads to
     * updateSavingDialog(false), which calls showSaveFailed(2500L).
     */
    private fun handleSavingDialogAction(savingDialogState: Int) {
        when (savingDialogState) {
            1 -> showSavingDialog()
            2 -> updateSavingDialog(true)
            3 -> updateSavingDialog(false)
            else -> supportFragmentManager.findFragmentByTag("Saving_Dialog")?.let {
                it as? SaveStatusDialogFragment
            }?.dismiss()
        }
    }

    /**
     * In edit mode the up arrow is removed, so the user cannot navigate away while dragging, and
     * the button reads Done. Leaving edit mode restores the tinted arrow, clears drag mode and
     * sets the label back to Edit.
     */
    private fun applyEditModeState(
        stateManager: AccountPreferencesStateManager,
        isEditEnabled: Boolean
    ) {
        if (isEditEnabled) {
            activityBinding.settingsToolbarLayout.toolbar.setNavigationIcon(null)
            // If the accounts have not loaded yet, setDragMode is skipped. renderPreferenceList
            // applies it once they arrive.
            stateManager.accountsLiveData.value?.let {
                activityBinding.accountPreferencesView.setDragMode(it.isPrimaryEditable()
                )
            }
            activityBinding.settingsToolbarLayout.editButton.contentDescription =
                getString(com.banking.settings.R.string.done_button_dsecription)
            activityBinding.settingsToolbarLayout.editButton.text =
                getString(com.banking.settings.R.string.account_preferences_button_done)
        } else {
            activityBinding.settingsToolbarLayout.toolbar.navigationIcon = ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor())
            activityBinding.accountPreferencesView.resetDragMode()
            activityBinding.settingsToolbarLayout.editButton.contentDescription =
                getString(com.banking.settings.R.string.edit_button_dsecription)
            activityBinding.settingsToolbarLayout.editButton.text =
                getString(com.banking.settings.R.string.account_preferences_button_edit)
        }
    }

    /**
     * Passes the current edit flag so that a list arriving while the screen is already in edit
     * mode goes straight into drag mode.
     */
    private fun bindPreferenceList(
        stateManager: AccountPreferencesStateManager,
        model: AccountsViewModel?
    ) {
        renderPreferenceList(
            model,
            stateManager.editLiveData.value
        )
    }

    private fun handleMessage(error: AccountPreferencesError?) {
        showMessage(error)
    }

    private fun handleDialogId(dialogId: Int) {
        showRoundedCornerDialog(dialogId)
    }

    private fun updateHeader(labels: AccountPreferenceLabels?) {
        applyHeader(labels)
    }

    private fun updateCaption(modelId: String?) {
        applyCaption(modelId)
    }

    private fun onNavigationClicked(view: View) {
        onBackPressed()
    }

    /**
     * Passes the button's current label, which handleEditAction compares with the Edit string to
     * decide whether to send the analytics event.
     */
    private fun onEditButtonTapped(editText: TextView, view: View) {
        handleEditAction(editText.text?.toString())
    }


    /**
     * Always read from resources, so the toolbar title does not depend on the localization labels.
     */
    val activityTitle: CharSequence
        get() = resources.getString(com.banking.settings.R.string.account_preferences_activity_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountPreferencesBinder.bind(this)

        // Inflation comes after the binder call and before every setup step, because each of those
        // steps reads activityBinding.
        activityBinding = ActivityAccountPreferencesBinding.inflate(layoutInflater)
        setContentViewWithView(activityBinding.root, true)

        // setupToolbar leaves the edit button invisible; renderPreferenceList reveals it only once
        // a non-empty list arrives.
        setupToolbar()
        showContent()
        setupViews()

        // This runs after setContent so that a dialog restored by the fragment manager has a live
        // listener (and the generic one its button style) before any of its buttons can be tapped.
        reattachRoundedCornerListener()
        // The delegate is installed only if accessibility is on when the screen is created;
        // turning it on later does not add it.
        if (AccessibilityHelper.isAccessibilityEnabled(this)) {
            activityBinding.root.accessibilityDelegate = AccountPreferencesAccessibilityDelegate()
        }
    }

    @VisibleForTesting
    fun setupToolbar() {
        activityBinding.settingsToolbarLayout.toolbar.setBackgroundColor(BrandingColors.getActionBarColor())
        activityBinding.settingsToolbarLayout.toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor())

        activityBinding.settingsToolbarLayout.toolbar.navigationIcon = ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor())
        activityBinding.settingsToolbarLayout.toolbar.setNavigationOnClickListener { view: View -> onNavigationClicked(view) }

        activityBinding.settingsToolbarLayout.editButton.setTextColor(BrandingColors.getActionBarTextColor())
        // INVISIBLE rather than GONE, so the toolbar keeps its layout when the button later
        // appears.
        activityBinding.settingsToolbarLayout.editButton.visibility = View.INVISIBLE
        activityBinding.settingsToolbarLayout.editButton.setOnClickListener { view: View ->
            onEditButtonTapped(
                activityBinding.settingsToolbarLayout.editButton,
                view
            )
        }

        // Hides the activity's own action bar, because the toolbar in the layout replaces it.
        setActionBarVisibility(View.GONE)
    }


    @VisibleForTesting
    fun setupViews() {
        activityBinding.accountPreferencesView.setup(this)
        activityBinding.noAccountsView.setup()
    }

    /**
     * Returns an empty subtext unless the error is the not-primary case, which gives
     * showErrorDialog an empty fallback.
     */
    fun getNotPrimarySubtext(isLocalized: Boolean): String {
        return if (isLocalized) {
            resources.getString(com.banking.settings.R.string.default_not_primary_subtext)
        } else {
            ""
        }
    }

    /**
     * The not-primary summary when the flag is true, otherwise the generic error summary; used
     * only as a fallback when the error carries no summary.
     */
    fun getSummaryText(isLocalized: Boolean): String {
        return if (isLocalized) {
            resources.getString(com.banking.settings.R.string.default_not_primary_summary)
        } else {
            resources.getString(com.banking.settings.R.string.default_error_summary)
        }
    }

    fun getMessageText(isLocalized: Boolean): String {
        return if (isLocalized) {
            resources.getString(com.banking.settings.R.string.default_not_primary_text)
        } else {
            resources.getString(com.banking.settings.R.string.default_error_text)
        }
    }


    /**
     * The mode is toggled first. The event is sent only when the label read Edit, that is, when
     * entering edit mode. With no presenter, nothing happens and nothing is tracked.
     */
    @VisibleForTesting
    fun handleEditAction(button: String?) {
        presenter?.let {
            it.toggleEditMode()
            if (button == getString(com.banking.settings.R.string.account_preferences_button_edit)) {
                AnalyticsTracker.track(IfsAppEvent.TRACK_ACCOUNT_PREFERENCES_TAP_EDIT)
            }
        }
    }

    /**
     * The success state closes after 1000 ms and the failure state after 2500 ms. If no saving
     * dialog is attached, the call does nothing.
     */
    fun updateSavingDialog(isSuccess: Boolean) {
        val dialog = supportFragmentManager.findFragmentByTag("Saving_Dialog")?.let {
            it as? SaveStatusDialogFragment
        }
        dialog?.let {
            if (isSuccess) {
                it.showSaveComplete(1000L)
            } else {
                it.showSaveFailed(2500L)
            }
        }
    }

    /**
     * A model with at least one preference shows the list, enables the edit button and restores
     * drag mode when editing. A null or empty model only hides the list and leaves the edit button
     * as it was.
     */
    @VisibleForTesting
    fun renderPreferenceList(model: AccountsViewModel?, isEditing: Boolean?) {
        model?.let {
            if (!it.preferenceModels().isNullOrEmpty()) {
                activityBinding.accountPreferencesView.accountsViewModel = it
                activityBinding.accountPreferencesView.setVisibility(View.VISIBLE)

                activityBinding.settingsToolbarLayout.editButton.apply {
                    isClickable = true
                    visibility = View.VISIBLE
                }
                if (isEditing == true) activityBinding.accountPreferencesView.setDragMode(it.isPrimaryEditable())
            } else {
                activityBinding.accountPreferencesView.setVisibility(View.GONE)
            }
        } ?: run {
            activityBinding.accountPreferencesView.setVisibility(View.GONE)
        }
    }

    /**
     * Only hides the soft keyboard for this window; no account data is touched here.
     */
    override fun clearAccounts() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activityBinding.root.windowToken, 0)
    }

    /**
     * Like showAccounts and showAccountShown, this stores the change through the presenter, sets
     * refreshAccounts to true and triggers a refresh.
     */
    override fun showAccountHidden(preferenceModel: AccountNicknameModel) {
        presenter?.updateNickname(preferenceModel)
        SharedPrefsHelper.putBoolean("refreshAccounts", true)
        Utils.refreshAccounts()
    }

    override fun showAccounts(preferenceModels: List<AccountNicknameModel>) {
        presenter?.updateSortOrder(preferenceModels)
        SharedPrefsHelper.putBoolean("refreshAccounts", true)
        Utils.refreshAccounts()
    }

    override fun showAccountShown(preferenceModel: AccountNicknameModel) {
        presenter?.updateVisibility(preferenceModel)
        SharedPrefsHelper.putBoolean("refreshAccounts", true)
        Utils.refreshAccounts()
    }

    fun showContent() {
        activityBinding.root.visibility = View.VISIBLE
    }

    /**
     * The tag check prevents a second loading dialog. showNow adds the fragment at once, so a call
     * made right after already finds it.
     */
    fun showLoadingDialog() {
        if (supportFragmentManager.findFragmentByTag("Loading_Dialog") == null) {
            DialogFragment(com.banking.settings.R.layout.loading_dialog_fragment).showNow(
                supportFragmentManager,
                "Loading_Dialog"
            )
        }
    }

    fun hideLoadingDialog() {
        (supportFragmentManager.findFragmentByTag("Loading_Dialog") as? DialogFragment)?.dismiss()
    }

    fun showSavingDialog() {
        if (supportFragmentManager.findFragmentByTag("Saving_Dialog") == null) {
            SaveStatusDialogFragment(com.banking.settings.R.layout.saving_dialog, false).show(
                supportFragmentManager,
                "Saving_Dialog"
            )
        }
    }

    /**
     * An inline error replaces the list area with noAccountsView and disables the edit button. Any
     * other error hides that view and opens a dialog. A null error changes nothing.
     */
    fun showMessage(error: AccountPreferencesError?) {
        error?.let {
            if (it.isInline()) {
                activityBinding.noAccountsView.bindViewModel(it)
                activityBinding.noAccountsView.visibility = View.VISIBLE

                activityBinding.settingsToolbarLayout.editButton.apply {
                    isClickable = false
                    visibility = View.INVISIBLE
                }
            } else {
                activityBinding.noAccountsView.setVisibility(View.GONE)
                showErrorDialog(it)
            }
        }
    }

    /**
     * Uses the same tag as showRoundedCornerDialog, so only one of the two dialog kinds can be
     * open at a time. Each text falls back to the not-primary or the generic wording, chosen by
     * isNotPrimary.
     */
    fun showErrorDialog(error: AccountPreferencesError) {
        if (supportFragmentManager.findFragmentByTag("RoundedCornerDialog") == null) {
            val iconType = if (error.showsAlertIcon()) IconDrawableType.ALERT_ICON else null
            MessageDialog.newInstance(
                1,
                this,
                iconType,
                title = error.textOr(getMessageText(error.isNotPrimary())),
                summary = error.summaryOr(getSummaryText(error.isNotPrimary())),
                subtext = error.subtextOr(getNotPrimarySubtext(error.isNotPrimary())),
                primaryButtonText = resources.getString(com.banking.settings.R.string.core_dialog_ok)
            ).show(supportFragmentManager, "RoundedCornerDialog")
        }
    }

    /**
     * A null or zero id means there is no generic error, so no dialog is shown.
     */
    fun showRoundedCornerDialog(dialogId: Int?) {
        dialogId?.let {
            if (it != 0 && supportFragmentManager.findFragmentByTag("RoundedCornerDialog") == null) {
                RoundedCornerDialogs.newInstance(1, this, it, ButtonDrawableFactory)
                    .show(supportFragmentManager, "RoundedCornerDialog")
            }
        }
    }


    fun onCloseRequested(requestCode: Int) {
        finish()
    }

    fun onClose() {
        finish()
    }

    /**
     * The reload is requested before the presenter is dropped, because dropping it first would
     * make the reload call do nothing.
     */
    override fun finish() {
        presenter?.reload()
        presenter = null
        super.finish()
    }

    /**
     * Both dialog kinds are created with id 1, so dismissing either one closes the screen through
     * onBackPressed.
     */
    override fun onDismissed(id: Int) {
        if (1 == id) {
            onBackPressed()
        }
    }

    override fun onRetry(id: Int) {
        // Defers to the default behaviour of DialogActionListener; the screen adds no retry
        // handling of its own.
        super<DialogActionListener>.onRetry(id)
    }

    override fun onMessage(action: String) {}

    /**
     * The labels are stored and passed to the list view. The title still comes from resources, and
     * it is also used as the content description for screen readers.
     */
    @VisibleForTesting
    fun applyHeader(labels: AccountPreferenceLabels?) {
        headerModel = labels
        val title = activityTitle
        activityBinding.settingsToolbarLayout.toolbarTitle.apply {
            text = title
            contentDescription = title
        }
        activityBinding.accountPreferencesView.localizationViewModel = labels
    }

    /**
     * A null or blank id leaves the current selection unchanged.
     */
    fun applyCaption(modelId: String?) {
        if (!modelId.isNullOrBlank()) {
            activityBinding.accountPreferencesView.selectAccount(modelId)
        }
    }

    /**
     * Dialogs restored after recreation lose their listener, because the activity instance is new.
     * Without this step their button taps would not reach onDismissed.
     */
    @VisibleForTesting
    fun reattachRoundedCornerListener() {
        (supportFragmentManager.findFragmentByTag("RoundedCornerDialog") as? MessageDialog)?.let {
            it.listener = this
            // The generic error dialog also gets back the button style it was shown with.
            if (it is RoundedCornerDialogs) it.buttonCallback = ButtonDrawableFactory
        }
    }


    /**
     * Observers are tied to this activity's lifecycle, and each one receives the stream's current
     * value once it becomes active. The edit stream is observed before the accounts stream.
     */
    fun bindViewModel(stateManager: AccountPreferencesStateManager) {
        presenter = stateManager.presenter

        stateManager.loadingLiveData.observe(this) { isLoading ->
            toggleLoadingDialog(isLoading)
        }
        stateManager.savingLiveData.observe(this) { savingState ->
            handleSavingDialogAction(savingState)
        }

        stateManager.editLiveData.observe(this) { isEditMode ->
            applyEditModeState(stateManager, isEditMode)
        }
        stateManager.accountsLiveData.observe(this) { accountsModel ->
            bindPreferenceList(stateManager, accountsModel)
        }
        stateManager.errorLiveData.observe(this) { errorState ->
            handleMessage(errorState)
        }
        stateManager.genericErrorLiveData.observe(this) { dialogId ->
            handleDialogId(dialogId)
        }
        stateManager.localizationLiveData.observe(this) { model ->
            updateHeader(model)
        }
        stateManager.modelIdLiveData.observe(this) { modelId ->
            updateCaption(modelId)
        }
    }

}
