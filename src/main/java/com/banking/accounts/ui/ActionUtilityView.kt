/*
 * Lays out up to three outline buttons for the first utility and the first action, and sends
 * button taps to a callback the caller supplies. Where the buttons go depends on whether the
 * utility's URL contains a marker string. bindLabels sets which buttons are visible, gives them
 * their labels and records the placement in isFreedomPay. setActionLinkOnClickListener reads that
 * flag to attach click listeners to the same buttons, so labels must be bound before listeners.
 * Button colours and constraints are set once, at construction.
 */
package com.banking.accounts.ui

import accounts.adapters.constrainToParent
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ActionUtilityBinding
import app.ui.cards.ActionUtilityModel
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ActionModel

/**
 * [ActionUtilityView] is a class that is used to update the views in the Action/Utility view.
 * @param context The [Context] in which the view is currently being run in.
 * @param attrs Set of XML attributes.
 * @param defStyle Style theme to represent the [ActionUtilityView].
 */
class ActionUtilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = ActionUtilityBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Placement mode written by bindLabels and read by setActionLinkOnClickListener; calling the
     * listener setter first wires the buttons for the previous mode, or for the default false
     * mode.
     */
    private var isFreedomPay: Boolean = false


    init {
        // One tertiary colour state list styles the text, ripple and stroke of both action
        // buttons; utilityButton is not restyled here.
        val tertiaryButtonColors = ColorConfig.tertiaryButtonColors()
        binding.apply {
            actionButton.setTextColor(tertiaryButtonColors)
            actionButton.rippleColor = tertiaryButtonColors
            actionButton.strokeColor = tertiaryButtonColors
            actionButton2.setTextColor(tertiaryButtonColors)
            actionButton2.rippleColor = tertiaryButtonColors
            actionButton2.strokeColor = tertiaryButtonColors
        }
        // Copies the content layout's current constraints into a new set and passes it, with this
        // view, to constrainToParent.
        ConstraintSet().apply {
            clone(binding.contentLayout)
            constrainToParent(binding.contentLayout, this@ActionUtilityView)
        }
    }

    /**
     * [bindLabels] shows the buttons for the first utility and the first action of the given lists,
     * labelled with their localized strings.
     * @param actions The actions whose first entry is bound to an action button.
     * @param utilities The utilities whose first entry is bound to a button.
     */
    fun bindLabels(
        actions: List<ActionModel>,
        utilities: List<ActionModel>
    ) {
        // Hides all three buttons first, so a rebind with fewer entries does not leave buttons
        // from an earlier bind showing.
        binding.actionButton.visibility = GONE
        binding.actionButton2.visibility = GONE
        binding.utilityButton.visibility = GONE
        if (utilities.isNotEmpty()) {
            // Only the first utility counts, and a null URL gives false. Example: utilities = [u]
            // with the marker in u.url and actions = [a] puts u's label on actionButton and a's
            // label on actionButton2; without the marker, u's label goes on utilityButton and a's
            // label on actionButton.
            isFreedomPay = utilities.first().url?.contains("Freedom+Pay") == true
            if (isFreedomPay) {
                binding.actionButton.visibility = VISIBLE
                binding.actionButton.text = utilities.first().label?.getStringForLocale(
                    Utils.getSupportedLocale()
                )
            } else {
                binding.utilityButton.visibility = VISIBLE
                binding.utilityButton.text = utilities.first().label?.getStringForLocale(
                    Utils.getSupportedLocale()
                )
            }
        } else {
            // Clears the mode left over from an earlier bind, so with no utilities the first
            // action always lands on actionButton.
            isFreedomPay = false
        }
        if (actions.isNotEmpty()) {
            if (isFreedomPay) {
                binding.actionButton2.visibility = VISIBLE
                binding.actionButton2.text = actions.first().label?.getStringForLocale(
                    Utils.getSupportedLocale()
                )
            } else {
                binding.actionButton.visibility = VISIBLE
                binding.actionButton.text = actions.first().label?.getStringForLocale(
                    Utils.getSupportedLocale()
                )
            }
        }

    }

    /**
     * Attaches listeners to match the placement bindLabels chose. With the marker, actionButton
     * sends utility and actionButton2 sends action; without it, actionButton sends action and
     * actionButton2 gets no new listener. Each tap passes the ActionUtilityModel given here, not
     * the ActionModel that supplied the label.
     */
    fun setActionLinkOnClickListener(action: ActionUtilityModel, utility: ActionUtilityModel, onActionLinkSelected: (link: ActionUtilityModel) -> Unit) {
        if(isFreedomPay) {
            binding.actionButton.setOnClickListener { onPrimaryUtilityClick(onActionLinkSelected, utility, it) }
            binding.actionButton2.setOnClickListener { onSecondaryActionClick(onActionLinkSelected, action, it) }
        } else {
            binding.actionButton.setOnClickListener { onActionClick(onActionLinkSelected, action, it) }
        }
        // Set in both modes, even when bindLabels left utilityButton hidden.
        binding.utilityButton.setOnClickListener { onUtilityClick(onActionLinkSelected, utility, it) }
    }

    companion object {
        private fun onPrimaryUtilityClick(onActionLinkSelected: (link: ActionUtilityModel) -> Unit, utility: ActionUtilityModel, view: View) =
            onActionLinkSelected(utility)

        private fun onSecondaryActionClick(onActionLinkSelected: (link: ActionUtilityModel) -> Unit, action: ActionUtilityModel, view: View) =
            onActionLinkSelected(action)

        private fun onActionClick(onActionLinkSelected: (link: ActionUtilityModel) -> Unit, action: ActionUtilityModel, view: View) =
            onActionLinkSelected(action)

        private fun onUtilityClick(onActionLinkSelected: (link: ActionUtilityModel) -> Unit, utility: ActionUtilityModel, view: View) =
            onActionLinkSelected(utility)
    }
}
