/*
 * Presents an in-app notification as a nearly full-screen PopupWindow and reports clicks and
 * dismissals to an optional listener. make() inflates the layout hidden, shows the popup at once,
 * fills the card from the notification's fronts and wires the dismiss paths; showInApp() must be
 * called afterwards to make it visible with a fade and scale animation. Card content is built
 * inside a posted runnable so the card's measured width is known when image heights are computed.
 * While each front is added, an accessibility description is built up in the notification's
 * contentDescription. Every path that closes the popup clears its dismiss listener before calling
 * dismiss(), so each close is reported to the listener once.
 */
package com.obvora.internal.features.inapp.entities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.obvora.R
import com.obvora.databinding.BigInAppItemAdminHeaderBinding
import com.obvora.databinding.BigInAppItemHeadlineBinding
import com.obvora.databinding.BigInAppItemImageBinding
import com.obvora.databinding.BigInAppItemTextBinding
import com.obvora.databinding.BigInAppMessageWhiteBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttr
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppFront
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder
import com.obvora.internal.view.PulsateOnSingleClickListener

import androidx.core.content.ContextCompat

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import com.bumptech.glide.request.RequestOptions

/**
 * Built only through make(), which returns null when the popup cannot be sized, so callers must
 * handle a missing in-app.
 */
class PulsateBigInApp
private constructor(
    private val mInAppNotification: PulsateInAppNotification?,
    private val mApplication: Application?,
    private val mBinding: BigInAppMessageWhiteBinding,
    private val mPopupWindow: PopupWindow?,
    private val mListener: PulsateInAppBuilder.IPulsateInAppListener?,
) : IPulsateInApp {

    // Uses the binding's context rather than the Application, and inflates every card item view
    // that addViewToCard adds.
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mBinding.root.context)

    companion object {

        // Sizes the popup to the full display width and the display height minus 10 px, so a
        // 1080x1920 display gives a 1080x1910 window. The fourth argument makes the popup
        // focusable. It returns null when the parent has no display, for example when it is not
        // attached. The parent must not be null, or the !! throws.
        private fun createPopupWindow(
            parent: ViewGroup?,
            binding: BigInAppMessageWhiteBinding
        ): PopupWindow? {
            val display = parent!!.display ?: return null
            val size = Point().also { display.getSize(it) }
            val popupWindow =
                PopupWindow(binding.root, size.x, (size.y - 10), true)
            return popupWindow
        }

        // The root starts INVISIBLE so the window can be shown and laid out before its content
        // exists; animateInApp later makes it visible. The popup is already showing when this
        // returns, so its caller owns closing it.
        private fun inflateBigInApp(
            pulsateInAppNotification: PulsateInAppNotification?,
            application: Application?,
            parent: ViewGroup?,
            listener: PulsateInAppBuilder.IPulsateInAppListener?,
        ): PulsateBigInApp? {
            val inflater = LayoutInflater.from(parent!!.context)
            val binding = BigInAppMessageWhiteBinding.inflate(inflater).apply {
                root.visibility = View.INVISIBLE
            }
            val popupWindow = createPopupWindow(parent, binding) ?: return null
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            return PulsateBigInApp(
                pulsateInAppNotification, application, binding, popupWindow, listener
            )
        }

        // The order matters: the popup must already be showing before createFrontView posts its
        // layout work and setDismissListeners attaches the handlers. Returns null when
        // createPopupWindow found no display.
        fun make(
            pulsateInAppNotification: PulsateInAppNotification?,
            application: Application?,
            parent: ViewGroup?,
            listener: PulsateInAppBuilder.IPulsateInAppListener?,
        ): PulsateBigInApp? {
            val inflatedInApp = inflateBigInApp(
                pulsateInAppNotification, application, parent, listener
            )
                ?: return null
            inflatedInApp.createFrontView()
            inflatedInApp.setDismissListeners()
            return inflatedInApp
        }
    }

    // Resets the root to transparent and the card to zero scale before making it visible, so the
    // 350 ms fade and grow always start from nothing.
    private fun animateInApp() {
        mBinding.root.alpha = 0F
        mBinding.mainLayout.scaleX = 0F
        mBinding.mainLayout.scaleY = 0F
        mBinding.root.visibility = View.VISIBLE
        mBinding.root.animate().alpha(1F).setDuration(350).start()
        mBinding.mainLayout.animate().scaleX(1F).scaleY(1F).setDuration(350).start()
    }

    // Plays the reverse of animateInApp, then waits the same 350 ms on the main thread before
    // closing, so the window is removed only after the animation ends.
    private fun animateOutApp() {
        mBinding.root.alpha = 1F
        mBinding.mainLayout.scaleX = 1F
        mBinding.mainLayout.scaleY = 1F
        mBinding.root.visibility = View.VISIBLE
        mBinding.root.animate().alpha(0F).setDuration(350).start()
        mBinding.mainLayout.animate().scaleX(0F).scaleY(0F).setDuration(350).start()
        Completable.timer(350, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    // Skips a second report if the popup was already closed during the delay. When
                    // mPopupWindow is null the comparison is false, so dismissInApp still runs.
                    if (mPopupWindow?.isShowing == false) return
                    dismissInApp(
                        PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION
                    )
                }
            })
    }

    // Sorts a copy of the fronts by position, counting a null position as 0. sortBy is stable, so
    // fronts with equal positions keep their server order. The work is posted so that
    // cardView.width is already measured when images are sized. The description is reset to its
    // opening phrase, each front appends to it, and the result is then set on the card.
    private fun createFrontView() {
        val inAppFronts = mInAppNotification?.front?.toMutableList() ?: arrayListOf()
        inAppFronts.sortBy {
            it?.position ?: 0
        }
        mBinding.root.post {
            mInAppNotification?.contentDescription =
                mApplication!!.getString(R.string.big_in_app_content_desc_0) + "."

            inAppFronts.forEach { front ->
                front ?: return@forEach
                addViewToCard(front)
            }
            mBinding.cardView.contentDescription = mInAppNotification?.contentDescription
            mBinding.cardView.requestLayout()
        }
    }

    // Adds one front to the card by its type; any type not listed here adds nothing. Each branch
    // returns early when attrs is empty. Every branch except call_to_action reads only the first
    // attr.
    private fun addViewToCard(front: PulsateInAppFront) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER,
            "addViewToCard() " + front.type
        )
        val container = mBinding.scrollViewChild
        when (front.type) {
            "image" -> {
                if (front.attrs.isEmpty()) {
                    return
                }
                val attr = front.attrs[0]
                val imageUrl = attr.imageUrl
                val itemViewBinding = BigInAppItemImageBinding.inflate(
                    mLayoutInflater, container, true
                ).apply {
                    root.visibility = View.VISIBLE
                }
                // Scale the image height to keep its aspect ratio at the card's width
                val originalHeight = attr.height
                val newWidth = mBinding.cardView.width
                val widthRatio = newWidth.toFloat() / attr.width
                // For example, with a card 1080 wide and an image attr of 600x400, widthRatio is
                // 1.8 and newHeight is 720.
                val newHeight = (originalHeight * widthRatio).toInt()
                // The image, its progress view and its background all get the same minimum size,
                // so the slot keeps its full size while Glide loads.
                itemViewBinding.itemImage.minimumWidth = mBinding.cardView.width
                itemViewBinding.itemImageProgress.minimumWidth = mBinding.cardView.width
                itemViewBinding.itemImageBackground.minimumWidth = mBinding.cardView.width
                itemViewBinding.itemImage.minimumHeight = newHeight
                itemViewBinding.itemImageProgress.minimumHeight = newHeight
                itemViewBinding.itemImageBackground.minimumHeight = newHeight
                // Glide is tied to the Application, not the activity. It center-crops to exactly
                // the card width and the computed height.
                Glide.with(mApplication!!).load(imageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.overrideOf(mBinding.cardView.width, newHeight))
                    .into(itemViewBinding.itemImage)
            }
            "text" -> {
                if (front.attrs.isEmpty()) {
                    return
                }
                // The text is shown as given and also added to the description after its label
                // string.
                val text: String = front.attrs[0].text
                BigInAppItemTextBinding.inflate(mLayoutInflater, container, true).apply {
                    root.visibility = View.VISIBLE
                    this.itemText.text = text
                }
                mInAppNotification!!.contentDescription += " " +
                        mApplication!!.getString(R.string.big_in_app_content_desc_4) + ". " + text + "."
            }
            "headline" -> {
                if (front.attrs.isEmpty()) {
                    return
                }
                val text: String = front.attrs[0].text
                BigInAppItemHeadlineBinding.inflate(mLayoutInflater, container, true).apply {
                    root.visibility = View.VISIBLE
                    this.itemTextHeader.text = text
                }
                mInAppNotification!!.contentDescription += " " +
                        mApplication!!.getString(R.string.big_in_app_content_desc_3) + ". " + text + "."
            }
            "call_to_action" -> {
                if (front.attrs.isEmpty()) {
                    return
                }
                val attrs = front.attrs
                // With a single action, the middle button is shown and reports
                // PULSATE_IN_APP_CLICK_ONE.
                if (attrs.size == 1) {
                    val attr = front.attrs[0]
                    mBinding.buttonInappMid.apply {
                        visibility = View.VISIBLE
                        this@apply.text = attr.label
                        setOnClickListener(
                            object : PulsateOnSingleClickListener() {
                                override fun onSingleClick(view: View, id: String) {
                                    handleClick(
                                        attr,
                                        PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_ONE
                                    )
                                }
                            }
                        )
                    }
                    mInAppNotification!!.contentDescription += " " +
                            mApplication!!.getString(R.string.big_in_app_content_desc_5) + ". " + attr.label + "."
                } else if (attrs.size >= 2) {
                    // With two or more actions, attrs[1] goes on the left button with CLICK_ONE
                    // and attrs[0] on the right with CLICK_TWO. For example, [A, B] shows B on the
                    // left and A on the right. Any attrs after the second are ignored.
                    val leftAttr = front.attrs[1]
                    mBinding.buttonInappLeft.apply {
                        visibility = View.VISIBLE
                        this@apply.text = leftAttr.label
                        setOnClickListener(
                            object : PulsateOnSingleClickListener() {
                                override fun onSingleClick(view: View, id: String) {
                                    handleClick(
                                        leftAttr,
                                        PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_ONE
                                    )
                                }
                            }
                        )
                    }
                    val rightAttr = front.attrs[0]
                    mBinding.buttonInappRight.apply {
                        visibility = View.VISIBLE
                        this@apply.text = rightAttr.label
                        setOnClickListener(
                            object : PulsateOnSingleClickListener() {
                                override fun onSingleClick(view: View, id: String) {
                                    handleClick(
                                        rightAttr,
                                        PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_TWO
                                    )
                                }
                            }
                        )
                    }
                    mInAppNotification!!.contentDescription += " " +
                            mApplication!!.getString(R.string.big_in_app_content_desc_5) + ". " + leftAttr.label + " " +
                            mApplication.getString(R.string.big_in_app_content_desc_7) + " " + rightAttr.label + "."
                }
            }
            "admin_header_with_message" -> {
                if (front.attrs.isEmpty()) {
                    return
                }
                val attr = front.attrs[0]
                val admin = attr.admin
                val avatarUrl = admin.avatarUrl
                val name = admin.name
                val jobTitle = admin.jobTitle
                val message = attr.message

                // The admin header goes into its own container, contentAdminHeader, not the scroll
                // view that holds the other fronts.
                val binding: BigInAppItemAdminHeaderBinding = BigInAppItemAdminHeaderBinding
                    .inflate(mLayoutInflater, mBinding.contentAdminHeader, true)
                Glide.with(mApplication!!).load(avatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.imageAvatar)
                // Builds "name, " followed by the job title wrapped in a font tag that carries the
                // color int from getColor. When the job title is empty, only the bare name is
                // shown, with no comma.
                var formattedName = "$name, "
                var formattedJobTitle =
                    "<font color='" + ContextCompat.getColor(
                        mApplication, R.color.pulsate_card_admin_title_text_color
                    ) + "'>" + jobTitle + "</font>"
                if (jobTitle.isEmpty()) {
                    formattedName = name
                    formattedJobTitle = ""
                }
                binding.textAdminTitle.setTextColor(
                    ContextCompat.getColor(
                        mApplication, R.color.pulsate_card_admin_name_text_color
                    )
                )
                binding.textAdminTitle.text = Html.fromHtml(formattedName + formattedJobTitle)
                binding.textMessage.text = message

                mInAppNotification!!.contentDescription += " " +
                        mApplication.getString(R.string.big_in_app_content_desc_1) + " " + name + " " +
                        jobTitle + ". " + mApplication.getString(R.string.big_in_app_content_desc_2) + " " +
                        name + " " + message + "."
            }
        }
    }

    // Gathers the values of the attr's in-app events and passes them, with the campaign guid and
    // the destination, to the shared call-to-action handler. It then closes the popup with its
    // dismiss listener cleared, so this close is reported as onClick rather than onDismiss.
    // mInAppNotification must not be null.
    private fun handleClick(
        attr: PulsateFrontAttr,
        clickType: PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
    ) {

        val events = ArrayList<String>()
        for (e in attr.inAppEvents) {
            events.add(e.value)
        }
        PulsateProvider.getDI().utils().handleCallToAction(
            PulsateConstants.CTAOrigin.IN_APP_NOTIFICATION,
            mInAppNotification!!.campaignGuid,
            "0",
            attr.destination,
            attr.destinationType,
            events
        )
        mPopupWindow?.setOnDismissListener(null)
        mPopupWindow?.dismiss()
        mListener?.onClick(mInAppNotification!!, clickType)
    }

    // Returns without doing anything when the activity has no focused view or that view has no
    // window token, because there is then no window whose keyboard can be hidden.
    private fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        if (activity.getCurrentFocus() == null) {
            return
        }
        if (activity.getCurrentFocus()!!.getWindowToken() == null) {
            return
        }
        inputMethodManager.hideSoftInputFromWindow(
            activity.getCurrentFocus()!!.getWindowToken(), 0
        )
    }

    // Any close of the popup that does not first clear this listener is reported as a dismiss
    // action. The close button does not close the popup directly: it starts animateOutApp, whose
    // timer then calls dismissInApp.
    private fun setDismissListeners() {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER,
            "setShowDismissListeners()"
        )
        mPopupWindow?.let {
            it.setOnDismissListener {
                dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION)
            }
        }
        mBinding.imageClose.setOnClickListener(
            object : PulsateOnSingleClickListener() {
                override fun onSingleClick(view: View, iden: String) {
                    animateOutApp()
                }
            }
        )
    }

    // Reports PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP instead of an action dismissal. The
    // listener is cleared first so dismiss() does not also send an action dismissal.
    override fun swapActivity() {
        mPopupWindow?.setOnDismissListener(null)
        mPopupWindow?.dismiss()
        mListener?.onDismiss(
            mInAppNotification!!,
            PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP
        )
    }

    // Posted on the card so the keyboard is hidden and the animation starts after layout. The
    // activity is used only to hide the keyboard.
    override fun showInApp(activity: Activity) {
        mBinding.cardView.post {
            hideSoftKeyboard(activity)
            animateInApp()
        }
    }

    // Notifies the listener before closing. The dismiss listener is cleared first because it calls
    // this method again, which would otherwise report the same dismissal twice.
    override fun dismissInApp(dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType) {
        mListener?.onDismiss(mInAppNotification!!, dismissType)
        mPopupWindow?.setOnDismissListener(null)
        mPopupWindow?.dismiss()
    }
}
