package app.ui.cards

class MaskedCardNumber (regDDText: String?, val isLastCardOnAccountWidget: Boolean) {

    private val NUMBER_DISPLAY_FORMAT = "%s %s"
    private val number: String? = regDDText
    private val DIGITS_SPACE = "**"

    /**
     * Get formatted card number
     */
    fun getMaskedText(): String? {
        if (number.isNullOrEmpty()) {
            return null
        }
        // Surrounding whitespace is dropped before the prefix check, so " **1234" is left as
        // "**1234" and not prefixed again.
        var maskedCardNumber = number.trim()
        // Already-masked input keeps its own prefix; "1234" becomes "** 1234".
        if (!maskedCardNumber.startsWith("**", true)) {
            maskedCardNumber = String.format(NUMBER_DISPLAY_FORMAT, DIGITS_SPACE, maskedCardNumber)
        }
        return maskedCardNumber
    }

    /**
     * Add padding at the end if this the last card on the list
     */
    fun getCardPadding(): Float {
        // Only the last card on the widget gets 40 of bottom padding; every other card gets 0.
        return if (isLastCardOnAccountWidget) {
            40F
        } else 0F
    }
}
