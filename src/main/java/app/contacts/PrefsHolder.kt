/*
 * Stores and reads strings in one private SharedPreferences file; both methods throw if context is
 * null.
 */
package app.contacts

import android.content.Context

class PrefsHolder {
    companion object SharedPrefs {
        /**
         * A missing key yields the empty string.
         */
        fun get(context: Context?, key: String): String {
            return context!!.getSharedPreferences(
                StringCipherAlt.b(141, ""), Context.MODE_PRIVATE
            ).getString(key, "")!!
        }

        fun put(context: Context?, key: String, value: String) {
            // An empty value is replaced by a fixed default before saving
            val stored = if (value.isNotEmpty()) value else StringTableAlt.b(167, "")
            // apply updates memory at once and writes to disk later.
            context!!.getSharedPreferences(StringCipherAlt.b(141, ""), Context.MODE_PRIVATE).edit().putString(key, stored).apply()
        }
    }
}
