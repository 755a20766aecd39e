package com.alvetec.rdcframework.model

import android.content.Context
import android.text.TextUtils
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.AmountFormatter

object ResultsConverter {


    /**
     * Maps an error code to a string resource name. MICRLocate maps to a different resource on
     * each side. Codes not listed fall back to "SystemError".
     */
    val frontMessages:java.util.HashMap<String, String> = hashMapOf(
            Pair("OutOfMemory" , "OutOfMemory"),
            Pair("SystemError" , "SystemError"),
            Pair("ConnectionError" , "ConnectionError"),
            Pair("FramingError" , "FramingError"),
            Pair("FoldedCorners" , "FoldedCorners"),
            Pair("TooDark" , "TooDark"),
            Pair("TooLight" , "TooLight"),
            Pair("BelowMinSize" , "BelowMinSize"),
            Pair("AboveMaxSize" , "AboveMaxSize"),
            Pair("UndersizedImage" , "UndersizedImage"),
            Pair("OversizedImage" , "OversizedImage"),
            Pair("SpotNoise" , "SpotNoise"),
            Pair("CropError" , "CropError"),
            Pair("OutOfFocus" , "OutOfFocus"),
            Pair("MICRLocate" , "FrontMICRLocate"),
            Pair("DupSuspectUsability" , "DupSuspectUsability"),
            Pair("DateUsability" , "DateUsability"),
            Pair("SignatureUsability" , "SignatureUsability"),
            Pair("PayeeUsability" , "PayeeUsability"),
            Pair("PayorUsability" , "PayorUsability"),
            Pair("MICRUsability" , "MICRUsability"),
            Pair("CARUsability" , "CARUsability"))


    /**
     * Back codes include endorsement and scale checks, and leave out the front-only usability
     * checks.
     */
    val backMessages:HashMap<String, String> = hashMapOf(
            Pair("OutOfMemory" , "OutOfMemory"),
            Pair("SystemError" , "SystemError"),
            Pair("ConnectionError" , "ConnectionError"),
            Pair("KeyValidation" , "KeyValidation"),
            Pair("FramingError" , "FramingError"),
            Pair("FoldedCorners" , "FoldedCorners"),
            Pair("TooDark" , "TooDark"),
            Pair("TooLight" , "TooLight"),
            Pair("BelowMinSize" , "BelowMinSize"),
            Pair("AboveMaxSize" , "AboveMaxSize"),
            Pair("UndersizedImage" , "UndersizedImage"),
            Pair("OversizedImage" , "OversizedImage"),
            Pair("SpotNoise" , "SpotNoise"),
            Pair("CropError" , "CropError"),
            Pair("OutOfFocus" , "OutOfFocus"),
            Pair("MICRLocate" , "BackMICRLocate"),
            Pair("RearEndorsement" , "RearEndorsement"),
            Pair("OutOfScale" , "OutOfScale"),
            Pair("EndorsementUsability" , "EndorsementUsability"))



    /**
     * Join the string items in an arraylist into a single string, so it can be usefully
     * saved as a preference
     * @param list
     * @return
     */
    fun joinList(list: ArrayList<String>): String {
        // Items containing a comma come back from splitList as several items. An empty list gives
        // "", which splitList turns back into an empty list.
        return TextUtils.join(",", list)
    }

    /**
     * Split the comma joined items from a previously saved array of strings
     * @param str
     * @return
     */
    fun splitList(str: String?): ArrayList<String> {
        val result = ArrayList<String>()
        // Empty items are kept, so "a,,b" gives ["a", "", "b"].
        if (str != null && str.isNotEmpty()) {
            result.addAll(str.split(",".toRegex()))
        }
        return result
    }

    /** The results list as the DepositItem table stores it: the codes joined by commas. */
    fun fromResults(results: List<Int>): String {
        return joinList(ArrayList(results.map { it.toString() }))
    }

    /** The results list back from its stored string; "" gives an empty list. */
    fun toResults(str: String?): List<Int> {
        return splitList(str).filter { it.isNotEmpty() }.map { it.toInt() }
    }

    /**
     * Get the HTML representation of the error by code. We fetch the resource string based on
     * the key value contained in the frontMessages or backMessages map, then run the placeholder
     * macro replacer to generate the instruction text
     * @param context
     * @param item
     * @param front
     * @param code
     * @return */
    fun getErrorHtml(context: Context,  item: DepositItem,  front: Boolean, code: String): String {
        val packageName = context.packageName
        val messageKey = if (front) frontMessages[code] else backMessages[code]
        // The resource is looked up by name at runtime. If no such resource exists, the id is 0
        // and the result is "<p></p>".
        val messageResourceId = context.resources.getIdentifier(messageKey
                ?: "SystemError", "string", packageName)
        var source = ""
        if (messageResourceId > 0) {
            source = fillPlaceholders(context, item, context.resources.getString(messageResourceId))
            // Resource text has the form "Title - body". Only the body is returned, without the
            // <p> wrapper. For example, "Too Dark - Find more light" gives "Find more light". Any
            // text after a second " - " is dropped.
            if (source.contains(" - ")) {
                val parts = source.split(" - ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                source = String.format("%s", parts[1])
                return  source
            }
        }
        return String.format("<p>%s</p>", source)
    }

    /**
     * Get the error title for the passed error code. Cuts off the part after " - " if it
     * exists in the error resource value.
     * @param context
     * @param front
     * @param code
     * @return
     */
    fun getErrorTitle(context: Context, front: Boolean, code: String): String {
        val packageName = context.packageName
        val messageKey = if (front) frontMessages[code] else backMessages[code]
        val messageResourceId = context.resources.getIdentifier(messageKey
                ?: "SystemError", "string", packageName)
        var result = ""
        if (messageResourceId > 0) {
            result = context.resources.getString(messageResourceId)
            val token = " - "
            if (result.contains(token)) {
                // The title is the text before the first " - ", or the whole text when there is
                // none. Placeholders are not filled here.
                result = result.substring(0, result.indexOf(token))
            }
        }
        return result
    }

    fun isUsabilityError(error: String):Boolean {
        // For example, "DateUsability" and "EndorsementUsability" count, but "TooDark" does not.
        return error.endsWith("Usability")
    }


    /**
     * Replace a series of string macros with dynamically generated values.
     * @param context
     * @param item
     * @param source
     * @return
     */
    fun fillPlaceholders(context: Context, item: DepositItem, source: String):String {
        val model = DepositModel.getInstance()
        var result = source
        // Only one kind of placeholder is filled per call. When {AMOUNTCAR} is present,
        // {ENDORSEMENT} is left as is. Every occurrence of the chosen placeholder is replaced.
        if (result.contains("{AMOUNTCAR}")) {
            val amountString = AmountFormatter.companion.getInstance().currencyFormat.format(item.getAmount())
            // AMOUNTCAR - the amount recognized
            result = result.replace("{AMOUNTCAR}", amountString)
        } else if (result.contains("{ENDORSEMENT}")) {
            val endorsement: String
            if (model.getEndorsements().isNotEmpty()) {
                // Only the first endorsement is used.
                endorsement = model.getEndorsements()[0]
            } else {
                // no endorsement string, use the default
                endorsement = context.resources.getString(R.string.rdc_endorsement_instruction_default)
            }
            val endorsementHtml = String.format("<em>%s</em>", endorsement)
            // ENDORSEMENT - the endorsement instruction
            result = result.replace("{ENDORSEMENT}", endorsementHtml)
        }
        return result
    }


}
