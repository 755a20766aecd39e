/*
 * Shows a deposit slip image through the fragment declared in its layout. The screen allows
 * full-user orientation and hides the home control. The companion builds the launch Intent,
 * carrying the account id, the slip identifier, the transaction date formatted as yyyy-MM-dd and
 * the amount as text. Both start and createIntent only return the Intent, so the caller still has
 * to start it.
 */
package com.banking.bankinglibrary.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem
import app.support.DateTimeUtils
import java.util.Date

/**
 * Deposit slip image activity
 *
 *
 * Build the launch intent with DepositSlipImageActivity.start(item, context);
 */
class DepositSlipImageActivity : IFSActivityController() {

    public override fun getDefaultOrientation(): Int {
        // Screen rotation follows the sensor within the user's rotation-lock setting, instead of
        // the controller's default orientation.
        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarHelper.setHomeVisible(false)
        setContentViewWithFragments(R.layout.activity_deposit_slip_image, intArrayOf(R.id.fragment_depositSlipImageDisplayFragment))
    }

    companion object {

        @JvmStatic
        fun start(item: HistoryItem, context: Context): Intent {

            return createIntent(item, context)
        }

        fun createIntent(historyItem: HistoryItem, context: Context): Intent {

            val intent = Intent(context, DepositSlipImageActivity::class.java)
            // A null parsed transaction date gives a null "DEPOSIT_SLIP_DATE" extra rather than an
            // empty string.
            val depositSlipDate = formatDate(historyItem.parsedTransactionDate)
            intent.putExtra("DEPOSIT_ACCOUNT_ID", historyItem.accountId)
            intent.putExtra("DEPOSIT_SLIP_IDENTIFIER", historyItem.depositSlipIdentifier)
            intent.putExtra("DEPOSIT_SLIP_DATE", depositSlipDate)
            // The amount is sent as its toString text, so the receiver gets a String, not a
            // number.
            intent.putExtra("DEPOSIT_SLIP_AMOUNT", historyItem.amount.toString())

            return intent
        }

        fun formatDate(date: Date?): String? {
            var formattedDate: String? = null

            // DateTimeUtils is called only for a non-null date, using the pattern yyyy-MM-dd.
            if (date != null) formattedDate = DateTimeUtils.formatDate(date, "yyyy-MM-dd")

            return formattedDate
        }
    }
}
