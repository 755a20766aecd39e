/*
 * Shows the user access list held in AppSession and reacts to the results of user access requests
 * for the selected user. On a fresh start, onActivityCreated calls requestAccessInfo, which hands
 * a UserAccessInfoObj to startLoadingRequest. Replies arrive in handleNetworkMessage, branched by
 * msg.arg1 (2005 ends the session, 2002 shows success texts, any other value shows failure texts)
 * and then by msg.arg2, the request kind. Both result branches read the user at userPos, which
 * setUserPos must set beforehand, and a reset result also reads the destination at destPos. The
 * user list, userPos and ListView scroll state are kept in the saved Bundle across recreation.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.data.AppSession
import app.support.ContextUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment
import com.banking.bankinglibrary.adapters.UserAccessAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.Utils
import java.io.Serializable

/**
 * Lists the users of the user access module.
 */
class UserAccessFragment : BaseBankingFragment() {
    /**
     * Cached copy of AppSession.userAccessList. It is also read from the saved Bundle, so it can
     * be non-null before any fetch completes.
     */
    private var users: MutableList<User>? = null
    private var listView: ListView? = null
    private var errorView: TextView? = null
    private var adapter: UserAccessAdapter? = null
    /**
     * Scroll state of listView. It is captured in onSaveInstanceState and reapplied after every
     * adapter rebind in refreshUserList.
     */
    private var listState: Parcelable? = null
    /**
     * Index into users of the user the current request concerns. It stays -1 until setUserPos is
     * called, and userName and the 2015, 2019 and 2020 branches index users with it.
     */
    private var userPos: Int = -1
    /**
     * Index into the selected user's destination list. It is read only for a password reset result
     * (arg2 2015), and unlike userPos it is not saved in the Bundle.
     */
    private var destPos: Int = -1

    /**
     * Joins the first name, a space and the last name of users[userPos]; for example "Ann" and
     * "Lee" give "Ann Lee". It needs users to be non-null and userPos to be in range.
     */
    val userName: StringBuilder
        get() {
            val userNameBuilder = StringBuilder()
            userNameBuilder
                    .append(users!![userPos].firstName)
                    .append(" ")
                    .append(users!![userPos].lastName)
            return userNameBuilder
        }

    fun setUserPos(pos: Int) {
        userPos = pos
    }

    fun setDestPos(pos: Int) {
        destPos = pos
    }

    /**
     * Reloads users from AppSession. Only a non-empty list creates a new adapter, restores the
     * scroll position and hides the error view. A null or empty list still replaces users, but it
     * leaves the old adapter and the error view's visibility unchanged.
     */
    fun refreshUserList() {
        users = AppSession.getInstance().userAccessList
        if (users != null && users?.isNotEmpty()!!) {
            adapter = UserAccessAdapter(appContext, R.layout.user_access_list_row, users, this)
            listView!!.adapter = adapter
            if (listState != null) {
                listView!!.onRestoreInstanceState(listState)
            }
            errorView!!.visibility = View.GONE
        }
    }

    fun showAlert(title: String, msg: String) {
        val req = AlertDialog.Builder(ContextUtils.getDialogContext(activity))
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.AlertButton_OK) { dialog, _ ->
                    dialog.dismiss()
                    // Pressing OK re-requests the access info, so the list is fetched again after
                    // a reset or unlock result.
                    requestAccessInfo()
                }
                .create()
        req.show()
    }

    fun showConfirmationDialog(msg: String, title: String) {
        // Passes -1 as the icon argument and shows the dialog through the activity's support
        // fragment manager. Nothing is shown when the fragment has no activity.
        val confirmationDialogFragment = ConfirmationDialogFragment.newInstanceWithIcon(msg, -1, title, DialogConfirmationEvent())
        activity?.supportFragmentManager?.let {
            confirmationDialogFragment.showDialog(it, UserAccessFragment::class.java.name)
        }
    }

    fun showResourceDialog(msg: Int, title: Int) {
        // Same as showConfirmationDialog, except that the message and title arrive as string
        // resource ids and are resolved with Utils.getStringForId.
        val confirmationDialogFragment = ConfirmationDialogFragment.newInstanceWithIcon(Utils.getStringForId(msg), -1, Utils.getStringForId(title), DialogConfirmationEvent())
        activity?.supportFragmentManager?.let {
            confirmationDialogFragment.showDialog(it, UserAccessFragment::class.java.name)
        }
    }

    override fun handleNetworkMessage(msg: Message) {
        Utils.logDebug(UserAccessTag.tag, "sendNotification${msg.arg1}      ${msg.arg2}    $msg")
        when (msg.arg1) {
            2005 -> {
                // Local session data is cleared first. A restart follows only while a session is
                // still reported active.
                clearSessionData()
                if (isSessionActive()) {
                    clearSessionAndRestart()
                }
            }
            2002 -> {
                continueAfterDismiss(true)
                when (msg.arg2) {
                    // Password reset result. It follows users[userPos] to the destination at
                    // destPos and formats that destination's contact info as a phone number. It
                    // then picks the success or failure text from
                    // userResetPassword.isResetSuccessful; both cases use the same title. A null
                    // anywhere along the chain skips the alert.
                    2015 -> {
                        if (users != null) {
                            val user = users!![userPos]
                            if (user != null) {
                                val destinations = user.destinations
                                if (destinations != null) {
                                    val destinationList = destinations.destinationList
                                    if (destinationList != null) {
                                        val destination = destinationList[destPos]
                                        if (destination != null) {
                                            val phoneNumber = Utils.formatPhoneNumber(destination.contactInfo)
                                            var msg3: String
                                            val title3: String?
                                            if (AppSession.getInstance().userResetPassword.isResetSuccessful) {
                                                msg3 = Utils.getStringForId(R.string.user_reset_password_success_msg, phoneNumber, destination.protocol
                                                )
                                                title3 = Utils.getStringForId(R.string.user_title_reset_password)

                                            } else {
                                                msg3 = Utils.getStringForId(R.string.user_reset_password_fail_msg, phoneNumber, destination.protocol
                                                )
                                                title3 = Utils.getStringForId(R.string.user_title_reset_password)
                                            }
                                            showAlert(title3!!, msg3)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    2017 -> {
                        val msg4 = Utils.getStringForId(R.string.user_dialog_title_generate_access_code, userName.toString())
                        // The dialog body is the OTP, a blank line, then the validity text built
                        // from otpAge.
                        val successResponse = StringBuilder(AppSession.getInstance().userAccessCode.otp).append("\n\n")
                                .append(Utils.getStringForId(R.string.user_generate_access_code_success, AppSession.getInstance().userAccessCode.otpAge))
                                .toString()
                        showConfirmationDialog(msg4, successResponse)
                    }

                    2016 -> {
                        val msg5 = Utils.getStringForId(R.string.user_unlock_success, userName.toString())
                        val title5 = Utils.getStringForId(R.string.user_dialog_title_unlock)
                        showAlert(title5!!, msg5)
                    }

                    2020 -> {
                        // 2020 and 2019 change the hold state of users[userPos] locally and write
                        // the list back to AppSession. refreshUserList then reads it back, so the
                        // adapter shows the new state without a network reload.
                        users!![userPos].holdUser()
                        AppSession.getInstance().setUserAccessList(users)
                        refreshUserList()
                    }

                    2019 -> {
                        users!![userPos].unholdUser()
                        AppSession.getInstance().setUserAccessList(users)
                        refreshUserList()
                    }

                    else -> refreshUserList()
                }
            }
            else -> {
                // Failure results. 2015 and 2018 reveal the error view, 2017 and 2016 report a
                // per-user failure, and any other kind goes to handleErrorMessage. In every case
                // the list is rebuilt afterwards.
                continueAfterDismiss(true)
                when (msg.arg2) {
                    2015 -> {
                        errorView?.visibility = View.VISIBLE
                        showResourceDialog(R.string.error_dialog_title, R.string.user_description_error_msg)
                    }
                    2018 -> errorView?.visibility = View.VISIBLE
                    2017 -> {
                        val msg1 = Utils.getStringForId(R.string.user_dialog_title_generate_access_code, userName.toString())
                        val title = Utils.getStringForId(R.string.user_generate_access_code_fail)
                        showConfirmationDialog(msg1, title!!)
                    }
                    2016 -> {
                        val msg2 = Utils.getStringForId(R.string.user_unlock_fail, userName.toString())
                        val title2 = Utils.getStringForId(R.string.user_dialog_title_unlock)
                        showConfirmationDialog(title2!!, msg2)
                    }
                    else -> handleErrorMessage(msg)
                }
                refreshUserList()
            }
        }
    }

    /**
     * Builds the request from the fiid string resource and the session's customer GUID. The reply
     * comes back through handleNetworkMessage.
     */
    fun requestAccessInfo() {
        val userDescReq = UserAccessInfoObj()
        userDescReq.fIID = Utils.getStringForId(R.string.fiid)
        val fiCustomerId = AppSession.getInstance().customerGuid
        userDescReq.fICustomerId = fiCustomerId
        startLoadingRequest(userDescReq)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved state restores the list, position and scroll state in place of a fetch; only a
        // fresh start calls requestAccessInfo. onCreateView, which runs before this method, has
        // already read the same keys.
        if (savedInstanceState != null) {
            userPos = savedInstanceState.getInt("user_pos")
            @Suppress("UNCHECKED_CAST")
            users = savedInstanceState.getSerializable("user_list") as MutableList<User>?
            listState = savedInstanceState.getParcelable<Parcelable>("view_state")
        } else {
            requestAccessInfo()
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.user_access_list_layout, container, false)

        // listView and errorView must be bound before refreshUserList runs, because it
        // dereferences listView with !!.
        listView = findViewFromAny(R.id.user_list) as ListView?
        errorView = fragmentView.findViewById(R.id.user_access_error)
        if (savedInstanceState != null) {
            userPos = savedInstanceState.getInt("user_pos")
            @Suppress("UNCHECKED_CAST")
            users = savedInstanceState.getSerializable("user_list") as MutableList<User>?
            listState = savedInstanceState.getParcelable<Parcelable>("view_state")
        }
        // refreshUserList reassigns users from AppSession, so the list just read from the Bundle
        // is replaced by the session's list.
        refreshUserList()
        return fragmentView
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("user_pos", userPos)
        // The list is stored through a cast to Serializable, so the list instance must be
        // serializable.
        savedInstanceState.putSerializable("user_list", users as Serializable?)
        if (listView != null) {
            // Takes the live ListView state so that the Bundle records the current scroll
            // position. The listState field is updated as well.
            listState = listView!!.onSaveInstanceState()
            savedInstanceState.putParcelable("view_state", listState)
        }
    }
}
