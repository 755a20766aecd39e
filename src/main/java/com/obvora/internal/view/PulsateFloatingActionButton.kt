package com.obvora.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * # PulsateFloatingActionButton
 *
 * This class extends `FloatingActionButton` class and associates it with an enabled state.
 * While the button is not enabled, its alpha is kept at 0 and its visibility at `View.GONE`.
 * #
 * To associate the button with the enabled state we override
 * @see setAlpha and @see setVisibility for this purpose
 * #
 * To control the enabling of FAB button we have custom @see setButtonEnabled method.
 *
 * @constructor Creates a floating action button. `FloatingActionButton` super's  constructor
 */
internal class PulsateFloatingActionButton : FloatingActionButton {

    /**
     * While false, both overrides below force alpha 0 and GONE, whatever value callers pass.
     */
    private var isFABEnabled: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Callers such as animations cannot make a disabled button visible through alpha.
     */
    override fun setAlpha(alpha: Float) {
        super.setAlpha(if (!isFABEnabled) 0f else alpha)
    }

    /**
     * The flag is set first so that, when enabling, the overridden setters let VISIBLE and alpha 1
     * through.
     */
    fun setButtonEnabled(enable: Boolean) {
        isFABEnabled = enable
        if (!enable) {
            alpha = 0f
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            alpha = 1f
        }
    }

    override fun setVisibility(view: Int) {
        super.setVisibility(if (!isFABEnabled) View.GONE else view)
    }
}
