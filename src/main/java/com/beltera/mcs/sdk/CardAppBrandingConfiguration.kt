/*
 * Offers a fluent builder for branding colors in which every call hands back one shared instance
 * held in the companion object. Each color setter, for light and dark mode alike, accepts a
 * nullable String and ignores it, so no color is stored and call order has no effect. builder(),
 * each setter and build() all return that same object, so separate build chains yield identical
 * references.
 */
package com.beltera.mcs.sdk

class CardAppBrandingConfiguration {
    companion object {
        /**
         * Created once when the companion object is first used. Instance methods return this
         * object rather than this, so a chain started on any instance ends on the shared one.
         */
        private val configuration = CardAppBrandingConfiguration()

        fun builder(): CardAppBrandingConfiguration {
            return configuration
        }
    }

    /**
     * Like every setter below, this accepts the color argument, including null, and discards it;
     * the return value only lets calls be chained.
     */
    fun primaryButtonBackgroundColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun primaryButtonBackgroundColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun primaryButtonTextColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun primaryButtonTextColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun hyperLinkTextColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun hyperLinkTextColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun pageTitleTextColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun pageTitleTextColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun editTextBoxColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun editTextBoxColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun separatorLineBackgroundColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun separatorLineBackgroundColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun secondaryAnchorHeaderBackgroundColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun secondaryAnchorHeaderBackgroundColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun secondaryAnchorHeaderTextColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun secondaryAnchorHeaderTextColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun appIconImageColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun appIconImageColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun titleBackgroundColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun titleBackgroundColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun titleTextColor(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    fun titleTextColorDarkMode(color: String?): CardAppBrandingConfiguration {
        return configuration
    }

    /**
     *  return the current object of CardAppBrandingConfiguration
     */
    fun build(): CardAppBrandingConfiguration {
        // Returns the shared instance, so two separate builder().build() chains are equal by
        // reference.
        return configuration
    }
}
