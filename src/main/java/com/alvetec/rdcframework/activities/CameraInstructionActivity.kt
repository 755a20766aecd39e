/*
 * Shows the capture instructions for one check side or the preview, chosen by the
 * "com.alvetec.deposit.instructionKind" extra, and puts the matching fragment into the container.
 * The "do not show" checkbox is tied to the "RDCSettings" preferences, under a separate key for
 * the front and the back, and CameraModeAnimationListener reads the same keys. onCreate must style
 * the screen before setContentView. It then links the checkbox to the preference, and only after
 * that attaches its listener. The continue button and the home item both just finish the activity.
 */
package com.alvetec.rdcframework.activities

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.CompoundButtonCompat
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.AmountFormatter

/**
 * Activity to show instruction for capture mode and actual way of capturing check.
 */
class CameraInstructionActivity : AppCompatActivity() {
    /**
     * Stays FRONT when the extra is missing; an extra that names no constant makes valueOf throw.
     */
    var instructionKind: RDCInstructionKind = RDCInstructionKind.FRONT

     public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.apply {
            getString("com.alvetec.deposit.instructionKind")?.let {
                instructionKind = RDCInstructionKind.valueOf(it)
            }
        }

        val local = AmountFormatter.companion.getInstance()

        // A value of zero or below keeps the manifest theme; a theme only takes effect if set
        // before setContentView inflates the layout.
        if (local.index > 0) {
            setTheme(local.index)
        }

        setContentView(R.layout.rdc_activity_camera_instruction)

        // support full screen mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If insetsController is null, the status bar stays visible.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        val instructionsLayout = findViewById<ConstraintLayout>(R.id.cameraInstructions)

        val footerLayout = instructionsLayout.findViewById<LinearLayout>(R.id.footer)
        footerLayout.setBackgroundColor(local.resolveTitle(this))

        val doNotShowCheckBox = instructionsLayout.findViewById<CheckBox>(R.id.checkDoNotShow)
        doNotShowCheckBox.setTextColor(local.resolveLight(this))
        local.secondaryTypeface?.let { doNotShowCheckBox.typeface = it }

        // A fragment is added only on first creation; after recreation the fragment manager
        // restores the old one, and adding again would stack two.
        savedInstanceState?.apply {
        } ?: run {
            val transaction = supportFragmentManager.beginTransaction()

            when (instructionKind) {
                RDCInstructionKind.FRONT -> {
                    val fragment = CameraInstructionFrontFragment()
                    transaction.add(R.id.fragmentContainer, fragment)
                }
                RDCInstructionKind.BACK -> {
                    val fragment = CheckBackInstructionFragment()
                    transaction.add(R.id.fragmentContainer, fragment)
                }
                RDCInstructionKind.PREVIEW -> {
                    val fragment = CameraInstructionPreviewFragment()
                    transaction.add(R.id.fragmentContainer, fragment)
                }
            }
            transaction.commit()
        }

        // The checked state uses the action color, and the empty array matches every other state,
        // so its order after the checked entry matters.
        val color = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(local.resolveAction(this), local.resolveLight(this))
        )
        CompoundButtonCompat.setButtonTintList(doNotShowCheckBox, color)

        when (instructionKind) {
            RDCInstructionKind.FRONT,
            RDCInstructionKind.BACK -> {
                val sharedPrefs = getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                // The box shows the inverse of the stored "show" flag; a missing key reads as
                // true, so the box starts unchecked.
                doNotShowCheckBox.isChecked = !sharedPrefs.getBoolean(
                    if (instructionKind == RDCInstructionKind.FRONT)
                        "settings.deposit.showFrontInstruction"
                    else
                        "settings.deposit.showBackInstruction",
                    true
                )
                // The listener is attached after isChecked is set, so the initial value neither
                // logs an event nor rewrites the preference.
                doNotShowCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    onDoNotShowChanged(
                        this,
                        sharedPrefs,
                        buttonView,
                        isChecked
                    )
                }
            }
            RDCInstructionKind.PREVIEW -> {
                // INVISIBLE hides the box but keeps its space in the footer.
                doNotShowCheckBox.visibility = View.INVISIBLE
            }
        }

        // This check runs after the per-kind setup, so it hides the box even for FRONT and BACK
        // while their listener stays attached.
        if (DepositModel.getInstance().isAlwaysShowCameraInstructions()) {
            doNotShowCheckBox.visibility = View.INVISIBLE
        }

        val continueButton = instructionsLayout.findViewById<Button>(R.id.buttonContinue)
        local.buttonTypeface?.let { continueButton.typeface = it }

        // Nothing is saved here, because each toggle has already written the preference.
        continueButton.setOnClickListener { onContinueClicked(this, it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No menu is inflated, so no items appear beyond the home action.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    internal companion object {
        private fun onDoNotShowChanged(
            activity: CameraInstructionActivity,
            sharedPrefs: SharedPreferences,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            if (isChecked)
                // Any kind other than FRONT logs a back event; only FRONT and BACK reach this
                // method.
                EventManager.logEvent(
                    if (activity.instructionKind == RDCInstructionKind.FRONT)
                        EventManager.RDCUserEvents.setFrontInstructionDoNotShowOn
                    else
                        EventManager.RDCUserEvents.setBackInstructionDoNotShowOn
                )
            else
                EventManager.logEvent(
                    if (activity.instructionKind == RDCInstructionKind.FRONT)
                        EventManager.RDCUserEvents.setFrontInstructionDoNotShowOff
                    else
                        EventManager.RDCUserEvents.setBackInstructionDoNotShowOff
                )

            with(sharedPrefs.edit()) {
                // Stores the inverse of the box: checking it writes false to the "show" key.
                putBoolean(
                    if (activity.instructionKind == RDCInstructionKind.FRONT)
                        "settings.deposit.showFrontInstruction"
                    else
                        "settings.deposit.showBackInstruction",
                    !isChecked
                )
                // apply writes in the background and does not report failure.
                apply()
            }
        }

        private fun onContinueClicked(activity: CameraInstructionActivity, view: View) = activity.finish()
    }
}
