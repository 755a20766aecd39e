/*
 * Maps locale keys to the text of one label and resolves a string for a Locale with fallbacks.
 * Lookup tries the exact language_country key, then the bare language key, then, for Chinese,
 * Spanish and French only, any key starting with that language code, and finally the
 * default-locale key. An empty map or no match gives an empty string. addLocalizationLabel fills
 * four locale keys from a LabelModel.
 */
package com.banking.bankinglibrary.model.JSON;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.LabelModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizationLabel extends HashMap<String, String> {

    public String getString(){
       return getStringForLocale(Utils.getSupportedLocale(), LocalizationLabel.DEFAULT_LOCALE);
    }

    public String getStringForDefaultLocale(){
        // Returns null, not an empty string, when the map has no en_US key.
        return get(LocalizationLabel.DEFAULT_LOCALE);
    }

    public String getStringForLocale(Locale locale) {
        return getStringForLocale(locale, DEFAULT_LOCALE);
    }

    public String getStringForLocale(Locale locale, String defaultLocale) {
        if (isEmpty()) return "";
        String returnValue = getLocaleString(locale);

        // A stored empty string counts as missing, so lookup falls through to the default locale.
        if (!TextUtils.isEmpty(returnValue)) {
            return returnValue;
        } else if (this.containsKey(defaultLocale)) {
            return get(defaultLocale);
        }
        return "";
    }

    private String getLocaleString(Locale locale) {

        // For Locale zh_TW this tries "zh_TW". A locale with no country gives a key like "fr_",
        // which normally misses and falls through to the "fr" key.
        String localeName = locale.getLanguage() + "_" + locale.getCountry();
        if (this.containsKey(localeName)) {
            return get(localeName);
        } else if (containsKey(locale.getLanguage())) {
            return get(locale.getLanguage());
        } else if (locale.toString().toLowerCase().startsWith(CHINESE_LOCALE)) {
            return getLocaleString(CHINESE_LOCALE);
        } else if (locale.toString().toLowerCase().startsWith(SPANISH_LOCALE)) {
            return getLocaleString(SPANISH_LOCALE);
        } else if (locale.toString().toLowerCase().startsWith(FRENCH_LOCALE)) {
            return getLocaleString(FRENCH_LOCALE);
        }
        return "";
    }

    private String getLocaleString(String localeString) {
        // HashMap iteration order is unspecified, so when several keys share the prefix, which one
        // is returned is not fixed.
        for (Map.Entry<String, String> stringStringEntry : entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            if (key.toLowerCase().startsWith(localeString)) {
                return value;
            }
        }
        return "";
    }

    public LocalizationLabel addLocalizationLabel(LabelModel labelModel) {

        // fill in the locale strings
        LabelModel.Companion companion = LabelModel.Companion;
        // Each call overwrites these four keys and returns this for chaining; any other keys stay
        // in the map.
        this.put(companion.getDEFAULT_LOCALE(), labelModel.getEn_US());
        this.put(companion.getCHINESE_LOCALE(), labelModel.getZh_TW());
        this.put(companion.getSPANISH_LOCALE(), labelModel.getEs_ES());
        this.put(companion.getFRENCH_LOCALE(), labelModel.getFr_CA());

        return this;
    }

    /**
     * These statics are public and not final, so reassigning one changes lookups for every
     * instance.
     */
    public static String DEFAULT_LOCALE = "en_US";
    public static String FRENCH_LOCALE = "fr";
    public static String SPANISH_LOCALE = "es";
    public static String CHINESE_LOCALE = "zh";
}
