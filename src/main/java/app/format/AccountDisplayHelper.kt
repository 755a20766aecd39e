package app.format

/** Builds "<account name> *<last four digits>". */
fun maskedAccountLabel(accountName: String, accountNumber: String): String =
    "$accountName ${maskAccountNumber(accountNumber)}"

fun maskAccountNumber(input: String): String = try {
    // Short numbers are zero-padded, so "7" becomes "*0007"; non-numeric input yields
    // an empty string.
    val padded = "%04d".format(input.toBigInteger())
    "*${padded.substring(padded.length - 4)}"
} catch (e: Exception) { "" }

val String?.isNotBlank: Boolean
    get() = !isNullOrBlank()
