/*
 * Extension helpers for laying out account screens. They round each corner of a card with its own
 * radius, pin a view to all four edges of a parent in a ConstraintSet, and turn a RecyclerView
 * into a vertical list with a divider.
 */
package accounts.adapters

import android.content.Context
import android.graphics.RectF
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.banking.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel

import androidx.core.content.ContextCompat

fun MaterialCardView.applyCornerRadii(
    topLeft: Float,
    topRight: Float,
    bottomRight: Float,
    bottomLeft: Float
) {
    // Building from a fresh ShapeAppearanceModel replaces any shape set before. Corner family 0 is
    // rounded, and each size supplier ignores the bounds, so every corner gets a fixed radius.
    shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
        .setTopLeftCorner(0) { _: RectF -> topLeft }
        .setTopRightCorner(0) { _: RectF -> topRight }
        .setBottomRightCorner(0) { _: RectF -> bottomRight }
        .setBottomLeftCorner(0) { _: RectF -> bottomLeft }
        .build()
}

/**
 * The connections are made by view id, so both views need ids.
 */
fun ConstraintSet.constrainToParent(view: View, parentView: View) {
    connect(view.id, ConstraintSet.TOP, parentView.id, ConstraintSet.TOP)
    connect(view.id, ConstraintSet.START, parentView.id, ConstraintSet.START)
    connect(view.id, ConstraintSet.END, parentView.id, ConstraintSet.END)
    connect(view.id, ConstraintSet.BOTTOM, parentView.id, ConstraintSet.BOTTOM)
}

fun RecyclerView.setupRecyclerView(context: Context) {
    // With nested scrolling off, the list does not fling on its own inside a scrolling parent.
    isNestedScrollingEnabled = false
    contentDescription = "\u00A0"
    layoutManager = LinearLayoutManager(context).apply {
        orientation = LinearLayoutManager.VERTICAL
    }
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the drawable cannot be loaded, the divider keeps its default drawable.
    ContextCompat.getDrawable(context, R.drawable.recycler_view_divider)?.let {
        divider.setDrawable(it)
    }
    addItemDecoration(divider)
}
