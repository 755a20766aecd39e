/*
 * Builds one row per string in disclaimers, in list order; the item layout's root view takes the
 * text itself, and links in it are wired to the listener on every bind.
 */
package com.banking.nydig.flow.transactions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.DisclaimerListItemBinding
import app.links.setUpLinks
import com.banking.core.utils.SpannableTextViewListener

/**
 * One text row per disclaimer; the links in each are opened by [listener].
 */
class DisclaimerAdapter(
    private val disclaimers: List<String>,
    private val listener: SpannableTextViewListener
) : RecyclerView.Adapter<DisclaimerAdapter.DisclaimerViewHolder>() {

    override fun getItemCount(): Int = disclaimers.size

    /**
     * Inflated without attaching to parent; RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclaimerViewHolder =
        DisclaimerViewHolder(DisclaimerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DisclaimerViewHolder, position: Int) {
        holder.binding.root.text = disclaimers[position]
        // Runs after the text is set, so a recycled row is set up for its new text.
        holder.binding.root.setUpLinks(listener, handleUrls = true)
    }

    class DisclaimerViewHolder(val binding: DisclaimerListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
