/*
 * Drag-handle image that takes focus and notifies downListener when touched. If it is not
 * clickable, it performs its own click when the touch lifts.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

internal class DragAccountImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

	var downListener: OnDownListener? = null

	override fun onTouchEvent(event: MotionEvent): Boolean {
		super.onTouchEvent(event)
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				requestFocus()
				downListener?.onDown()
				// Down and up always return true, whatever super returned. Every other action
				// returns false.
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
		return super.performClick()
	}

	/**
	 * Called on each touch down, after the view has requested focus.
	 */
	interface OnDownListener {
		fun onDown()
	}
}
