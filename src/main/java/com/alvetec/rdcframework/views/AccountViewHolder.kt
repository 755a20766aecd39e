/*
 * Binds the account row of a deposit list, which holds an account spinner, a deposit-limit label
 * and a registration status group. The constructor finds the views, builds the spinner adapter
 * from the DepositModel singleton's account list, and wires the listeners and observers.
 * refreshStatus pushes the model's selection, limit and registration status into those views.
 * Spinner positions are one higher than account indexes because NothingSelectedSpinnerAdapter puts
 * a placeholder row at position 0, and the selection listener, refreshStatus and the accounts
 * observer all apply that offset. Observers are tied to the fragment's lifecycle, and each new
 * account list rebuilds the adapter and restores the selection.
 */
package com.alvetec.rdcframework.views

import app.rdc.DepositAccount
import app.deposit.AccountDropdownAdapter
import app.deposit.NothingSelectedSpinnerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.RegistrationView
import com.alvetec.rdcframework.activities.RegistrationActivity
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel

/**
 * _activity supplies string resources and starts the registration screen, and fragment is the
 * lifecycle owner for both LiveData observers.
 */
class AccountViewHolder constructor(
        private val _activity: Activity,
        fragment: RegistrationView,
        viewModel: DepositViewModel,
        view: View) : RecyclerView.ViewHolder(view) {
    private val mViewModel: DepositViewModel
    /**
     * Public, and its adapter is replaced every time the account list changes.
     */
    val mAccountPicker: AppCompatSpinner
    private val mDepositLimit: AppCompatTextView
    private val mRegistrationStatus: AppCompatTextView
    private val mRegistrationWarning: ImageView
    /**
     * Bound to iconRegistrationInfo, tinted with the error colour, and opens registration when
     * clicked.
     */
    private val mRegistrationError: ImageView
    private val mRegistrationGroup: LinearLayoutCompat

    /**
     * Replaces the picker adapter with a NothingSelectedSpinnerAdapter that wraps either the
     * model's custom adapter class or AccountDropdownAdapter, and both read the current value of
     * model.depositAccounts.
     */
    private fun loadAccountAdapter(context: Context) {
        val model = DepositModel.getInstance()
        val adapterClass = model.accountAdapter
        if (adapterClass != null) {
            // A custom adapter class is instantiated through its (Context, ArrayList) constructor
            try {
                val constructors = adapterClass.constructors
                for (constructor in constructors) {
                    val paramTypes = constructor.parameterTypes
                    // The match is on exact declared types, so a constructor taking List or
                    // Collection is skipped, and if no constructor matches, the picker keeps its
                    // previous adapter.
                    if (paramTypes.size == 2 && paramTypes[0] == Context::class.java && paramTypes[1] == ArrayList::class.java) {
                        // The new object must be an ArrayAdapter; otherwise the cast throws, the
                        // catch prints it and the adapter is left unchanged.
                        val adapter = constructor.newInstance(context, model.depositAccounts.value)
                        val nothingSelectedSpinnerAdapter = NothingSelectedSpinnerAdapter(adapter as ArrayAdapter<*>,
                                R.layout.rdc_picker_accounts_nosel,
                                context)
                        mAccountPicker.adapter = nothingSelectedSpinnerAdapter
                        // Only the first matching constructor is used.
                        break
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            // depositAccounts must hold a list here, because a null value throws and this branch
            // is outside the try.
            val accounts = model.depositAccounts.value!!
            val adapter = AccountDropdownAdapter(context, accounts)
            // The drop-down layout is set only for the default adapter, and a custom adapter keeps
            // its own.
            adapter.setDropDownViewResource(R.layout.rdc_picker_accounts_dropdown)
            val nothingSelectedSpinnerAdapter = NothingSelectedSpinnerAdapter(adapter,
                    R.layout.rdc_picker_accounts_nosel,
                    context)
            mAccountPicker.adapter = nothingSelectedSpinnerAdapter
        }
    }

    /**
     * Syncs the spinner selection, the formatted deposit limit and the registration texts and
     * visibilities with the current DepositModel state.
     */
    fun refreshStatus() {
        val model = DepositModel.getInstance()
        val themeManager = AmountFormatter.companion.getInstance()
        // Position 0 of the picker is the "nothing selected" entry
        if (model.selectedAccount.value!! >= 0) {
            mAccountPicker.setSelection(model.selectedAccount.value!! + 1)
        } else {
            mAccountPicker.setSelection(0)
        }
        mAccountPicker.visibility = View.VISIBLE
        mDepositLimit.text = String.format("%s %s",
                _activity.resources.getString(R.string.rdc_deposit_limit),
                themeManager.currencyFormat.format(model.depositLimit))
        // Each branch sets the status text and the group and warning visibility, and the limit's
        // visibility is settled after the when.
        when (model.registrationStatus) {
            DepositModel.RDCRegistrationStatus.REGISTERED -> {
                mRegistrationStatus.text = _activity.resources.getString(R.string.rdc_deposit_registration)
                mRegistrationGroup.visibility = View.GONE
                // With several accounts the isLimitHidden flag hides the limit, and a
                // single-account model always shows it while registered.
                if (!model.isSingleAccount && model.isLimitHidden) {
                    mDepositLimit.visibility = View.GONE
                } else {
                    mDepositLimit.visibility = View.VISIBLE
                }
            }
            DepositModel.RDCRegistrationStatus.UNREGISTERED -> {
                mRegistrationGroup.visibility = View.VISIBLE
                mRegistrationWarning.visibility = View.VISIBLE
                mRegistrationStatus.text = _activity.resources.getString(R.string.rdc_deposit_unregistered)
            }
            DepositModel.RDCRegistrationStatus.DISABLED -> {
                mRegistrationGroup.visibility = View.VISIBLE
                mRegistrationWarning.visibility = View.VISIBLE
                mRegistrationStatus.text = _activity.resources.getString(R.string.rdc_deposit_reg_disabled)
            }
            DepositModel.RDCRegistrationStatus.PENDING -> {
                mRegistrationGroup.visibility = View.VISIBLE
                mRegistrationWarning.visibility = View.VISIBLE
                mRegistrationStatus.text = _activity.resources.getString(R.string.rdc_deposit_reg_pending)
            }
            // While network requests are still pending, the status reads as loading and the picker
            // is hidden until a later refresh.
            DepositModel.RDCRegistrationStatus.UNKNOWN -> if (NetworkQueue.getInstance().getPendingCount() > 0) {
                mRegistrationGroup.visibility = View.VISIBLE
                mRegistrationWarning.visibility = View.GONE
                mRegistrationStatus.text = _activity.resources.getString(R.string.rdc_loading)
                mAccountPicker.visibility = View.GONE
            } else {
                val accounts = model.depositAccounts.value!!
                // The unknown-registration message shows only when the model reports no accounts
                // and the list is empty; otherwise only the picker is shown.
                if (!model.hasAccounts && accounts.isEmpty()) {
                    mRegistrationGroup.visibility = View.VISIBLE
                    mRegistrationWarning.visibility = View.VISIBLE
                    mRegistrationStatus.text = _activity.resources.getString(R.string.rdc_deposit_reg_unknown)
                    mAccountPicker.visibility = View.GONE
                } else {
                    mAccountPicker.visibility = View.VISIBLE
                    mRegistrationGroup.visibility = View.GONE
                }
            }
            else -> {
            }
        }
        // Any status other than REGISTERED, including the empty else branch, ends with the limit
        // hidden, so the limit is visible only in the REGISTERED case.
        if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED) {
            mDepositLimit.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The view argument is unused, and the holder's activity starts RegistrationActivity with
         * no extras.
         */
        fun openRegistration(holder: AccountViewHolder, view: View?) {
            val intent = Intent(holder._activity, RegistrationActivity::class.java)
            holder._activity.startActivity(intent)
        }

        fun reloadAccounts(holder: AccountViewHolder, context: Context) {
            holder.loadAccountAdapter(context)
        }
    }

    /**
     * Binds the views, styles them, and installs the adapter before attaching the selection
     * listener and the observers.
     */
    init {
        val model = DepositModel.getInstance()
        val themeManager = AmountFormatter.companion.getInstance()
        mViewModel = viewModel
        mAccountPicker = view.findViewById(R.id.pickerAccount)
        mDepositLimit = view.findViewById(R.id.labelDepositLimit)
        mRegistrationStatus = view.findViewById(R.id.labelRegistrationStatus)
        mRegistrationWarning = view.findViewById(R.id.iconRegistrationWarning)
        mRegistrationError = view.findViewById(R.id.iconRegistrationInfo)
        mRegistrationGroup = view.findViewById(R.id.groupRegistrationStatus)
        // applyTypeface changes a view only when the typeface is non-null, so a missing typeface
        // keeps the layout's font.
        DialogHelper.applyTypeface(mDepositLimit, themeManager.secondaryTypeface)
        DialogHelper.applyTypeface(mRegistrationStatus, themeManager.primaryTypeface)
        loadAccountAdapter(_activity)
        mAccountPicker.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Position 0 is the placeholder and changes nothing, and position i stores account
                // i - 1, so position 1 selects account 0.
                if (i == 0) return
                EventManager.logEvent(EventManager.RDCUserEvents.selectAccount)
                if (model.isDebug()) String.format("ViewHolderDepositAccount: pickerAccount.onItemSelected=%d", i)
                model.setSelectedAccount(i - 1)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The status label and the info icon share one listener that opens registration.
        val eventListener = View.OnClickListener { view -> openRegistration(this, view) }
        mRegistrationStatus.setOnClickListener(eventListener)
        mRegistrationError.setOnClickListener(eventListener)
        mDepositLimit.setTextColor(themeManager.resolveSubtitle(_activity))
        mRegistrationStatus.setTextColor(themeManager.resolveSubtitle(_activity))
        mRegistrationWarning.setColorFilter(themeManager.resolveHighlight(_activity))
        mRegistrationError.setColorFilter(themeManager.resolveError(_activity))
        // A non-zero selectedIndex disables the picker and zero enables it. Child 0 is the
        // spinner's displayed item view, recoloured only when it is a TextView.
        viewModel.selectedIndex.observe(fragment, object : Observer<Int> {
            override fun onChanged(s: Int) {
                if (s != 0) {
                    mAccountPicker.isEnabled = false
                    if (mAccountPicker.getChildAt(0) is TextView) {
                        (mAccountPicker.getChildAt(0) as TextView).setTextColor(themeManager.resolveIcon(mAccountPicker.getContext()))
                    }
                } else {
                    mAccountPicker.isEnabled = true
                    if (mAccountPicker.getChildAt(0) is TextView) {
                        (mAccountPicker.getChildAt(0) as TextView).setTextColor(themeManager.resolveError(mAccountPicker.getContext()))
                    }
                }
            }
        })
        // Each new account list rebuilds the adapter and then reselects the model's account, and
        // an index outside the new list's range selects the placeholder.
        model.depositAccounts.observe(fragment, object : Observer<ArrayList<DepositAccount>> {
            override fun onChanged(accounts: ArrayList<DepositAccount>) {
                if (model.isDebug()) String.format("ViewHolderDepositAccount: mModel.depositAccounts.observe onChanged -> %d", accounts.size)
                reloadAccounts(this@AccountViewHolder, _activity)
                // A null selectedAccount throws inside the try and is only printed, which leaves
                // the new adapter's default selection.
                try {
                    val index = model.selectedAccount.value!!
                    if (index >= 0 && index < accounts.size) {
                        // The placeholder row sits at position 0, so index 2 gives position 3.
                        mAccountPicker.setSelection(index + 1)
                    } else {
                        mAccountPicker.setSelection(0)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }
}
