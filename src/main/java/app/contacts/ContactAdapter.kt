/*
 * Shows contact strings in a list, one freshly inflated row per item, and reports taps on a row's
 * text to a ContactActionListener. Each row's text view and icons are filled from the item at that
 * position, and the tap handler passes the stored string to the listener.
 */
package app.contacts

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pridalia.dps.mobile.sdk.R

class ContactAdapter(
    private val activity: Activity,
    private val items: ArrayList<String>,
    private val listener: ContactActionListener)
    : ArrayAdapter<String>(activity, R.layout.adapter_contact_details, items) {

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        val row: View = layoutInflater.inflate(R.layout.adapter_contact_details, null, true)
        val itemData = items[position]

        if (itemData.contains("")) {
            // drop(1) removes the first character, so "a1234" shows as "1234", and an empty item
            // shows as empty text.
            val countryCode = itemData.drop(1)
            row.findViewById<TextView>(R.id.tv_mobile).text = countryCode
            val imgCall = row.findViewById<ImageView>(R.id.img_call)
            imgCall.setImageResource(R.drawable.call)
            val imgSMS = row.findViewById<ImageView>(R.id.image_message)
            imgSMS.setImageResource(R.drawable.message)
        } else {
            row.findViewById<TextView>(R.id.tv_mobile).text = itemData
            val imgCall = row.findViewById<ImageView>(R.id.img_call)
            imgCall.setImageResource(R.drawable.ic_baseline_mail_outline_24)
        }

        // The listener receives the full stored item, not the shortened text shown in the first
        // branch.
        val mobile = itemData
        row.findViewById<TextView>(R.id.tv_mobile).setOnClickListener {
            handlePhoneClick(mobile, it)
        }
        return row
    }

    private fun handlePhoneClick(phone: String, view: View?) {
        listener.onPhoneSelected(phone)
    }

    interface ContactActionListener {
        fun onPhoneSelected(phone: String)
    }
}
