/*
 * Shows the crypto registration offer. bindWidgetModel fills every text from a
 * RegistrationWidgetModel and wires the click and radio listeners. The two radio groups decide
 * whether the accept button is enabled. Button taps go to controllerListener, which setUpView must
 * set before any tap. Tapped text links come back through openLink. There, "tel:" actions go to a
 * system ACTION_VIEW intent and everything else opens NydigWebViewController.
 */
package com.banking.nydig.flow.registration.view

import app.links.ActionHandler
import app.links.setUpLinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import app.theme.BrandingColors
import app.theme.ButtonDrawableFactory

import app.listeners.CryptoRegistrationControllerListener

import com.banking.core.ui.widgets.Button
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController

import app.binding2.ViewCryptoRegistrationBinding

import logging.Logger

/**
 * Shows the crypto registration offer together with the age and backup withholding
 * questions the user has to answer before signing up.
 */

internal class CryptoRegistrationView : RelativeLayout, ActionHandler {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The binding is inflated while the view is constructed and attached to this layout, so all
     * three constructors share it.
     */
    private val binding: ViewCryptoRegistrationBinding =
        ViewCryptoRegistrationBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Until setUpView runs, a sign-up or decline tap throws UninitializedPropertyAccessException.
     */
    lateinit var controllerListener: CryptoRegistrationControllerListener
    private var widgetModel: RegistrationWidgetModel? = null

    private fun onSignupClicked(view: View) {
        controllerListener.onCreateUserRequested()
    }

    /**
     * Worked cases: age Yes with backup No enables the button. Age Yes with backup unanswered or
     * Yes leaves the button as it is. Any other age state disables the button and shows the age
     * warning.
     */
    private fun onAgeRadioChanged(group: RadioGroup, checkedId: Int) {
        if (binding.radioYes.isChecked) {
            binding.ageWarningText.visibility = GONE
            binding.alertImage.visibility = GONE
            // Enabling needs the other group's acceptable answer too, so the check looks at both
            // groups.
            if (binding.radioNo2.isChecked) {
                lockSignupButton()
            }
        } else {
            resetSignupButton()
            binding.ageWarningText.visibility = VISIBLE
            binding.alertImage.visibility = VISIBLE
        }
    }

    /**
     * This mirrors the age handler. Backup Yes disables the button and shows its warning.
     * Otherwise the button is enabled only when age Yes is checked. The else branch also runs when
     * the group is cleared (checkedId -1).
     */
    private fun onBackupRadioChanged(group: RadioGroup, checkedId: Int) {
        if (binding.radioYes2.isChecked) {
            resetSignupButton()
            binding.backupWithholdingWarningText.visibility = VISIBLE
            binding.alertImage2.visibility = VISIBLE
        } else {
            binding.backupWithholdingWarningText.visibility = GONE
            binding.alertImage2.visibility = GONE
            if (binding.radioYes.isChecked) {
                lockSignupButton()
            }
        }
    }

    /**
     * Missing model texts become empty strings, so the dialog is still requested.
     */
    private fun onDeclineClicked(view: View) {
        controllerListener.showInfoDialog(
            widgetModel?.declinePromptHeader ?: "",
            widgetModel?.declinePromptText ?: "",
            widgetModel?.declinePromptButton ?: ""
        )
    }

    /** Back to the starting state: signing up waits until both answers are acceptable. */
    private fun resetSignupButton() {
        binding.acceptButton.isEnabled = false
    }

    /** Both answers are acceptable: the sign-up choice is locked in and the button can be used. */
    private fun lockSignupButton() {
        binding.acceptButton.isEnabled = true
    }


    /**
     * Each call disables the accept button and sets new listeners, which replace any set by an
     * earlier call. Both radio groups use the same yesLabel and noLabel.
     */
    fun bindWidgetModel(widgetModel: RegistrationWidgetModel) {
        this.widgetModel = widgetModel
        binding.cryptoRegistrationTitleBackground.setBackgroundColor(BrandingColors.getFiColor())
        binding.cryptoRegistrationSubtitle.text = this.widgetModel?.subtext
        resetSignupButton()
        bindDeclineButton()
        binding.acceptButton.text = this.widgetModel?.signupButton
        binding.acceptButton.setOnClickListener { view ->
            onSignupClicked(view)
        }
        binding.acceptButton.applyStyle(ButtonDrawableFactory)

        binding.ageQuestion.text = this.widgetModel?.ageQuestion
        binding.ageQuestionSubtext.text = this.widgetModel?.ageSubtext
        binding.ageQuestionSubtext.setUpLinks(this)
        binding.ageWarningText.text = this.widgetModel?.ageWarningText
        // Only the two warning texts pass handleUrls = true to setUpLinks.
        binding.ageWarningText.setUpLinks(this, handleUrls = true)
        binding.radioYes.text = this.widgetModel?.yesLabel
        binding.radioNo.text = this.widgetModel?.noLabel
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onAgeRadioChanged(group, checkedId)
        }

        binding.backupWithholdingQuestion.text = this.widgetModel?.backupWithholdingQuestion
        binding.backupWithholdingSubtext.text = this.widgetModel?.backupWithholdingSubtext
        binding.backupWithholdingSubtext.setUpLinks(this)
        binding.backupWithholdingWarningText.text = this.widgetModel?.backupWithholdingWarningText
        binding.backupWithholdingWarningText.setUpLinks(this, handleUrls = true)
        binding.radioYes2.text = this.widgetModel?.yesLabel
        binding.radioNo2.text = this.widgetModel?.noLabel
        binding.radioGroup2.setOnCheckedChangeListener { group, checkedId ->
            onBackupRadioChanged(
                group,
                checkedId
            )
        }

        binding.learnMoreText.text = this.widgetModel?.learnMoreText
        binding.learnMoreText.setUpLinks(this)
        binding.termsText.text = this.widgetModel?.footerText
        binding.termsText.setUpLinks(this)

        bindSignupDisclaimer()
    }

    private fun bindDeclineButton() {
        binding.declineButton.text = this.widgetModel?.declineButton
        binding.declineButton.applyStyle(ButtonDrawableFactory)
        binding.declineButton.setOnClickListener { view ->
            onDeclineClicked(view)
        }
    }

    /**
     * Example: short "Terms apply. " (13 chars) plus link "Read more" (9 chars) gives fullText of
     * 22 chars. The clickable span then covers [13, 22).
     */
    private fun bindSignupDisclaimer() {
        binding.signupDisclaimer.setUpLinks(this, isLast = true)
        widgetModel?.let {
            val fullText =
                "${widgetModel?.signupDisclaimerShort}${widgetModel?.signupDisclaimerExpandLink}"
            // This throws NullPointerException if signupDisclaimerShort is null, even though the
            // model itself is non-null.
            val start = widgetModel?.signupDisclaimerShort!!.length
            val end = fullText.length
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            binding.signupDisclaimer.movementMethod = LinkMovementMethod.getInstance()
            // SPANNABLE makes the text getter return a Spannable, which the cast below relies on.
            binding.signupDisclaimer.setText(fullText, TextView.BufferType.SPANNABLE)
            val spannableString: Spannable = binding.signupDisclaimer.text as Spannable
            // Tapping the expand link replaces the short disclaimer with the long one.
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The long text is set without a span, so the disclaimer cannot be collapsed
                    // again. A null long text leaves the view empty.
                    binding.signupDisclaimer.text =
                        this@CryptoRegistrationView.widgetModel?.signupDisclaimerLong
                }

            }
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not join the link.
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
    }

    fun setUpView(controller: CryptoRegistrationController) {
        this.controllerListener = controller
    }

    /**
     * The action is matched with contains, so "tel:" anywhere in it takes the ACTION_VIEW branch.
     * Any exception, such as having no app to handle the intent, is logged and swallowed.
     */
    override fun openLink(action: String) {
        try {
            if (action.contains("tel:")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                val intent = Intent(context, NydigWebViewController::class.java)
                // The web view controller receives the address under the "URL" extra key.
                intent.putExtra("URL", action)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.error(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }
}
