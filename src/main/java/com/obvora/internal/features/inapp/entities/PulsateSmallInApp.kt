/*
 * Shows a small in-app notification as a Material transient bar that slides in over the given
 * parent view. make() builds it: it inflates a personal or corporate layout depending on whether
 * the notification type contains "personal", sets the duration and a transparent background, and
 * places the bar at the top or bottom clear of any toolbar or bottom navigation. It then fills the
 * image, title, message and click action from the notification's front entries and attaches the
 * dismiss callback and the swipe listener. showInApp() displays it. Each dismissal reaches the
 * listener through exactly one path: either mCallback reports it, or code that dismisses
 * programmatically first removes mCallback and notifies the listener itself.
 */
package com.obvora.internal.features.inapp.entities

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.Rect
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.google.android.material.snackbar.Snackbar
import com.obvora.databinding.SmallInAppCorporateMessageBinding
import com.obvora.databinding.SmallInAppPersonalMessageBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttrEvents
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.PulsateInAppSwipeListener
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType
import com.bumptech.glide.request.RequestOptions

/**
 * View container for small in app notification
 */
internal class PulsateSmallInApp private constructor(
    private val mInAppNotification: PulsateInAppNotification,
    private val mApplication: Application,
    parent: ViewGroup,
    private val mRoot: View,
    private val mImage: ImageView?,
    private val mTitle: TextView?,
    private val mMessage: TextView?,
    animationCallback: AnimationCallback,
    private val mListener: IPulsateInAppListener?
) : BaseTransientBottomBar<PulsateSmallInApp>(
    parent,
    mRoot,
    animationCallback
), IPulsateInApp {
    /**
     * Converts the bar's dismiss event codes into PulsateDismissType values for mListener. Any
     * event code not matched here is not reported. It is registered in setDismissListeners() and
     * removed before every programmatic dismiss() in this class, so those dismissals are not also
     * reported as MANUAL.
     */
    private val mCallback = object : BaseCallback<PulsateSmallInApp>() {
        override fun onDismissed(
            transientBottomBar: PulsateSmallInApp,
            event: Int
        ) {
            super.onDismissed(transientBottomBar, event)

            when (event) {
                DISMISS_EVENT_SWIPE -> {
                    mListener?.onDismiss(
                        mInAppNotification, PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE
                    )
                }
                DISMISS_EVENT_ACTION -> {
                    mListener?.onDismiss(
                        mInAppNotification, PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION
                    )
                }
                DISMISS_EVENT_TIMEOUT -> {
                    mListener?.onDismiss(
                        mInAppNotification, PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT
                    )
                }
                DISMISS_EVENT_MANUAL -> {
                    mListener?.onDismiss(
                        mInAppNotification, PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_MANUAL
                    )
                }
            }
        }

        // Only defers to the base class; the listener is not told when the bar appears.
        override fun onShown(transientBottomBar: PulsateSmallInApp) {
            super.onShown(transientBottomBar)
        }
    }

    /**
     * Notifies the listener before dismissing. The callback is removed first because dismiss()
     * would otherwise report a second, MANUAL, event.
     */
    override fun dismissInApp(dismissType: PulsateDismissType) {
        mListener?.onDismiss(mInAppNotification, dismissType)
        removeCallback(mCallback)
        dismiss()
    }

    /**
     * The activity argument is unused; the bar attaches to the parent that was passed to make().
     */
    override fun showInApp(activity: Activity) {
        show()
    }

    /**
     * Dismisses the in app when the activity is swapped
     */
    override fun swapActivity() {
        // Unlike dismissInApp(), the listener is notified after dismiss() here, and always with
        // ACTIVITY_SWAP.
        removeCallback(mCallback)
        dismiss()
        mListener?.onDismiss(mInAppNotification, PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP)
    }

    /**
     * Creates the front view (interface the user will be interacting with from the information provided)
     */
    private fun createFrontView(listener: IPulsateInAppListener) {
        // Entries are applied in list order, so a later entry of the same type overwrites the
        // image or message set by an earlier one.
        val front = mInAppNotification.front
        val frontLength = front.size
        for (i in 0 until frontLength) {
            // Null entries are skipped.
            val frontData = front[i] ?: continue
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "Creating " + frontData.type
            )

            // Entry types not listed here are ignored.
            when (frontData.type) {
                "image_header_with_message" -> {
                    if (frontData.attrs.size == 0) {
                        // This returns from the whole method, not just from this entry, so no
                        // entries after it are applied.
                        return
                    }

                    val firstAttribute = frontData.attrs[0]
                    val imageUrl = firstAttribute.imageUrl
                    val message = firstAttribute.message
                    setImage(imageUrl)
                    setMessage(message)
                }
                "admin_header_with_message" -> {
                    if (frontData.attrs.size == 0) {
                        return
                    }

                    val firstAttribute = frontData.attrs[0]
                    val admin = firstAttribute.admin
                    val imageUrl = admin.avatarUrl
                    var adminFullName = admin.name
                    val adminTitle = admin.jobTitle
                    val message = firstAttribute.message
                    // Example: name X and job title Y give "X, " followed by Y in grey. An empty
                    // job title gives just "X", with no comma and no font tag.
                    var adminInfo = "<font color='#999999'>$adminTitle</font>"
                    if (adminTitle.isEmpty()) {
                        adminInfo = ""
                    } else {
                        adminFullName += ", "
                    }
                    val adminText = Html.fromHtml(adminFullName + adminInfo)
                    // Has no effect for the corporate layout, because mTitle is null there.
                    setAdminTitle(adminText)
                    setImage(imageUrl)
                    setMessage(message)
                }
                "call_to_action" -> {
                    // Check valid remote config data
                    if (frontData.attrs.size == 0) {
                        return
                    }

                    val firstAttribute = frontData.attrs[0]
                    val destination = firstAttribute.destination
                    val destinationType = firstAttribute.destinationType
                    val inAppEvents = firstAttribute.inAppEvents
                    // The click handler goes on the whole root view, so tapping anywhere on the
                    // notification runs the call to action.
                    setOnClickListener(destination, destinationType, inAppEvents, listener)
                }
            }
        }
    }

    /**
     * Update the position of the message to the respective location where it was placed
     */
    private fun updatePosition(position: String?, parent: ViewGroup) {
        // Clears the bar view's own padding so the inflated layout sits flush against the edge it
        // is attached to.
        this.view.setPadding(0, 0, 0, 0)
        // Any value other than "top", including null, places the bar at the bottom.
        if (position == "top") {
            val toolbar = returnToolbarIfExists(parent)
            val layoutParams = view.layoutParams
            // The parent must give CoordinatorLayout or FrameLayout params. Any other type fails
            // the cast in the else branch.
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                layoutParams.gravity = Gravity.TOP
                toolbar?.let {
                    // The margin uses the toolbar's current height, which is 0 if the toolbar has
                    // not been laid out yet.
                    layoutParams.topMargin = it.height
                }
            } else {
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP
                toolbar?.let {
                    layoutParams.topMargin = it.height
                }
            }
            // Reassigning the params makes the view apply the changed gravity and margin.
            this.view.layoutParams = layoutParams
        } else {
            val bottomNavigationView = returnBottomNavigationIfExists(parent)
            val layoutParams = view.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                layoutParams.gravity = Gravity.BOTTOM
                bottomNavigationView?.let {
                    layoutParams.bottomMargin = it.height
                }
            } else {
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
                bottomNavigationView?.let {
                    layoutParams.bottomMargin = it.height
                }
            }
            this.view.layoutParams = layoutParams
            bottomNavigationView?.let {
                // The base bar keeps its own stored original margins and reapplies them, so the
                // bottom navigation height is also written there. Without this, that stored value
                // could override the bottom margin set above.
                fixSnackBarMarginBottomBug(this, it.height)
            }
        }
    }

    private fun setAdminTitle(text: CharSequence?) {
        mTitle?.apply {
            this.text = text
        }
    }

    /**
     * Set on dismiss and on show callbacks
     */
    private fun setDismissListeners() {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_IN_APP_MANAGER,
            PulsateLogTag.PULSATE_IN_APP_MANAGER,
            "setShowDismissListeners()"
        )
        addCallback(mCallback)
    }

    private fun setImage(url: String?) {
        mImage?.let {
            // Personal notifications show the avatar cropped to a circle. Other types show the
            // image as loaded.
            if (mInAppNotification.type.contains("personal")) {
                Glide.with(mApplication)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(it)
            } else {
                Glide.with(mApplication)
                    .load(url)
                    .into(it)
            }
        }
    }

    private fun setMessage(text: CharSequence?) {
        mMessage?.apply {
            this.text = text
        }
    }

    private fun setOnClickListener(
        destination: String?,
        destinationType: String?,
        inAppEvents: List<PulsateFrontAttrEvents>?,
        listener: IPulsateInAppListener
    ) {
        // On tap, the event values are collected in order and the call to action is handed off
        // with this campaign's guid. The bar is then dismissed with its callback removed, so the
        // listener receives onClick with BODY instead of an onDismiss event.
        mRoot?.setOnClickListener {
            val inAppEventsValues = arrayListOf<String>()
            inAppEvents?.forEach { inAppEvent ->
                inAppEventsValues.add(inAppEvent.value)
            }
            PulsateProvider.getDI().utils().handleCallToAction(
                PulsateConstants.CTAOrigin.IN_APP_NOTIFICATION,
                mInAppNotification.campaignGuid,
                "0",
                destination,
                destinationType,
                inAppEventsValues
            )

            // Dismiss
            removeCallback(mCallback)
            dismiss()

            listener.onClick(
                mInAppNotification,
                PulsateClickType.PULSATE_IN_APP_CLICK_BODY
            )
        }
    }

    private fun setSwipeListeners() {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_IN_APP_MANAGER,
            PulsateLogTag.PULSATE_IN_APP_MANAGER,
            "setSwipeListeners()"
        )
        // The swipe dismiss runs only when a listener is present. Horizontal swipe progress has no
        // handling.
        val onTouchListener = object : PulsateInAppSwipeListener() {
            override fun onDismissEvent() {
                mListener?.let {
                    dismissInApp(PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE)
                }
            }

            override fun onSwipeEvent() {

            }
        }

        // This touch listener is set on the same root view as the click listener from
        // createFrontView().
        mRoot?.setOnTouchListener(onTouchListener)
    }

    /**
     * Slides the in app content in and out depending on its position
     */
    class AnimationCallback(private val mView: View, private val mPosition: String?) :
        ContentViewCallback {
        /**
         * The content starts two view heights off its edge and moves to its resting place over
         * twice the given duration. Example: with height 100, delay 0 and duration 250, a top bar
         * starts at -200 and slides to 0 over 500 ms.
         */
        override fun animateContentIn(delay: Int, duration: Int) {
            if (mPosition == "top")
                mView.translationY = (-mView.height * 2).toFloat()
            else
                mView.translationY = (mView.height * 2).toFloat()
            ViewCompat.animate(mView)
                .translationY(0f)
                .setDuration(duration * 2L)
                .setStartDelay(delay.toLong())
        }

        /**
         * Only top bars animate out here. Bottom bars get no content animation on exit.
         */
        override fun animateContentOut(delay: Int, duration: Int) {
            if (mPosition == "top") {
                ViewCompat.animate(mView)
                    .translationY((-mView.height * 2).toFloat())
                    .setDuration(duration.toLong())
                    .setStartDelay(delay.toLong())
            }
        }
    }

    companion object {
        /**
         * Sets the bottom of the bar's originalMargins through reflection
         */
        private fun fixSnackBarMarginBottomBug(snackBar: Any, marginBottom: Int): Boolean {
            // Reflects on Snackbar's superclass, the base transient bar, and replaces its
            // originalMargins with a Rect whose only nonzero side is the bottom, so left, top and
            // right become 0. Returns true when the field is set. Returns false after logging one
            // of the three caught exceptions; any other exception propagates.
            try {
                Snackbar::class.java.superclass?.getDeclaredField("originalMargins")?.apply {
                    isAccessible = true
                    val rect = Rect()
                    rect.bottom = marginBottom
                    this.set(snackBar, rect)
                    return true
                }
            } catch (e: IllegalAccessException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            } catch (e: NoSuchFieldException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            } catch (e: ClassNotFoundException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
            return false
        }

        /**
         * Inflate small in app view
         */
        private fun inflateSmallInApp(
            inApp: PulsateInAppNotification,
            application: Application,
            parent: ViewGroup,
            listener: IPulsateInAppListener
        ): PulsateSmallInApp {
            // The binding is inflated without a parent, and the base bar places the root inside
            // its own container. The personal layout supplies a title view. The corporate layout
            // passes null, so setAdminTitle() does nothing for it.
            val inflater = LayoutInflater.from(parent.context)

            return if (inApp.type.contains("personal")) {
                val binding = SmallInAppPersonalMessageBinding
                    .inflate(inflater)
                PulsateSmallInApp(
                    inApp,
                    application,
                    parent,
                    binding.root,
                    binding.imageAvatar,
                    binding.textAdminTitle,
                    binding.textMessage,
                    AnimationCallback(binding.root, inApp.position),
                    listener
                )
            } else {
                val binding = SmallInAppCorporateMessageBinding
                    .inflate(inflater)
                PulsateSmallInApp(
                    inApp,
                    application,
                    parent,
                    binding.root,
                    binding.imageAvatar,
                    null,
                    binding.textMessage,
                    AnimationCallback(binding.root, inApp.position),
                    listener
                )
            }
        }

        /**
         * Returns the bottom navigation view if exists
         */
        private fun returnBottomNavigationIfExists(view: View): View? {
            // Depth-first search in child order. It descends into a child group before looking at
            // that group's later siblings, so the first bottom navigation found in that order
            // wins.
            if (view is ViewGroup) {
                val viewGroup = view
                val childCount = viewGroup.childCount
                for (i in 0 until childCount) {
                    val child = viewGroup.getChildAt(i)
                    if (child is BottomNavigationView) {
                        return child
                    } else if (child is ViewGroup) {
                        val bv = returnBottomNavigationIfExists(child)
                        if (bv != null)
                            return bv
                    }
                }
            }
            return null
        }

        /**
         * Returns the app bar or toolbar view if exists
         */
        private fun returnToolbarIfExists(view: View): View? {
            // An AppBarLayout is returned whole, before looking inside it, so the top margin then
            // covers the entire app bar. A Toolbar is matched only when no AppBarLayout comes
            // first in traversal order.
            if (view is ViewGroup) {
                val viewGroup = view
                val childCount = viewGroup.childCount
                for (i in 0 until childCount) {
                    val child = viewGroup.getChildAt(i)
                    if (child is AppBarLayout) {
                        return child
                    } else if (child is Toolbar) {
                        return child
                    } else if (child is ViewGroup) {
                        val bv = returnToolbarIfExists(child)
                        if (bv != null)
                            return bv
                    }
                }
            }
            return null
        }

        /**
         * Order matters here. The position is set only once the bar's view has layout params from
         * the parent, and the front view is filled before the listeners are attached. The bar is
         * returned unshown; the caller must call showInApp().
         */
        fun make(
            inApp: PulsateInAppNotification,
            application: Application,
            parent: ViewGroup,
            duration: Int,
            listener: IPulsateInAppListener
        ): PulsateSmallInApp {
            // Inflate correct message
            val mSmallInApp = inflateSmallInApp(inApp, application, parent, listener)
            // The duration is passed straight to the base bar's own timing, and an auto-hide at
            // its end is reported as TIMEOUT.
            mSmallInApp.setDuration(duration)
            // Makes the bar's container fully transparent, so only the inflated layout's own
            // background is visible.
            mSmallInApp.view.setBackgroundColor(Color.parseColor("#00000000"))
            // Update position
            mSmallInApp.updatePosition(inApp.position, parent)
            // Create front
            mSmallInApp.createFrontView(listener)
            // Callbacks
            mSmallInApp.setDismissListeners()
            // Runs after createFrontView(), so the root view ends up with both the click listener
            // and this touch listener.
            mSmallInApp.setSwipeListeners()

            return mSmallInApp
        }
    }
}
