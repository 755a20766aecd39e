/*
 * Base fragment whose back and up navigation both pop the parent back stack and drop this
 * fragment's registration with the activity controller.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.controller.BaseBankingFragment

abstract class NavigableFragment : BaseBankingFragment() {

    /**
     * Returning true tells the caller the back action was handled here.
     */
    open fun navigateBack(): Boolean {
        // popBackStack is queued rather than run at once, so the fragment is still attached when
        // the unregister call runs.
        parentFragmentManager.popBackStack()
        fsActivityController.unregisterFragment(id)
        return true
    }

    /**
     * Same steps as navigateBack; subclasses can override either one separately.
     */
    open fun navigateUp(): Boolean {
        parentFragmentManager.popBackStack()
        fsActivityController.unregisterFragment(id)

        return true
    }
}
