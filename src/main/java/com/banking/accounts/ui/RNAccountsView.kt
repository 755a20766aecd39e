package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import com.facebook.react.ReactRootView

/**
 * [RNAccountsView] - A [ReactRootView] that acts as the container of the real RN Accounts UI.
 */
class RNAccountsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ReactRootView(context, attrs, defStyleAttr)
