/*
 * LinearLayout for an account row. It takes focus when touched and, if it is not clickable,
 * performs its own click when the touch lifts.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class AccountPreferencesItemLayout : LinearLayout {
	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	override fun onTouchEvent(event: MotionEvent): Boolean {
		var handled = super.onTouchEvent(event)
		// For down and up, super's result is replaced with false. Other actions return whatever
		// super returned.
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				requestFocus()
				handled = false
			}

			MotionEvent.ACTION_UP -> {
				// If we were clickable, the click event would have already been generated
				if (!this.isClickable) {
					performClick()
				}
				handled = false
			}
		}
		return handled
	}

	override fun performClick(): Boolean {
		return super.performClick()
	}
}
