/*
 * Renders landing page navigation items as rows with an icon, a label, an optional description and
 * an optional count badge, and passes a tapped row to NavigationManager. The view holder looks up
 * each child view once. onBindViewHolder fills only the views that were found, because every
 * lookup may return null.
 */
package com.banking.bankinglibrary.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import app.theme.BrandingColors
import dagger.hilt.android.internal.managers.FragmentComponentManager

class LandingPageAdapter(itemList: List<Item>) :
    RecyclerView.Adapter<LandingPageAdapter.LandingPageViewHolder>() {

    val items: List<Item> = itemList

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LandingPageViewHolder, i: Int) {
        val currentItem: Item = items[i]
        holder.iconView?.let { iconView ->
            currentItem.loadIcon(iconView)
            // The icon is tinted with the brand color, except that a brand color equal to white is
            // swapped for black. For example, a white brand color gives a black icon, while any
            // other color is used as is.
            if (BrandingColors.getFiColor() == Utils.getColorById(R.color.white)) {
                iconView.setColorFilter(Utils.getColorById(R.color.black))
            } else {
                iconView.setColorFilter(BrandingColors.getFiColor())
            }
        }

        holder.labelView?.let { labelView ->
            labelView.setText(currentItem.fetchLabel())
            labelView.setContentDescription(currentItem.fetchLabel())
        }

        holder.descriptionView?.let { descriptionView ->
            if (!TextUtils.isEmpty(currentItem.description?.string)) {
                descriptionView.visibility = View.VISIBLE
                descriptionView.setText(currentItem.description?.string)
            } else{
                descriptionView.visibility = View.GONE
            }
        }

        holder.badgeView?.let { badgeView ->
            if (currentItem.notificationCounter > 0) {
                val s = currentItem.notificationCounter.toString()
                badgeView.text = s
                badgeView.contentDescription = s
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }

        // findActivity unwraps the view's context to its activity. That activity must implement
        // IFSActivityController, or the cast throws when the row is tapped.
        holder.itemView.setOnClickListener { v ->
            NavigationManager.navigateToItem(
                FragmentComponentManager.findActivity(holder.itemView.context) as IFSActivityController,
                currentItem
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): LandingPageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.landing_page_item_row, parent, false)
        return LandingPageViewHolder(view!!)
    }

    class LandingPageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val labelView: TextView? = itemView.findViewById(R.id.landing_page_row_label)
        val descriptionView = itemView.findViewById<TextView>(R.id.landing_page_row_description)
        var iconView: ImageView? = null
        val badgeView = itemView.findViewById<TextView>(R.id.landing_page_row_badge)

        init {
            iconView = itemView.findViewById(R.id.landing_page_row_icon)
        }
    }
}
