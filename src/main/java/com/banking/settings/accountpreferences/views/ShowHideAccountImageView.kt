/*
 * Show/hide toggle image that takes focus when touched. If it is not clickable, it performs its
 * own click when the touch lifts. After each click it sets its selected state from listener.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

internal class ShowHideAccountImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
	var listener: OnToggleListener? = null

	override fun onTouchEvent(event: MotionEvent): Boolean {
		super.onTouchEvent(event)
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				requestFocus()
				return true
			}

			MotionEvent.ACTION_UP -> {
				// If we were clickable, the click event would have already been generated
				if (!this.isClickable) {
					performClick()
				}
				return true
			}
		}
		return false
	}

	override fun performClick(): Boolean {
		super.performClick()
		// With no listener, or when isChecked() is false, the view is left unselected.
		this.setSelected(listener?.isChecked() == true)
		// Always reports the click as handled, whatever super.performClick returned.
		return true
	}

	interface OnToggleListener {
		fun isChecked() : Boolean
	}
}
