package helpbutton

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.data.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The floating help button: while Glia is enabled, each signed-in screen shows a round help button
 * in its lower end corner that opens a Glia chat. configure() registers it with the application.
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
        val shown = activity is IFSActivityController && Utils.isGliaEnabled() && AppSession.getInstance().isLoggedIn
        val existing = content.findViewWithTag<View>(BUTTON_TAG)
        if (!shown) {
            existing?.let { content.removeView(it) }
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
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END)
            params.setMargins(margin, margin, margin, margin)
            content.addView(button, params)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
