/*
 * Shows two placeholder cards, each in its own shimmer layout, while account data loads. The init
 * block shapes both cards and pins both layouts to this view. Callers then start or stop both
 * shimmers together, and can reach the binding to hide single pieces.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import accounts.adapters.applyCornerRadii
import accounts.adapters.constrainToParent

import app.ui.binding.AccountsWidgetLoadingViewBinding

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

class AccountsWidgetLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding: AccountsWidgetLoadingViewBinding =
        AccountsWidgetLoadingViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val firstCardView: MaterialCardView = binding.accountsLoadingCardViewFirst
    private val secondCardView: MaterialCardView = binding.accountsLoadingCardViewSecond
    private val firstShimmerLayout: ShimmerFrameLayout = binding.shimmerLayoutFirst
    private val secondShimmerLayout: ShimmerFrameLayout = binding.shimmerLayoutSecond

    init {
        // The two cards get mirrored radii: 40f on the first two corner values of the first card,
        // and on the last two of the second.
        firstCardView.applyCornerRadii(
            40f,
            40f,
            0f,
            0f
        )
        secondCardView.applyCornerRadii(
            0f,
            0f,
            40f,
            40f
        )
        ConstraintSet().apply {
            clone(binding.widgetLoadingLayoutFirst)
            constrainToParent(binding.widgetLoadingLayoutFirst, this@AccountsWidgetLoadingView)
            clone(binding.widgetLoadingLayoutSecond)
            constrainToParent(binding.widgetLoadingLayoutSecond, this@AccountsWidgetLoadingView)
        }
    }

    /**
     * Exposes the whole binding, which is how AccountsWidget hides the second card and shimmer
     * directly.
     */
    fun getAccountsWidgetLoadingView(): AccountsWidgetLoadingViewBinding {
        return binding
    }

    fun startShimmer() {
        firstShimmerLayout.startShimmer()
        secondShimmerLayout.startShimmer()
    }

    fun stopShimmer() {
        firstShimmerLayout.stopShimmer()
        secondShimmerLayout.stopShimmer()
    }

}
