package app.support

/**
 * The state tables of the bill-pay payee address, keyed by the two-letter postal code. The code form
 * maps each code to itself (expedited payments send the code); the name form maps it to the name
 * shown to the user. FIS payee addresses also take the territories and the military codes.
 */
object StateMaps {

    private val states = linkedMapOf(
        "AL" to "Alabama", "AK" to "Alaska", "AZ" to "Arizona", "AR" to "Arkansas",
        "CA" to "California", "CO" to "Colorado", "CT" to "Connecticut", "DE" to "Delaware",
        "DC" to "District of Columbia", "FL" to "Florida", "GA" to "Georgia", "HI" to "Hawaii",
        "ID" to "Idaho", "IL" to "Illinois", "IN" to "Indiana", "IA" to "Iowa", "KS" to "Kansas",
        "KY" to "Kentucky", "LA" to "Louisiana", "ME" to "Maine", "MD" to "Maryland",
        "MA" to "Massachusetts", "MI" to "Michigan", "MN" to "Minnesota", "MS" to "Mississippi",
        "MO" to "Missouri", "MT" to "Montana", "NE" to "Nebraska", "NV" to "Nevada",
        "NH" to "New Hampshire", "NJ" to "New Jersey", "NM" to "New Mexico", "NY" to "New York",
        "NC" to "North Carolina", "ND" to "North Dakota", "OH" to "Ohio", "OK" to "Oklahoma",
        "OR" to "Oregon", "PA" to "Pennsylvania", "RI" to "Rhode Island", "SC" to "South Carolina",
        "SD" to "South Dakota", "TN" to "Tennessee", "TX" to "Texas", "UT" to "Utah",
        "VT" to "Vermont", "VA" to "Virginia", "WA" to "Washington", "WV" to "West Virginia",
        "WI" to "Wisconsin", "WY" to "Wyoming"
    )

    private val fisOnly = linkedMapOf(
        "AS" to "American Samoa", "GU" to "Guam", "MP" to "Northern Mariana Islands",
        "PR" to "Puerto Rico", "VI" to "U.S. Virgin Islands",
        "AA" to "Armed Forces Americas", "AE" to "Armed Forces Europe", "AP" to "Armed Forces Pacific"
    )

    fun stateNames(): Map<String, String> = LinkedHashMap(states)

    fun stateCodes(): Map<String, String> = codesOf(states)

    fun fisStateNames(): Map<String, String> = LinkedHashMap(states).apply { putAll(fisOnly) }

    fun fisStateCodes(): Map<String, String> = codesOf(fisStateNames())

    private fun codesOf(names: Map<String, String>): Map<String, String> =
        names.keys.associateWithTo(LinkedHashMap()) { it }
}
