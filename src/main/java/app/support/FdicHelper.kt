/*
 * Shows or hides the FDIC notice block (text, logo and progress bar) inside a given view, driven
 * by the FDIC section of the app configuration. The public entry points first hide the block, then
 * check that the page is listed among the enabled pages. They read the config and pass it, with an
 * insured or non-insured choice, to bindFdicView, which fills in the text and starts the Glide
 * logo load. FdicLogoListener finishes that load by showing the logo, or by hiding the whole block
 * on failure. Account types are classified by matching their names against comma-separated lists
 * in the config, and many failures are logged and swallowed rather than thrown.
 */
package app.support

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.bridge.ConfigReader
import logging.Logger
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.FdicPages
import com.banking.bankinglibrary.utils.FdicUI
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object FdicHelper {
    @JvmStatic
    fun hideFdicLayout(parentView: View) {
        // Any exception, such as one raised when the view has no fdic_layout, is only logged, so
        // callers can hide the block without checking first.
        try {
            val fdicLayout = parentView.findViewById<View>(R.id.fdic_layout)
            fdicLayout.visibility = View.GONE
        } catch (e: Exception) {
            Logger.log("Fdic Exception:: ${e.message}")
        }
    }

    /**
     * The block counts as configured only when both locale statements and the logo path are
     * non-empty. The empty-string fallback turns a missing translation into a failure here.
     */
    private fun hasFdicStatements(fdic: FDIC): Boolean {
        return fdic.insuredStatement.getStringForLocale(Utils.getSupportedLocale(), "").isNotEmpty() &&
            fdic.nonInsuredStatement.getStringForLocale(Utils.getSupportedLocale(), "").isNotEmpty() &&
            fdic.logoPath.isNotEmpty()
    }

    private fun loadFdicLogo(logoView: AppCompatImageView?, ui: FdicUI?, progress: ProgressBar, fdic: FDIC, parentView: View) {
        logoView?.let {
            // A non-insured notice shows text only, so the logo and spinner are hidden. For
            // INSURED, the listener sets their visibility once Glide finishes.
            if (ui === FdicUI.NON_INSURED) {
                logoView.visibility = View.GONE
                progress.visibility = View.GONE
            } else if (ui === FdicUI.INSURED) {
                Glide.with(logoView.context)
                    .load(fdic.logoPath)
                    .listener(FdicLogoListener(parentView, logoView, progress))
                    .into(logoView)
            }
        }
    }

    private fun bindFdicView(parentView: View, ui: FdicUI?, fdic: FDIC) {
        try {
            // NONE hides the block without looking up the child views.
            if (ui === FdicUI.NONE) {
                hideFdicLayout(parentView)
                return
            }

            val fdicText: TextView = parentView.findViewById(R.id.fdic_text_view)
            val logoView: AppCompatImageView = parentView.findViewById(R.id.fdic_image_view)
            val progressBar: ProgressBar = parentView.findViewById(R.id.fdic_progress_bar)

            // If either statement or the logo path is missing, the block is hidden, even for a
            // NON_INSURED notice that shows no logo.
            if (hasFdicStatements(fdic)) {
                val description = if (ui === FdicUI.INSURED) {
                    fdic.insuredStatement.getStringForLocale(Utils.getSupportedLocale(), "")
                } else {
                    fdic.nonInsuredStatement.getStringForLocale(Utils.getSupportedLocale(), "")
                }
                if (description!!.isNotEmpty()) {
                    // The layout is made visible only here, after the statement is known to be
                    // non-empty. The font is applied last, so a getFont failure is caught after
                    // the text is set and the logo load has started.
                    parentView.findViewById<View>(R.id.fdic_layout).visibility = View.VISIBLE
                    fdicText.text = description
                    loadFdicLogo(logoView, ui, progressBar, fdic, parentView)
                    fdicText.typeface = parentView.resources.getFont(R.font.sourcesans3_it)
                }
            } else {
                hideFdicLayout(parentView)
            }
        } catch (e: Exception) {
            Logger.log("Fdic Exception ${e.message}")
        }
    }

    @JvmStatic
    fun applyFdicUi(parentView: View, fdicEnabledPage: FdicPages, fdicUI: FdicUI) {
        try {
            // Hiding first means that a page not enabled, or a missing config, leaves the block
            // hidden instead of showing content from an earlier bind.
            hideFdicLayout(parentView)
            if (isPageFdicEnabled(fdicEnabledPage.toString())) {
                val fdic: FDIC? = ConfigReader.readConfig(FDIC::class.java)

                if (fdic != null) {
                    app.support.FdicHelper.bindFdicView(parentView, fdicUI, fdic)
                }
            }
        } catch (e: Exception) {
            Logger.log("setFdicUI Exception %s", e.message)
        }
    }

    @JvmStatic
    fun applyFdicUiForAccount(parentView: View, fdicEnabledPage: FdicPages, accountType: String) {
        try {
            hideFdicLayout(parentView)
            if (isPageFdicEnabled(fdicEnabledPage.toString())) {
                val fdic: FDIC? = ConfigReader.readConfig<FDIC>(FDIC::class.java)

                if (fdic != null) {
                    // Insured wins when a type appears in both lists. A type in neither list
                    // leaves the block hidden by the earlier call.
                    if (isInsuredAccountTypeIn(accountType, fdic)) {
                        app.support.FdicHelper.bindFdicView(
                            parentView,
                            FdicUI.INSURED,
                            fdic
                        )
                    } else if (isNonInsuredAccountTypeIn(accountType, fdic)) {
                        app.support.FdicHelper.bindFdicView(
                            parentView,
                            FdicUI.NON_INSURED,
                            fdic
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log("setFdicUI Exception %s", e.message)
        }
    }

    @JvmStatic
    fun setFdicUiInsured(parentView: View, fdicEnabledPage: FdicPages) {
        applyFdicUi(parentView, fdicEnabledPage, FdicUI.INSURED)
    }

    @JvmStatic
    fun getFdicUi(toAccount: Account, fromAccount: Account): FdicUI? {
        val isToAccountInsured = isInsuredAccountType(toAccount.accountType)
        val isToAccountNonInsured = isNonInsuredAccountType(toAccount.accountType)
        val isFromAccountInsured = isInsuredAccountType(fromAccount.accountType)
        val isFromAccountNonInsured = isNonInsuredAccountType(fromAccount.accountType)
        // Two insured accounts give INSURED, but any mix of insured and non-insured gives
        // NON_INSURED. If only one account is classified, its class wins: an insured to-account
        // with an unlisted from-account gives INSURED. If neither is classified, the result is
        // NONE. Each of the four checks reads the config again.
        return if (isToAccountInsured && isFromAccountInsured) {
            FdicUI.INSURED
        } else if (isToAccountNonInsured && isFromAccountNonInsured) {
            FdicUI.NON_INSURED
        } else if ((isToAccountInsured && isFromAccountNonInsured) ||
            (isFromAccountInsured && isToAccountNonInsured)) {
            FdicUI.NON_INSURED
        } else if (isToAccountInsured || isFromAccountInsured) {
            FdicUI.INSURED
        } else if (isToAccountNonInsured || isFromAccountNonInsured) {
            FdicUI.NON_INSURED
        } else {
            FdicUI.NONE
        }
    }

    @JvmStatic
    fun isInsuredAccountType(accountType: String): Boolean {
        // Reads the config on every call; a null config falls through to false in
        // isInsuredAccountTypeIn.
        val fdic = ConfigReader.readConfig(FDIC::class.java)
        return isInsuredAccountTypeIn(accountType, fdic)
    }

    @JvmStatic
    fun isInsuredAccountTypeIn(accountType: String, fdic: FDIC?): Boolean {
        try {
            // getAccountNameByValue maps accountType to a name, which is compared against the list
            // split on commas with no trimming, so "A, B" matches only "A" and " B". A null
            // config, a null or empty list, or a thrown exception all give false.
            fdic?.insuredAccountTypes?.takeIf { it.isNotEmpty() }?.let {
                val insuredAccounts: Set<String> = it.split(",").toSet()
                return insuredAccounts.contains(AccountType.getAccountNameByValue(accountType))
            }
        } catch (e: Exception) {
            Logger.log("Exception:: ${e.message}")
        }
        return false
    }

    @JvmStatic
    fun isNonInsuredAccountType(accountType: String): Boolean {
        val fdic = ConfigReader.readConfig(FDIC::class.java)
        return isNonInsuredAccountTypeIn(accountType, fdic)
    }

    @JvmStatic
    fun isNonInsuredAccountTypeIn(accountType: String, fdic: FDIC?): Boolean {
        try {
            // Follows the same rules as the insured list, applied to the non-insured types.
            fdic?.nonInsuredAccountTypes?.takeIf { it.isNotEmpty() }?.let {
                val nonInsuredAccounts: Set<String> = it.split(",").toSet()
                return nonInsuredAccounts.contains(AccountType.getAccountNameByValue(accountType))
            }
        } catch (e: Exception) {
            Logger.log("Exception:: ${e.message}")
        }
        return false
    }

    @JvmStatic
    fun isPageFdicEnabled(pageName: String): Boolean {
        val fdic = ConfigReader.readConfig(FDIC::class.java)
        // pageName is the FdicPages value's toString(), and it must equal one comma-separated
        // entry exactly. A null config or an empty list means no page is enabled.
        return fdic?.enabledPages?.takeIf { it.isNotEmpty() }?.let { enabledPages ->
            enabledPages.split(",").toSet().contains(pageName)
        } ?: false
    }

    /**
     * Shows the FDIC logo once it has loaded and hides the FDIC layout when loading fails.
     */
    class FdicLogoListener(
        private val parentView: View,
        private val logoView: AppCompatImageView,
        private val progressBar: ProgressBar
    ) : RequestListener<Drawable> {
        /**
         * Returning false lets Glide go on to place the drawable into the target itself.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirst: Boolean
        ): Boolean {
            logoView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirst: Boolean
        ): Boolean {
            // On failure the whole block is hidden, not just the logo, so no lone spinner or
            // statement stays on screen. Returning false keeps Glide's default failure handling.
            hideFdicLayout(parentView)
            return false
        }
    }
}
