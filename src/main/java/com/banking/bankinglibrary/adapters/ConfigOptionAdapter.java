/*
 * Lists configuration options as RecyclerView rows, showing each item's toString() text. Each
 * row's holder remembers the text it was last bound with. On a click it passes that text, together
 * with the single BottomSheetTypes value held by the adapter, to the ConfigOptionListener, so one
 * listener can tell which bottom sheet the choice came from.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment;
import com.banking.bankinglibrary.tab.components.TextView;

import java.util.List;

/**
 * Adapter for list of config options inside the bottom sheet
 */
public class ConfigOptionAdapter extends RecyclerView.Adapter<ConfigOptionAdapter.ConfigOptionViewHolder> {

    /**
     * Class use by adapter to know what config option was selected
     */
    public interface ConfigOptionListener {
        void onOptionSelected(String option, SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes type);
    }

    /**
     * View holder for single item in the list of config options
     */
    public class ConfigOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        /**
         * Replaced by bind() whenever the holder is reused, so a click reports the row's current
         * text rather than the text it was first created with.
         */
        public String text;

        public ConfigOptionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = (TextView) itemView.findViewById(R.id.config_text);
        }

        public void bind(String text) {
            this.text = text;
            textView.setText(text);
            textView.setContentDescription(text);
        }

        @Override
        public void onClick(View v) {
            // With a null listener, clicks do nothing.
            if (listener != null) {
                listener.onOptionSelected(text, type);
            }
        }
    }

    /**
     * Items of any type are accepted because only toString() is used. For example, an Integer 12
     * is shown, and reported on click, as "12".
     */
    public List<?> items;
    public ConfigOptionListener listener;
    /**
     * Shared by all rows and passed back unchanged with every selection.
     */
    public SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes type;

    public ConfigOptionAdapter(List<?> items, ConfigOptionListener listener, SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes type) {
        this.items = items;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ConfigOptionViewHolder holder, int position) {
        holder.bind(items.get(position).toString());
    }

    @Override
    public ConfigOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached (false). RecyclerView attaches
        // it itself and applies the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.srt_config_bottomsheet_row, parent, false);
        return new ConfigOptionViewHolder(view);
    }
}
