/*
 * Hands all view work to the ListItemRenderer items: each item builds its own cell and header
 * views and supplies the group id that decides which rows share a sticky header. The adapter only
 * looks up the item at a position and passes along the recycled view and its stored context.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import listeners.ListItemRenderer;

public class DelegatingListAdapter extends ArrayAdapter<ListItemRenderer> implements StickyListHeadersAdapter {
   public final Context context;

   public DelegatingListAdapter(Context context, int rowResId, List<ListItemRenderer> items) {
      // ArrayAdapter keeps rowResId, but getView never uses it because each renderer builds its
      // own cell.
      super(context, rowResId, items);
      this.context = context;
   }

   @Override
   public View getHeaderView(int position, View convertView, ViewGroup parent) {

      ListItemRenderer item = getItem(position);
      return item.getHeaderView(convertView, context);
   }

   @Override
   public long getHeaderId(int position) {
      ListItemRenderer item = getItem(position);

      return item.getGroupId();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ListItemRenderer item = getItem(position);

      return item.getCellView(convertView, context);
   }
}
