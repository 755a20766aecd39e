/*
 * Shows the outcome of submitting a deposit as a short list that starts as a spinner and ends as
 * an accepted, held or error status. The deposit is submitted once: the observer receives it from
 * the view model, stores it on the activity and passes it to the network queue along with
 * submitCallback. The callback sets the shared fields (processing, submitted, errorMessage,
 * depositId, disposition, depositMessage). It then posts to the main thread to update the title,
 * the adapter's row count and the options menu. The back button does nothing while processing, and
 * the close action appears only after processing ends.
 */
package com.alvetec.rdcframework.activities

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.ButtonViewHolder
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FooterViewHolder
import com.alvetec.rdcframework.views.TextViewHolder
import executors.AppExecutors
import androidx.core.text.HtmlCompat
import listeners.OnItemClickListener
import java.util.Locale

class DepositSubmitActivity : AppCompatActivity() {

    companion object {
        /**
         * Item id for the close action, which onCreateOptionsMenu adds only once processing is
         * false.
         */
        private const val MENU_CLOSE = 1103
    }

    /**
     * Holds this activity so the callback object and inner adapter can reach it, since `this`
     * inside them refers to themselves.
     */
    private lateinit var context: DepositSubmitActivity
    private lateinit var schema: AmountFormatter
    private lateinit var model: DepositModel
    /**
     * Set by DepositObserver just before submission; onSuccess dereferences it with !!, so it must
     * be assigned before initDeposit is called.
     */
    private var deposit: DepositState? = null
    private lateinit var adapter: SubmitAdapter
    /**
     * True from onCreate until either callback method runs; it controls back handling, the menu,
     * the adapter's row count and how the status row is bound.
     */
    private var processing: Boolean = false
    /**
     * Becomes true only when a success callback finds a nonzero model.depositId; a success without
     * an id is shown as an error.
     */
    private var submitted: Boolean = false
    private var errorMessage: String? = null
    private var depositId: Long = 0L
    private var disposition: String? = null
    private var depositMessage: String? = null

    private fun closeScreen() {
        finish()
    }

    /**
     * Back presses are swallowed while the submission is in flight, so the user cannot leave
     * before a callback arrives.
     */
    override fun onBackPressed() {
        if (processing) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this

        // The model singleton is initialized with this activity before getInstance is used.
        DepositModel.initialize(this)
        model = DepositModel.getInstance()
        schema = AmountFormatter.companion.getInstance()
        // An index of zero or below leaves the theme from the manifest in place.
        if (0 < schema.index) {
            setTheme(schema.index)
        }

        // These flags must be set before SubmitAdapter is created, because its init calls
        // updateItemCount, which reads processing and so starts with 2 rows.
        processing = true
        submitted = false
        // The result stays canceled unless onSuccess records a deposit id and replaces it with
        // RESULT_FIRST_USER.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.rdc_activity_deposit_submit)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        //noinspection ConstantConditions
        supportActionBar?.setDisplayShowTitleEnabled(true)
        DialogHelper.styleToolbar(this, toolbar)
        setTitle(resources.getString(R.string.rdc_processing))

        val listDeposit = findViewById<RecyclerView>(R.id.listDepositSubmit)
        listDeposit.layoutManager = LinearLayoutManager(context)
        adapter = SubmitAdapter(context)
        listDeposit.adapter = adapter

        val viewModel = ViewModelProvider(this).get(DepositViewModel::class.java)
        val data = viewModel.loadDeposit()
        // If loadDeposit returns null, no observer is attached, so nothing is submitted and
        // processing stays true.
        if (null != data) {
            data.observe(this, DepositObserver(viewModel, this))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt by invalidateOptionsMenu in both callback paths, which is when the
        // close item first appears.
        if (!processing) {
            //noinspection ConstantConditions
            val item = menu.add(Menu.NONE, MENU_CLOSE, Menu.NONE, resources.getString(R.string.rdc_close))
            if (schema.hasActionColors()) {
                item.setIcon(DialogHelper.getTintedDrawable(context, R.drawable.rdc_close, schema.resolveLight(context)))
            } else {
                item.setIcon(R.drawable.rdc_close)
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //noinspection SwitchStatementWithTooFewBranches
        when (item.itemId) {
            MENU_CLOSE -> {
                closeScreen()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private val submitCallback: NetworkQueue.DepositOperationCallback = object : NetworkQueue.DepositOperationCallback {
        // Keeps the exception message for the text row; submitted stays false, so binding shows
        // the stop icon and the error label.
        override fun onError(error: Exception) {
            processing = false
            errorMessage = error.message
            val executors = AppExecutors.getInstance()
            executors.mainThread.execute {
                context.setTitle(context.resources.getString(R.string.rdc_error))
                adapter.updateItemCount()
                adapter.notifyDataSetChanged()
                context.invalidateOptionsMenu()
            }
        }

        override fun onSuccess() {
            processing = false
            // A success with depositId 0 leaves submitted false and errorMessage null, so the
            // screen shows the error title with an empty text row.
            if (model.depositId != 0L) {
                submitted = true
                depositId = model.depositId
                disposition = model.depositDisposition
                depositMessage = model.depositDispositionMessage
            }
            val executors = AppExecutors.getInstance()
            executors.mainThread.execute {
                if (submitted) {
                    context.setTitle(context.resources.getString(R.string.rdc_processed))
                    // Passes back the deposit the observer stored, and only when an id was
                    // obtained.
                    model.updateDeposit(deposit!!)
                    setResult(Activity.RESULT_FIRST_USER)
                } else {
                    context.setTitle(context.resources.getString(R.string.rdc_error))
                }
                // The row count is a cached field, so it is recomputed before the notify call; for
                // example, it goes from 2 to 4 rows when processing ends.
                adapter.updateItemCount()
                adapter.notifyDataSetChanged()
                context.invalidateOptionsMenu()
            }
        }
    }

    /**
     * Created by SubmitAdapter with a null listener, so taps on the status row do nothing there.
     */
    private class StatusViewHolder internal constructor(view: View, private val clickListener: OnItemClickListener?) : RecyclerView.ViewHolder(view), View.OnClickListener {
        internal val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        internal val iconView: ImageView = view.findViewById(R.id.iconRow)
        internal val textLabel: TextView = view.findViewById(R.id.textLabel)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            clickListener?.onItemClick(v, adapterPosition)
        }
    }

    private inner class SubmitAdapter constructor(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Fixed view type ids assigned in init; getItemViewType maps positions onto them.
         */
        private val statusViewType: Int
        private val textViewType: Int
        private val buttonViewType: Int
        private val footerViewType: Int

        private var itemCount: Int = 0

        init {
            statusViewType = 0
            textViewType = 1
            buttonViewType = 2
            footerViewType = 3

            updateItemCount()
        }

        private fun onCloseClick(view: View) {
            closeScreen()
        }

        override fun getItemCount(): Int {
            return itemCount
        }

        /**
         * The footer check comes first, so the last position is always the footer. With 2 rows,
         * positions 0 and 1 are status and footer. With 4 rows, they are status, text, button and
         * footer. The -1 case is not reached with these counts.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == itemCount - 1) {
                return footerViewType
            }
            return when (position) {
                0 -> statusViewType
                1 -> textViewType
                2 -> buttonViewType
                else -> -1
            }

        }

        /**
         * Must be called whenever processing changes, because getItemCount returns this stored
         * value.
         */
        internal fun updateItemCount() {
            itemCount = if (processing) {
                2 // processing indicator, footer
            } else {
                4 // processing indicator, processing message, button, footer
            }
        }

        /**
         * Any type other than the four ids throws, which would surface a mismatch with
         * getItemViewType.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when {
                viewType == statusViewType -> {
                    val statusView = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_spinner_icon_label, parent, false)
                    return StatusViewHolder(statusView, null)
                }
                viewType == textViewType -> {
                    val textView = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_text, parent, false)
                    return TextViewHolder(textView)
                }
                viewType == buttonViewType -> {
                    val closeView = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_button, parent, false)
                    return ButtonViewHolder(closeView)
                }
                viewType == footerViewType -> {
                    val footerView = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_footer, parent, false)
                    return FooterViewHolder(footerView)
                }
                else -> throw IllegalArgumentException("unexpected viewType: $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StatusViewHolder) {
                // While processing, the spinner shows and the icon stays invisible, so the row
                // keeps its layout size.
                if (processing) {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.iconView.visibility = View.INVISIBLE

                    val message = context.resources.getString(R.string.rdc_processing)
                    val textLabel = SpannableString(message)
                    textLabel.setSpan(StyleSpan(Typeface.BOLD), 0, textLabel.length, 0)
                    holder.textLabel.text = textLabel
                } else {
                    holder.progressBar.visibility = View.INVISIBLE
                    holder.iconView.visibility = View.VISIBLE

                    var textLabel: SpannableString? = null

                    // Only the dispositions Accepted and Held for Review, matched ignoring case,
                    // get an icon and label. Any other value leaves the icon and label as they
                    // already were.
                    if (submitted) {
                        if ("Accepted".equals(disposition, ignoreCase = true)) {
                            holder.iconView.setImageDrawable(DialogHelper.getTintedDrawable(
                                    context, R.drawable.rdc_check_circle, AmountFormatter.companion.getInstance().resolveSuccess(context)))
                            DialogHelper.animateIconIn(holder.iconView, 0f, 1f)

                            textLabel = SpannableString(context.resources.getString(R.string.rdc_disposition_accepted))

                        } else if ("Held for Review".equals(disposition, ignoreCase = true)) {
                            holder.iconView.setImageDrawable(DialogHelper.getTintedDrawable(
                                    context, R.drawable.rdc_review, AmountFormatter.companion.getInstance().resolveHighlight(context)))
                            DialogHelper.animateIconIn(holder.iconView, 0f, 1f)

                            textLabel = SpannableString(context.resources.getString(R.string.rdc_disposition_held_for_review))
                        }

                        if (null != textLabel) {
                            textLabel.setSpan(StyleSpan(Typeface.BOLD), 0, textLabel.length, 0)
                            holder.textLabel.text = textLabel
                        }

                    } else {
                        // Covers both an onError result and a success without a deposit id.
                        holder.iconView.setImageDrawable(DialogHelper.getTintedDrawable(
                                context, R.drawable.rdc_stop, AmountFormatter.companion.getInstance().resolveWarning(context)))

                        textLabel = SpannableString(context.resources.getString(R.string.rdc_error))
                        textLabel.setSpan(StyleSpan(Typeface.BOLD), 0, textLabel.length, 0)
                        holder.textLabel.text = textLabel
                    }
                }

            } else if (holder is TextViewHolder) {
                holder.textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

                // Locale.US keeps the reference number in ASCII digits. For example, depositId 42
                // renders as Deposit reference #42, followed by the disposition message as a
                // second paragraph.
                if (submitted) {
                    //noinspection ConstantConditions
                    var message = String.format(Locale.US, "<p>Deposit reference #%d</p>", depositId)
                    message += "<p>" + depositMessage + "</p>"

                    holder.textView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

                } else {
                    val sb = StringBuilder()
                    if (null != errorMessage) {
                        // A null errorMessage produces an empty string, so the text row is blank.
                        sb.append(String.format("&#8226; %s<br/>", errorMessage))
                    }
                    holder.textView.text = HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }

            // This is a separate check rather than an else branch. It cannot match a holder
            // already handled above, so it only binds the close button.
            if (holder is ButtonViewHolder) {
                holder.button.isEnabled = true
                // The button reuses closeScreen, the same path as the close menu item.
                holder.button.setOnClickListener { view: View -> onCloseClick(view) }
            }
        }
    }

    /**
     * A one-shot observer: on the first emitted deposit it detaches and starts the submission, so
     * later emissions do not submit again.
     */
    private class DepositObserver(private val model: DepositViewModel, private val activity: DepositSubmitActivity) : Observer<DepositState> {

        override fun onChanged(deposit: DepositState) {
            val data = model.loadDeposit()
            if (null != data) {
                // This removes the observer from the LiveData returned by a fresh loadDeposit
                // call; the observer was registered on the one obtained in onCreate.
                data.removeObserver(this)
            }

            // The deposit is assigned before initDeposit so that onSuccess can read it.
            activity.deposit = deposit

            val callback = NetworkQueue.getInstance()
            callback.initDeposit(deposit, activity.submitCallback)
        }
    }
}
