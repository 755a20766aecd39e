package com.banking.nydig.flow.base.controller

import com.banking.core.utils.SpannableTextViewListener
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import app.binding2.CryptoToolbarBinding
import app.data.AppSession
import app.dialog2.DialogActionListener
import app.theme.BrandingColors
import app.theme.ButtonDrawableFactory
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.dialogs.MessageDialog
import com.banking.nydig.R
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import logging.Logger

/**
 * @description Abstract class for all Controllers, this is base class of all controllers
 */
abstract class BaseController: IFSActivityController(),
    DialogActionListener, SpannableTextViewListener {

    companion object

    private lateinit var toolbar : CryptoToolbarBinding

    /**
     * The qualified super picks DialogActionListener's implementation among the supertypes.
     */
    override fun onRetry(actionType: Int) {
       super<DialogActionListener>.onRetry(actionType)
    }

    override fun onDismissed(actionType: Int) {
        when (actionType) {
            // 1000 is the server error dialog id and also the fallback id in showRoundedDialog, so
            // dismissing those dialogs closes the activity.
            1000 -> {
                finish()
            }
        }
    }

    override fun onMessage(action: String) {
        openLink(action)
    }

    fun showLoadingDialog(){
        // The tag lookup keeps a second loading dialog from stacking on one already shown.
        if (supportFragmentManager.findFragmentByTag("Loading_Dialog") == null){
        val loadingDialog = DialogFragment(R.layout.loading_dialog_fragment)
            // Not cancelable, so back or an outside touch cannot close it; only
            // dismissLoadingDialog removes it.
            loadingDialog.isCancelable = false
            loadingDialog.show(supportFragmentManager, "Loading_Dialog")
        }
    }

    /**
     * Dismisses the loading dialog
     */
    fun dismissLoadingDialog() {
        (supportFragmentManager.findFragmentByTag("Loading_Dialog") as? DialogFragment)?.dismiss()
    }

    /**
     * A screen of this activity could not load its data: the server error dialog is shown, and
     * dismissing it closes the activity.
     */
    fun onActivityEvent() {
        showServerErrorDialog()
    }

    /**
     * shows a general server error dialog
     */
    fun showServerErrorDialog() {
        showRoundedDialog(RoundedCornerDialogContents(
            dialogId = 1000,
            icon = IconDrawableType.ERROR_ICON,
            title = getString(R.string.nydig_server_error_title),
            summary = getString(R.string.nydig_server_error_summary),
            primaryButtonText = getString(R.string.nydig_dialog_ok)
        ))
    }

    /**
     * launches the customized rounded corner dialog
     * @param contents customizable content for the rounded corner dialogs
     */
    fun showRoundedDialog(contents: RoundedCornerDialogContents?) {
        // Null contents shows nothing.
        contents ?: return
        // A missing dialogId falls back to 1000, so dismissing the dialog finishes the activity
        // through onDismissed.
        when(val actionType = contents.dialogId ?: 1000){
            else -> {
                // Any missing title, body or button text falls back to the server error strings
                // and the OK label.
                MessageDialog.newInstance(
                    dialogId = actionType,
                    listener = this,
                    icon = contents.icon,
                    customIconResId = contents.customIconResId,
                    iconWidthHeight = contents.customIconSizeResId,
                    title = contents.title ?: getString(R.string.nydig_server_error_title),
                    summary = contents.summary ?: getString(R.string.nydig_server_error_summary),
                    primaryButtonText = contents.primaryButtonText?: getString(R.string.nydig_dialog_ok),
                    callback = contents.style ?: ButtonDrawableFactory,
                    secondaryButtonText = contents.secondaryButtonText
                ).show(supportFragmentManager, "RoundedCornerDialog")
            }
        }
    }

    /**
     * set up the toolbar for the activity
     * @param toolbarBinding binding view that is attached to activity
     * @see CryptoToolbarBinding
     */
    fun setupToolbar(toolbarBinding: CryptoToolbarBinding){
        // Must be set first: setToolbarTitle reads toolbar, and calling it earlier throws
        // UninitializedPropertyAccessException.
        this.toolbar = toolbarBinding
        setHomeButtonVisible(true)
        setToolbarTitle(null)
        showContentView()
        // Logged-out users get the toolbar and content but no bottom navigation.
        if (AppSession.getInstance().isLoggedIn.not())
            return

        showBottomNav()
        selectNavItem(0)
    }

    /**
     * Marks the bottom navigation's item at [index] as selected, without navigating.
     */
    private fun selectNavItem(index: Int) {
        bottomNav?.menu?.takeIf { index < it.size() }?.let { updateBottomNav(it.getItem(index).itemId) }
    }

    /**
     * shows the bottom navigation view if there is one and the user is logged in
     */
    protected fun showContentView() {
        if (AppSession.getInstance().isLoggedIn.not())
            return
        bottomNav?.let { it.visibility = View.VISIBLE }
    }

    /**
     * opens a website url or takes user to phones apps dialer application with the number
     * embedded in the link
     */
    override fun openLink(action: String) {
        // Failures such as no activity able to handle the intent are logged and swallowed.
        try {
            // Matches "tel:" anywhere in the string; such links go to the system handler, all
            // others open in the in-app web view under the "URL" extra.
            if (action.contains("tel:")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                val webViewIntent = Intent(this, NydigWebViewController::class.java).apply { putExtra("URL", action) }
                this.startActivity(webViewIntent)
            }
        } catch (e: Exception) {
            Logger.error(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }

    /**
     * This is for the styling of the title on the actionbar
     */
    fun setToolbarTitle(titleToSet: String?) {
        toolbar.cryptoToolbar.setBackgroundColor(BrandingColors.getActionBarColor())
        toolbar.toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor())
        toolbar.toolbarTitle.text = titleToSet ?: ""
        // The up arrow is tinted with the same color as the title text.
        toolbar.cryptoToolbar.navigationIcon = ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor())
        // The toolbar arrow routes through onBackPressed, so it behaves like the system back
        // action.
        toolbar.cryptoToolbar.setNavigationOnClickListener(this::onToolbarBackPressed)
        selectNavItem(0)
    }

    /**
     * handles navigation "back" event
     */
    private fun onToolbarBackPressed(view: View) {
        onBackPressed()
    }
}
