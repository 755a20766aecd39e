package helpbutton

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.data.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The floating help button: while Glia is enabled, each signed-in screen shows a round help button
 * in its lower end corner, under the screen's content, that opens a Glia chat. configure() registers it with the application.
 */
object FloatingHelpButtonConfigurator : Application.ActivityLifecycleCallbacks {
    private const val BUTTON_TAG = "floating_help_button"
    private var configured = false

    fun configure() {
        if (!configured) {
            configured = true
            (Utils.getAppContext().applicationContext as Application).registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // The button lies in a row of its own under the screen's content (the column that holds the content), so that
        // it covers none of the screen's controls, its bottom bar's included.
        val column = content.parent as? LinearLayout ?: return
        // The login screen is never a signed-in screen: it resumes after declined terms while the session still reads
        // signed in (the flag is cleared after the resume), and nothing would remove the row afterwards.
        val shown = activity is IFSActivityController && activity !is LoginActivity && Utils.isGliaEnabled() && AppSession.getInstance().isLoggedIn
        val existing = column.findViewWithTag<View>(BUTTON_TAG)
        if (!shown) {
            existing?.let { column.removeView(it) }
        } else if (existing == null) {
            val controller = activity as IFSActivityController
            val button = FloatingActionButton(activity)
            button.tag = BUTTON_TAG
            button.setImageResource(R.drawable.icon_glia_chat)
            button.contentDescription = activity.getString(R.string.navigation_glia_chat)
            button.setOnClickListener {
                GliaController().startSession(controller, GliaController.GliaType.CHAT, controller.supportFragmentManager)
            }
            val margin = (16 * activity.resources.displayMetrics.density).toInt()
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.END
            params.setMargins(margin, margin, margin, margin)
            content.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
            column.addView(button, params)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
