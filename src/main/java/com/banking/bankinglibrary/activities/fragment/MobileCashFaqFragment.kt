/*
 * Builds a sectioned FAQ list from four string-array resources and shows it in a RecyclerView with
 * click handling and dividers. Parsed entries live in faqItems, are written to the instance-state
 * bundle and are restored in onViewCreated, so resources are parsed only while the list is empty.
 * The view binding is set in onCreateView and cleared in onDestroyView.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MobileCashFaqBinding
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.NavigableFragment
import com.banking.bankinglibrary.adapters.FAQView
import com.banking.bankinglibrary.adapters.MobileCashFaqAdapter
import com.banking.bankinglibrary.components.FaqItemClickListener

class MobileCashFaqFragment: NavigableFragment() {
    companion object {
        const val FAQ_LIST_BUNDLE = "FAQ_LIST_BUNDLE"
    }

    private var binding: MobileCashFaqBinding? = null
    /**
     * binding is null outside the view's lifetime, and the !! here then throws. Read biding only
     * between onCreateView and onDestroyView.
     */
    private inline val biding: MobileCashFaqBinding get() = binding!!

    /**
     * FAQ entries: section headers and question/answer items.
     *
     * Each question/answer entry is formatted in the string arrays as 'Question|Answer'.
     */
    private var faqItems = mutableListOf<FAQView>()


    /**
     * An entry becomes an item only if it contains both '|' and '?'. For example, "How long?|Ten
     * minutes" gives question "How long?" and answer "Ten minutes", with a false flag. Any text
     * after a second '|' is dropped. A non-matching entry becomes a Header only at index 0,
     * because pos counts every entry, and later ones are ignored.
     */
    private fun parseFaqItems(items: MutableList<FAQView>, array:Array<String>) {
        var pos = 0
        array.forEach {
            if (it.contains('|') && it.contains('?')) {
                val split = it.split('|')
                val question = split[0]
                val answer = split[1]
                items.add(FAQView.Item(question, answer, false))
            } else if (pos == 0) {
                // Only the first entry of an array can be its header
                items.add(FAQView.Header(it))
            }
            pos++
        }
    }

    private fun loadFaqItems() {
        // The emptiness check stops a restored list from being appended to again. The order of
        // these four calls sets the section order on screen.
        if (faqItems.isEmpty()) {
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_access_codes_array))
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_transactions_array))
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_security_array))
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_atm_array))
        }
    }

    private fun setUpRecyclerView() {
        loadFaqItems()
        biding.faqRecyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = MobileCashFaqAdapter(faqs = faqItems)
            // The click listener is registered as an item decoration and gets the same adapter
            // instance that displays faqItems.
            addItemDecoration(FaqItemClickListener(this, adapter as MobileCashFaqAdapter))
            addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MobileCashFaqBinding.inflate(inflater,container,false)
        return biding.root
    }

    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onDestroy() { super.onDestroy(); binding = null }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The cast succeeds because both mutableListOf and getParcelableArrayList produce an
        // ArrayList.
        outState.putParcelableArrayList(FAQ_LIST_BUNDLE, faqItems as ArrayList<out Parcelable>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring before setUpRecyclerView makes loadFaqItems see a non-empty list and skip
        // parsing. The !! expects onSaveInstanceState to have written the list whenever saved
        // state exists.
        savedInstanceState?.let { faqItems = it.getParcelableArrayList<FAQView>(FAQ_LIST_BUNDLE)!! }
        setUpRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // The title and display flag are set on every resume, so they apply again when the user
        // comes back to this fragment.
        val controller = fsActivityController
        controller.actionBarWrapper.setTitleResId(R.string.mobile_cash_faq_title)
        controller.actionBarWrapper.setDisplayEnabled(true)
    }
}
