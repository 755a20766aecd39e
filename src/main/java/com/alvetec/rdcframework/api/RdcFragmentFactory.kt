/*
 * Configures the shared DepositModel and AmountFormatter singletons from an RdcState and hands
 * back a DepositFragment that reads that shared state. createFragment runs applySettings first,
 * then pushes text, color and font values into the formatter, then runs applyAccounts, so flags
 * such as debug and auto-select are already set when later steps read them. createFragment,
 * applyAccounts and applySettings call DepositModel.initialize before getInstance; setDelegate and
 * setAccountAdapter call only getInstance. reset clears the network queue, the model and the
 * cached database together. Exceptions inside the configuring steps are printed and swallowed
 * rather than thrown to the caller.
 */
package com.alvetec.rdcframework.api

import android.content.Context
import android.util.Log
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import app.rdc.DepositAccount
import app.rdc.DepositLauncher
import app.rdc.RdcSettings
import app.rdc.RdcState
import com.alvetec.rdcframework.activities.DepositFragment
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.RDCDatabase
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.views.AmountFormatter

/**
 * Factory for creating deposit fragments and configuring the RDC framework.
 * Handles initialization from [RdcState], account management, and lifecycle.
 */
object RdcFragmentFactory
{
    /**
     * Creates a [DepositFragment] configured with the given [RdcState].
     *
     * Initializes [DepositModel], applies all UI schema settings to [AmountFormatter],
     * applies backend settings, and loads deposit accounts. Returns a [DepositFragment]
     * even if initialization fails.
     */
    fun createFragment(context: Context, parms: RdcState): Fragment
    {
        // Initialization runs before the try block, so a failure here propagates out of
        // createFragment instead of reaching the catch below.
        DepositModel.initialize(context)
        val model = DepositModel.getInstance()
        val formatter = AmountFormatter.companion.getInstance()

        try
        {
            // Settings go first because isDebug and isAutoSelectAccount, read later in this method
            // and in applyAccounts, come from them.
            applySettings(context, parms.settings)

            // Text and font values are passed straight through, while each color below is applied
            // only when its getter returns non-null.
            formatter.setTitleText(parms.uiSchema.titleText())
            formatter.setSubtitleText(parms.uiSchema.subtitleText())
            formatter.setInstructionsText(parms.uiSchema.instructionsText())
            formatter.setFooterText(parms.uiSchema.footerText())
            formatter.setAppName(parms.uiSchema.appName())
            formatter.setDepositButtonText(parms.uiSchema.depositButtonText())
            formatter.setCancelButtonText(parms.uiSchema.cancelButtonText())
            formatter.setDoneButtonText(parms.uiSchema.doneButtonText())

            // Resource-id colors are applied first, each narrowed with toInt from whatever numeric
            // type the schema returns.
            parms.uiSchema.cornerRadius()?.let { formatter.setCornerRadius(it.toInt()) }
            parms.uiSchema.backgroundColorRes()?.let { formatter.setBackgroundColorRes(it.toInt()) }
            parms.uiSchema.textColorRes()?.let { formatter.setTextColorRes(it.toInt()) }
            parms.uiSchema.accentColorRes()?.let { formatter.setAccentColorRes(it.toInt()) }
            parms.uiSchema.buttonColorRes()?.let { formatter.setButtonColorRes(it.toInt()) }
            parms.uiSchema.buttonTextColorRes()?.let { formatter.setButtonTextColorRes(it.toInt()) }
            parms.uiSchema.navigationBarColorRes()?.let { formatter.setNavigationBarColorRes(it.toInt()) }
            parms.uiSchema.navigationTextColorRes()?.let { formatter.setNavigationTextColorRes(it.toInt()) }
            parms.uiSchema.headerColorRes()?.let { formatter.setHeaderColorRes(it.toInt()) }
            parms.uiSchema.headerTextColorRes()?.let { formatter.setHeaderTextColorRes(it.toInt()) }
            parms.uiSchema.borderColorRes()?.let { formatter.setBorderColorRes(it.toInt()) }
            parms.uiSchema.dividerColorRes()?.let { formatter.setDividerColorRes(it.toInt()) }
            parms.uiSchema.iconColorRes()?.let { formatter.setIconColorRes(it.toInt()) }
            parms.uiSchema.linkColorRes()?.let { formatter.setLinkColorRes(it.toInt()) }
            parms.uiSchema.hintColorRes()?.let { formatter.setHintColorRes(it.toInt()) }
            parms.uiSchema.errorColorRes()?.let { formatter.setErrorColorRes(it.toInt()) }
            parms.uiSchema.warningColorRes()?.let { formatter.setWarningColorRes(it.toInt()) }
            parms.uiSchema.successColorRes()?.let { formatter.setSuccessColorRes(it.toInt()) }
            parms.uiSchema.disabledColorRes()?.let { formatter.setDisabledColorRes(it.toInt()) }
            parms.uiSchema.selectionColorRes()?.let { formatter.setSelectionColorRes(it.toInt()) }
            parms.uiSchema.progressColorRes()?.let { formatter.setProgressColorRes(it.toInt()) }
            parms.uiSchema.statusColorRes()?.let { formatter.setStatusColorRes(it.toInt()) }
            // Direct color values run after the resource ids, and each also resets its resource id
            // to 0. For example, a schema with textColorRes 5 and a textColor value ends with
            // textColorRes 0 and only the direct text color set.
            parms.uiSchema.backgroundColor()?.let { formatter.setBackgroundColor(it.toInt()); formatter.setBackgroundColorRes(0) }
            parms.uiSchema.textColor()?.let { formatter.setTextColor(it.toInt()); formatter.setTextColorRes(0) }
            parms.uiSchema.accentColor()?.let { formatter.setAccentColor(it.toInt()); formatter.setAccentColorRes(0) }
            parms.uiSchema.buttonColor()?.let { formatter.setButtonColor(it.toInt()); formatter.setButtonColorRes(0) }
            parms.uiSchema.buttonTextColor()?.let { formatter.setButtonTextColor(it.toInt()); formatter.setButtonTextColorRes(0) }
            parms.uiSchema.navigationBarColor()?.let { formatter.setNavigationBarColor(it.toInt()); formatter.setNavigationBarColorRes(0) }
            parms.uiSchema.navigationTextColor()?.let { formatter.setNavigationTextColor(it.toInt()); formatter.setNavigationTextColorRes(0) }
            parms.uiSchema.buttonColor()?.let { formatter.setButtonColor(it.toInt()); formatter.setButtonColorRes(0) }
            parms.uiSchema.headerColor()?.let { formatter.setHeaderColor(it.toInt()); formatter.setHeaderColorRes(0) }
            parms.uiSchema.headerTextColor()?.let { formatter.setHeaderTextColor(it.toInt()); formatter.setHeaderTextColorRes(0) }
            parms.uiSchema.borderColor()?.let { formatter.setBorderColor(it.toInt()); formatter.setBorderColorRes(0) }
            parms.uiSchema.dividerColor()?.let { formatter.setDividerColor(it.toInt()); formatter.setDividerColorRes(0) }
            parms.uiSchema.iconColor()?.let { formatter.setIconColor(it.toInt()); formatter.setIconColorRes(0) }
            parms.uiSchema.linkColor()?.let { formatter.setLinkColor(it.toInt()); formatter.setLinkColorRes(0) }
            parms.uiSchema.hintColor()?.let { formatter.setHintColor(it.toInt()); formatter.setHintColorRes(0) }
            parms.uiSchema.hintColor()?.let { formatter.setHintColor(it.toInt()); formatter.setHintColorRes(0) }
            parms.uiSchema.errorColor()?.let { formatter.setErrorColor(it.toInt()); formatter.setErrorColorRes(0) }
            parms.uiSchema.warningColor()?.let { formatter.setWarningColor(it.toInt()); formatter.setWarningColorRes(0) }
            parms.uiSchema.successColor()?.let { formatter.setSuccessColor(it.toInt()); formatter.setSuccessColorRes(0) }
            parms.uiSchema.disabledColor()?.let { formatter.setDisabledColor(it.toInt()); formatter.setDisabledColorRes(0) }
            parms.uiSchema.selectionColor()?.let { formatter.setSelectionColor(it.toInt()); formatter.setSelectionColorRes(0) }
            parms.uiSchema.progressColor()?.let { formatter.setProgressColor(it.toInt()); formatter.setProgressColorRes(0) }
            parms.uiSchema.statusColor()?.let { formatter.setStatusColor(it.toInt()); formatter.setStatusColorRes(0) }

            formatter.setTitleFont(parms.uiSchema.titleFont())
            formatter.setBodyFont(parms.uiSchema.bodyFont())
            formatter.setButtonFont(parms.uiSchema.buttonFont())
            formatter.setAmountFont(parms.uiSchema.amountFont())

            // Accounts are applied last, after applySettings has stored the auto-select flag that
            // applyAccounts reads.
            applyAccounts(context, parms.depositAccounts, parms.selectedAccount)

            // The state description is logged only when the debug flag set by applySettings is on.
            if (model.isDebug)
                Log.d("RDCFramework", "RDCFramework getRDCFragment:\n${parms.describe()}".trimIndent())

            // The fragment gets no arguments; everything it needs travels through the singletons
            // configured above.
            return DepositFragment()
        }
        catch (e: Exception)
        {
            // Whatever was applied before the exception stays in the singletons, and a fragment is
            // still returned.
            e.printStackTrace()
            return DepositFragment()
        }
    }

    /** Resets all framework singletons (network queue, model, database). */
    fun reset()
    {
        // Tears down the network queue, the model and the database's cached instance, so the next
        // createFragment starts from a fresh initialize.
        NetworkQueue.clearInstance()
        DepositModel.reset()
        RDCDatabase.close()
    }

    /**
     * Updates the available deposit accounts and selects one.
     * @param accountIndex Index to select, or -1 to auto-select saved account.
     */
    fun applyAccounts(context: Context, accounts: ArrayList<DepositAccount>, accountIndex: Int)
    {
        DepositModel.initialize(context)
        val model = DepositModel.getInstance()
        var index = accountIndex
        try
        {
            // The previous selection is cleared before the new list is stored; a selection is then
            // rebuilt from accountIndex, the saved account number, or the single-account rule
            // below.
            model.setHasAccounts(accounts.size > 0)
            model.resetSelection()
            model.setDepositAccounts(accounts)
            // The two ifs nest without braces, so the saved-account lookup runs only when
            // accountIndex is -1 and auto-select is also on.
            if (index == -1)
            if (model.isAutoSelectAccount)
            {
                // With no saved account number, index stays -1 and selection falls through to the
                // fallback rules.
                val acctNum = model.settings.getString("settings.deposit.lastAccount", null)
                if (acctNum != null)
                {
                    // Reads back the list just stored through the model, treating a null value as
                    // empty.
                    val accountList = model.depositAccounts.value ?: ArrayList()
                    var i = 0
                    // selIdx starts at -1, so a saved number matching no account leaves index at
                    // -1. For example, saved "123" with account numbers "9" and "123" gives index
                    // 1.
                    var selIdx = index
                    for (acct in accountList)
                    {
                        if (acctNum == acct.number)
                        {
                            selIdx = i
                            break
                        }
                        i++
                    }
                    index = selIdx

                }
            }
            // Any negative index, including an unresolved -1, skips the explicit selection.
            if (index >= 0)
                model.setSelectedAccount(index)
            // A null selection counts as 0 here, so the fallback runs only when the model holds a
            // negative value.
            if ((model.selectedAccount.value ?: 0) < 0)
            {
                // A single account is selected regardless of auto-select; with several accounts
                // the first is chosen only when auto-select is on, and an empty list leaves the
                // selection unset.
                if ((model.depositAccounts.value?.size ?: 0) == 1)
                        model.setSelectedAccount(0)
                else if ((model.depositAccounts.value?.size ?: 0) > 0)
                    if (model.isAutoSelectAccount)
                        model.setSelectedAccount(0)
            }
        }
        catch (e: Exception)
        {
            // Errors are printed and not rethrown, so the caller cannot tell whether accounts were
            // applied.
            e.printStackTrace()
        }
    }

    /**
     * Sets the delegate on [DepositModel].
     * @see DepositLauncher
     */
    fun setDelegate(delegate: DepositLauncher)
    {
        // No initialize call precedes this getInstance, unlike the other configuring methods.
        val model = DepositModel.getInstance()
        model.delegate = delegate
    }

    /** Sets a custom [ArrayAdapter] class for account list display. */
    fun setAccountAdapter(adapter: Class<ArrayAdapter<DepositAccount>>)
    {
        val model = DepositModel.getInstance()
        model.accountAdapter = adapter
    }

    /**
     * Applies backend settings to [DepositModel].
     */
    fun applySettings(context: Context, rdcSettings: RdcSettings)
    {
        DepositModel.initialize(context)
        val model = DepositModel.getInstance()
        try
        {
            // A null deviceId keeps the model's current value; every other setting below is
            // overwritten unconditionally.
            if (rdcSettings.deviceId != null)
                model.deviceId = rdcSettings.deviceId
            model.setTestMode(rdcSettings.isTestMode)
            model.setDebug(rdcSettings.isDebugMode)
            model.baseUrl = rdcSettings.serverUrl
            model.setSingleItemMode(rdcSettings.isSingleItemMode)
            model.isEnableEndorsementUsabilityWarnings = rdcSettings.isEnableEndorsementUsabilityWarnings
            model.setShowDepositLimitAlways(rdcSettings.isShowDepositLimitAlways)
            model.setAlwaysShowCameraInstructions(rdcSettings.isAlwaysShowCameraInstructions)
            model.setAutoSelectAccount(rdcSettings.isAutoSelectAccount)
            // Pins are replaced as a whole when a list is given: a null list keeps the existing
            // pins, and an empty list clears them.
            if (rdcSettings.certificatePins != null)
            {
                model.getPinnedKeys().clear()
                for (pin in rdcSettings.certificatePins)
                    model.getPinnedKeys().add(pin)
            }
            model.setCertificatePinExpiry(rdcSettings.certificatePinExpiry)
        }
        catch (e : Exception)
        {
            e.printStackTrace()
        }
    }
}
