/*
 * Loads the home page by running a GetHomePageCommand with fixed channel, filter and page-type
 * attributes, with itself as the listener. It then routes the outcome to the HomePageView:
 * showLoading first, then either showHomePage or showError.
 */
package homepage

import tracking.AnalyticsTracker
import android.content.Context
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.core.commands.GetHomePageCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import logging.Logger

class HomePagePresenter(private val context: Context): HomePageActions, GetHomePageCommand.GetHomePageCommandListener {
    /**
     * Must be assigned before loadHomePage or any callback runs, because reading an unset lateinit
     * property throws.
     */
    lateinit var presenter: HomePageView

    override fun onHomePageError(response: ErrorResponse) {
        Logger.instance.log("Failed Home page response")
        presenter.showError(response)
    }

    override fun loadHomePage() {
        presenter.showLoading()
        val attributes= mapOf(
                "channel" to "MOBILE",
                "filter" to "PAGE",
                "pageType" to "HOME_PAGE")

        val command= GetHomePageCommand(context, attributes, this)
        command.execute()
    }

    override fun onHomePageSuccess(model: HomePageResponseModel?) {
        Logger.instance.log("Received Home page response")
        // A null model is only logged. No analytics state is tracked and the view gets no call
        // after showLoading.
        model?.let {
            AnalyticsTracker.trackState(IfsAppState.TRACK_ACCOUNT_FAVORITES)
            presenter.showHomePage(it)
        }
    }
}
