/*
 * Binds the add-item and submit buttons and keeps their enabled state and alpha in step with the
 * deposit state the view model emits. The constructor styles both buttons, sends add clicks to the
 * view model and submit clicks to the fragment, and hides the add button in single-item mode. It
 * then observes loadDeposit under the fragment's lifecycle, so each emitted state passes through
 * updateButtons.
 */
package com.alvetec.rdcframework.views

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.RegistrationView
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import com.alvetec.rdcframework.viewmodel.DepositViewModel

class ActionsViewHolder constructor(
        fragment: RegistrationView,
        viewModel: DepositViewModel,
        view: View) : RecyclerView.ViewHolder(view) {
    private var mThemeManager: AmountFormatter
    val mAddButton: MaterialButton
    val mSubmitButton: MaterialButton
    /**
     * A null state disables both buttons at half alpha. Otherwise both buttons follow
     * isReadyToDeposit, so false gives disabled buttons at 0.5 alpha and true gives enabled ones
     * at 1.
     */
    fun updateButtons(state: DepositState?) {
        if (state == null) {
            mAddButton.isEnabled = false
            mSubmitButton.isEnabled = false
            mAddButton.alpha = 0.5f
            mSubmitButton.alpha = 0.5f
        } else {
            val isReadyToDeposit = state.isReadyToDeposit
            mAddButton.isEnabled = isReadyToDeposit
            mSubmitButton.isEnabled = isReadyToDeposit
            mAddButton.alpha = if (isReadyToDeposit) 1f else 0.5f
            mSubmitButton.alpha = if (isReadyToDeposit) 1f else 0.5f
            mThemeManager.showIcons
        }
    }

    companion object {
        fun onAddClick(viewModel: DepositViewModel, view: View?) {
            viewModel.onAddItemClicked()
        }

        /**
         * The view argument is unused, and the click only calls the fragment's hideLoading.
         */
        fun onSubmitClick(fragment: RegistrationView, view: View?) {
            fragment.hideLoading()
        }
    }

    init {
        val model = DepositModel.getInstance()
        mThemeManager = AmountFormatter.companion.getInstance()
        mAddButton = view.findViewById(R.id.buttonAddItem)
        mThemeManager.decorateButton(view.context, mAddButton, true)
        mAddButton.setOnClickListener { view -> onAddClick(viewModel, view) }
        // In single-item mode the add button is gone, although it is still styled and wired.
        if (model.isSingleItemMode) mAddButton.visibility = View.GONE
        mSubmitButton = view.findViewById(R.id.buttonSubmit)
        mThemeManager.decorateButton(view.context, mSubmitButton, false)
        mSubmitButton.setOnClickListener { view -> onSubmitClick(fragment, view) }
        val buttonTypeface = mThemeManager.buttonTypeface
        // With no button typeface, both buttons keep the layout's own typeface.
        if (buttonTypeface != null) {
            mAddButton.typeface = buttonTypeface
            mSubmitButton.typeface = buttonTypeface
        }
        // loadDeposit may return null, and then nothing is observed and the buttons keep their
        // layout state until updateButtons is called.
        val loadDeposit = viewModel.loadDeposit()
        loadDeposit?.observe(fragment, object : Observer<DepositState?> {
            override fun onChanged(state: DepositState?) {
                updateButtons(state)
            }
        })
    }
}
