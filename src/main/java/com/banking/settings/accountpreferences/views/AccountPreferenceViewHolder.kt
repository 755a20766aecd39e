package com.banking.settings.accountpreferences.views

import app.support.AccessibilityHelper
import app.settings.accounts.AccountNicknameModel
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesControllerListener
import app.settings.binding.AccountPreferenceItemBinding
import dragdrop.DragStartListener

/**
 * AccountPreferenceViewHolder: Holds controls for account preferences (Nicknames, visibilities)
 */
internal class AccountPreferenceViewHolder(private val binding: AccountPreferenceItemBinding,
                                           private val controllerListener: AccountPreferencesControllerListener,
                                           private val listener: DragStartListener?)
    : RecyclerView.ViewHolder(binding.root), TextWatcher, View.OnFocusChangeListener,
        DragAccountImageView.OnDownListener, ShowHideAccountImageView.OnToggleListener {

    private lateinit var accountPref: AccountNicknameModel

    /**
     * bind
     * @param accountPref the account to display
     * @param dragEnabled whether the item is shown with its editing controls.
     */
    fun bind(accountPref: AccountNicknameModel, dragEnabled: Boolean) = binding.run {

        // Fixed content:
        this@AccountPreferenceViewHolder.accountPref = accountPref
        accountNameAndNumber.text = accountPref.description
        // A blank label hides the view, so the row does not keep an empty line of space.
        if (accountPref.ownershipLabel.isBlank()) {
            jointAccountInfo.visibility = View.GONE
        } else {
            jointAccountInfo.visibility = View.VISIBLE
            jointAccountInfo.text = accountPref.ownershipLabel
        }
        nicknameInput.setText(accountPref.draftNickname)
        // The warning strings are passed on each bind so they follow the current locale resources.
        this@AccountPreferenceViewHolder.accountPref.applyDefaultWarnings(
                itemView.resources.getString(R.string.nickname_number_warning),
                itemView.resources.getString(R.string.nickname_truncation_warning),
                itemView.resources.getString(R.string.nickname_at_max_length),
                itemView.resources.getString(R.string.invalid_account_nickname)
        )

        // Common display, no matter whether in edit mode:
        nicknameLayout.setHelperTextColor(ContextCompat.getColorStateList(itemView.context, R.color.core_warning_color))
        if (dragEnabled) {

            // Drag-specific content:
            itemLayout.run {

                // Long press is allowed only for accounts that can be dragged, matching the
                // handle's listener below.
                isLongClickable = this@AccountPreferenceViewHolder.accountPref.dragEnabled
                contentDescription = this@AccountPreferenceViewHolder.accountPref.buildDisplayText(
                        itemView.resources.getString(R.string.hidden_account),
                        itemView.resources.getString(R.string.drag_icon_description))
            }
            accountNameAndNumber.visibility = View.VISIBLE
            if (accountPref.nicknamesEnabled) {

                // Set up field, including size, and allow editing:
                accountNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                jointAccountInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                nicknameInput.hint = this@AccountPreferenceViewHolder.accountPref.getDisplayNickname(
                        AccessibilityHelper.isAccessibilityEnabled(itemView.context),
                        itemView.resources.getString(R.string.edit_account_nickname))
                // Holders are reused by the RecyclerView; the display-only and no-nickname
                // branches remove this watcher and clear the focus listener so a recycled row
                // stops writing into the account it held before.
                nicknameInput.removeTextChangedListener(this@AccountPreferenceViewHolder)
                nicknameInput.addTextChangedListener(this@AccountPreferenceViewHolder)
                nicknameInput.onFocusChangeListener = this@AccountPreferenceViewHolder
                // Typing past nicknamesMaxLength is cut off by the field itself; the length
                // warning shown by validateNickname is separate from this limit.
                nicknameInput.filters = arrayOf(InputFilter.LengthFilter(accountPref.nicknamesMaxLength))
                nicknameInput.isEnabled = true
                nicknameLayout.visibility = View.VISIBLE
                if (accountPref.hasNicknameChanged()) {
                    nicknameInput.requestFocus()
                    // The check is posted rather than run inline so it happens after the focus
                    // request and the rest of this bind have been applied; the 1 ms delay only
                    // moves it to a later pass of the main looper.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Reads the property at run time, so if this holder is rebound before the
                        // post fires, the check uses whichever account is bound then, not the one
                        // passed to this bind.
                        val applicable = this@AccountPreferenceViewHolder.accountPref
                        validateNickname(applicable.draftNickname)
                    }, 1)
                }
            } else {

                // Disable nicknames for it:
                accountNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                jointAccountInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                nicknameInput.removeTextChangedListener(this@AccountPreferenceViewHolder)
                nicknameInput.onFocusChangeListener = null
                nicknameInput.isEnabled = false
                nicknameInput.hint = ""
                nicknameLayout.contentDescription = ""
                nicknameLayout.visibility = View.GONE
            }
            if (accountPref.hideAccountsEnabled) {

                showHideToggle.visibility = View.VISIBLE
                showHideToggle.isSelected = this@AccountPreferenceViewHolder.accountPref.visible
                // The spoken label is the show or hide text followed by the draft nickname,
                // separated by a space.
                showHideToggle.contentDescription = "${this@AccountPreferenceViewHolder.accountPref.getVisibilityLabel(
                        itemView.resources.getString(R.string.show_icon_description),
                        itemView.resources.getString(R.string.hide_icon_description)
                )} ${this@AccountPreferenceViewHolder.accountPref.draftNickname}"
                showHideToggle.listener = this@AccountPreferenceViewHolder

            } else {

                showHideToggle.visibility = View.GONE
                showHideToggle.listener = null
            }
            // The down listener is set first and then removed when drag is off, so the handle ends
            // up with a listener only for draggable accounts.
            dragHandle.visibility = View.VISIBLE
            dragHandle.downListener = this@AccountPreferenceViewHolder
            if (!accountPref.dragEnabled) {

                // INVISIBLE rather than GONE keeps the handle's space, so rows line up whether or
                // not they can be dragged.
                dragHandle.visibility = View.INVISIBLE
                dragHandle.downListener = null
            }

        } else {

            // Display only:
            val nicknameColor = getNicknameColor(accountPref.visible)
            accountNameAndNumber.visibility = View.VISIBLE
            accountNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            accountNameAndNumber.setTextColor(nicknameColor)
            jointAccountInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            nicknameInput.removeTextChangedListener(this@AccountPreferenceViewHolder)
            nicknameInput.onFocusChangeListener = null
            nicknameLayout.visibility = View.GONE
            itemLayout.isLongClickable = false
        // These lines belong to the display-only branch: they strip the toggle and drag handle so
        // a reused row shows no editing controls.
        itemLayout.contentDescription = this@AccountPreferenceViewHolder.accountPref.buildDisplayText(
                itemView.resources.getString(R.string.hidden_account), "")
        showHideToggle.visibility = View.GONE
        showHideToggle.listener = null
        dragHandle.visibility = View.INVISIBLE
        dragHandle.downListener = null
        }
    }

    /**
     * validateNickname: Check the nickname for issues
     * @param nickname the nickname to check
     */
    private fun validateNickname(nickname: CharSequence?) {

        // An invalid account shows nicknameFallback as an error; the length warning is only
        // checked for valid ones.
        if (accountPref.valid) {

            val helperText = accountPref.getLengthWarning(nickname)
            // A null or blank warning means the nickname is fine, so all warning and error state
            // is cleared.
            if (!helperText.isNullOrBlank()) {

                showHelperText(helperText)

            } else {

                clearErrorState()
            }

        } else {

            showError(accountPref.getNicknameFallback())
        }
    }

    /**
     * showError: Apply error state to the account nickname.
     * @param error the error text to display.
     */
    private fun showError(error: CharSequence?) = binding.run {

        // Skips the work when the same error is already showing, so repeated validation on each
        // keystroke does not reset the field colours.
        if (!(nicknameLayout.isErrorEnabled && error == nicknameLayout.error)) {

            nicknameLayout.error = error
            nicknameLayout.errorContentDescription = error
            nicknameLayout.isErrorEnabled = true
            // Error and helper text are kept exclusive; turning helper text off keeps a stale
            // warning from showing under the error.
            nicknameLayout.isHelperTextEnabled = false
            nicknameInput.setTextColor(ContextCompat.getColor(itemView.context, R.color.core_error_color))
            nicknameLayout.boxBackgroundColor = ContextCompat.getColor(itemView.context, R.color.core_error_background)
        }
    }

    /**
     * showHelperText: Show helper text below nickname field.
     * @param text the text to display.
     */
    private fun showHelperText(text: CharSequence?) = binding.run {

        // Same guard as showError: nothing changes if this helper text is already enabled and
        // shown.
        if (!(nicknameLayout.isHelperTextEnabled && text == nicknameLayout.helperText)) {

            // Error is turned off before helper text is enabled, so only one of the two is shown.
            nicknameLayout.isErrorEnabled = false
            nicknameLayout.isHelperTextEnabled = true
            nicknameInput.setTextColor(ContextCompat.getColor(itemView.context, R.color.core_mid_grey))
            nicknameLayout.helperText = text
            nicknameLayout.boxBackgroundColor = ContextCompat.getColor(itemView.context, R.color.core_transparent_color)
        }
    }

    /**
     * clearErrorState: Return the nickname to a default state without any warnings.
     */
    private fun clearErrorState() {

        binding.run {

            nicknameLayout.isErrorEnabled = false
            nicknameLayout.isHelperTextEnabled = false
            nicknameInput.setTextColor(ContextCompat.getColor(itemView.context, R.color.core_mid_grey))
            nicknameLayout.boxBackgroundColor = ContextCompat.getColor(itemView.context, R.color.core_transparent_color)
        }
    }

    /**
     * onFocusChange: Listen for loss of focus to save updated nicknames
     * @param v the view we're talking about
     * @param hasFocus True when it gets focus
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        if (!hasFocus) {

            // No focus; save it:
            val update = accountPref.resetDraftNickname()
            // This runs before the field is reset, so the listener is told before setText fires
            // afterTextChanged; that callback is ignored here because focus is already gone.
            controllerListener.clearAccounts()
            // Writes back the draft as it stands after the reset, so the field shows what the
            // model kept rather than the raw typed text.
            binding.nicknameInput.setText(accountPref.draftNickname)
            binding.nicknameLayout.error = accountPref.getNicknameFallback()
            binding.nicknameLayout.isErrorEnabled = !accountPref.valid
            // This turns both error and helper state off again, so the error set just above does
            // not stay visible after focus leaves.
            clearErrorState()
            // The parent is told only when resetDraftNickname reported a change, so moving focus
            // without editing sends nothing.
            if (update) {

                // Report updated nickname to parent:
                controllerListener.showAccountHidden(accountPref)
            }
        }
    }

    /**
     * beforeTextChanged: Empty function not implemented
     * @param nickname current nickname string from user
     * @param start not used
     * @param count not used
     * @param after not used
     */
    override fun beforeTextChanged(nickname: CharSequence?, start: Int, count: Int, after: Int) {
        // Empty function not implemented
    }

    /**
     * onTextChanged: Empty function not implemented
     * @param nickname changed nickname string
     * @param start not used
     * @param before not used
     * @param count not used
     */
    override fun onTextChanged(nickname: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty function not implemented
    }

    /**
     * afterTextChanged: Handle update to nickname field
     * @param nickname revised nickname
     */
    override fun afterTextChanged(nickname: Editable?) {

        // Only edits made while the field has focus count, so the setText calls in bind and
        // onFocusChange do not update the nickname or trigger validation.
        if (binding.nicknameInput.hasFocus() &&
                accountPref.updateNickname(nickname)) {

            // Validate form:
            validateNickname(nickname)
        }
    }

    /**
     * onDown: Listen for the user starting to drag this item
     */
    override fun onDown() {
        // listener is nullable; without one, touching the handle starts no drag.
        listener?.onDragStarted(this)
    }

    /**
     * isChecked: Flip the visible state of the account and return the new state.
     */
    override fun isChecked(): Boolean {

        // The state is flipped and reported to the controller before the new value is returned to
        // the toggle view.
        accountPref.toggleVisibility()
        controllerListener.showAccountShown(accountPref)

        // The labels are rebuilt on a later main-looper pass; they read accountPref when the post
        // runs, so they match the state after toggleVisibility.
        Handler(Looper.getMainLooper()).postDelayed({

            // Unlike bind, this label leaves out the nickname that bind appends after the
            // visibility text.
            binding.showHideToggle.contentDescription =
                accountPref.getVisibilityLabel(
                    itemView.resources.getString(R.string.show_icon_description),
                    itemView.resources.getString(R.string.hide_icon_description)
                )
            binding.itemLayout.contentDescription =
                accountPref.buildDisplayText(
                    itemView.resources.getString(R.string.hidden_account),
                    itemView.resources.getString(R.string.drag_icon_description)
                )

        }, 1)

        // Report the new visibility state:
        return accountPref.visible
    }

    /**
     * getNicknameColor: Take visibility into account when coloring the nickname
     * @param visible whether the account is visible
     */
    @ColorInt
    private fun getNicknameColor(visible: Boolean): Int {

        // Hidden accounts get a separate colour so they stand out in display-only mode.
        return if (visible) {

            ContextCompat.getColor(itemView.context, R.color.mid_grey)

        } else {

            ContextCompat.getColor(itemView.context, R.color.account_preferences_account_hidden_color)
        }
    }
}
