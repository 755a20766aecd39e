package com.banking.nydig.flow.trade.view

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One page per constructor, in the order given; each page is built anew when the pager asks for it.
 */
class TradePagerAdapter(
    private val fragmentConstructors: List<() -> Fragment>,
    activity: AppCompatActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragmentConstructors.size

    override fun createFragment(position: Int): Fragment = fragmentConstructors[position]()
}
