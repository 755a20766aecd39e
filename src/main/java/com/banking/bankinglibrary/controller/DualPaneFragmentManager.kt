package com.banking.bankinglibrary.controller

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A helper that keeps track of all the fragments loaded in the current [FragmentManager].
 *
 * Containers and tags of the fragments are provided by the [FragmentAdapter].
 */
class DualPaneFragmentManager(private val adapter: FragmentAdapter, private val fragmentManager: FragmentManager) {
    /**
     * Interface for handling the creation of fragments within the current [FragmentManager].
     */
    interface FragmentAdapter {
        /**
         * A simple way of identifying between different classes of fragments.
         */
        fun getFragmentTag(fragment: Fragment): String

        /**
         * Return the container for where a fragment should be put.
         */
        @IdRes
        fun getContainerId(fragment: Fragment, fragmentTag: String): Int
    }

    class FragmentInfo (
        val fragmentClass: Class<Fragment>,
        val restorationKey: String
    )

    private val savedStates = HashMap<String, Fragment.SavedState>()
    private val fragmentInfos = ArrayList<FragmentInfo>()

    /**
     * Adds the fragment to the container given by [FragmentAdapter.getContainerId] and to the back stack.
     */
    fun addFragment(fragment: Fragment) {
        /**
         * An empty tag is passed because the real tag is resolved only afterwards.
         */
        val container = adapter.getContainerId(fragment, "")
        val tag = adapter.getFragmentTag(fragment)

        fragmentManager
            .beginTransaction()
            .add(container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    fun addFragmentWithInfo(fragment: Fragment, info: FragmentInfo?) {
        // The restorationKey takes precedence so recreated fragments keep the key their state was
        // stored under.
        val tag = info?.restorationKey ?: adapter.getFragmentTag(fragment)
        val container = adapter.getContainerId(fragment, tag)

        fragmentManager.beginTransaction()
            .add(container, fragment, tag)
            .addToBackStack(tag)
            .commit()

    }

    fun findFragmentByTag(tag: String): Fragment? {
        return fragmentManager.findFragmentByTag(tag)
    }

    fun hasFragmentInfos(): Boolean {
        return fragmentInfos.isNotEmpty()
    }

    fun saveFragmentStates(): Bundle {
        val bundle = Bundle()

        val fragments = fragmentManager.fragments

        // For each of these, store off their state into the bundle
        for (fragment in fragments) {
            val saved = fragmentManager.saveFragmentInstanceState(fragment)
            if (saved != null) {
                // The adapter tag is the bundle key, and the fragment tag is used only when the
                // adapter returns empty. Fragments sharing a key overwrite each other, so the last
                // one wins.
                val key = adapter.getFragmentTag(fragment).ifEmpty { fragment.tag }
                bundle.putParcelable(key, saved)
            }
        }

        return bundle
    }

    fun getTopFragment(): Fragment?{
        val count = fragmentManager.backStackEntryCount
        if (count > 0) {
            // Only the newest back stack entry is checked; entries with a null name yield no
            // fragment.
            val entry = fragmentManager.getBackStackEntryAt(count - 1)
            val tag = entry.name
            if (tag != null) {
                return fragmentManager.findFragmentByTag(tag)
            }
        }

        return null
    }

    fun removeFragment(fragment: Fragment) {
        // A fragment added with its back-stack entry goes with that entry (and the ones above it):
        // removed alone, the entry kept it findable by its tag. Either way it goes at once.
        if (fragment.tag == null || !fragmentManager.popBackStackImmediate(fragment.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            fragmentManager.beginTransaction().remove(fragment).commit()
            fragmentManager.executePendingTransactions()
        }
    }

    fun removeFragmentInfo(tag: String) {
        savedStates.remove(tag)
        // Matched without regard to case, while savedStates.remove matches the key exactly.
        fragmentInfos.removeIf { tag.equals(it.restorationKey, ignoreCase = true) }
    }

    fun showFragment(fragment: Fragment, tag: String) {
        val container = adapter.getContainerId(fragment, tag)

        // When the state is already saved the replace is skipped silently rather than committed.
        if (!fragmentManager.isStateSaved) {

            fragmentManager.
            beginTransaction()
                .replace(container, fragment, tag)
                .commit()

        }
    }

    /**
     * Adds new instances of the fragments collected in [restoreState], with their saved states.
     */
    fun recreateFragments() {
        for (info in fragmentInfos) {
            // Needs a public no-argument constructor; a reflective instantiation failure is thrown
            // from here.
            val fragment = info.fragmentClass.newInstance()

            // A null state, when no entry exists for the key, starts the fragment fresh.
            fragment.setInitialSavedState(savedStates[info.restorationKey])

            addFragmentWithInfo(fragment, info)
        }
    }

    /**
     * Collects the saved states found in [bundle] and removes all current fragments.
     */
    fun restoreState(bundle: Bundle?) {
        for (fragment in fragmentManager.fragments) {
            // Same key rule as saveFragmentStates, so keys line up with the saved bundle.
            val key = if (adapter.getFragmentTag(fragment).isNotEmpty()) {
                adapter.getFragmentTag(fragment)
            } else {
                fragment.tag ?: ""
            }

            val saved = bundle?.get(key)

            if (saved is Fragment.SavedState) {
                // fragmentInfos is not cleared, so calling restoreState twice appends duplicates.
                fragmentInfos.add(FragmentInfo(fragment.javaClass as Class<Fragment>, key))
                savedStates[key] = saved
            }
        }

        // Removes every fragment, including those without saved state; recreateFragments adds back
        // only the collected ones.
        for (fragment in fragmentManager.fragments) {
            // One popped with an earlier one's back-stack entry is gone already.
            if (fragment.isAdded) removeFragment(fragment)
        }
    }
}
