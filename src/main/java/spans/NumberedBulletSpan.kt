package spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * Indents a paragraph by gapWidth pixels and writes its number (index + 1, then the suffix) in the
 * margin of its first line. An emphasized entry's number is bold and in the highlight colour, the
 * others in the base colour.
 */
class NumberedBulletSpan(
    private val gapWidth: Int,
    private val index: Int,
    private val suffix: String,
    private val emphasize: Boolean,
    private val baseColor: Int,
    private val highlightColor: Int
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        val spanned = text as? android.text.Spanned ?: return
        // Only the line where this span starts carries the number.
        if (spanned.getSpanStart(this) != start) return
        val oldColor = paint.color
        val oldTypeface = paint.typeface
        paint.color = if (emphasize) highlightColor else baseColor
        if (emphasize) paint.typeface = Typeface.create(oldTypeface, Typeface.BOLD)
        val label = "${index + 1}$suffix"
        val left = if (dir > 0) x.toFloat() else x - paint.measureText(label)
        canvas.drawText(label, left, baseline.toFloat(), paint)
        paint.color = oldColor
        paint.typeface = oldTypeface
    }
}
