/*
 * Holds label text keyed by locale, built from four nullable translations passed to the
 * constructor. The init block copies each non-null translation into the map under its locale key.
 * getStringForLocale then picks text for a device Locale in this order: an exact language_country
 * key, then a bare language key, then the first key containing "zh", "es" or "fr", and finally
 * en_US. Parceling writes the four raw strings in a fixed order and rebuilds the map through the
 * constructor.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import logging.Logger
import java.util.Locale

data class LabelModel(
    val en_US: String?,
    val es_ES: String?,
    val zh_TW: String?,
    val fr_CA: String?
) : HashMap<String, String>(), Parcelable {

    /**
     * Null translations are skipped, so the map holds only the locales that were supplied.
     */
    init {
        if (en_US != null) {
            this[DEFAULT_LOCALE_KEY] = en_US
        }

        if (es_ES != null) {
            this[SPANISH_LOCALE_KEY] = es_ES
        }

        if (zh_TW != null) {
            this[CHINESE_LOCALE_KEY] = zh_TW
        }

        if (fr_CA != null) {
            this[FRENCH_LOCALE_KEY] = fr_CA
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LabelModel> {

            override fun createFromParcel(parcel: Parcel): LabelModel {
                // Reads must follow the order used in writeToParcel: en_US, es_ES, zh_TW, fr_CA.
                return LabelModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LabelModel?> {
                return arrayOfNulls(size)
            }
        }

        var DEFAULT_LOCALE_KEY = "en_US"

        var SPANISH_LOCALE_KEY = "es_ES"

        var CHINESE_LOCALE_KEY = "zh_TW"

        var FRENCH_LOCALE_KEY = "fr_CA"

        var SPANISH_LOCALE = "es"

        var CHINESE_LOCALE = "zh"

        var FRENCH_LOCALE = "fr"

        /**
         * Takes the key's value once, when the companion is initialised, so reassigning
         * DEFAULT_LOCALE_KEY later does not change DEFAULT_LOCALE.
         */
        var DEFAULT_LOCALE = DEFAULT_LOCALE_KEY
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getStringForDefaultLocale(): String? {
        return get(DEFAULT_LOCALE)
    }

    fun getStringForLocale(locale: Locale): String? {
        if (this.isEmpty()) {
            Logger.instance.log("LabelModel is empty %s", en_US)
            return ""
        }
        // For example, Locale("es", "MX") gives "es_MX". That key is not stored and neither is
        // "es", but "es_mx" contains "es", so the es_ES text is returned.
        val phoneISO3166Country = locale.language + "_" + locale.country

        if (this.containsKey(phoneISO3166Country)) {
            return this[phoneISO3166Country]
        }

        if (this.containsKey((locale.language))) {
            return this[locale.language]
        }

        //Chinese region
        if (locale.toString().lowercase(locale).contains(CHINESE_LOCALE)) {
            // HashMap iteration order decides which matching key wins if several contain the
            // prefix.
            for ((key, value) in this) {
                if (key.lowercase(locale).contains(CHINESE_LOCALE))
                    return value
            }
        } else if (locale.toString().lowercase(locale).contains(SPANISH_LOCALE)) {
            for ((key, value) in this) {
                if (key.lowercase(locale).contains(SPANISH_LOCALE))
                    return value
            }
        } else if (locale.toString().lowercase(locale).contains(FRENCH_LOCALE)) {
            for ((key, value) in this) {
                if (key.lowercase(locale).contains(FRENCH_LOCALE))
                    return value
            }
        }

        // Returns "" rather than null when no English text exists.
        return if (this.containsKey(DEFAULT_LOCALE))
            get(DEFAULT_LOCALE)
        else
            ""
    }

    /**
     * Write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(en_US)
        out.writeString(es_ES)
        out.writeString(zh_TW)
        out.writeString(fr_CA)

    }

}
