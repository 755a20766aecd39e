package app.deposit

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter

/**
 * This Adapter is used to show a prompt view to the user
 * while no account has been selected.
 */
class NothingSelectedSpinnerAdapter : SpinnerAdapter,
    ListAdapter {
    /**
     * A value of -1 means no dropdown prompt layout was given.
     */
    private val nothingSelectedDropdownLayout: Int
    private val nothingSelectedLayout: Int
    /**
     * Every real choice lives in this adapter. Index 0 of this wrapper is the prompt, so real
     * items are shifted by one.
     */
    private val wrappedAdapter: SpinnerAdapter
    private val context: Context?
    private val inflater: LayoutInflater

    /**
     * Creates a NothingSelectedSpinnerAdapter wrapper for a SpinnerAdapter. The
     * wrapper adds a prompt view before the rest of the choices, represented by
     * the SpinnerAdapter.
     **/
    constructor(
        spinnerAdapter: SpinnerAdapter,
        nothingSelectedLayout: Int,
        context: Context?
    ) : this(
        spinnerAdapter,
        nothingSelectedLayout,
        -1,
        context
    ) {
    }

    /**
     * Creates a NothingSelectedSpinnerAdapter wrapper for a SpinnerAdapter. The
     * wrapper adds a prompt view before the rest of the choices, represented by
     * the SpinnerAdapter.<br></br>
     * <br></br>
     * For the Dropdown view, the nothingSelectedDropdownLayout can be set
     * differently.
     **/
    constructor(
        adapter: SpinnerAdapter,
        nothingSelectedLayout: Int,
        nothingSelectedDropdownLayout: Int,
        context: Context?
    ) {
        wrappedAdapter = adapter
        this.nothingSelectedLayout = nothingSelectedLayout
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout
        this.context = context
        // A null context is passed straight to LayoutInflater.from.
        inflater = LayoutInflater.from(context)
    }

    private fun inflateDropDownPrompt(parent: ViewGroup?): View {
        return inflater.inflate(
            nothingSelectedDropdownLayout,
            parent,
            false
        )
    }

    private fun inflatePrompt(parent: ViewGroup?): View {
        return inflater.inflate(
            nothingSelectedLayout,
            parent,
            false
        )
    }

    /**
     * Returns false because row 0, the prompt, is disabled.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getCount(): Int {
        // For example, 3 wrapped items give a count of 4, and the prompt sits at position 0.
        return wrappedAdapter.count + 1 // Add one for the prompt view
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        if (position == 0) {
            if (nothingSelectedDropdownLayout == -1) {
                // Without a dropdown layout, the prompt row in the open list is an empty View.
                return View(context)
            } else {
                return inflateDropDownPrompt(parent)
            }
        }
        // Passes null instead of convertView so a recycled prompt view is never handed to the
        // wrapped adapter.
        return wrappedAdapter.getDropDownView(position - 1, null, parent)
    }

    override fun getItem(position: Int): Any? {
        // A null item means nothing is selected.
        return if (position == 0) null else wrappedAdapter.getItem(position - 1)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 gets id -1, which is outside the wrapped adapter's positions.
        return if (position >= 1) wrappedAdapter.getItemId(position - 1) else (position - 1).toLong()
    }

    /**
     * Uses a single view type. This is why convertView is never passed on, since prompt and item
     * views may differ.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) inflatePrompt(parent) else wrappedAdapter.getView(
            position - 1,
            null,
            parent
        )
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return wrappedAdapter.hasStableIds()
    }

    override fun isEmpty(): Boolean {
        // Reports the wrapped adapter's emptiness, so the prompt alone does not count as content.
        return wrappedAdapter.isEmpty
    }

    override fun isEnabled(position: Int): Boolean {
        // Disables the prompt row so it cannot be picked from the dropdown.
        return position != 0
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        // Observers attach to the wrapped adapter, so its data changes refresh the spinner.
        wrappedAdapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        wrappedAdapter.unregisterDataSetObserver(observer)
    }
}
