/*
 * Builds the expandable More page. Each MorePageNavigationSection is a group whose header can
 * collapse its navigation Item children, and the base ExpandableRecyclerAdapter owns the flattened
 * list and the expansion state. Header binding fully shows, reduces or hides a header depending on
 * whether the group has items and a title, and checks the title of the group just above to decide
 * on a divider. Child rows show a label, an optional tinted icon and a notification badge. A tap
 * on a child sets a client token for logged-in sessions, then navigates through NavigationManager.
 */
package com.banking.bankinglibrary.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.AppSession
import app.navigation.NavigationHelper
import app.support.ContextUtils
import app.theme.BrandingColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget.IconPosition
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import expandable.ExpandableRecyclerAdapter
import models.ExpandableGroup
import ui.holder.ChildViewHolder
import ui.holder.GroupViewHolder

class MoreOptionsRecyclerAdapter(groups: MutableList<MorePageNavigationSection>, isDefaultViewExpanded: Boolean) : ExpandableRecyclerAdapter<MoreOptionsRecyclerAdapter.MorePageHeaderViewHolder, MoreOptionsRecyclerAdapter.MorePageItemViewHolder>(groups, isDefaultViewExpanded) {

    /**
     * Every view is nullable because each lookup may find nothing in the inflated layout; binding
     * skips any view that is missing.
     */
    class MorePageItemViewHolder(itemView: View) : ChildViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.more_section_item_title)
        val iconView: ImageView? = itemView.findViewById(R.id.more_section_icon)
        val countView: TextView? = itemView.findViewById(R.id.more_section_item_number)
        val badgeView: TextView? = itemView.findViewById(R.id.more_section_badge)
    }

    class MorePageHeaderViewHolder(itemView: View) : GroupViewHolder(itemView) {

        val titleView: TextView? = itemView.findViewById(R.id.more_section_header)
        val headerLayout: LinearLayout? = itemView.findViewById(R.id.more_section_header_layout)
        val dividerView: View? = itemView.findViewById(R.id.section_divider)
        val iconView: ImageView? = itemView.findViewById(R.id.more_section_header_icon)
        val expandCollapseView: ImageView? = itemView.findViewById(R.id.section_expand_collapse_image)

        /**
         * onBind and onUnbind each attach a 300 ms rotation of the expand arrow about its centre,
         * 180 to 360 degrees and back. fillAfter keeps the end angle once the animation finishes.
         */
        override fun onBind() {

            val rotate = RotateAnimation(
                180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.duration = 300
            rotate.fillAfter = true
            expandCollapseView?.animation = rotate
        }

        override fun onUnbind() {
            val rotate = RotateAnimation(
                360f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.duration = 300
            rotate.fillAfter = true
            expandCollapseView?.animation = rotate
        }
    }

    override fun onCreateChildViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(group?.context)
        return MorePageItemViewHolder(layoutInflater.inflate(R.layout.more_section_item_row, group, false))
    }

    override fun onCreateGroupViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(group?.context)
        return MorePageHeaderViewHolder(layoutInflater.inflate(R.layout.more_section_header, group, false))
    }

    override fun onBindChildViewHolder(
        holder: MorePageItemViewHolder,
        position: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        // The cast assumes every child of a section is an Item. A null group or item list makes
        // this cast throw instead of skipping the row.
        val item = group?.items?.get(childIndex) as Item

        if (null != holder.titleView) {
            holder.titleView.text = item.fetchLabel()
            holder.titleView.contentDescription = item.fetchLabel()
            holder.titleView.setTextColor(Utils.getColorById(R.color.more_page_text_color))
        }

        if (null != holder.iconView) {
            val iconItem = item.getIconUrl()
            // The icon shows only when the item has an icon URL and the configured icon position
            // is ALL or ITEM. Otherwise the view is hidden, so a recycled row drops any earlier
            // icon.
            if(iconItem != null && (NavigationHelper.getMoreIconPosition() == IconPosition.ALL || NavigationHelper.getMoreIconPosition() == IconPosition.ITEM)){
                holder.iconView!!.visibility = View.VISIBLE
                item.loadIcon( holder.iconView)
                // A white branding color is swapped for black when tinting; any other color is
                // used as is.
                if(BrandingColors.getFiColor() == Utils.getColorById(R.color.white)){
                    holder.iconView!!.setColorFilter(Utils.getColorById(R.color.black))
                }
                else{
                    holder.iconView!!.setColorFilter(BrandingColors.getFiColor())
                }
            } else {
                holder.iconView!!.visibility = View.GONE
            }

        }

        // Before navigating, the client token is set only when the item has a featureId and the
        // session is logged in. The context is unwrapped and cast to IFSActivityController, so the
        // hosting activity must implement it.
        holder.itemView.setOnClickListener {
            val featureId = item.featureId
            if (featureId != null && AppSession.getInstance().isLoggedIn) {
                Utils.setClientToken(featureId)
            }

            NavigationManager.navigateToItem(
                ContextUtils.unwrapContext(holder.itemView.context) as IFSActivityController, item, true
            )
        }

        if (null != holder.badgeView) {
            // Counts of zero or below hide the badge. A count of 3 shows "3" as both the text and
            // the accessibility description.
            if (item.notificationCounter > 0) {
                val count = item.notificationCounter.toString()
                holder.badgeView.text = count
                holder.badgeView.contentDescription = count
                holder.badgeView.visibility = View.VISIBLE
            } else {
                holder.badgeView.visibility = View.GONE
            }
        }

        // A count of zero keeps the number view hidden.
        setBadgeCount(holder.countView, 0)
    }

    override fun onBindGroupViewHolder(
        holder: MorePageHeaderViewHolder,
        position: Int,
        group: ExpandableGroup<*>?
    ) {
        // Defaults to true, so the first row is treated as if it follows an untitled group.
        var previousTitleEmpty = true
        if (position > 0) {
            // position - 1 is a flattened row, so this finds the group that owns the row just
            // above, whether that row is the group's header or one of its children.
            val previousPosition = expandableList.getUnflattenedPosition(position - 1)
            previousTitleEmpty = TextUtils.isEmpty(expandableList.getExpandableGroup(previousPosition).title)
        }

        // Each bind resets the divider to the smallest height with large top and bottom margins,
        // since a recycled holder may still carry the tighter margins set further down.
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.height = Utils.getDimensionValue(R.dimen.margin_padding_smallest).toInt()
        layoutParams.setMargins(0, Utils.getDimensionValue(R.dimen.margin_padding_large).toInt(), 0, Utils.getDimensionValue(R.dimen.margin_padding_large).toInt())

        holder.dividerView?.layoutParams = layoutParams

        // Not clickable by default; only the titled-group branch turns it on.
        holder.headerLayout?.isClickable = false

        // There are three cases. A titled group with items gets a full header. An untitled group
        // with items gets nothing at position 0 and only a divider elsewhere. A null or empty
        // group hides every header view.
        if (null != group && group.itemCount > 0 && !TextUtils.isEmpty(group.title)) {
            holder.headerLayout?.visibility = View.VISIBLE

            holder.headerLayout?.isClickable = true
            holder.titleView?.visibility = View.VISIBLE
            holder.titleView?.text = group.title
            holder.titleView?.contentDescription =group.title
            holder.titleView?.setTextColor(Utils.getColorById(R.color.more_page_text_color))

            if (group.iconUrl != null && (NavigationHelper.getMoreIconPosition() == IconPosition.ALL || NavigationHelper.getMoreIconPosition() == IconPosition.MENU_GROUP)) {
                holder.iconView?.visibility = View.VISIBLE

                holder.iconView?.let {
                    Glide.with(Utils.getAppContext())
                        .load(group.iconUrl)
                        .into(it)
                }

                if(BrandingColors.getFiColor() == Utils.getColorById(R.color.white)){
                    holder.iconView?.setColorFilter(Utils.getColorById(R.color.black))
                }
                else{
                    holder.iconView?.setColorFilter(BrandingColors.getFiColor())
                }
            } else {
                holder.iconView?.visibility = View.GONE
            }

            holder.expandCollapseView?.visibility = View.VISIBLE

            // A divider is drawn above this header only when the preceding group had no title, and
            // it uses a tighter bottom margin. Two titled groups in a row get no divider between
            // them.
            if (previousTitleEmpty) {
                layoutParams.setMargins(0, Utils.getDimensionValue(R.dimen.margin_padding_large).toInt(), 0, Utils.getDimensionValue(R.dimen.margin_padding_very_small).toInt())
                holder.dividerView?.layoutParams = layoutParams
                holder.dividerView?.visibility = View.VISIBLE
            } else {
                holder.dividerView?.visibility = View.GONE
            }

        } else if (null != group && group.itemCount > 0 && TextUtils.isEmpty(group.title)) {

            // At the top of the list, an untitled group adds no header space at all.
            if (position == 0) {
                holder.headerLayout?.visibility = View.GONE
                holder.titleView?.visibility = View.GONE
                holder.iconView?.visibility = View.GONE
                holder.expandCollapseView?.visibility = View.GONE
                holder.dividerView?.visibility = View.GONE
            } else {
                holder.headerLayout?.visibility = View.VISIBLE
                holder.titleView?.visibility = View.GONE
                holder.iconView?.visibility = View.GONE
                holder.expandCollapseView?.visibility = View.GONE
                holder.dividerView?.visibility = View.VISIBLE
                holder.headerLayout?.isClickable = false
            }

        } else {
            holder.headerLayout?.visibility = View.GONE
            holder.titleView?.visibility = View.GONE
            holder.iconView?.visibility = View.GONE
            holder.expandCollapseView?.visibility = View.GONE
            holder.dividerView?.visibility = View.GONE
        }
    }

    /**
     * Shows the count as text tinted with the branding button color, or black when that color is
     * white. A count of zero or below hides the view, and a null view is ignored.
     */
    fun setBadgeCount(view: TextView?, count: Int) {
        if(view!=null) {
            if (count > 0) {
                view.text = count.toString()
                view.contentDescription = count.toString()
                if (BrandingColors.getButtonColor() == Utils.getColorById(R.color.white)) {
                    view.setTextColor(Utils.getColorById(R.color.black))
                } else {
                    view.setTextColor(BrandingColors.getButtonColor())
                }
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

}
