/*
 * Binds one deposit item to a RecyclerView row: two check image slots, a capture button, an amount
 * field and a status line. The constructor looks up the views, applies colors and typefaces from
 * the shared AmountFormatter instance, and installs the listeners and both BitmapCallback objects
 * once. After that, bind reconfigures the row for each item it is given. bind also stores the item
 * in currentItem, which saveAmount reads when it pushes the typed amount into DepositModel through
 * the deposit loaded by the view model. The amount is saved on the keyboard Done action, on Back
 * key release, or when the second decimal digit is typed at the end of the text.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.RegistrationView
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositItem.BitmapCallback
import com.alvetec.rdcframework.model.DepositItem.RDCImageType.BACKBW
import com.alvetec.rdcframework.model.DepositItem.RDCImageType.BACKCOLOR
import com.alvetec.rdcframework.model.DepositItem.RDCImageType.FRONTBW
import com.alvetec.rdcframework.model.DepositItem.RDCImageType.FRONTCOLOR
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.ResultsConverter
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.DialogHelper.applyTypeface
import com.alvetec.rdcframework.views.DialogHelper.getTintedDrawable
import com.alvetec.rdcframework.views.DialogHelper.hideKeyboard
import com.alvetec.rdcframework.views.DialogHelper.resolveThemeColor
import app.ui2.TooltipHelper

/**
 * Every view reference is resolved in init from the inflated row view, so the layout must contain
 * each id looked up there with a non-null type; only the two image labels are optional.
 */
class DepositItemViewHolder(
    context: Context,
    fragment: RegistrationView,
    depositViewModel: DepositViewModel,
    view: View
) : RecyclerView.ViewHolder(view) {
    private val context: Context
    private val fragment: RegistrationView
    private val viewModel: DepositViewModel
    private val depositModel: DepositModel
    /**
     * Shared source of the colors, typefaces, currency format and showHeaders flag used by init,
     * bind and saveAmount.
     */
    private val theme: AmountFormatter
    private val takePhotosButton: MaterialButton
    private val frontImage: BorderedImageView
    private val backImage: BorderedImageView
    private val backImageIcon: AppCompatImageButton
    private val amountLabel: AppCompatTextView
    /**
     * Carries one decision from onTextChanged to afterTextChanged for the same edit; it is reset
     * to false at the start of every change, so a stale true cannot trigger a later commit.
     */
    private var shouldCommit: Boolean

    /**
     * Reused for displaying both errors and warnings.
     */
    private val errorGroup: LinearLayout
    private val errorIcon: ImageView
    private val errorInfoIcon: ImageView
    private val errorLabel: AppCompatTextView
    private val amountEdit: RDCEditText
    private val progressSpinner: ProgressBar
    /**
     * Attached to errorGroup only when the bound item has errors or warnings; in every other case
     * bind clears the group's click listener.
     */
    private val errorInfoClickListener: View.OnClickListener
    /**
     * Both callbacks are created once in init and passed to DepositModel.loadImage on every bind;
     * they only change the image views and their companion buttons.
     */
    private val frontImageCallback: BitmapCallback
    private val backImageCallback: BitmapCallback
    /**
     * Written by bind and read by saveAmount, which does nothing while it is null.
     */
    var currentItem: DepositItem? = null
    private val iconSize: Float
    
    init {
        shouldCommit = false
        this.context = context
        this.fragment = fragment
        depositModel = DepositModel.getInstance()
        theme = AmountFormatter.companion.getInstance()
        iconSize = theme.displayDensity(context)

        viewModel = depositViewModel
        takePhotosButton = view.findViewById(R.id.buttonTakePhotos)
        takePhotosButton.setTextColor(theme.resolveError(context))
        takePhotosButton.setOnClickListener(View.OnClickListener { view: View? ->
            EventManager.logEvent(EventManager.RDCUserEvents.takePhotos)
            fragment.showLoading()
        })
        // A ColorStateList with one empty state set matches every view state, so the icon gets the
        // same tint whether the button is enabled, pressed or disabled.
        takePhotosButton.setIconTint(ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(theme.resolveError(context))
        ))

        frontImage = view.findViewById(R.id.frontImage)
        frontImage.setBackgroundColor(theme.resolveBackground(context))
        backImage = view.findViewById(R.id.backImage)
        backImage.setBackgroundColor(theme.resolveBackground(context))
        backImageIcon = view.findViewById(R.id.backImageIcon)
        // Starts disabled; bind enables it only for an item that has a front image but no back
        // image.
        backImageIcon.setEnabled(false)
        backImageIcon.setImageDrawable(
            getTintedDrawable(context, R.drawable.rdc_add_a_photo, theme.resolveError(context))
        )
        // These two labels are looked up as nullable, so rows without them still bind; the
        // typeface is applied only when the view exists.
        var titleView = view.findViewById<AppCompatTextView?>(R.id.frontImageLabel)
        if (titleView != null) {
            applyTypeface(titleView, theme.secondaryTypeface)
        }
        titleView = view.findViewById<AppCompatTextView?>(R.id.backImageLabel)
        if (titleView != null) {
            applyTypeface(titleView, theme.secondaryTypeface)
        }
        amountLabel = view.findViewById(R.id.labelAmount)
        amountEdit = view.findViewById(R.id.editAmount)
        // The Done action saves the amount and returns true to consume the action; any other
        // action returns false so default handling continues.
        amountEdit.setOnEditorActionListener(OnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveAmount()
                return@OnEditorActionListener true
            }
            false
        })
        // Releasing Back while the field is focused commits the amount; checking ACTION_UP makes
        // the save run once per key press instead of on both down and up.
        amountEdit.setKeyImeListener(object : RDCEditText.OnKeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event != null) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            commitAmount()
                        }
                    }
                }
            }
        })

        // Auto-commits while typing, without waiting for Done or Back.
        amountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
                shouldCommit = false
                val parts = s.toString()
                if (parts.isEmpty()) {
                    return
                }
                // Commit once the second decimal digit has been typed at the end
                val quarters =
                    parts.split(("\\.").toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                // Example: typing 4 to make "12.34" gives start 4, which equals length minus 1,
                // and the split gives ["12", "34"], so a commit follows. Editing a digit in the
                // middle, or the text "12.3", does not commit. Also "12." splits to ["12"] once
                // trailing empties are dropped.
                if (quarters.size >= 2) {
                    if (quarters[1].length == 2) {
                        if (start == parts.length - 1) {
                            shouldCommit = true
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Runs after the Editable is updated, so saveAmount reads the complete new text.
                if (shouldCommit) {
                    commitAmount()
                }
            }
        })

        errorGroup = view.findViewById(R.id.groupErrors)
        errorIcon = view.findViewById(R.id.iconError)
        errorInfoIcon = view.findViewById(R.id.iconErrorInfo)
        errorLabel = view.findViewById(R.id.labelError)
        progressSpinner = view.findViewById(R.id.spinner)
        progressSpinner.setVisibility(View.INVISIBLE)
        // Tapping the error area first turns off the tooltip stored under this key through
        // TooltipHelper, then calls the fragment's onRetry.
        errorInfoClickListener = View.OnClickListener { v: View? -> TooltipHelper.disableTooltip(context, "settings.deposit.showErrorDetailsTooltip")
            this.fragment.onRetry()
        }
        applyTypeface(amountLabel, theme.secondaryTypeface)
        applyTypeface(amountEdit, theme.primaryTypeface)
        applyTypeface(errorLabel, theme.primaryTypeface)
        amountLabel.setTextColor(theme.resolveIcon(context))
        amountEdit.setTextColor(theme.resolveError(context))
        errorLabel.setTextColor(theme.resolveSubtitle(context))
        // A loaded front bitmap is shown and the take-photos button is hidden. A null bitmap
        // clears the slot and shows the button again, so capture can start.
        frontImageCallback =
            object : BitmapCallback {
                override fun onBitmapLoaded(bmp: Bitmap?) {
                    if (bmp != null) {
                        frontImage.setImageBitmap(bmp)
                        takePhotosButton.setVisibility(View.INVISIBLE)
                    } else {
                        frontImage.setImageDrawable(null)
                        takePhotosButton.setVisibility(View.VISIBLE)
                    }
                }
            }
        // A loaded back bitmap is not shown. Instead the slot shows a dimmed thumbs-up icon tinted
        // with the theme's secondary text color and the add-photo icon is hidden. A null bitmap
        // clears the slot and shows the icon.
        backImageCallback =
            object : BitmapCallback {
                override fun onBitmapLoaded(bmp: Bitmap?) {
                    if (bmp != null) {
                        val color = resolveThemeColor(context, android.R.attr.textColorSecondary)
                        val drawable =
                            ContextCompat.getDrawable(context, R.drawable.rdc_thumbs_up)!!.mutate()
                        drawable.setColorFilter(
                            PorterDuffColorFilter(
                                color,
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                        // Drawable alpha ranges from 0 to 255, so 128 draws the icon at about half
                        // opacity.
                        drawable.setAlpha(128)
                        backImage.setImageDrawable(drawable)
                        backImageIcon.setVisibility(View.INVISIBLE)
                    } else {
                        backImage.setImageDrawable(null)
                        backImageIcon.setVisibility(View.VISIBLE)
                    }
                }
            }
    }

    /**
     * Shared entry point for the Back key and the auto-commit watcher; currently it only forwards
     * to saveAmount.
     */
    private fun commitAmount() {
        saveAmount()
    }

    /**
     * These getters expose the row's interactive views to outside code; the holder itself never
     * reassigns them after init.
     */
    fun getTakePhotosButton(): MaterialButton {
        return takePhotosButton
    }

    fun getBackImageIcon(): AppCompatImageButton {
        return backImageIcon
    }

    fun getAmountEdit(): RDCEditText {
        return amountEdit
    }

    fun getErrorInfoIcon(): ImageView {
        return errorInfoIcon
    }

    fun getBackImage(): BorderedImageView {
        return backImage
    }

    fun getFrontImage(): BorderedImageView {
        return frontImage
    }

    /**
     * Parses the field into a Double, hides the keyboard, clears focus and updates currentItem
     * through DepositModel. Any exception while parsing or saving is caught and printed, and the
     * model is left unchanged.
     */
    fun saveAmount() {
        try {
            if (currentItem == null) {
                return
            }
            var parts = amountEdit.getText().toString()
            if (parts.contains("$")) { // Should really use Locale currency values
                parts = theme.currencyFormat.parse(parts)?.toString()!!
            }
            // Empty text is stored as 0.0. Non-numeric text throws here, before the keyboard is
            // hidden, so the field keeps focus.
            val amount = if (!parts.isEmpty()) parts.toDouble() else 0.0
            hideKeyboard(context, amountEdit)
            amountEdit.clearFocus()
            // The amount reaches updateAmount only when both the loaded result and its value are
            // non-null; otherwise the parsed amount is dropped silently.
            val result = viewModel.loadDeposit()
            if (result != null) {
                val data = result.value
                if (data != null) {
                    depositModel.updateAmount(data, currentItem!!, amount)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the spinner while NetworkQueue still has this item pending, and hides it otherwise.
     * The item must be non-null, because the !! throws on null.
     */
    fun updateProgress(item: DepositItem?) {
        if (NetworkQueue.getInstance().hasPendingItem(item!!)) {
            progressSpinner.setVisibility(View.VISIBLE)
        } else {
            progressSpinner.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Reconfigures every view for the given item, so a recycled row carries no state from its
     * previous item. Any exception partway through is caught and printed, and that can leave the
     * row partly updated.
     */
    fun bind(item: DepositItem?) {
        currentItem = item
        try {
            // In debug mode each bind logs the item id, which makes rebinds easy to trace.
            if (depositModel.isDebug()) {
                currentItem?.let {
                    Log.d("RDCFramework", String.format(
                        "ViewHolderDepositItem: updateUIFromModel itemId=%d",
                        it.getId()
                    ))
                }
            }

            // A null item or any registration status other than REGISTERED puts the row in a fully
            // disabled state. In that state images, borders, click listeners and the amount are
            // cleared.
            if (currentItem == null || depositModel.getRegistrationStatus() != DepositModel.RDCRegistrationStatus.REGISTERED) {
                takePhotosButton.setEnabled(false)
                takePhotosButton.setAlpha(0.5f)
                backImageIcon.setEnabled(false)
                backImageIcon.setAlpha(0.5f)
                frontImage.setOnClickListener(null)
                frontImage.setImageBitmap(null)
                frontImage.setBorderColor(0)
                backImage.setOnClickListener(null)
                backImage.setImageBitmap(null)
                backImage.setBorderColor(0)
                errorGroup.setOnClickListener(null)
                errorGroup.setBackgroundColor(ContextCompat.getColor(context,  android.R.color.transparent))
                amountEdit.setEnabled(false)
                amountEdit.setText("")
                // A selected account value of -1 shows the no-account message with an info icon;
                // any other value, including null, blanks the status line.
                val selected = depositModel.selectedAccount.value
                if (selected != null && selected == -1) {
                    errorIcon.setImageDrawable(
                        getTintedDrawable(
                            context,
                            R.drawable.rdc_info,
                            theme.resolveSubtitle(context)
                        )
                    )
                    errorIcon.setVisibility(View.VISIBLE)
                    errorLabel.text = context.resources.getString(R.string.rdc_no_account_selected)
                } else {
                    errorIcon.setVisibility(View.INVISIBLE)
                    errorLabel.text = ""
                }

                errorInfoIcon.setVisibility(View.INVISIBLE)
            } else {
                // currentItem was already checked for null above, so this early return only
                // satisfies the compiler.
                val item = currentItem ?: return

                // Capture from the button is possible only before either side has an image; 100 /
                // 100f and 50 / 100f evaluate to alpha 1.0 and 0.5.
                takePhotosButton.isEnabled = !item.hasFrontImage() && !item.hasBackImage()

                takePhotosButton.alpha = if (takePhotosButton.isEnabled) 100 / 100f else 50 / 100f
                // showHeaders picks the color image pair; otherwise the black-and-white pair is
                // loaded. The results arrive through the shared callbacks.
                if (theme.showHeaders) {
                    depositModel.loadImage(
                        item,
                        FRONTCOLOR, 0, frontImageCallback
                    )
                    depositModel.loadImage(
                        item,
                        BACKCOLOR, 0, backImageCallback
                    )
                } else {
                    depositModel.loadImage(
                        item,
                        FRONTBW, 0, frontImageCallback
                    )
                    depositModel.loadImage(
                        item,
                        BACKBW, 0, backImageCallback
                    )
                }
                updateProgress(item)

                // The add-back icon is active only in the gap between the front and back captures.
                // After the back exists, it dims to 0.5 again.
                backImageIcon.isEnabled = item.hasFrontImage() && !item.hasBackImage()
                backImageIcon.alpha = if (backImageIcon.isEnabled) 100 / 100f
                    else 50 /100f
                // The back slot's click listener is always installed below, but a disabled view
                // does not run it on touch. So the back capture opens only after a front image
                // exists.
                backImage.setEnabled(item.hasFrontImage())

                amountEdit.isEnabled= true
                if (item.getAmount() > 0) {
                    amountEdit.setText(theme.currencyFormat.format(item.getAmount()))
                } else {
                    amountEdit.setText("")
                }
                frontImage.setOnClickListener { v: View? ->
                    EventManager.logEvent(EventManager.RDCUserEvents.takePhotosFront)
                    fragment.showCamera(true, false)
                }
                backImage.setOnClickListener { v: View? ->
                    EventManager.logEvent(EventManager.RDCUserEvents.takePhotosBack)
                    fragment.showCamera(false, false)
                }
                // Border priority per side: an error uses the warning color, a warning uses the
                // highlight color, a clean image uses the success color, and a missing image uses
                // the subtitle color.
                if (item.hasFrontImage()) {
                    if (item.hasFrontError()) {
                        frontImage.setBorderColor(theme.resolveWarning(context))
                    } else if (item.hasFrontWarning()) {
                        frontImage.setBorderColor(theme.resolveHighlight(context))
                    } else {
                        frontImage.setBorderColor(theme.resolveSuccess(context))
                    }
                } else {
                    frontImage.setBorderColor(theme.resolveSubtitle(context))
                }
                if (item.hasBackImage()) {
                    if (item.hasBackError()) {
                        backImage.setBorderColor(theme.resolveWarning(context))
                    } else if (item.hasBackWarning()) {
                        backImage.setBorderColor(theme.resolveHighlight(context))
                    } else {
                        backImage.setBorderColor(theme.resolveSuccess(context))
                    }
                } else {
                    backImage.setBorderColor(theme.resolveSubtitle(context))
                }
                val errorCount = item.getErrorCount()
                val warningCount = item.getWarningCount()
                // With no errors or warnings, the status line reports progress. It checks in this
                // order: complete, no front, no back, zero amount. For example, an item with both
                // images and amount 0.0 shows the amount-required message.
                if (errorCount == 0 && warningCount == 0) {
                    errorGroup.setOnClickListener(null)
                    errorGroup.setBackgroundColor(ContextCompat.getColor(context,  android.R.color.transparent))
                    errorInfoIcon.setImageDrawable(null)
                    errorInfoIcon.setVisibility(View.INVISIBLE)
                    if (item.hasFrontImage() && item.hasBackImage() && item.getAmount() > 0) {
                        errorLabel.text = context.resources.getString(R.string.rdc_image_ok)
                        errorIcon.setImageDrawable(
                            getTintedDrawable(
                                context, R.drawable.rdc_accept,
                                theme.resolveSuccess(context)
                            )
                        )
                        errorIcon.setVisibility(View.VISIBLE)
                        errorIcon.setAlpha(1.toFloat())
                    } else if (!item.hasFrontImage()) {
                        errorLabel.text = context.resources.getString(R.string.rdc_image_incomplete)
                        errorIcon.setImageDrawable(
                            getTintedDrawable(
                                context, R.drawable.rdc_info,
                                theme.resolveSubtitle(context)
                            )
                        )
                        errorIcon.setVisibility(View.VISIBLE)
                        errorIcon.setAlpha(0.5f)
                    } else if (!item.hasBackImage()) {
                        errorLabel.text =
                            context.resources.getString(R.string.rdc_image_back_image_reqd)
                        errorIcon.setImageDrawable(
                            getTintedDrawable(
                                context, R.drawable.rdc_info,
                                theme.resolveSubtitle(context)
                            )
                        )
                        errorIcon.setVisibility(View.VISIBLE)
                        errorIcon.setAlpha(0.5f)
                    } else if (item.getAmount() == 0.0) {
                        errorLabel.text = context.resources.getString(R.string.rdc_image_amount_reqd)
                        errorIcon.setImageDrawable(
                            getTintedDrawable(
                                context,
                                R.drawable.rdc_caution,
                                theme.resolveHighlight(context)
                            )
                        )
                        errorIcon.setVisibility(View.VISIBLE)
                        errorIcon.setAlpha(0.5f)
                    } else {
                        errorIcon.setVisibility(View.INVISIBLE)
                    }
                } else {
                    // Any error or warning makes the status area tappable and shows the info icon;
                    // errors take precedence over warnings when both are present.
                    errorGroup.setOnClickListener(errorInfoClickListener)
                    errorInfoIcon.setImageDrawable(
                        getTintedDrawable(
                            context, R.drawable.rdc_info,
                            theme.resolveError(context)
                        )
                    )
                    errorInfoIcon.setVisibility(View.VISIBLE)
                    if (errorCount > 0) {
                        errorIcon.setImageDrawable(
                            getTintedDrawable(
                                context, R.drawable.rdc_stop,
                                theme.resolveWarning(context)
                            )
                        )
                        errorIcon.setContentDescription(
                            context.resources.getString(R.string.rdc_error)
                        )
                        // The background is the default warning color at alpha 12 of 255, which
                        // gives only a faint tint behind the status line.
                        errorGroup.setBackgroundColor(
                            ColorUtils.setAlphaComponent(theme.defaultWarningColor, 12)
                        )
                        // With exactly one error, its title comes from the first front message, or
                        // the first back message if there are no front messages. The boolean tells
                        // getErrorTitle which side the message is from. If both lists are empty,
                        // the label is not set here.
                        if (errorCount == 1) {
                            val message = item.getFrontMessages().firstOrNull()
                            if (message != null) {
                                errorLabel.text =
                                    ResultsConverter.getErrorTitle(context, true, message)
                            } else {
                                val button = item.getBackMessages().firstOrNull()
                                if (button != null) {
                                    errorLabel.text =
                                        ResultsConverter.getErrorTitle(context, false, button)
                                }
                            }
                        } else {
                            // With more than one error, the count selects the plural form and also
                            // fills the format argument; for example, 3 yields the "3" form of
                            // rdc_image_errors.
                            errorLabel.text =
                                context.resources
                                    .getQuantityString(R.plurals.rdc_image_errors, errorCount, errorCount)
                        }
                    } else {
                        errorIcon.setImageDrawable(
                            getTintedDrawable(
                                context, R.drawable.rdc_caution,
                                theme.resolveHighlight(context)
                            )
                        )
                        errorIcon.setContentDescription(
                            context.resources.getString(R.string.rdc_warning)
                        )
                        errorGroup.setBackgroundColor(
                            ColorUtils.setAlphaComponent(theme.defaultHighlightColor, 12)
                        )
                        // The single-warning title uses the same front-then-back lookup as the
                        // single-error case.
                        if (warningCount == 1) {
                            val message = item.getFrontMessages().firstOrNull()
                            if (message != null) {
                                errorLabel.text =
                                    ResultsConverter.getErrorTitle(context, true, message)
                            } else {
                                val button = item.getBackMessages().firstOrNull()
                                if (button != null) {
                                    errorLabel.text =
                                        ResultsConverter.getErrorTitle(context, false, button)
                                }
                            }
                        } else {
                            errorLabel.text =
                                context.resources
                                    .getQuantityString(
                                        R.plurals.rdc_image_warnings,
                                        warningCount,
                                        warningCount
                                    )
                        }
                    }
                    // In both the error and the warning case, the status icon is shown at full
                    // opacity, unlike the 0.5 alpha used for progress hints.
                    errorIcon.setVisibility(View.VISIBLE)
                    errorIcon.setAlpha(1.toFloat())
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }
}
