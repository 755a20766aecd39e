/*
 * Intercepts accessibility events that the host's children ask to send and, for a listed set of
 * event types, resets the elapsed time and restarts the timer of the shared SessionTimeoutManager
 * before passing the event on unchanged.
 */
package com.banking.settings.accountpreferences.controllers

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.support.SessionTimeoutManager

internal class AccountPreferencesAccessibilityDelegate : View.AccessibilityDelegate() {

	/**
	 * The elapsed time is reset before the timer restarts, and both calls go to the same singleton
	 * instance.
	 */
	fun refreshAccessibility() {
		SessionTimeoutManager.getInstance().resetElapsed()
		SessionTimeoutManager.getInstance().restartTimer();
	}

	override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
		// Event types not listed fall through without touching the timer, because the when has no
		// else branch.
		when (event.getEventType()) {
			AccessibilityEvent.TYPE_VIEW_CLICKED,
			AccessibilityEvent.TYPE_VIEW_LONG_CLICKED,
			AccessibilityEvent.TYPE_VIEW_SELECTED,
			AccessibilityEvent.TYPE_VIEW_FOCUSED,
			AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED,
			AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
			AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED,
			AccessibilityEvent.TYPE_VIEW_HOVER_ENTER,
			AccessibilityEvent.TYPE_VIEW_HOVER_EXIT,
			AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START,
			AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END,
			AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
			AccessibilityEvent.TYPE_VIEW_SCROLLED,
			AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED,
			AccessibilityEvent.TYPE_ANNOUNCEMENT,
			AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED,
			AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED,
			AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY,
			AccessibilityEvent.TYPE_GESTURE_DETECTION_START,
			AccessibilityEvent.TYPE_GESTURE_DETECTION_END,
			AccessibilityEvent.TYPE_TOUCH_INTERACTION_START,
			AccessibilityEvent.TYPE_TOUCH_INTERACTION_END,
			AccessibilityEvent.TYPE_WINDOWS_CHANGED,
			AccessibilityEvent.TYPE_VIEW_CONTEXT_CLICKED,
			AccessibilityEvent.TYPE_ASSIST_READING_CONTEXT -> {
				refreshAccessibility()
			}
		}

		// Every event is forwarded to the default delegate, whether or not the timer was
		// refreshed, and its result decides whether the event is sent.
		return super.onRequestSendAccessibilityEvent(host, child, event)
	}
}
