/*
 * Bundles the immutable layout settings that a PDF view needs; only this module can construct it.
 */
package pdf.view

import com.infomaniak.lib.pdfview.util.FitPolicy
import com.shockwave.pdfium.util.Size

data class DisplayOptions internal constructor(
    val isVertical: Boolean,
    val pdfSpacing: PDFSpacing,
    val fitEachPage: Boolean,
    val viewSize: Size,
    val pageFitPolicy: FitPolicy,
)
