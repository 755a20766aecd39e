/*
 * A RelativeLayout that inflates its own child layout and forwards button taps to a
 * LandingPageContract set through setListener. setMyData writes text into its text view.
 */
package com.banking.landingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.banking.bankinglibrary.landingpage.R
import refresh.LandingPageContract
import ui.landingpage.binding.ViewLandingPageBinding

class LandingPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Until setListener is called, a tap throws UninitializedPropertyAccessException.
     */
    lateinit var controllerInterface: LandingPageContract

    private val binding: ViewLandingPageBinding

    init {
        // The layout is inflated without attaching it, then added explicitly once as this layout's
        // child.
        binding = ViewLandingPageBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

        // Set up listener for button click
        binding.myButton.setOnClickListener {
            // The field is read at tap time, so a later setListener call still takes effect.
            controllerInterface.fetchPreLoginConfig()
        }
    }

    fun setListener(controller: LandingPageContract) {
        this.controllerInterface = controller;
    }


    // Function to set data
    fun setMyData(data: String) {
        binding.textView.text = data
    }

}
