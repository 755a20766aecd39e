/*
 * Base activity for screens with one fragment container. It sends the up and back actions to the
 * current fragment when that fragment implements NavigableFragment. Otherwise it prompts for
 * logout or goes back, depending on the shared sessionInvalid flag.
 */
package com.banking.bankinglibrary.activities

import android.app.Dialog
import android.view.KeyEvent
import android.widget.Toast
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController

abstract class NestedFragmentActivity : IFSActivityController() {

    abstract fun getFragmentContainerId(): Int

    /**
     * For home, a NavigableFragment's navigateUp result is returned. Any other fragment falls
     * through to the superclass handling.
     */
    override fun onMenuItemSelected(itemId: Int): Boolean {
        when (itemId) {
            android.R.id.home -> {
                (supportFragmentManager.findFragmentById(getFragmentContainerId()) as? NavigableFragment)
                        ?.run { return@onMenuItemSelected navigateUp() }
            }
            R.id.app_header_logout -> {
                showLogoutDialog()
                return true
            }
        }
        return super.onMenuItemSelected(itemId)
    }

    /**
     * Back order: a NavigableFragment decides first. Otherwise sessionInvalid shows the logout
     * dialog, and without it the normal back press runs. Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(getFragmentContainerId())
            when {
                fragment is NavigableFragment -> fragment.navigateBack()
                sessionInvalid -> {
                    showLogoutDialog()
                    true
                }
                !sessionInvalid -> {
                    onBackPressed()
                    true
                }
                else -> super.onKeyDown(keyCode, event)
            }

        } else super.onKeyDown(keyCode, event)
    }

    /**
     * The fragment in the container must build dialog 101 before showDialog asks for it, and it is
     * also set as dialogFragment.
     */
    fun showLogoutDialog() {
        val fragment = supportFragmentManager.findFragmentById(getFragmentContainerId()) as BaseFragment
        dialogFragment = fragment
        fragment.createDialogFor(101)
        showDialog(101)
    }

    /**
     * The progress dialog is hidden before logging out, so it does not stay on screen over the
     * logout.
     */
    fun showNetworkError(progress: Dialog) {
        progress.hide()
        performLogout()
        Toast.makeText(this, R.string.Network_Error, Toast.LENGTH_LONG).show()
    }
}
