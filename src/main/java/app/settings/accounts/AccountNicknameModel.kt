/*
 * Keeps one account's nickname, visibility and sort order twice: as stored, committed values and
 * as working copies that edits change. The secondary constructor maps a nullable preferences
 * response; applyConfigs and the warning setters then fill settings and texts. updateNickname
 * edits the draft, commitChanges copies working values into the stored ones, and revertToStored or
 * resetDraftNickname discard edits. Display helpers turn this state into labels, warnings and a
 * line of text.
 */
package app.settings.accounts

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel

class AccountNicknameModel(
    val id: String,
    var description: String, var storedNickname: String,
    var storedIsVisible: Boolean,
    var storedSortOrder: Int,
    val accountNumber: String,
    val ownershipType: String,
    val primaryHolderId: String,
    val primaryHolderName: String,
    val displayPrimaryMemberNumber: String) {
    /**
     * Null response fields become empty strings, false or 0.
     */
    constructor(responseModel: AccountPreferencesResponseModel.AccountPreferenceResponseModel) : this(responseModel.id?:"", responseModel.description?:"",
        responseModel.nickname?:"", responseModel.isVisible?:false, responseModel.sortOrder?:0,
        responseModel.accountNumber?:"", responseModel.ownershipType?:"", responseModel.primaryHolderId?:"",
        responseModel.primaryHolderName?:"", responseModel.displayPrimaryMemberNumber?:"")

    /**
     * nickname is the value shown and committed; draftNickname is the raw text being edited, which
     * may be invalid or empty.
     */
    var nickname: String = this.storedNickname
    var draftNickname: String = this.storedNickname
    var valid: Boolean = true
    var validationWarning: CharSequence? = null
    var visible: Boolean = storedIsVisible
    var sortOrder: Int = storedSortOrder
    var hideAccountsEnabled: Boolean = false
    var nicknamesEnabled: Boolean = false
    var nicknamesMaxLength: Int = 0
    var dragEnabled: Boolean = true
    var ownershipLabel: String = ""
    var placeholder: CharSequence? = null
    var invalidError: CharSequence? = null
    var inputWarning: CharSequence? = null
    var limitWarning: CharSequence? = null
    var maxLengthWarning: CharSequence? = null
    var showLabel: CharSequence? = null
    var hideLabel: CharSequence? = null

    fun setWarnings(invalidError: CharSequence?, inputWarning: CharSequence?,
                    placeholder: CharSequence?, limitWarning: CharSequence?,
                    showLabel: CharSequence?, hideLabel: CharSequence?) {
        this.invalidError = invalidError
        this.inputWarning = inputWarning
        this.placeholder = placeholder
        this.limitWarning = limitWarning
        this.showLabel = showLabel
        this.hideLabel = hideLabel
    }

    fun toggleVisibility() {
        visible = !visible
    }

    /**
     * Discards the draft and its warning; returns true when the current nickname still differs
     * from the stored one.
     */
    fun resetDraftNickname(): Boolean {
        valid = true
        validationWarning = ""
        draftNickname = nickname
        return storedNickname != draftNickname
    }

    fun applyConfigs(configs: AccountPreferencesConfigurationResponseModel.Configs, isSortEnabled: Boolean) {
        hideAccountsEnabled = configs.hideAccountsEnabled ?: false
        nicknamesMaxLength = parseNicknameMaxLength(configs)
        // Nicknames are enabled only when the flag is true and the maximum length is positive, so
        // an unparsable length turns them off.
        nicknamesEnabled = (configs.nicknamesEnabled ?: false) && nicknamesMaxLength > 0
        dragEnabled = isSortEnabled
        if (description.isBlank()) {
            description = "$nickname $accountNumber"
        }
        ownershipLabel = buildJointLabel(configs)
    }

    /**
     * A missing value, or any exception from the conversion, gives 0.
     */
    fun parseNicknameMaxLength(configs: AccountPreferencesConfigurationResponseModel.Configs): Int {
        return try {
            configs.nicknamesMaxLength?.toInt() ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    fun buildJointLabel(configs: AccountPreferencesConfigurationResponseModel.Configs): String {
        val localization = configs.localization ?: AccountPreferencesConfigurationResponseModel.Localizations()
        val memberNumber = if (configs.maskMemberNumberForJointAcct == true) {
            displayPrimaryMemberNumber
        } else {
            primaryHolderId
        }
        val shouldShowMemberNumber = configs.removeMemberNumberForJointAcct != true
        // Only "JOINT" ownership gets a label: the holder's name first, then the member number
        // unless the removal flag is true (null still shows it), then the default text; a blank
        // name and member number 123 give the joint owner label followed by 123.
        return if (ownershipType == "JOINT") {
            when {
                primaryHolderName.isNotBlank() -> "${localization.jointOwnerLabel} $primaryHolderName"
                memberNumber.isNotBlank() && shouldShowMemberNumber -> "${localization.jointOwnerLabel} $memberNumber"
                else -> "${localization.jointlyOwnedAccountDefaultLabel}"
            }
        } else {
            ""
        }
    }

    /**
     * Fills only warnings that are null or blank, so it must run after setWarnings, which
     * overwrites them with possibly null values.
     */
    fun applyDefaultWarnings(defaultInputWarning: String, defaultLimitWarning: String,
                             defaultMaxLengthWarning: String, defaultInvalidError: String) {
        if (inputWarning.isNullOrBlank()) {
            inputWarning = defaultInputWarning
        }
        if (limitWarning.isNullOrBlank()) {
            limitWarning = defaultLimitWarning
        }
        if (maxLengthWarning.isNullOrBlank()) {
            maxLengthWarning = defaultMaxLengthWarning
        }
        if (invalidError.isNullOrBlank()) {
            invalidError = defaultInvalidError
        }
    }

    /**
     * Returns false when the text equals the current draft, otherwise true after updating state.
     */
    fun updateNickname(nickname: CharSequence?): Boolean {
        if (draftNickname == nickname.toString()) {
            return false
        }

        // Clearing the field leaves the draft empty but sets nickname to the stored nickname, or
        // to the description if that is blank.
        if (nickname.isNullOrBlank()) {
            valid = true
            validationWarning = ""
            this.nickname = getNicknameFallback()
            this.draftNickname = ""
        } else {
            // The whole text must consist of ASCII letters, digits, spaces and the listed
            // punctuation; "Joe's #1" matches, "Café" does not.
            val validRegex = "^[a-zA-Z0-9 !@#\$%^&*()\\-.;:,']*$"
            valid = nickname.matches(Regex(validRegex))
            // Invalid text stays in the draft for editing while nickname falls back to the stored
            // value, so committing keeps the old nickname.
            if (!valid) {
                validationWarning = invalidError
                draftNickname = nickname.toString()
                this.nickname = storedNickname
            } else {
                validationWarning = ""
                this.nickname = nickname.toString()
                draftNickname = nickname.toString()
            }
        }
        return true
    }

    /**
     * Visibility and sort order are always committed, but only a nickname change is reported. With
     * stored "" and description "Checking", clearing the field sets nickname to "Checking", so
     * commit stores "Checking" and description becomes "Checking" plus the account number.
     */
    fun commitChanges(): Boolean {
        val nicknameUpdated = if (storedNickname != nickname) {
            description = "$nickname $accountNumber"
            storedNickname = nickname
            true
        } else {
            false
        }
        storedIsVisible = visible
        storedSortOrder = sortOrder
        return nicknameUpdated
    }

    fun hasNicknameChanged(): Boolean {
        return draftNickname != storedNickname
    }

    fun getNicknameFallback(): String {
        return if (storedNickname.isBlank()) description else storedNickname
    }

    fun revertToStored() {
        nickname = storedNickname
        draftNickname = this.nickname
        visible = storedIsVisible
        sortOrder = storedSortOrder
    }

    fun buildDisplayText(hiddenText: String, dragText: String): CharSequence {
        val displayText = StringBuilder()
        displayText.append(nickname)
        if (accountNumber.isNotBlank()) {
            // Text after the first "#", or the whole number if there is none, gets a space after
            // each character: "#1234" adds "1 2 3 4 ".
            displayText.append(accountNumber.substringAfter("#").replace(".".toRegex(), "$0 "))
        }

        if (!visible) {
            displayText.append(", ").append(hiddenText)
        }

        if (dragEnabled && dragText.isNotBlank()) {
            displayText.append(", ").append(dragText)
        }
        return displayText.toString()
    }

    /**
     * The draft is used only when isOldText is false; a blank draft or old text falls through to
     * the placeholder, then defaultString.
     */
    fun getDisplayNickname(isOldText: Boolean, defaultString: String): CharSequence {
        return when {
            !isOldText && draftNickname.isNotBlank() -> draftNickname
            placeholder?.isNotBlank() == true -> placeholder!!
            else -> defaultString
        }
    }

    fun getLengthWarning(nicknameText: CharSequence?): CharSequence? {
        val nicknameLength = nicknameText?.length ?: 0
        return when {
            // Checked in order: with a maximum of 30, length 30 or more gives the max-length
            // warning, 21 to 29 the limit warning, else three digits in a row give the input
            // warning; a null or blank warning lets the next case apply.
            nicknameLength >= nicknamesMaxLength && !maxLengthWarning.isNullOrBlank() -> maxLengthWarning
            nicknameLength > nicknamesMaxLength - 10 && !limitWarning.isNullOrBlank() -> limitWarning
            Regex("[0-9]{3}").containsMatchIn(nicknameText.toString()) -> inputWarning ?: ""
            else -> null
        }
    }

    /**
     * Configured show and hide labels replace the defaults only when not blank.
     */
    fun getVisibilityLabel(defaultShow: String, defaultHide: String): CharSequence {
        return if (visible) {
            if (showLabel.isNullOrBlank()) defaultShow else showLabel!!
        } else {
            if (hideLabel.isNullOrBlank()) defaultHide else hideLabel!!
        }
    }
}
