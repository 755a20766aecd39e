/*
 * Displays any list in a RecyclerView as one text per row, using each item's toString() for both
 * the text and its content description. The row layout, and the TextView inside it, come from the
 * resource ids given to the constructor; a text view id of 0 means the row itself is the TextView.
 * Clicking a row hands the item last bound to it to the TextArrayListener, if one is set.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/**
 * Recycler view adapter capable of dealing with array of string value.
 */
public class TextArrayAdapter extends RecyclerView.Adapter<TextArrayAdapter.TextArrayViewHolder> {

    /**
     * View holder class to be used inside the adapter
     * @param <K> custom type for internal item
     */
    public class TextArrayViewHolder<K> extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        public K item;

        public TextArrayViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textView = (TextView) view.findViewById(textViewId);

            // Fails when the row cannot supply a TextView, so a bad layout or id shows up as soon
            // as a holder is created. A missing id throws a RuntimeException. A view that is not a
            // TextView throws an IllegalStateException that wraps the cast error.
            try {
                if (textViewId == 0) {
                    textView = (TextView) view;
                } else if ((textView = (TextView) view.findViewById(textViewId)) == null) {
                    throw new RuntimeException("Failed to find view with ID " + textViewId + " in item layout");
                }
            } catch (ClassCastException ex) {
                Utils.logDebug("TextArrayRecyclerViewAdapter", "You must supply a resource ID for a TextView");
                throw new IllegalStateException("TextArrayRecyclerViewAdapter requires the resource ID to be a TextView", ex);
            }
        }

        /**
         * Stores the item so a later click reports this row's current item. A null item throws a
         * NullPointerException at toString().
         */
        public void bind(K item) {
            this.item = item;
            textView.setText(item.toString());
            textView.setContentDescription(item.toString());
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored. Because the listener field has a raw type,
            // the item is passed on without a type check.
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }

    /**
     * Need to encapsulate click behavour for each individual item in the collection
     * @param <K> type of item on which is the adapter working
     */
    public interface TextArrayListener<K> {
            void onItemClick(K item);
    }

    public List<?> items;
    public int layoutId;
    /**
     * A value of 0 means the inflated row itself must be the TextView. Any other value must name a
     * TextView inside layoutId.
     */
    public int textViewId;
    public TextArrayListener listener;

    public TextArrayAdapter(List<?> items, int layoutId, int textViewId, TextArrayListener listener) {
        this.items = items;
        this.layoutId = layoutId;
        this.textViewId = textViewId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TextArrayViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public TextArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, which lets RecyclerView attach
        // it and apply the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new TextArrayViewHolder<>(view);
    }
}
