/*
 * Shows a message dialog that can't be cancelled by the user. Its icon, texts and button labels
 * come from the arguments bundle that newInstance builds, while the listener and button callback
 * are plain fields on the instance. Once the view exists, setupViews reads the bundle in this
 * order: dialog id, icon, texts, then the two buttons. A visible button reports its click to the
 * listener with the dialog id and then dismisses, and links in the texts reach the listener
 * through openLink.
 */
package com.banking.core.ui.dialogs

import app.links.ActionHandler
import app.ui.ButtonCallback
import app.links.setUpLinks
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.bindings.RoundedCornerDialogBinding
import com.banking.core.ui.widgets.Button
import app.dialog2.DialogActionListener

/**
 * A custom DialogFragment for displaying a message with:
 * - An optional icon
 * - A title, summary, and optional subtext
 * - Primary and secondary buttons for user interaction
 */
open class MessageDialog : DialogFragment(), ActionHandler {

    lateinit var viewBinding: RoundedCornerDialogBinding


    /**
     * Kept only in memory, not in the bundle, so an instance the framework recreates has it null
     * and its clicks notify nobody.
     */
    var listener: DialogActionListener? = null

    open var buttonCallback: ButtonCallback? = null

    /**
     * Falls back to 0 when there are no arguments, and is passed to onDismissed and onRetry so one
     * listener can tell dialogs apart.
     */
    var dialogId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        viewBinding = RoundedCornerDialogBinding.inflate(layoutInflater)

        // Back presses and outside touches don't close the dialog, so closing goes through the
        // button handlers, which notify the listener first.
        isCancelable = false

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart has shown the dialog, stretching the window to full width while
        // its height follows the content.
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    open fun setupViews() {
        dialogId = arguments?.getInt(KEY_DIALOG_ID) ?: 0

        // The secondary button gets the same callback in showSecondaryButton, but only once it has
        // text.
        buttonCallback?.let {
            viewBinding.dialogPrimaryButton.setButtonCallback(it)
        }

        showIcon()

        bindTexts()

        showPrimaryButton()

        showSecondaryButton()
    }

    private fun showPrimaryButton() {
        val primaryText = arguments?.getString(KEY_PRIMARY_BUTTON_TEXT)

        // newInstance stores an empty string when no label is given, so such a button is never
        // made visible, styled or given a click listener.
        if (primaryText.isNullOrBlank()) return

        viewBinding.dialogPrimaryButton.apply {
            setText(primaryText)
            visibility = View.VISIBLE
            applyPrimaryStyle()
        }

        bindPrimaryButton()
    }

    private fun showSecondaryButton() {
        val secondaryText = arguments?.getString(KEY_SECONDARY_BUTTON_TEXT)

        // Unlike the primary label, this key is only stored when a label was passed, and both null
        // and blank labels leave the button unset.
        if (secondaryText.isNullOrBlank()) return

        viewBinding.dialogSecondaryButton.apply {
            setText(secondaryText)
            visibility = View.VISIBLE

            buttonCallback?.let {
                setButtonCallback(it)
            }
        }

        bindSecondaryButton()
    }

    private fun bindPrimaryButton() {
        viewBinding.dialogPrimaryButton.setOnClickListener { handlePrimaryClick(it) }
    }

    private fun bindSecondaryButton() {
        viewBinding.dialogSecondaryButton.setOnClickListener { handleSecondaryClick(it) }
    }

    /**
     * Notifies before dismissing, and with no listener the click only closes the dialog.
     */
    private fun handlePrimaryClick(v: View) {
        listener?.onDismissed(dialogId)

        dismiss()
    }

    private fun handleSecondaryClick(v: View) {
        listener?.onRetry(dialogId)

        dismiss()
    }

    private fun showIcon() {
        // getInt gives 0 for a missing key, so 0 means no custom icon. A custom icon wins over an
        // icon type, and with neither the icon view is hidden. For example, passing both
        // customIconResId and icon shows only the custom drawable, untinted.
        val customIcon = arguments?.getInt(KEY_CUSTOM_ICON_RES_ID) ?: 0

        val iconId = IconDrawableType.from(arguments?.getInt(KEY_ICON_ID))

        when {
            customIcon != 0 -> showCustomIcon(customIcon)

            iconId != null -> applyIconType(iconId)

            else -> viewBinding.dialogIcon.visibility = View.GONE
        }
    }

    private fun showCustomIcon(customIconId: Int) {
        viewBinding.dialogIcon.apply {
            setImageResource(customIconId)
            visibility = View.VISIBLE
            contentDescription = null
        }

        // The stored value is a dimension resource id, not pixels. getDimension converts it, the
        // result is truncated to Int, and both sides get it, so the icon is square.
        val iconSizeResId = arguments?.getInt(KEY_CUSTOM_ICON_SIZE_RES_ID) ?: 0

        if (iconSizeResId != 0) {
            val sizePx = resources.getDimension(iconSizeResId).toInt()

            viewBinding.dialogIcon.layoutParams.apply {
                width = sizePx
                height = sizePx
            }
        }
    }

    private fun applyIconType(type: IconDrawableType) {
        viewBinding.dialogIcon.apply {
            setImageResource(type.resourceId)
            visibility = View.VISIBLE
        }

        // Only types carrying a tint color resource are tinted.
        type.tintColor?.let { applyIconTint(it) }
    }

    private fun applyIconTint(tintRes: Int) {
        viewBinding.dialogIcon.imageTintList = ContextCompat.getColorStateList(
            requireContext(), tintRes
        )
    }

    private fun bindTexts() {
        viewBinding.dialogTitle.apply {
            setText(arguments?.getString(KEY_TITLE))
            setUpLinks(this@MessageDialog)
        }

        viewBinding.dialogSummary.apply {
            setText(arguments?.getString(KEY_SUMMARY))
            setUpLinks(this@MessageDialog)
        }

        // Title and summary are always set, even when empty, while a null or blank subtext hides
        // its view instead.
        val subText = arguments?.getString(KEY_SUBTEXT)

        if (!subText.isNullOrBlank()) {
            viewBinding.dialogSubtext.apply {
                setText(arguments?.getString(KEY_SUBTEXT))
                setUpLinks(this@MessageDialog)
            }
        } else {
            viewBinding.dialogSubtext.visibility = View.GONE
        }
    }

    /**
     * Receives link actions from the text views registered with this handler in bindTexts and
     * passes the action string to the listener unchanged.
     */
    override fun openLink(action: String) {
        listener?.onMessage(action)
    }

    companion object DialogFactory {

        private const val KEY_DIALOG_ID = "KEY_DIALOG_ID"
        private const val KEY_ICON_ID = "KEY_ICON_ID"
        private const val KEY_CUSTOM_ICON_RES_ID = "KEY_CUSTOM_ICON_RES_ID"
        private const val KEY_CUSTOM_ICON_SIZE_RES_ID = "KEY_CUSTOM_ICON_SIZE_RES_ID"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUMMARY = "KEY_SUMMARY"
        private const val KEY_SUBTEXT = "KEY_SUBTEXT"
        private const val KEY_PRIMARY_BUTTON_TEXT = "KEY_PRIMARY_BUTTON_TEXT"
        private const val KEY_SECONDARY_BUTTON_TEXT = "KEY_SECONDARY_BUTTON_TEXT"

        /**
         * Stores icon by its resourceId and iconWidthHeight as a dimension resource id. Title,
         * summary, subtext and the primary label fall back to empty strings, while the secondary
         * label is stored only when given.
         */
        fun newInstance(
            dialogId: Int = 0,
            listener: DialogActionListener,
            icon: IconDrawableType? = null,
            customIconResId: Int? = null,
            iconWidthHeight: Int? = null,
            title: String? = null,
            summary: String? = null,
            subtext: String? = null,
            primaryButtonText: String? = null,
            callback: ButtonCallback? = null,
            secondaryButtonText: String? = null
        ): MessageDialog {
            val args = Bundle().apply {
                putInt(KEY_DIALOG_ID, dialogId)

                icon?.let { putInt(KEY_ICON_ID, it.resourceId) }

                customIconResId?.let { putInt(KEY_CUSTOM_ICON_RES_ID, it) }

                iconWidthHeight?.let { putInt(KEY_CUSTOM_ICON_SIZE_RES_ID, it) }

                // set default values as empty for display blank message.
                putString(KEY_TITLE,                    title ?: "")
                putString(KEY_SUMMARY,                  summary ?: "")
                putString(KEY_SUBTEXT,                  subtext ?: "")
                putString(KEY_PRIMARY_BUTTON_TEXT,      primaryButtonText ?: "")
                secondaryButtonText?.let {
                    putString(KEY_SECONDARY_BUTTON_TEXT,    it)
                }
            }

            return MessageDialog().apply {
                arguments       =   args
                this.listener = listener
                this.buttonCallback = callback
            }
        }
    }
}
