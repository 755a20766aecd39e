/*
 * Renders a row of quick action buttons from navigation items and routes each tap into app
 * navigation. Every button shows an icon loaded from the item, tinted with the branding color; a
 * label in the action bar text color; and a badge taken from NavigationHelper. A tap may first set
 * a client token for the item's feature, then asks NavigationManager to open the item through the
 * hosting activity. The holder looks up its views with nullable results, so a layout without a
 * title, icon or badge view still binds.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.AppSession
import app.navigation.NavigationHelper
import app.theme.BrandingColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import dagger.hilt.android.internal.managers.FragmentComponentManager

class QuickActionAdapter(private  val itemList:List<Item>):RecyclerView.Adapter<QuickActionAdapter.QuickActionViewHolder>() {

    class QuickActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView? = itemView.findViewById(R.id.quick_action_button_title)
        var iconView: ImageView? = itemView.findViewById(R.id.quick_action_circular_card_view_icon)

        private  val  badge: TextView? = itemView.findViewById(R.id.quick_action_badge)
        fun getBadge(): TextView? {
            return badge
        }


        fun getTitle(): TextView? {
            return titleView
        }


        fun getIcon(): ImageView? {
            return iconView
        }

    }


    override fun getItemCount(): Int {

        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickActionViewHolder {

        val layoutId : Int = R.layout.quick_action_bar_widget_button_layout
          return QuickActionViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent,false))

    }

    override fun onBindViewHolder(holder: QuickActionViewHolder, position: Int) {
        val item: Item = itemList[position]

        //set icon to holder
        val iconView: ImageView? = holder.getIcon()
        if (iconView != null) {
            // Items with no icon URL get GONE instead. Setting visibility on both branches also
            // resets a recycled holder that showed an icon for an earlier item.
            if (item.getIconUrl() != null) {
                item.loadIcon(iconView)

                // A white branding color would give a white tint, so black is used in that case;
                // any other branding color is applied as it is.
                if (BrandingColors.getFiColor() == Utils.getColorById(R.color.white)) {
                    iconView.setColorFilter(Utils.getColorById(R.color.black))
                } else {
                    iconView.setColorFilter(BrandingColors.getFiColor())
                }
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }
        }


        // set title to the holder
        val titleView: TextView? = holder.getTitle()
        if (titleView != null) {
            val label = item.fetchLabel()
            titleView.setText(label)
            titleView.setTextColor(BrandingColors.getActionBarTextColor())
        }

        val badgeView: TextView? = holder.getBadge()
        if (badgeView != null) {
            val badge = NavigationHelper.getItemBadgeCount(item)
            // A count of zero or less hides the badge. A positive count is shown and also set as
            // the content description, so screen readers announce the number.
            if (badge > 0) {
                badgeView.setText(badge.toString())
                badgeView.setContentDescription(badge.toString())
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }

        holder.itemView.setOnClickListener { onActionClick(item, holder, it) }

    }




    private fun onActionClick(item: Item, holder: QuickActionViewHolder ,view:View) {
        val featureId = item.featureId
        // The token is set only when the item has a featureId and a user is logged in. Navigation
        // below runs in every case.
        if (featureId != null && AppSession.getInstance().isLoggedIn()) {
            Utils.setClientToken(featureId)
        }
        // findActivity resolves the host activity from the row's context. The cast throws
        // ClassCastException if that activity is not an IFSActivityController.
        NavigationManager.navigateToItem(FragmentComponentManager.findActivity(holder.itemView.context) as IFSActivityController ,item,true)
    }
}
