package navigation

import android.app.Activity
import androidx.core.app.NavUtils
import app.di.ServiceProvider

/**
 * Screen-level navigation helpers used by the activities' home/up handling.
 */
object Navigator {
    /** Opens the home screen through the app's navigator and closes the calling screen. */
    @JvmStatic
    fun goHome(activity: Activity) {
        ServiceProvider().createNavigator().navigateToHome(activity)
        activity.finish()
    }

    /** Goes to the declared parent screen, or closes the screen when it declares none. */
    @JvmStatic
    fun navigateUp(activity: Activity) {
        if (NavUtils.getParentActivityIntent(activity) != null) {
            NavUtils.navigateUpFromSameTask(activity)
        } else {
            activity.finish()
        }
    }
}
