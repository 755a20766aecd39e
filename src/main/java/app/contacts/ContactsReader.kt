/*
 * Reads one contact's phone numbers, email addresses and photo from the Android contacts provider,
 * each keyed by the contact id string. The two list methods query a data table filtered by that
 * id, collect one column per row, then pass the list through a HashSet. That step removes
 * duplicates, and the returned order follows the set rather than the cursor.
 */
package app.contacts

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.ContactsContract

import java.io.IOException
import java.util.Locale

object ContactsReader {
    fun getPhoneNumbers(context: Context, contactId: String): ArrayList<String> {
        val arrayList = ArrayList<String>()
        val hashSet = HashSet<String>()
        val contentResolver: ContentResolver = context.contentResolver
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        // The !! throws if the provider returns null instead of a cursor.
        val cursor: Cursor = contentResolver.query(uri, null, StringTableAlt.b(-38, ""), arrayOf(contactId), null)!!
        while (cursor.moveToNext()) {
            val number = cursor.getString(cursor.getColumnIndex(StringTableAlt.b(40, "")))
            // Concatenating with an empty string turns a null number into the text "null" rather
            // than skipping it.
            arrayList.add("" + number)
        }
        cursor.close()
        // Drop duplicates
        hashSet.addAll(arrayList)
        arrayList.clear()
        arrayList.addAll(hashSet)
        return arrayList
    }
    fun getContactPhoto(context: Context, contactId: String): Bitmap? {
        try {
            val contentResolver = context.contentResolver
            val photoUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId.toLong()
            )
            val input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, photoUri)
            // A contact without a photo gives a null stream and so a null result; use closes the
            // stream after decoding.
            return input?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
    fun getEmailAddresses(context: Context, contactId: String): ArrayList<String> {
        val uriEmail = ContactsContract.CommonDataKinds.Email.CONTENT_URI
        val selectionEmail = StringCipherAlt.b(57, "")
        val selectionArgsEmail = arrayOf(
            contactId
        )
        val arrayList: java.util.ArrayList<String> = ArrayList()
        val hashSet: java.util.HashSet<String> = HashSet()
        val cursor: Cursor = context.contentResolver.query(
            uriEmail, null, selectionEmail, selectionArgsEmail, null
        )!!
        while (cursor.moveToNext()) {
            var email =
                cursor.getString(
                    cursor.getColumnIndex(
                        StringCipherAlt.b(4, "")
                    )
                )
            email = email.lowercase(Locale.ROOT)
            arrayList.add(email)
        }
        cursor.close()
        // Drop duplicates
        hashSet.addAll(arrayList)
        arrayList.clear()
        arrayList.addAll(hashSet)
        return arrayList
    }
}
