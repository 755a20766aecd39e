package homepage

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel

/**
 * The screen that [HomePagePresenter] drives: loading first, then the page or the error.
 */
interface HomePageView {
    fun showLoading()
    fun showError(response: ErrorResponse)
    fun showHomePage(model: HomePageResponseModel)
}
