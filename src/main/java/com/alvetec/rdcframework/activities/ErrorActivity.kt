/*
 * Shows the errors and warnings for one deposit item as a list, split into a front section and a
 * back section of check-image rows. The activity takes its theme and colors from the shared
 * AmountFormatter instance. It then observes DepositState from DepositViewModel and, on each
 * update, builds an ErrorAdapter for the item whose index arrives in the intent extras. The
 * adapter fixes its row types once in its init block. Each bind call maps a position back to its
 * section and error index through frontRowCount. The toolbar's up button closes the activity.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import holders.ImageViewHolder
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import com.alvetec.rdcframework.model.ResultsConverter
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FooterViewHolder
import com.alvetec.rdcframework.views.HeaderViewHolder
import com.alvetec.rdcframework.views.MessageViewHolder
import com.alvetec.rdcframework.views.TextViewHolder

class ErrorActivity : AppCompatActivity() {
    public lateinit var recyclerView : RecyclerView
    /**
     * Set in onCreate before any adapter exists, and read again by the bind methods for text,
     * highlight and warning colors.
     */
    lateinit var schema : AmountFormatter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        schema = AmountFormatter.companion.getInstance()
        // Only a positive index is applied as a theme, and it must come before setContentView so
        // the layout inflates with that theme.
        if (schema.index > 0)
            setTheme(schema.index)
        setContentView(R.layout.rdc_activity_deposit_errors)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true);
        }

        DialogHelper.styleToolbar(this, toolbar)
        title = resources.getString(R.string.rdc_image_errors_warnings)

        recyclerView = findViewById<RecyclerView>(R.id.error_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // If loadDeposit returns null, no observer is attached and the list stays empty.
        ViewModelProvider(this).get(DepositViewModel::class.java).loadDeposit()?.observe(this, object : Observer<DepositState> {

            override fun onChanged(state: DepositState?) {
                if (state == null) return
                // A missing extra falls back to the first item.
                val selectedIdx = intent.extras?.getInt("com.alvetec.deposit.selectedItemIndex") ?: 0
                val depositItem = state.items?.get(selectedIdx)

                if (depositItem != null)
                    // The adapter is replaced whole on every state change, so the row layout is
                    // recomputed from the item's current error codes.
                    recyclerView.adapter = ErrorAdapter(depositItem)
            }
        })
    }

    /**
     * Only the up button is handled; any other item returns false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
            }
        }
        return false
    }

    inner class ErrorAdapter (val depositItem: DepositItem ) : RecyclerView.Adapter<ViewHolder>() {
        val headerType = 0
        val footerType = 1
        val infoType = 2
        val imageType = 3
        val textType = 4
        val altTextType = 5
        /**
         * One entry per row, where the list index is the adapter position, so getItemCount and
         * getItemViewType read straight from it.
         */
        val viewTypes = mutableListOf<Int>()
        /**
         * Number of rows in the front section, or 0 when the front has no errors. For example, two
         * front errors give header, image, two info rows and one text row, which is 5.
         */
        var frontRowCount = 0

        init {
            // front section: header, image, one row per error, retake row
            if (!depositItem.frontErrorCodes().isEmpty()) {
                viewTypes.add(headerType)
                viewTypes.add(imageType)
                frontRowCount = 2
                for (error in depositItem.frontErrorCodes()) {
                    viewTypes.add(infoType)
                    frontRowCount++
                }
                // Both text types inflate the same layout; bindTextRow picks the string again from
                // the same retake flag.
                viewTypes.add(if (depositItem.isFrontRetakeRequired()) textType else altTextType)
                frontRowCount++
            }
            // Unlike the front, the back shows its image and retake row only when a back retake is
            // required.
            if (!depositItem.backErrorCodes().isEmpty()) {
                viewTypes.add(headerType)
                if (depositItem.isBackRetakeRequired()) viewTypes.add(imageType)
                for (error in depositItem.backErrorCodes()) viewTypes.add(infoType)
                if (depositItem.isBackRetakeRequired()) viewTypes.add(textType)
            }
            // The footer is always last, so an item with no errors shows only the footer.
            viewTypes.add(footerType)
        }

        override fun getItemCount(): Int {
            return viewTypes.size
        }

        override fun getItemViewType(position: Int): Int {
            return viewTypes[position]
        }

        /**
         * The black-and-white front or back image arrives through the callback, while the content
         * description is set at once.
         */
        fun loadCheckImage(front: Boolean, view: ImageView) {
            DepositModel.getInstance().loadImage(depositItem,
                    if (front) DepositItem.RDCImageType.FRONTBW else DepositItem.RDCImageType.BACKBW,
                    0,
                    object : DepositItem.BitmapCallback { override fun onBitmapLoaded(bitmap : Bitmap) {
                        view.setImageBitmap (bitmap)
                    }}
            )
            view.contentDescription = getString(if (front) R.string.rdc_bw_front_check_img_description else R.string.rdc_bw_back_check_img_description);
        }

        /**
         * Holds because every front row is added to viewTypes before any back row.
         */
        fun isFrontRow(position: Int) = position < frontRowCount

        fun bindTextRow(front: Boolean, holder: TextViewHolder) {

            if (front)
                // A back text row exists only when a back retake is required, so the back always
                // gets the retake-back string.
                holder.textView.text = getString( if (depositItem.isFrontRetakeRequired()) R.string.rdc_retake_front_photo else R.string.rdc_review_img_and_retake)
            else
                holder.textView.setText(R.string.rdc_retake_back_photo)

            holder.textView.setTextColor(schema.defaultTextColor)
            // The highlight color with alpha 12 out of 255 gives a faint background tint.
            holder.itemView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(schema.defaultHighlightColor, 12))
        }

        fun bindInfoRow(front: Boolean, holder: MessageViewHolder, position: Int) {
            // position of the first error row within its section
            val errorIndex = position - if (front) 2 else 1 + frontRowCount + if (depositItem.isBackRetakeRequired()) 1 else 0
            val code = if (front) depositItem.frontErrorCodes()[errorIndex] else depositItem.backErrorCodes()[errorIndex]
            holder.titleView.text = ResultsConverter.getErrorTitle(applicationContext, front, code)
            holder.descriptionView.text = Html.fromHtml(ResultsConverter.getErrorHtml(applicationContext, depositItem, front, code))

            // A usability error gets the caution icon, highlight tint and warning description. Any
            // other code gets the stop icon, warning color and error description.
            val iconId = if (ResultsConverter.isUsabilityError(code)) R.drawable.rdc_caution else R.drawable.rdc_stop
            val icon = androidx.core.content.ContextCompat.getDrawable(applicationContext, iconId)
            val colorId = if (ResultsConverter.isUsabilityError(code)) schema.resolveHighlight(applicationContext) else schema.resolveWarning(applicationContext)
            holder.iconView.setImageDrawable(icon)
            // The tint goes on the wrapped drawable read back from the view, so setImageDrawable
            // must come first.
            androidx.core.graphics.drawable.DrawableCompat.setTint(androidx.core.graphics.drawable.DrawableCompat.wrap(holder.iconView.drawable), colorId)
            holder.iconView.contentDescription = getString(if (ResultsConverter.isUsabilityError(code)) R.string.rdc_warning else R.string.rdc_error)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // FooterViewHolder has no branch, so the footer row is inflated but never bound.
            when (holder) {
                is HeaderViewHolder -> {
                    // These labels are literal strings, not string resources.
                    holder.labelView.text = if (isFrontRow(position)) "FRONT" else "BACK"
                }
                is ImageViewHolder -> loadCheckImage(isFrontRow(position), holder.imageView)
                is MessageViewHolder -> bindInfoRow(isFrontRow(position), holder, position)
                is TextViewHolder -> bindTextRow(isFrontRow(position), holder)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View
            // Only the six type constants used in init can reach here; any other value throws.
            return when (viewType) {
                headerType -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.rdc_list_header, parent, false)
                    HeaderViewHolder(view)
                }
                footerType -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.rdc_list_footer, parent, false)
                    FooterViewHolder(view)
                }
                imageType -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.rdc_error_img, parent, false)
                    ImageViewHolder(view)
                }
                infoType -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.rdc_error_info, parent, false)
                    MessageViewHolder(view)
                }
                textType, altTextType -> {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_text, parent, false)
                    TextViewHolder(view)
                }
                else -> throw IllegalArgumentException("unexpected viewType $viewType")
            }
        }
    }
}
