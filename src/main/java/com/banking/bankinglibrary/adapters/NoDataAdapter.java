/*
 * Fills a list when there is no data: every row is disabled, and in mode 0 getView inflates
 * nodata_cell and shows the first string of items as its message. A preset emptyView, when set, is
 * returned for every position instead.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.List;

/**
 * Adapter used to hold the empty list view when no data is present.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class NoDataAdapter extends ArrayAdapter<String> {
   public List<String> items;
   public Context context;
   public int mode;
   /**
    * When non-null, getView returns this same view for every position and ignores mode.
    */
   public View emptyView;

   public NoDataAdapter(Context context, int mode, List<String> items) {
      super(context, 0, items);

      this.context = context;
      this.items = items;
      this.mode = mode;
   }

   public View inflateEmptyView() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      return inflater.inflate(R.layout.nodata_cell, null);
   }

   @Override
   public boolean areAllItemsEnabled() {
      // Together with isEnabled below, this makes every row non-selectable and non-clickable.
      return false;
   }

   @Override
   public int getCount() {
      // A null list still reports one row.
      return (items == null) ? 1 : items.size();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      View view = convertView;

      // Order matters: emptyView wins first, then mode 0 inflates a fresh cell on every call, and
      // any other mode returns convertView unchanged, which may be null.
      if (emptyView != null) {
         view = emptyView;
      } else if (mode == 0) {
         view = inflateEmptyView();
         TextView v = (TextView) view.findViewById(R.id.TextView01);
         v.setText(items.get(0));
         // The inflated cell's id is set to its position.
         view.setId(position);
      }
      return view;
   }

   @Override
   public boolean isEnabled(int position) {
      return false;
   }
}
