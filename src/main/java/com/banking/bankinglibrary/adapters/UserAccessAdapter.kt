/*
 * Binds a list of users to rows that show a name, a status, an admin label, an access switch and
 * an options button, and turns taps on those controls into requests passed to UserAccessFragment.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag, and picks which
 * controls show from the user's admin flag, pending state and status text. Flipping the switch or
 * picking a popup option first records the row position with fragment.setUserPos and then hands a
 * request object to fragment.startLoadingRequest. The reset-password path also records the chosen
 * destination index with setDestPos, and bit masks in the companion object decide which popup
 * options appear.
 */
package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import app.data.AppSession
import app.support.ContextUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.UserDetailActivity
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User.Destinations
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.switchmaterial.SwitchMaterial
import tracking.AnalyticsTracker

/**
 * usersList must be non-null, because the !! in the superclass call throws at construction
 * otherwise.
 */
class UserAccessAdapter(private val mContext: Context, resourceId: Int, usersList: MutableList<User>?, private val fragment: UserAccessFragment) :
        ArrayAdapter<User>(mContext, resourceId, usersList!!) {

  private val layoutInflater: LayoutInflater = mContext.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

  /**
   * Returning false for every position makes no row itself selectable or clickable, so the switch
   * and the options button are the only ways to interact with a row.
   */
  override fun isEnabled(position: Int): Boolean {
    return false
  }

  @SuppressLint("SetTextI18n")
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var viewHolder: ViewHolder
    val view: View
    val user = getItem(position)
    // A new row is inflated and its child views are looked up once; a recycled row reuses the
    // ViewHolder stored in its tag, so every control below must be reset for the current user.
    if (convertView == null) {
      viewHolder = ViewHolder()
      view = layoutInflater.inflate(R.layout.user_access_list_row, null)
      viewHolder.setName(view.findViewById(R.id.user_access_name))
      viewHolder.setAdmin(view.findViewById(R.id.user_access_admin))
      viewHolder.setStatus(view.findViewById(R.id.user_access_status))
      viewHolder.setSwitch(view.findViewById(R.id.user_access_switch))
      viewHolder.setOptionsButton(view.findViewById(R.id.user_options_menu))
      view.tag = viewHolder
    } else {
      viewHolder = convertView.tag as ViewHolder
      view = convertView
    }
    // Admins get the admin label and no options menu; every other user gets the menu instead.
    if (user != null && user.isAdmin) {
      viewHolder.getAdmin()!!.visibility = View.VISIBLE
      viewHolder.getOptionsButton()!!.visibility = View.GONE
    } else {
      viewHolder.getAdmin()!!.visibility = View.GONE
      viewHolder.getOptionsButton()!!.visibility = View.VISIBLE
      // A null user clears the listener, so a recycled row cannot keep opening the previous user's
      // menu.
      viewHolder.getOptionsButton()!!.setOnClickListener(
              if (user != null) OptionsMenuListener(viewHolder.getOptionsButton()!!, position, user) else null)
    }
    // The switch is hidden for admins, for pending users, and for statuses that start with one of
    // the prefixes checked by hasPendingPrefix.
    if ((user != null && user.isAdmin) || hasPendingPrefix(user) || (user != null && user.isPending)) {
      viewHolder.getSwitch()?.visibility = View.GONE
    } else {
      viewHolder.getSwitch()?.visibility = View.VISIBLE
      // Disable any previous Listener
      viewHolder.getSwitch()?.setOnCheckedChangeListener(null)

      // Setting isChecked would fire any attached listener, which is why the listener is cleared
      // first; otherwise rebinding a recycled row could send a hold or unhold request nobody asked
      // for.
      viewHolder.getSwitch()?.isChecked = user != null && user.isAccess
      // Switching off sends a hold request and switching on sends an unhold request, each built
      // from the fiid string resource, the session's customer GUID and the user id (empty when the
      // user is null).
      viewHolder.getSwitch()?.setOnCheckedChangeListener { switchCompat, isChecked ->
        val fiid = Utils.getStringForId(R.string.fiid)
        val fiCustomerId = AppSession.getInstance().customerGuid
        val userId = user?.userId ?: ""
        // The position is recorded before the request starts, so the fragment knows which row the
        // result belongs to.
        fragment.setUserPos(position)
        if (!isChecked) {
          val userAccessHoldInfoObj = UserAccessHoldInfoObj()
          userAccessHoldInfoObj.fIID = fiid
          userAccessHoldInfoObj.fICustomerId = fiCustomerId
          userAccessHoldInfoObj.userId = userId
          fragment.startLoadingRequest(userAccessHoldInfoObj)
          AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_DISABLE)
          // Fake change the status to show switch is off
          viewHolder.getStatus()?.text = Utils.getStringForId(R.string.user_access_on_hold_text)
        } else {
          val userAccessUnholdInfoObj = UserAccessUnholdInfoObj()
          userAccessUnholdInfoObj.fIID = fiid
          userAccessUnholdInfoObj.fICustomerId = fiCustomerId
          userAccessUnholdInfoObj.userId = userId
          fragment.startLoadingRequest(userAccessUnholdInfoObj)
          AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_ENABLE)
          // Fake change the status to show switch is on
          viewHolder.getStatus()?.text = if (user != null && user.isLocked) Utils.getStringForId(R.string.user_access_locked_text) else
            Utils.getStringForId(R.string.user_access_active_text)
        }
      }
    }

    // The colour checks run in order, so a status containing both the pending and the declined
    // text gets the pending colour; locked statuses share the declined colour, and anything else
    // is grey.
    if (user != null && user.status?.contains(Utils.getStringForId(R.string.user_access_pending_text)) == true) {
      viewHolder.getStatus()!!.setTextColor(context.resources.getColor(R.color.pending_status))
    } else if (user != null && user.status?.contains(Utils.getStringForId(R.string.user_access_declined_text)) == true) {
      viewHolder.getStatus()!!.setTextColor(context.resources.getColor(R.color.declined_status))
    } else if (user != null && user.status?.contains(Utils.getStringForId(R.string.user_access_locked_text)) == true) {
      viewHolder.getStatus()!!.setTextColor(context.resources.getColor(R.color.declined_status))
    } else {
      viewHolder.getStatus()!!.setTextColor(context.resources.getColor(R.color.grey))
    }
    // The user's own status replaces any temporary text the switch listener set, each time the row
    // is bound again.
    viewHolder.getStatus()!!.text = user?.status
    // First and last names are joined with one space.
    val userName = "${user?.firstName} ${user?.lastName}"
    viewHolder.getName()?.text = userName

    view.tag = viewHolder
    return view
  }

  /**
   * True only for a non-empty status that begins with the review, setup or update prefix text.
   */
  private fun hasPendingPrefix(user: User?): Boolean {
    val status = user?.status
    return status?.isNotEmpty() == true && (status.startsWith(Utils.getStringForId(
            R.string.user_access_fi_review_prefix_text)) ||
            status.startsWith(Utils.getStringForId(R.string.user_access_setup_prefix_text)) ||
            status.startsWith(Utils.getStringForId(R.string.user_access_update_prefix_text)))
  }

  /**
   * Caches a row's child views so findViewById runs once per inflated row instead of on every
   * bind.
   */
  private class ViewHolder {
    private var nameView: TextView? = null
    private var adminView: TextView? = null
    private var statusView: TextView? = null
    private var switchView: SwitchMaterial? = null
    private var optionsButton: Button? = null

    /**
     * @param switch the switchView to set
     */
    fun setSwitch(switch: SwitchMaterial?) {
      switchView = switch
    }

    /**
     * @return the switchView
     */
    fun getSwitch(): SwitchMaterial? {
      return switchView
    }

    /**
     * @param admin the adminView to set
     */
    fun setAdmin(admin: TextView?) {
      adminView = admin
    }

    /**
     * @return the adminView
     */
    fun getAdmin(): TextView? {
      return adminView
    }

    /**
     * @param statusView the statusView to set
     */
    fun setStatus(statusView: TextView?) {
      this.statusView = statusView
    }

    /**
     * @return the statusView
     */
    fun getStatus(): TextView? {
      return statusView
    }

    /**
     * @param nameView the nameView to set
     */
    fun setName(nameView: TextView?) {
      this.nameView = nameView
    }

    /**
     * @return the nameView
     */
    fun getName(): TextView? {
      return nameView
    }

    /**
     * @param optionsButton the optionsButton to set
     */
    fun setOptionsButton(optionsButton: Button?) {
      this.optionsButton = optionsButton
    }

    /**
     * @return the optionsButton
     */
    fun getOptionsButton(): Button? {
      return optionsButton
    }

  }

  /**
   * Created for each bind of a non-admin row and captures that row's button, position and user.
   */
  private inner class OptionsMenuListener
  constructor(private val button: Button, private val position: Int, private val user: User) : View.OnClickListener {

    // One listener is shared by every item in the popup and routes the click to
    // onMenuItemSelected.
    private val menuItemListener = MenuItem.OnMenuItemClickListener { item -> onMenuItemSelected(this@OptionsMenuListener, this@UserAccessAdapter, item) }

    override fun onClick(v: View) {
      var menu: PopupMenu
      val isUserActive = user.isUserActive
      // The menu mode depends on the user's state and on whether user support is enabled. For
      // example, an active user with support enabled gets mode 11, which is detail, reset password
      // and access code; with support disabled the mode is 1, which is detail only.
      menu = if (isUserActive) {
        buildMenu(v, if (Utils.isUserSupportEnabled()) USER_ACTIVE_SUPPORT else USER_ACTIVE)
      } else {
        if (user.isUserLocked) {
          buildMenu(v, if (Utils.isUserSupportEnabled()) USER_LOCKED_SUPPORT else USER_LOCKED)
        } else {
          buildMenu(v, USER_DISABLED)
        }
      }
      fragment.setUserPos(position)

      (v as Button).setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.drawable.arrow_down), null)
      // Dismissing the popup turns the arrow back up.
      menu.setOnDismissListener {
        with(v) {
          setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.drawable.arrow_up), null)
        }
      }
      menu.show()
    }

    // After dispatching on the item id, it also sets the arrow back up. Returning true marks the
    // click as handled.
    private fun onMenuItemSelected(optionsMenuListener: OptionsMenuListener, adapter: UserAccessAdapter, item: MenuItem): Boolean {
      when (item.itemId) {
        OPTION_ACCESS_DETAIL -> openUserDetail(user)
        OPTION_RESET_PASSWORD -> showResetPasswordDialog(user)
        OPTION_UNLOCK -> unlockUser(user)
        OPTION_GENERATE_ACCESS_CODE -> generateAccessCode(user)
        else -> {}
      }
      val drawable =
              ContextCompat.getDrawable(adapter.fragment.requireActivity(), R.drawable.arrow_up)
      optionsMenuListener.button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
      return true
    }

    private fun openUserDetail(user: User?) {
      val intent = Intent(Utils.getAppContext(), UserDetailActivity::class.java)
      // The user is cast to Parcelable and passed to UserDetailActivity under the key held in
      // R.string.target.
      intent.putExtra(Utils.getStringForId(R.string.target), user as Parcelable)
      fragment.startActivity(intent)
    }

    private fun showResetPasswordDialog(user: User) {
      // A user with no destinations gets the error dialog and no chooser.
      val destinations = user.destinations ?: run {
        showResetPasswordErrorDialog(fragment.activity?.supportFragmentManager)
        return
      }
      // A null destination list shows nothing at all, while an empty list shows the error dialog.
      destinations.destinationList?.let { destinationList ->
        if (destinationList.isEmpty()) {
          showResetPasswordErrorDialog(fragment.activity?.supportFragmentManager)
        } else {
          fragment.activity?.layoutInflater?.inflate(R.layout.custom_title, null)?.let { titleView ->
            (titleView.findViewById<View>(R.id.subtitle) as TextView).text =
                Utils.getStringForId(R.string.user_description_reset_password, fragment.userName)

            // Only SMS and VOICE destinations get a label, so the item index refers to the
            // destinations filtered by those protocols.
            val items = describeDestinations(destinationList).toTypedArray()
            // Each tapped item goes to onDestinationSelected with its index among the labelled
            // items; Cancel only dismisses the dialog.
            val alert = AlertDialog.Builder(ContextUtils.getContext(fragment.activity))
                .setCustomTitle(titleView)
                .setItems(items) { _, optionSelected -> onDestinationSelected(user, destinationList, optionSelected) }
                .setNegativeButton(R.string.ActionSheetButton_Cancel) { dialog: DialogInterface, _: Int -> onCancelClicked(dialog) }
                .create()
            // Sets the divider between choices to the account-list divider colour at a height of 2
            // pixels.
            val divider = ColorDrawable(fragment.resources.getColor(R.color.account_list_divider))
            val listView: ListView = alert.listView
            listView.divider = divider
            listView.dividerHeight = 2
            listView.setHeaderDividersEnabled(true)
            listView.setFooterDividersEnabled(true)
            alert.show()
          }
        }
      }

    }

    // If the fragment has no activity, and so no fragment manager, no dialog is shown.
    private fun showResetPasswordErrorDialog(fragmentManager: FragmentManager?) {
      val dialog = ConfirmationDialogFragment.newInstanceWithIcon(Utils.getStringForId(R.string.user_title_reset_password),
              -1, Utils.getStringForId(R.string.user_description_error_msg), DialogConfirmationEvent())
      fragmentManager?.apply {
        dialog.showDialog(this, OptionsMenuListener::class.java.name)
      }
    }

    private fun onCancelClicked(dialog: DialogInterface) = dialog.dismiss()

    // The chosen index refers to the shown SMS and VOICE destinations; the fragment stores that
    // destination's index in the full list.
    private fun onDestinationSelected(user: User, list: List<Destinations.Destination?>, optionSelected: Int) {
      // This uses the same SMS/VOICE filter as describeDestinations, so the tapped index lines up
      // with the labels. For example, with the list [EMAIL, SMS, VOICE] the labels are SMS and
      // VOICE; tapping index 1 picks VOICE, and indexOf gives 2 for setDestPos.
      val shown = list.filter { "SMS".equals(it?.protocol, ignoreCase = true) || "VOICE".equals(it?.protocol, ignoreCase = true) }
      fragment.setDestPos(list.indexOf(shown[optionSelected]))
      // A null user id yields a null request, which is still handed to startLoadingRequest.
      val userResetPasswordInfoObj = user.userId?.let { userId ->
        val fiid = Utils.getStringForId(R.string.fiid)
        val authenticationId = AppSession.getInstance().deviceId
        // A missing destination id becomes an empty string.
        val destinationId = shown[optionSelected]?.destinationId?.value ?: ""
        UserResetPasswordInfoObj(fiid, authenticationId, userId, destinationId)
      }
      fragment.startLoadingRequest(userResetPasswordInfoObj)
    }

    // Labels SMS and VOICE destinations with the formatted contact number and skips every other
    // protocol, so the result can be shorter than the input.
    private fun describeDestinations(list: List<Destinations.Destination?>): List<String> {
      val descriptions = mutableListOf<String>()
      list.forEach {
        val formattedPhoneNumber = Utils.formatPhoneNumber(it?.contactInfo)
        if ("SMS".equals(it?.protocol, ignoreCase = true)) {
          descriptions.add(Utils.getStringForId(R.string.user_item_reset_password_by_sms, formattedPhoneNumber))
        } else if ("VOICE".equals(it?.protocol, ignoreCase = true)) {
          descriptions.add(Utils.getStringForId(R.string.user_item_reset_password_by_phone, formattedPhoneNumber))
        }
      }
      return descriptions
    }

    private fun unlockUser(user: User) {
      // The request is built from the fiid resource, the session's device id and the user id, and
      // is null when the user id is null.
      val userUnlockInfoObj = user.userId?.let {
        val fiid = Utils.getStringForId(R.string.fiid)
        val authenticationId = AppSession.getInstance().deviceId
        UserUnlockInfoObj(fiid, authenticationId, it)
      }
      fragment.startLoadingRequest(userUnlockInfoObj)
    }

    private fun generateAccessCode(user: User) {
      // This is built the same way as the unlock request, using the access-code request type.
      val userAccessCodeInfoObj = user.userId?.let {
        val fiid = Utils.getStringForId(R.string.fiid)
        val authenticationId = AppSession.getInstance().deviceId
        UserAccessCodeInfoObj(fiid, authenticationId, it)
      }
      fragment.startLoadingRequest(userAccessCodeInfoObj)
    }

    // Adds one item for each OPTION_* bit set in menuMode, in the order detail, reset password,
    // unlock, access code, and attaches the shared listener to each.
    private fun buildMenu(v: View, menuMode: Int): PopupMenu {
      val popup = PopupMenu(mContext, v)
      val menu = popup.menu
      // The infix and binds tighter than ==, so this reads OPTION_ACCESS_DETAIL == (menuMode and
      // OPTION_ACCESS_DETAIL), a test of that single bit.
      if (OPTION_ACCESS_DETAIL == menuMode and OPTION_ACCESS_DETAIL) {
        val itemRemoveUser =
          menu.add(Menu.NONE, OPTION_ACCESS_DETAIL, 0,
            Utils.getStringForId(R.string.user_option_access_detail))
              itemRemoveUser.setOnMenuItemClickListener(menuItemListener)
      }
      if (OPTION_RESET_PASSWORD == menuMode and OPTION_RESET_PASSWORD) {
        val itemAttachSource =
          menu.add(
            Menu.NONE, OPTION_RESET_PASSWORD, 0,
            if (user.isUserLocked) Utils.getStringForId(R.string.user_option_reset_password_and_unlock) else Utils.getStringForId(
              R.string.user_option_reset_password
            )
          )
              itemAttachSource.setOnMenuItemClickListener(menuItemListener)
      }
      if (OPTION_UNLOCK == menuMode and OPTION_UNLOCK) {
        val itemAttachSource =
          menu.add(
            Menu.NONE, OPTION_UNLOCK, 0,
            Utils.getStringForId(R.string.user_option_unlock)
          )
              itemAttachSource.setOnMenuItemClickListener(menuItemListener)
      }
      if (OPTION_GENERATE_ACCESS_CODE == menuMode and OPTION_GENERATE_ACCESS_CODE) {
        val itemAttachSource =
          menu.add(
            Menu.NONE, OPTION_GENERATE_ACCESS_CODE, 0,
            Utils.getStringForId(R.string.user_option_generate_access_code)
          )
              itemAttachSource.setOnMenuItemClickListener(menuItemListener)
      }
      return popup
    }
  }

  companion object {

    // Menu modes are bit masks of the OPTION_* values
    private const val USER_DISABLED = 1
    /**
     * Equal to USER_DISABLED, so active users without support get only the detail option.
     */
    private const val USER_ACTIVE = 1
    /**
     * Locked users without support likewise see only the detail option.
     */
    private const val USER_LOCKED = 1
    /**
     * 11 is 1 + 2 + 8, which gives detail, reset password and generate access code.
     */
    private const val USER_ACTIVE_SUPPORT = 11
    /**
     * 7 is 1 + 2 + 4, which gives detail, reset password and unlock.
     */
    private const val USER_LOCKED_SUPPORT = 7

    /**
     * Each option is a distinct power of two, so one int can hold any mix of them, and the value
     * doubles as the menu item id.
     */
    private const val OPTION_ACCESS_DETAIL = 1
    private const val OPTION_RESET_PASSWORD = 2
    private const val OPTION_UNLOCK = 4
    private const val OPTION_GENERATE_ACCESS_CODE = 8
  }
}
