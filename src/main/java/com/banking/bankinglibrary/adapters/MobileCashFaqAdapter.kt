/*
 * Renders a flat FAQ list that mixes section headers with expandable question items, choosing a
 * layout for each entry type and marking headers as sticky for the scroll callback. Question and
 * answer text is parsed as HTML, and answer placeholders are then filled from resources or from
 * the configured phone number. Expansion state lives on each FAQView.Item, so a tap flips that
 * flag and animates the answer, and later binds restore the same state without animation.
 */
package com.banking.bankinglibrary.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ConfigReader
import app.support.ViewAnimationUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.FaqItemClickListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration

class MobileCashFaqAdapter(var faqs: List<FAQView>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FaqItemClickListener.StickyHeaderCallback {

    companion object {

    }

    /**
     * Read once for each adapter instance. It is null when the configuration has no phone number,
     * which makes replacePlaceholders show a fallback message. A configured number N becomes "+1
     * N".
     */
    val phoneText: String? = ConfigReader.read(FISpecificConfiguration::class.java).phone.phoneNumber?.let {
        "+1 $it"
    }

    override fun isSticky(position: Int): Boolean = faqs[position] is FAQView.Header

    override fun getItemCount(): Int {
        return faqs.size
    }

    /**
     * Any entry that is neither a Header nor an Item is treated as a question row.
     */
    override fun getItemViewType(position: Int): Int = when (faqs[position]) {
        is FAQView.Header -> FAQViewType.HEADER.value
        is FAQView.Item -> FAQViewType.FAQ.value
        else -> FAQViewType.FAQ.value
    }

    /**
     * Handles only one placeholder kind per call: if EXPIRY_TIME is present, FI_PHONE_NUMBER in
     * the same text stays as is. Without a phone number, the whole answer is replaced by the
     * fallback string, not just the token. Replacement goes through toString, so a replaced answer
     * keeps no styling from the HTML parse.
     */
    fun replacePlaceholders(answerView: TextView) {
        if (answerView.text.contains("EXPIRY_TIME")) {
            answerView.text = answerView.text.toString().replace(
                "EXPIRY_TIME",
                answerView.context.getString(R.string.mobile_cash_faq_max_time_visa)
            )
        } else if (answerView.text.contains("FI_PHONE_NUMBER")) {
            phoneText?.let {
                answerView.text = answerView.text.toString().replace("FI_PHONE_NUMBER", it)
            } ?: run {
                answerView.text = answerView.context.getString(R.string.mobile_cash_faq_null_phone)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FAQHeaderViewHolder -> {
                val faqHeaderItem = faqs[position] as FAQView.Header
                holder.headerView.text = faqHeaderItem.title
            }
            is FAQItemViewHolder -> {
                val faqItem = faqs[position] as FAQView.Item
                holder.questionView.text = Html.fromHtml(faqItem.question, Html.FROM_HTML_MODE_LEGACY)
                holder.answerView.text = Html.fromHtml(faqItem.answer, Html.FROM_HTML_MODE_LEGACY)
                // Binding sets the expanded state directly, without animation, so recycled rows
                // match their item's flag.
                holder.answerLayout.visibility = if (faqItem.isExpanded) View.VISIBLE else View.GONE
                holder.arrowView.rotation = if (faqItem.isExpanded) 180f else 0f

                // Must run after the answer text is set, because it reads and rewrites that text.
                replacePlaceholders(holder.answerView)

                holder.itemView.setOnClickListener {
                    toggleItem(faqItem, holder)
                }
            }
        }
    }

    /**
     * Animates to 180 degrees when expanded and back to 0 when collapsed, matching the static
     * rotation used in binding.
     */
    fun rotateArrow(
        arrowView: View,
        isExpanded: Boolean
    ) {
        if (isExpanded) {
            arrowView.animate().rotation(180f).start()
        } else {
            arrowView.animate().rotation(0f).start()
        }
    }

    /**
     * The flag is flipped before animating, so rotateArrow receives the new state.
     */
    fun toggleItem(item: FAQView.Item, holder: FAQItemViewHolder) {
        when {
            item.isExpanded -> {
                item.isExpanded = false
                ViewAnimationUtils.collapse(holder.answerLayout)
                rotateArrow(holder.arrowView, item.isExpanded)
            }
            else -> {
                item.isExpanded = true
                ViewAnimationUtils.expand(holder.answerLayout)
                rotateArrow(holder.arrowView, item.isExpanded)
            }
        }
    }

    /**
     * Any view type other than HEADER gets the question layout, mirroring the fallback in
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType == FAQViewType.HEADER.value) {
            true -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mobile_cash_faq_header, parent, false)
                FAQHeaderViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mobile_cash_faq, parent, false)
                FAQItemViewHolder(view)
            }
        }

    open class FAQHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: com.banking.bankinglibrary.tab.components.TextView = itemView.findViewById(R.id.mobileCashFAQTxtHeader)
    }

    class FAQItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var questionView: com.banking.bankinglibrary.tab.components.TextView = itemView.findViewById(R.id.mobileCashFAQTxtQuestion)
        var answerView: TextView = itemView.findViewById(R.id.mobileCashFAQTxtAnswer)
        var arrowView: ImageView = itemView.findViewById(R.id.mobileCashFAQImgArrow)
        var answerLayout: ConstraintLayout = itemView.findViewById(R.id.mobileCashFAQLayoutAnswer)
    }
}
