package pdf.view

/**
 * All spacings default to 0, and autoSpacing to false.
 */
data class PDFSpacing internal constructor(
    val pageSeparatorSpacing: Int = 0,
    val startSpacing: Int = 0,
    val endSpacing: Int = 0,
    val autoSpacing: Boolean = false
)
