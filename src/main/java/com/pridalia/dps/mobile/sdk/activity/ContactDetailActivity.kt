/*
 * Shows one contact's details, picked by the URI in the launching Intent. On creation it queries
 * that URI for the contact's id and name, then loads phone numbers, emails and a photo through
 * ContactsReader. The avatar is the photo, or else a generated bitmap of the name's first letter.
 * The numbers and emails fill a list through ContactAdapter. Leaving the screen by the back view
 * or the back button sets a canceled result and finishes.
 */
package com.pridalia.dps.mobile.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.contacts.AvatarGenerator
import app.contacts.ContactAdapter
import app.contacts.ContactDetailCallback
import app.contacts.ContactsReader
import app.contacts.StringLookup
import app.contacts.StringTableAlt
import com.pridalia.dps.mobile.sdk.R

class ContactDetailActivity : AppCompatActivity() {

    /**
     * Assigned only when the contact query returns a first row, so reading it before then, or when
     * there was no row, throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ContactAdapter

    /**
     * Always returns an Intent; the message extra is added only when the message is non-empty, so
     * the cancel paths here return an Intent with no extras.
     */
    fun setResultAndFinish(resultCode: Int, message: String) {
        val data = Intent()
        if (message.isNotEmpty()) {
            // Extra and column names are kept encoded and decoded at runtime
            val key = StringLookup.key()
            data.putExtra(
                StringLookup.decode(1007, if (key * 4 % key == 0) "" else StringTableAlt.decode(18, "")),
                message
            )
        }
        // The result must be set before finish() so the caller receives it.
        setResult(resultCode, data)
        finish()
    }

    fun init() {
        // The back view cancels with an empty message, so no extra is attached.
        findViewById<TextView>(R.id.back_press).setOnClickListener {
            setResultAndFinish(RESULT_CANCELED, "")
        }
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        setResultAndFinish(RESULT_CANCELED, "")
    }

    /**
     * init() must run after setContentView, because findViewById needs the inflated layout.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_detail)
        init()

        // With no data URI nothing is queried, the screen keeps its empty layout and the adapter
        // stays unassigned.
        intent.data?.let { contactUri ->
            val projectionKey = StringTableAlt.key()
            // Queries the URI for one projected column; the !! throws if the resolver returns
            // null.
            val cursor = contentResolver.query(
                contactUri,
                arrayOf(
                    StringTableAlt.decode(
                        42,
                        if (projectionKey * 2 % projectionKey == 0) "" else StringTableAlt.decode(23, "")
                    )
                ),
                null, null, null
            )!!
            // Only the first row is read; an empty cursor leaves the views unfilled.
            if (cursor.moveToFirst()) {
                val idKey = StringTableAlt.key()
                val contactId = cursor.getString(
                    cursor.getColumnIndex(
                        StringTableAlt.decode(61, if (idKey * 4 % idKey != 0) StringTableAlt.decode(94, "") else "")
                    )
                )
                var name: String? = null
                // A null projection returns every column, so the name column can be read from this
                // second query.
                val nameCursor = applicationContext.contentResolver
                    .query(contactUri, null, null, null, null)!!
                if (nameCursor.moveToFirst()) {
                    val nameKey = StringTableAlt.key()
                    name = nameCursor.getString(
                        nameCursor.getColumnIndex(
                            StringTableAlt.decode(3, if (nameKey * 3 % nameKey != 0) StringTableAlt.decode(89, "") else "")
                        )
                    )
                }
                nameCursor.close()
                // A missing name becomes an empty string, which in turn gives an empty avatar
                // initial.
                val contactName: String = name ?: ""

                val phoneNumbers = ContactsReader.getPhoneNumbers(
                    context = applicationContext,
                    contactId = contactId
                )
                val emailAddresses = ContactsReader.getEmailAddresses(
                    context = applicationContext,
                    contactId = contactId
                )

                ContactsReader.getContactPhoto(applicationContext, contactId)
                    .also { bitmap ->
                        val imageView = findViewById<ImageView>(R.id.cv_contact_profile)
                        if (bitmap != null) {
                            imageView.setImageDrawable(
                                AvatarGenerator.createRoundedBitmap(
                                    resources,
                                    bitmap
                                )
                            )
                        } else {
                            // take(1) returns the first character, for example "Ana" gives "A",
                            // and "" stays "".
                            val initial = contactName.take(1)
                            imageView.setImageDrawable(
                                AvatarGenerator.createRoundedBitmap(
                                    resources,
                                    AvatarGenerator.createAvatarBitmap(70f, initial)!!
                                )
                            )
                        }
                    }

                findViewById<TextView>(R.id.tv_contact_name).text = contactName
                // Phone numbers come first, then email addresses, so the list shows them in that
                // order.
                val contacts = ArrayList<String>()
                contacts.addAll(phoneNumbers)
                contacts.addAll(emailAddresses)
                adapter = ContactAdapter(
                    this,
                    contacts,
                    ContactDetailCallback(
                        contactName,
                        this
                    )
                )
                findViewById<ListView>(R.id.rcv_contact_details).adapter = adapter
            }
            // The first cursor is closed only after all reads from it are done; the name cursor
            // was already closed above.
            cursor.close()
        }
    }
}
