/*
 * Shows one navigation section as a landing page. It reads a menu id from the fragment arguments
 * and looks that section up through NavigationManager. It then fills the inflated layout with the
 * section's description and a list of its child items.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.LandingPageAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

class LandingPageFragment : BaseBankingFragment() {

    private fun showDescription(item: SectionItem) {
        val descriptionView = fragmentView.findViewById<TextView>(R.id.landing_page_description)
        val description = item.description?.string
        // A null or empty description hides the view instead of showing blank text.
        if (description.isNullOrEmpty()) {
            descriptionView?.visibility = View.GONE
        } else {
            descriptionView?.text = description
        }
    }

    /**
     * Sets up the list of the section's child items.
     *
     * @param item SectionItem whose item ids are listed
     */
    private fun setUpItemList(item: SectionItem) {
        fragmentView.findViewById<RecyclerView>(R.id.landing_page_recycler_view).also {
            it.layoutManager = LinearLayoutManager(activity)
            // The adapter gets the items resolved from the section's itemIds, so the rows follow
            // whatever NavigationManager.getItemsByIds returns.
            it.adapter = LandingPageAdapter(NavigationManager.getItemsByIds(item.itemIds))
        }
    }

    /**
     * This runs after onCreateView has stored fragmentView, which both helpers below read through
     * findViewById.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val menuId = requireArguments().getString("MENU_GROUP")
        // The id under MENU_GROUP must resolve to a SectionItem. If the argument is missing or
        // names another item type, the cast throws before anything is shown.
        val item = menuId?.let { NavigationManager.getItemById(it) } as SectionItem

        showDescription(item)
        setUpItemList(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.landing_page_fragment, container, false)
        return fragmentView
    }
}
