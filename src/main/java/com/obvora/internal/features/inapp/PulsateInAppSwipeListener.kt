/*
 * Lets a view be dragged sideways and dismissed with a swipe. A touch down records the raw start
 * point. A later move that is more than 70 pixels long and mostly horizontal starts a swipe and
 * shifts translationX, offset by that threshold so the view does not jump. On lift or cancel, the
 * view animates back to 0 if it moved less than half its width; otherwise it slides off-screen and
 * calls onDismissEvent. Subclasses override onSwipeEvent and onDismissEvent as hooks, and onTouch
 * consumes every event.
 */
package com.obvora.internal.features.inapp

import android.animation.Animator
import android.view.MotionEvent
import android.view.View

import kotlin.math.abs

/**
 * Raw-pixel distance a horizontal move must exceed to count as a swipe; also the slop taken off
 * the translation.
 */
private const val OFFSET_VALUE = 70f

internal open class PulsateInAppSwipeListener: View.OnTouchListener {

    private var mDownX    : Float = 0f
    private var mDownY    : Float = 0f
    /**
     * Set once a move qualifies as a swipe and cleared only when a release animation ends, not on
     * ACTION_DOWN.
     */
    private var mSwiping  : Boolean = false
    /**
     * Signed threshold: +70 for a rightward swipe, -70 for a leftward one, 0 after a dismiss.
     */
    private var mSwipingSlop: Int = 0

    open fun onSwipeEvent() {}

    open fun onDismissEvent() {}

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                // A touch released without swiping counts as a click, but only on ACTION_UP, never
                // on cancel.
                if (!mSwiping && event.actionMasked == MotionEvent.ACTION_UP) view.performClick()

                /** MOVE VIEW BACK TO ITS INITIAL POSITION **/

                if (abs(view.translationX) < view.width / 2f) {
                    // Below half the width the view springs back; e.g. width 400 and translationX
                    // -150 gives 150 < 200, so it returns to 0.
                    view
                        .animate()
                        .translationX(0f)
                        .setDuration(100)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                mSwiping = false
                                view.animate().setListener(null)
                            }
                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                        })

                    /** MOVE VIEW TO DISMISS POSITION **/

                }else {
                    // Slides fully off in the drag direction: translationX 250 on a 400-wide view
                    // ends at 400, and a negative value ends at -400.
                    val endX: Float = if (view.translationX < 0) -view.width.toFloat() else view.width.toFloat()
                    view
                        .animate()
                        .translationX(endX)
                        .setDuration(100)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            // Resets all gesture state and detaches this listener before telling
                            // the subclass about the dismissal.
                            override fun onAnimationEnd(animation: Animator) {
                                mSwiping = false
                                mDownX = 0f
                                mDownY = 0f
                                mSwipingSlop = 0
                                view.animate().setListener(null)
                                onDismissEvent()
                            }
                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                }
            }

            MotionEvent.ACTION_MOVE -> {

                val deltaX = event.rawX - mDownX
                val deltaY = event.rawY - mDownY

                // If the user has moved more than OFFSET_VALUE pixels, we consider that
                // it's the beginning of a swipe.
                if (!mSwiping && abs(deltaX) > OFFSET_VALUE && abs(deltaY) < abs(deltaX) / 2) {
                    // Example: deltaX 90 and deltaY 30 pass (90 > 70 and 30 < 45), so the slop
                    // becomes 70 and the view starts at translationX 20.
                    mSwiping = true
                    mSwipingSlop = if (deltaX > 0) OFFSET_VALUE.toInt() else -OFFSET_VALUE.toInt()
                }

                // If the user is swiping, move the view.

                if (mSwiping) {
                    onSwipeEvent()
                    // Each move is measured from the down point, so the view follows the finger
                    // less the fixed slop.
                    view.translationX = deltaX - mSwipingSlop
                }
            }
        }

        // Returning true keeps this listener receiving the rest of the gesture, including moves
        // and the final up.
        return true
    }
}
