/*
 * Shows the result screen after a check deposit. It reads a confirmation bundle from the launching
 * intent and fills in the amount, confirmation number and destination account. It shows or hides
 * the hold message, and it swaps the title when the deposit is held for review. The buttons are
 * tinted with the branding color. The close icon and the deposit-another button go through
 * startRdcGetStarted, while the history button goes through startRdcGetStartedWithHistory. Both
 * relaunch RDCGetStartedActivity with the same base extras and then finish this screen, so it does
 * not stay on the back stack.
 */
package com.banking.bankinglibrary.activities

import alerts.RdcConfirmationData
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.theme.BrandingColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.button.MaterialButton
import text.LabelResolver

class EnsentaModernUIDepositConfirmationActivity : IFSActivityController() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rdc_depositcheck_confirmation_layout)

        val historyButton = findViewById<Button>(R.id.history_button)
        val depositAnotherCheckButton = findViewById<MaterialButton>(R.id.deposit_another_check_button)
        val amountValue = findViewById<TextView>(R.id.amountValue)
        val confirmValue = findViewById<TextView>(R.id.confirmValue)
        val toValue = findViewById<TextView>(R.id.toValue)
        val closeIcon = findViewById<ImageView>(R.id.close_icon)
        val fiMsg : TextView = findViewById<TextView>(R.id.fi_msg)
        // The branding color is fetched once and used in three places: the history button's
        // background, and the deposit-another button's text and outline.
        val buttonColor = BrandingColors.getButtonColor()

        // Apply brand color to buttons
        historyButton.setBackgroundColor(buttonColor)
        depositAnotherCheckButton.setTextColor(buttonColor)
        // strokeColor takes a ColorStateList, and valueOf wraps the single color so the outline
        // looks the same in every view state.
        depositAnotherCheckButton.strokeColor = ColorStateList.valueOf(buttonColor)
        depositAnotherCheckButton.setOnClickListener { startRdcGetStarted() }
        closeIcon.setOnClickListener { startRdcGetStarted() }

        historyButton.setOnClickListener { startRdcGetStartedWithHistory() }

        // Extract confirmation data from the intent
        val intentBundle = intent?.getBundleExtra("KEY_CONFIRMATION_DATA")
        // If the intent has no "KEY_CONFIRMATION_DATA" bundle, confirmationData is null and the
        // whole block is skipped. The value views then keep whatever the layout gives them, and
        // the hold message view stays visible.
        val confirmationData = intentBundle?.let { RdcConfirmationData(it) }
        if (confirmationData != null) {
            // Set confirmation data values to the corresponding views
            amountValue.text = confirmationData.formattedAmount
            confirmValue.text = confirmationData.confirmationNumber
            // The account name and number are joined with a single space, so "Checking" and "1234"
            // display as "Checking 1234".
            toValue.text = confirmationData.accountName + " " +confirmationData.accountNumber

            // The hold message view shows the hold message
            // itself; it is hidden only when the hold message has no text.
            if(LabelResolver.hasText(confirmationData.holdMessage)){
                fiMsg.text=confirmationData.holdMessage

            }else{
                fiMsg.visibility=View.GONE
            }
            // The literal sits on the left, so a null depositStatus just compares as false. For
            // any status other than "HELD_FOR_REVIEW", the layout's own title stays.
            if ("HELD_FOR_REVIEW" == confirmationData.depositStatus) {
               val titleView= findViewById<TextView>(R.id.success_title)
                titleView.text =
                    Utils.getStringOrNull(R.string.rdc_held_deposit_header_text)
            }
        }
    }
    /**
     * Returns to the get-started screen with KEY_USER_REGISTERED set to false.
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing RDCGetStartedActivity in
     * the task, and finish() drops this confirmation screen.
     */
    fun startRdcGetStarted() {
        val rdcGetStartedIntent = Intent(applicationContext, RDCGetStartedActivity::class.java)
        rdcGetStartedIntent.putExtra("KEY_USER_REGISTERED", false)
        rdcGetStartedIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(rdcGetStartedIntent)
        finish()
    }

    /**
     * Same navigation as startRdcGetStarted, plus KEY_SHOW_HISTORY set to true. Because flags is
     * assigned rather than OR-ed, CLEAR_TOP is the only flag on the intent.
     */
    fun startRdcGetStartedWithHistory() {
        val rdcGetStartedIntent = Intent(applicationContext, RDCGetStartedActivity::class.java)
        rdcGetStartedIntent.putExtra("KEY_USER_REGISTERED", false)
        rdcGetStartedIntent.putExtra("KEY_SHOW_HISTORY", true)
        rdcGetStartedIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(rdcGetStartedIntent)
        finish()
    }
}
